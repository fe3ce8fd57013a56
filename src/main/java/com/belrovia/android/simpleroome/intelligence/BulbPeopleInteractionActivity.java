/*
 * Loads and edits a bulb's presence-based auto-close settings: whether day and night closing is
 * automatic, the manual day and night close speeds, a rest-time switch, and the room the bulb
 * belongs to. For mType 0 or 1 the values are read with BulbCommand.findPeopleControl and saved
 * with BulbCommand.updatePeopleControl. For mType 3 the screen sends BleCommand strings through
 * BleConnectHelper and is filled by the EventBus handlers; when a BleComEvent "45" arrives it
 * posts the same form to the server. The @Bind views, mModel and the two cached rest-time models
 * are shared state read by onClick, downSet and the event handlers. initData reads mModel, so it
 * may only run after mModel has been set.
 */
package com.belrovia.android.simpleroome.intelligence;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomManagementActivity;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleGetAutoEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.event.TimeRestEvent;
import com.belrovia.android.simpleroome.home.HomeRestTimeActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.TimeModel;
import com.belrovia.android.simpleroome.model.device.PeopleInteractionModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.view.BubbleSeekBar;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 人来人往
 */

public class BulbPeopleInteractionActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_center)
    TextView tv_center;

    @Bind(R.id.rl_right)
    RelativeLayout rl_right;

    @Bind(R.id.ll_about_home_set)
    LinearLayout ll_about_home_set;

    @Bind(R.id.rl_room)
    RelativeLayout rl_room;

    @Bind(R.id.tv_room_right)
    TextView tv_room_right;

    @Bind(R.id.tv_top_tip)
    TextView tv_top_tip;

    @Bind(R.id.ll_rest)
    LinearLayout ll_rest;

    @Bind(R.id.rl_time_key)
    RelativeLayout rl_time_key;

    @Bind(R.id.sv_time_key)
    SwitchView sv_time_key;

    @Bind(R.id.tv_auto_set_rest_tip)
    TextView tv_auto_set_rest_tip;

    @Bind(R.id.rl_rest_set)
    RelativeLayout rl_rest_set;

    @Bind(R.id.sv_day_speed_auto)
    SwitchView sv_day_speed_auto;

    @Bind(R.id.ll_day_speed_auto_no_set)
    LinearLayout ll_day_speed_auto_no_set;

    @Bind(R.id.sb_day_speed)
    BubbleSeekBar sb_day_speed;

    @Bind(R.id.tv_day_close_speed_tip)
    TextView tv_day_close_speed_tip;

    @Bind(R.id.cb_day)
    CheckBox cb_day;

    @Bind(R.id.tv_day_or_night_title)
    TextView tv_day_or_night_title;

    @Bind(R.id.ll_day_speed)
    LinearLayout ll_day_speed;


    @Bind(R.id.sv_night_speed_auto)
    SwitchView sv_night_speed_auto;

    @Bind(R.id.ll_night_speed_auto_no_set)
    LinearLayout ll_night_speed_auto_no_set;

    @Bind(R.id.sb_night_speed)
    BubbleSeekBar sb_night_speed;

    @Bind(R.id.cb_night)
    CheckBox cb_night;


    @Bind(R.id.tv_night_close_speed_tip)
    TextView tv_night_close_speed_tip;

    @Bind(R.id.ll_night_speed)
    LinearLayout ll_night_speed;


    /**
     * Settings last received from findPeopleControl or from a BleGetAutoEvent; initData renders
     * it, and a room change edits its room type and close speeds in place.
     */
    private PeopleInteractionModel mModel;
    private String mDeviceCode;
    private int mType;
    private long mRoomId;
    private String mRoomName;
    /**
     * Becomes true once a BleComEvent with id "45" is handled; finish() then adds the
     * "peopleInteractionKey" extra for mType 3.
     */
    private boolean isMiniSet = false;
    /**
     * Room type taken from the intent; mType 3 and the BleComEvent form use it instead of mModel's
     * value, and a successful room change updates it.
     */
    private int mRoomType;

    /**
     * Workday and weekend rest windows, filled by TimeRestEvent or by the HomeRestTimeActivity
     * result; the mType 3 branch of the sv_time_key click needs both to be non-null.
     */
    private TimeModel mWorkModel;
    private TimeModel mWeekendModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bulb_people_interaction);

        // Missing extras fall back to type 0 and roomId 0; a roomId of 0 later makes finish() skip
        // setResult.
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mType = getIntent().getIntExtra("type", 0);

        mRoomId = getIntent().getLongExtra("roomId", 0);
        mRoomName = getIntent().getStringExtra("roomname");
        mRoomType = getIntent().getIntExtra("roomtype", 0);

        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // No listeners are attached yet; intView runs only once data has arrived, from the network
        // callback or from a BLE event.
        getInfo();

    }

    /**
     * Starts the load that matches mType; types other than 0, 1 and 3 fetch nothing.
     */
    private void getInfo() {

        switch (mType) {
            case 0:
            case 1:
                showLoading();
                BulbCommand.findPeopleControl(mDeviceCode, mRoomId, new LBCallBack<LBModel<PeopleInteractionModel>>() {
                    @Override
                    public void onSuccess(LBModel<PeopleInteractionModel> Model) {
                        // mModel is assigned before the Runnable is posted so that initData can
                        // read it; the view work goes through runOnUiThread because this callback
                        // is not assumed to be on the main thread.
                        mModel = Model.data;

                        onlyClearLoading();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                intView();
                                initData();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // On failure nothing is drawn and the listeners stay unattached; only the
                        // message is shown.
                        onlyClearLoading();
                        showToast(msg);

                    }
                });
                break;
            // mType 3 sends two BLE queries with a false flag and zeroed values; the second is
            // delayed 300 ms on this thread's Handler so the two writes are not back to back.
            // Nothing is drawn here; onEvent(BleGetAutoEvent) fills the screen later.
            case 3:
                BleConnectHelper.getInstance().SendStr(BleCommand.getBlePeopleInteraction(false, 0, 0, 0, 0, 0));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BleConnectHelper.getInstance().SendStr(BleCommand.getRestCom(false, 0, 0, 0, 0, 0, 0, 0, 0, 0));
                    }
                }, 300);
                break;
        }
    }


    /**
     * Sets the title and attaches click listeners. For mType 3, sv_time_key and rl_rest_set are
     * left unwired here and are wired in onEvent(TimeRestEvent) instead.
     */
    private void intView() {
        tv_center.setText(getResources().getString(R.string.people_interaction));
        rl_right.setVisibility(View.VISIBLE);
        rl_right.setOnClickListener(this);

        rl_room.setOnClickListener(this);

        switch (mType) {
            case 0:
            case 1:
                sv_time_key.setOnClickListener(this);
                rl_rest_set.setOnClickListener(this);
                break;
        }

        cb_day.setOnClickListener(this);
        sv_day_speed_auto.setOnClickListener(this);


        cb_night.setOnClickListener(this);
        sv_night_speed_auto.setOnClickListener(this);
    }


    /**
     * Copies mModel into the views and resets the tabs so the day panel shows first.
     */
    private void initData() {
        if (mRoomName != null) {
            tv_room_right.setText("" + mRoomName);
        }
        switch (mType) {
            case 0:
            case 1:
                // The home-settings block is shown only for room type 0. For types 0 and 1 this
                // comes from the server model, while mType 3 uses mRoomType from the intent.
                ll_about_home_set.setVisibility(mModel.getRoomType() == 0 ? View.VISIBLE : View.GONE);
                tv_day_or_night_title.setText(getResources().getString(R.string.no_people_close_speed));
                tv_top_tip.setText(getResources().getString(R.string.people_interaction_lamp_tip));
                ll_day_speed.setVisibility(View.VISIBLE);
                ll_night_speed.setVisibility(View.GONE);
                cb_day.setChecked(true);
                cb_night.setChecked(false);
                break;
            case 3:
                ll_about_home_set.setVisibility(mRoomType == 0 ? View.VISIBLE : View.GONE);
                tv_day_or_night_title.setText(getResources().getString(R.string.no_people_close_speed));
                tv_top_tip.setText(getResources().getString(R.string.people_interaction_tip));
                ll_day_speed.setVisibility(View.VISIBLE);
                ll_night_speed.setVisibility(View.GONE);
                cb_day.setChecked(true);
                cb_night.setChecked(false);
                break;
        }

        switch (mType) {
            case 0:
            case 1:
                // sleepTime 0 maps to the switch being open, with the rest row hidden and the auto
                // tip shown; any other value shows the rest row.
                sv_time_key.setOpened(mModel.getSleepTime() == 0);
                ll_rest.setVisibility(mModel.getSleepTime() == 0 ? View.GONE : View.VISIBLE);
                tv_auto_set_rest_tip.setVisibility(mModel.getSleepTime() == 0 ? View.VISIBLE : View.GONE);
                break;
        }


        // A close setting of 0 means automatic: the switch is open and the manual speed row is
        // hidden. Night closing below follows the same rule.
        sv_day_speed_auto.setOpened(mModel.getDaytimeCloseSetting() == 0);
        ll_day_speed_auto_no_set.setVisibility(mModel.getDaytimeCloseSetting() == 0 ? View.GONE : View.VISIBLE);
        // Speeds are stored multiplied by 100 in the seek bar; a speed of 3 becomes progress 300.
        // On save the progress is divided back with integer division, so progress 250 becomes 2.
        sb_day_speed.setProgress(mModel.getDaytimeCloseSpeed() * 100);
        tv_day_close_speed_tip.setText(getResources().getString(mModel.getDaytimeCloseSetting() == 0 ? R.string.close_speed_auto_tip : R.string.no_people_close_speed_tip));


        sv_night_speed_auto.setOpened(mModel.getNightCloseSetting() == 0);
        ll_night_speed_auto_no_set.setVisibility(mModel.getNightCloseSetting() == 0 ? View.GONE : View.VISIBLE);
        sb_night_speed.setProgress(mModel.getNightCloseSpeed() * 100);
        tv_night_close_speed_tip.setText(getResources().getString(mModel.getNightCloseSetting() == 0 ? R.string.close_speed_auto_tip : R.string.night_close_speed_tip));
    }


    @Override
    public void onClick(View v) {
        // The last two tabs and every switch only change the views. Values reach the server or the
        // device only through downSet, the BLE rest command, or the BleComEvent handler.
        switch (v.getId()) {
            // cb_day and cb_night act as a radio pair: each click forces its own box on, the other
            // off, and shows only the matching speed panel and title.
            case R.id.cb_day:
                cb_day.setChecked(true);
                cb_night.setChecked(false);
                ll_day_speed.setVisibility(View.VISIBLE);
                ll_night_speed.setVisibility(View.GONE);
                tv_day_or_night_title.setText(getResources().getString(R.string.no_people_close_speed));
                break;
            case R.id.cb_night:
                cb_day.setChecked(false);
                cb_night.setChecked(true);
                ll_day_speed.setVisibility(View.GONE);
                ll_night_speed.setVisibility(View.VISIBLE);
                tv_day_or_night_title.setText(getResources().getString(R.string.night_close_speed));
                break;
            // Request code 1; onActivityResult reacts to result code 1 by storing the returned
            // rest windows.
            case R.id.rl_rest_set:
                Intent Setting = new Intent(this, HomeRestTimeActivity.class);
                Setting.putExtra("from", 3);
                Setting.putExtra("homeType", RoomeConstants.getHomeModel().getHomeType());
                startActivityForResult(Setting, 1);
                break;
            // For types 0 and 1 only the visibility changes, and the value is sent on save. For
            // mType 3 the rest command is sent right away and is skipped when either rest window
            // is unknown.
            case R.id.sv_time_key:
                switch (mType) {
                    case 0:
                    case 1:

                        ll_rest.setVisibility(sv_time_key.isOpened() ? View.GONE : View.VISIBLE);
                        tv_auto_set_rest_tip.setVisibility(sv_time_key.isOpened() ? View.VISIBLE : View.GONE);
                        break;
                    case 3:
                        if (mWorkModel == null || mWeekendModel == null) {
                            break;
                        }
                        // The second argument follows the sleepTime rule: 0 when the switch is
                        // open, 1 when it is closed, followed by the workday and then the weekend
                        // start and end hour and minute.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getRestCom(true, sv_time_key.isOpened() ? 0 : 1,
                                mWorkModel.getStartHour(), mWorkModel.getStartMinute(), mWorkModel.getEndHour(), mWorkModel.getEndMinute(),
                                mWeekendModel.getStartHour(), mWeekendModel.getStartMinute(), mWeekendModel.getEndHour(), mWeekendModel.getEndMinute()));

                        ll_rest.setVisibility(sv_time_key.isOpened() ? View.GONE : View.VISIBLE);
                        tv_auto_set_rest_tip.setVisibility(sv_time_key.isOpened() ? View.VISIBLE : View.GONE);
                        break;
                }

                break;
            case R.id.sv_day_speed_auto:
                // Visibility and tip text follow the switch's current isOpened value, the same
                // mapping initData uses.
                ll_day_speed_auto_no_set.setVisibility(sv_day_speed_auto.isOpened() ? View.GONE : View.VISIBLE);
                tv_day_close_speed_tip.setText(getResources().getString(sv_day_speed_auto.isOpened() ? R.string.close_speed_auto_tip : R.string.no_people_close_speed_tip));
                break;
            case R.id.sv_night_speed_auto:
                ll_night_speed_auto_no_set.setVisibility(sv_night_speed_auto.isOpened() ? View.GONE : View.VISIBLE);
                tv_night_close_speed_tip.setText(getResources().getString(sv_night_speed_auto.isOpened() ? R.string.close_speed_auto_tip : R.string.night_close_speed_tip));
                break;
            // Save button. When specialSetting is 0, a dialog asks first: the right button saves,
            // and the left button closes the screen without saving. Any other value saves at once.
            case R.id.rl_right:
                if (mModel.getSpecialSetting() == 0) {
                    final TipDialog tipDialog = new TipDialog(this);
                    tipDialog.setmTitle(getResources().getString(R.string.tip));
                    tipDialog.setLeftColor(R.color.c_999999);
                    tipDialog.setRightColor(R.color.home);
                    tipDialog.setmTipStr(getResources().getString(R.string.special_off_tip));
                    tipDialog.setmRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                            downSet();
                        }
                    });
                    tipDialog.setmLeftListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                            finish();
                        }
                    });
                    tipDialog.setCanceledOnTouchOutside(false);
                    tipDialog.show();
                } else {
                    downSet();
                }

                break;
            // Request code 2; result code 2 in onActivityResult performs the room move on the
            // server.
            case R.id.rl_room:
                Intent intent = new Intent(this, RoomManagementActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("roomid", mRoomId);
                startActivityForResult(intent, 2);
                break;
        }
    }


    /**
     * Sends the current view values: types 0 and 1 post them to the server, and mType 3 writes
     * them to the device over BLE.
     */
    private void downSet() {
        switch (mType) {
            case 0:
            case 1:
                // The isLoading guard drops a second save while one is in flight; the loading
                // state ends in either callback.
                if (isLoading) {
                    return;
                }
                showLoading();

                // specialSetting is always sent as "1". Each auto switch is sent as "0" when open
                // and "1" when closed, and each speed is the seek bar progress divided by 100.
                FormBody build = new FormBody.Builder()
                        .add("specialSetting", "1")
                        .add("deviceCode", mDeviceCode)
                        .add("roomType", "" + mModel.getRoomType())
                        .add("sleepTime", sv_time_key.isOpened() ? "0" : "1")
                        .add("daytimeCloseSetting", sv_day_speed_auto.isOpened() ? "0" : "1")
                        .add("daytimeCloseSpeed", "" + sb_day_speed.getProgress() / 100)
                        .add("nightCloseSetting", sv_night_speed_auto.isOpened() ? "0" : "1")
                        .add("nightCloseSpeed", "" + sb_night_speed.getProgress() / 100)
                        .build();

                BulbCommand.updatePeopleControl(build, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> Model) {
                        // Success calls clearLoading and failure calls onlyClearLoading, matching
                        // the other callbacks in this class.
                        clearLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        onlyClearLoading();
                        showToast(msg);
                    }
                });

                break;
            case 3:
                // The BLE write uses a fixed 15, the same 0/1 auto flags, and speeds divided by
                // 100. It shows no loading state; the server copy is updated when a BleComEvent
                // "45" arrives.
                BleConnectHelper.getInstance().SendStr(BleCommand.getBlePeopleInteraction(true, 15, sv_day_speed_auto.isOpened() ? 0 : 1, sb_day_speed.getProgress() / 100,
                        sv_night_speed_auto.isOpened() ? 0 : 1, sb_night_speed.getProgress() / 100));
                break;
        }
    }

    /**
     * Handles only command id "45". It replaces mModel with the model from the event but keeps the
     * sleepTime already held, so a value set earlier by TimeRestEvent survives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetAutoEvent event) {
        switch (event.mCommandId) {
            case "45":
                if (mModel == null) {
                    mModel = event.mPeopleInteractionModel;
                } else {
                    int sleepTime = mModel.getSleepTime();
                    mModel = event.mPeopleInteractionModel;
                    mModel.setSleepTime(sleepTime);
                }

                // Here initData runs before intView; on this path the listeners are attached after
                // the values are shown.
                initData();
                intView();

        }
    }

    /**
     * For id "45" it marks isMiniSet and posts the current switch and seek bar values to the
     * server, using mRoomType for the room type. Unlike downSet, a failure shows no toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        switch (event.mId) {
            case "45":
                isMiniSet = true;
                // When a request is already in flight, isMiniSet is still set but no second update
                // is posted.
                if (isLoading) {
                    return;
                }
                showLoading();

                FormBody build = new FormBody.Builder()
                        .add("specialSetting", "1")
                        .add("deviceCode", mDeviceCode)
                        .add("roomType", "" + mRoomType)
                        .add("sleepTime", sv_time_key.isOpened() ? "0" : "1")
                        .add("daytimeCloseSetting", sv_day_speed_auto.isOpened() ? "0" : "1")
                        .add("daytimeCloseSpeed", "" + sb_day_speed.getProgress() / 100)
                        .add("nightCloseSetting", sv_night_speed_auto.isOpened() ? "0" : "1")
                        .add("nightCloseSpeed", "" + sb_night_speed.getProgress() / 100)
                        .build();

                BulbCommand.updatePeopleControl(build, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> Model) {
                        clearLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        clearLoading();
                    }
                });

        }
    }

    /**
     * Every exit path, including the back key and the dialog's left button, goes through here.
     * Result code 10 carries roomId only when a non-zero room id is known.
     */
    @Override
    public void finish() {
        if (mRoomId != 0) {
            Intent intent = new Intent();
            intent.putExtra("roomId", mRoomId);
            if (mType == 3 && isMiniSet) {
                intent.putExtra("peopleInteractionKey", 15);
            }
            setResult(10, intent);
        }
        super.finish();
    }

    /**
     * Receives the rest setting. If no model exists yet, an empty one is created so sleepTime can
     * be stored before any BLE model arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimeRestEvent event) {
        if (mModel == null) {
            mModel = new PeopleInteractionModel();
        }
        mModel.setSleepTime(event.mType);
        sv_time_key.setOpened(mModel.getSleepTime() == 0);
        ll_rest.setVisibility(mModel.getSleepTime() == 0 ? View.GONE : View.VISIBLE);
        // This reads the switch state just set above, so it gives the same result as testing
        // sleepTime against 0.
        tv_auto_set_rest_tip.setVisibility(sv_time_key.isOpened() ? View.VISIBLE : View.GONE);

        mWorkModel = event.workModel;
        mWeekendModel = event.weekendModel;

        // This attaches the listeners that intView leaves unwired for mType 3, so rest-time
        // editing becomes possible only after this event.
        sv_time_key.setOnClickListener(this);
        rl_rest_set.setOnClickListener(this);
    }

    /**
     * A child that returns without an Intent is ignored completely, whatever its result code.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }
        switch (resultCode) {
            case 1:
                // Only mType 3 keeps the returned rest windows, because only its sv_time_key click
                // sends them; types 0 and 1 ignore them.
                if (mType == 3) {
                    mWorkModel = data.getParcelableExtra("workday");
                    mWeekendModel = data.getParcelableExtra("weekend");
                }

                break;
            case 2:
                if (!isLoading) {
                    showLoading();
                }

                // The room id falls back to the current mRoomId when the extra is absent, so the
                // device is re-saved to the same room.
                DeviceCommand.updateDevice(new FormBody.Builder()
                                .add("deviceCode", "" + mDeviceCode)
                                .add("roomId", "" + data.getLongExtra("roomid", mRoomId))
                                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                                .build(),
                        new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(final LBModel<String> stringLBModel) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Local state is updated only after the server accepts the
                                        // move, and it runs on the UI thread because views are
                                        // touched.
                                        mRoomId = data.getLongExtra("roomid", mRoomId);
                                        mRoomName = data.getStringExtra("roomname");
                                        final int roomType = data.getIntExtra("roomtype", mRoomType);
                                        mModel.setRoomType(roomType);
                                        mRoomType = roomType;

                                        ll_about_home_set.setVisibility(mModel.getRoomType() == 0 ? View.VISIBLE : View.GONE);
                                        tv_room_right.setText("" + mRoomName);


                                        // Each room type resets the defaults. Type 0 sets day
                                        // speed 1 (progress 100), turns night closing automatic
                                        // and sets night progress to 0. Type 1 sets day speed 3
                                        // (progress 300). Type 2 sets day speed 0. Any other value
                                        // leaves the speeds as they are.
                                        switch (roomType) {
                                            case 0:
                                                mModel.setDaytimeCloseSpeed(1);
                                                sb_day_speed.setProgress(100);
                                                mModel.setNightCloseSetting(0);
                                                sv_night_speed_auto.setOpened(true);
                                                ll_night_speed_auto_no_set.setVisibility(View.GONE);
                                                tv_night_close_speed_tip.setText(getResources().getString(R.string.close_speed_auto_tip));
                                                sb_night_speed.setProgress(0);


                                                break;
                                            case 1:
                                                mModel.setDaytimeCloseSpeed(3);
                                                sb_day_speed.setProgress(300);


                                                break;
                                            case 2:
                                                mModel.setDaytimeCloseSpeed(0);
                                                sb_day_speed.setProgress(0);
                                                break;
                                        }

                                        // For any type other than 0 the night tab is forced off,
                                        // since its panel belongs to the type 0 layout.
                                        if (roomType != 0) {
                                            tv_day_or_night_title.setText(getResources().getString(R.string.no_people_close_speed));
                                            ll_day_speed.setVisibility(View.VISIBLE);
                                            ll_night_speed.setVisibility(View.GONE);
                                            cb_day.setChecked(true);
                                            cb_night.setChecked(false);
                                        }


                                        // mType 3 also pushes the new room type to the device.
                                        if (mType == 3) {
                                            /**
                                             * 房间类型的设置
                                             * 0 卧室
                                             * 1 客厅
                                             * 2 阳台
                                             */
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getRoomCom(true, roomType));
                                        }
                                    }
                                });

                                // This runs right after the Runnable is posted, so loading may
                                // clear before the views update.
                                onlyClearLoading();

                                // Updates every entry in the shared
                                // RoomeConstants.mHomeDeviceModel whose device code matches
                                // mDeviceCode, and posts RefreshEvent(4) once for each match.
                                for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                                    if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(mDeviceCode)) {
                                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setRoomName(data.getStringExtra("roomname"));
                                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setRoomId(data.getLongExtra("roomid", mRoomId));
                                        EventBus.getDefault().post(new RefreshEvent(4));
                                    }
                                }

                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                // On failure no local state changes, so the screen keeps showing
                                // the old room.
                                onlyClearLoading();
                                showToast(msg);
                            }
                        });
                break;
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the registration in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
