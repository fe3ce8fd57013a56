/*
 * Loads one switch key's settings from the server, shows them and saves edits back; the key is
 * picked by the intent's device code and key option. onCreate reads the intent extras and calls
 * findKeyInfo. On success it stores the model and posts message 0 to MyHandler, which runs
 * initData to fill the views and then initView to attach the click listeners, so no click handler
 * can run before mModel is set. Each save sends updateSwitchKeyInfo; on success it patches the
 * matching entry in RoomeConstants.mHomeDeviceModel and posts a RefreshEvent on EventBus. The
 * isLoading flag keeps one save in flight at a time, and picker screens report back through
 * onActivityResult, keyed on result code.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.add.AddSwitchNameSetActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.fragment.NewSceneFragment;
import com.belrovia.android.simpleroome.model.AlexaCallbackModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.KeyInfoModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.ui.TimeDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 一进页面,如果有场景出现按键,否则按键页面不显示此控件
 */
public class SwitchSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Declared but never read or written by the shown code.
     */
    private boolean mSignalShowed;
    /**
     * Key settings from the last findKeyInfo call; null until the first response arrives, then
     * replaced whole on each reload and edited in place by the room, icon and main-device pickers.
     */
    private KeyInfoModel mModel;

    /**
     * Overwritten in onCreate from the "type" extra (0 when absent), so the 5 only survives if
     * onCreate never assigns it; only passed on to MainSwitchSetActivity.
     */
    private int mType = 5;
    /**
     * Caller mode from the "from" extra: 0 lets the main-device row open a picker and makes finish
     * return the icon, 1 makes that row close the screen and finish return result 101.
     */
    private int mFrom = 0;
    /**
     * Which key of the device this screen edits; with mDeviceCode it selects both the server
     * record and the matching entry in the shared device list.
     */
    private int mKeyOption;
    private String mDeviceCode;
    private MyHandler myhandler;
    @Bind(R.id.iv_device_img)
    ImageView iv_device_img;
    @Bind(R.id.rl_device)
    RelativeLayout rl_device;
    @Bind(R.id.tv_device_name)
    TextView tv_device_name;
    @Bind(R.id.rl_room)
    RelativeLayout rl_room;
    @Bind(R.id.tv_room_right)
    TextView tv_room_right;
    @Bind(R.id.rl_name_of_equipment)
    RelativeLayout rl_name_of_equipment;
    @Bind(R.id.tv_name_of_equipment)
    TextView tv_name_of_equipment;
    @Bind(R.id.rl_showfirst)
    RelativeLayout rl_showfirst;
    @Bind(R.id.sv_showfirst)
    SwitchView sv_showfirst;
    @Bind(R.id.ll_scene)
    LinearLayout ll_scene;
    @Bind(R.id.rl_scene)
    RelativeLayout rl_scene;
    @Bind(R.id.iv_room_left)
    TextView iv_room_left;
    @Bind(R.id.ll_alexa)
    LinearLayout ll_alexa;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_overtime)
    RelativeLayout rl_overtime;
    @Bind(R.id.rl_notice)
    RelativeLayout rl_notice;
    @Bind(R.id.sv_overtime)
    SwitchView sv_overtime;
    @Bind(R.id.tv_overtime_second_title)
    TextView tv_overtime_second_title;
    @Bind(R.id.tv_overtime)
    TextView tv_overtime;
    @Bind(R.id.sv_notice)
    SwitchView sv_notice;
    @Bind(R.id.tv_center)
    TextView tv_center;
    /**
     * Timeout-off switch state as sent to the server: 1 means on, any other value is shown as off.
     */
    private int mOverOnOff;
    /**
     * Timeout length in seconds, split into minutes and seconds for the dialog; never 0 once
     * initData has run, because 0 is replaced by 300.
     */
    private int mOverSeconds;

    /**
     * Only sets the title and starts the load here, because every view that shows or uses mModel
     * must wait for the network reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_set);

        //中间title
        rl_right.setVisibility(View.VISIBLE);
        tv_center.setText(getResources().getString(R.string.device_key_details));
        // Created on the main thread in onCreate, so the handler is bound to that thread's looper
        // and handleMessage runs there, whatever thread the network callback uses.
        myhandler = new MyHandler();

        // A missing extra yields 0 for the ints and null for the device code, and the null would
        // be sent as-is to findKeyInfo.
        mType = getIntent().getIntExtra("type", 0);
        mFrom = getIntent().getIntExtra("from", 0);
        mDeviceCode = getIntent().getStringExtra("devicecode");
        mKeyOption = getIntent().getIntExtra("keyoption", 0);

        // The result is not applied here; the message to myhandler defers initData/initView onto
        // the handler's thread. On failure the screen stays empty and no click listeners are
        // attached.
        SwitchCommand.findKeyInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode, mKeyOption, new LBCallBack<LBModel<KeyInfoModel>>() {
            @Override
            public void onSuccess(LBModel<KeyInfoModel> keyInfoModelLBModel) {
                mModel = keyInfoModelLBModel.data;
                Message msg = new Message();
                msg.what = 0;
                myhandler.sendMessage(msg);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                showToast(msg);
            }
        });
    }

    /**
     * Attaches listeners only after data has loaded, because most click paths read mModel.
     * sv_showfirst gets no listener: its state is only read when the rl_right save runs.
     */
    private void initView() {
        //控件点击事件
        rl_room.setOnClickListener(this);
        rl_device.setOnClickListener(this);
        rl_name_of_equipment.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        ll_alexa.setOnClickListener(this);

        rl_overtime.setOnClickListener(this);
        sv_overtime.setOnClickListener(this);

        // The scene row is shown and clickable only when the global
        // RoomeConstants.getIsShowSituation() flag is set; otherwise it is hidden and never gets a
        // listener.
        if (RoomeConstants.getIsShowSituation()) {
            ll_scene.setVisibility(View.VISIBLE);
            rl_scene.setOnClickListener(this);
        } else {
            ll_scene.setVisibility(View.GONE);
        }
    }

    /**
     * Copies mModel into the views and seeds the timeout fields; it must run before any click
     * handler, which rely on mOverSeconds and mOverOnOff being set.
     */
    private void initData() {
        iv_device_img.setImageDrawable(getResources().getDrawable(IconListUtil.getChooseSwitchIconId(mModel.getCtrlLampIcon())));
        tv_device_name.setText(mModel.getCtrLampName());
        tv_room_right.setText(mModel.getCtrRoomName());
        // dispIndex 1 shows the "show first" switch on; every other value, including 0, shows it
        // off.
        if (mModel.getDispIndex() == 1) {
            sv_showfirst.setOpened(true);
        } else {
            sv_showfirst.setOpened(false);
        }
        tv_name_of_equipment.setText(mModel.getMainDeviceName());

        mOverOnOff = mModel.getOvertimeOffEnable();
        mOverSeconds = mModel.getOvertimeOffTime();
        // A stored time of 0 means none was set, so the default of 5 * 60 = 300 seconds is used;
        // the dialog then opens at 5 min 0 s. The default is only sent to the server once a
        // timeout save runs.
        if (mOverSeconds == 0) {
            mOverSeconds = 5 * 60;
        }
        // Only an enable value of exactly 1 counts as on; 0 or any other number renders the off
        // state.
        setOverimeView((mOverOnOff == 1) ? true : false, mOverSeconds);
    }

    /**
     * Keeps the switch, the row and its text in step: when off, the time row is disabled and both
     * labels turn grey, so clicking rl_overtime does nothing until the switch is opened.
     */
    private void setOverimeView(boolean isOpen, int time) {
        sv_overtime.setOpened(isOpen);
        rl_overtime.setEnabled(isOpen);
        tv_overtime.setEnabled(isOpen);
        // IntegerUtil.getTime turns the seconds count into the displayed text.
        tv_overtime.setText(IntegerUtil.getTime(SwitchSetActivity.this, time));

        tv_overtime_second_title.setTextColor(getResources().getColor(isOpen ? R.color.c_333333 : R.color.c_d8d8d8));
        tv_overtime.setTextColor(getResources().getColor(isOpen ? R.color.c_999999 : R.color.c_d8d8d8));
    }

    /**
     * All clickable views share this listener and are told apart by view id; each save branch
     * checks isLoading first, so only one request runs at a time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                // The save button refuses to send an empty key name and only shows a toast.
                if (TextUtils.isEmpty(tv_device_name.getText())) {
                    showToast(getResources().getString(R.string.device_name_null));
                    return;
                }
                // A second tap while a save is running is ignored instead of queuing a duplicate
                // request.
                if (isLoading) {
                    return;
                }
                showLoading();
                // Sends the icon, name, "show first" state and room id. Name and icon are taken
                // from the screen and mModel as they are now, including edits from the pickers
                // that were not yet saved. Every value is turned into a string with "".
                SwitchCommand.updateSwitchKeyInfo(new FormBody.Builder()
                                .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                                .add("deviceCode", "" + mDeviceCode)
                                .add("keyOption", "" + mKeyOption)
                                .add("ctrlLampIcon", "" + mModel.getCtrlLampIcon())
                                .add("ctrLampName", "" + tv_device_name.getText().toString())
                                .add("dispIndex", "" + ((sv_showfirst.isOpened() == true) ? 1 : 0))
                                .add("ctrRoomId", "" + mModel.getCtrRoomId())
                                .build(),
                        new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> lbModel) {
                                // After the server accepts the change, the cached home device list
                                // is updated in place so that other screens match without
                                // refetching. Only entries with the same device code and key
                                // option are touched.
                                for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                                    if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(mDeviceCode)
                                            && (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getKeyOption() == mKeyOption)) {
                                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setRoomName(mModel.getCtrRoomName());
                                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setRoomId(mModel.getCtrRoomId());
                                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setDispIndex((sv_showfirst.isOpened() == true) ? 1 : 0);
                                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setUserDeviceName(tv_device_name.getText().toString());
                                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setUserDeviceIcon(mModel.getCtrlLampIcon());
                                        // Posted once for each matching entry, so several matches
                                        // mean several refresh events.
                                        EventBus.getDefault().post(new RefreshEvent(4));
                                    }
                                }
                                // On success the loading state is ended with clearLoading, while
                                // the failure path and the timeout saves use onlyClearLoading.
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

            case R.id.rl_scene:
                //场景中包含此按键跳转到场景页面
                TipDialog tipDialog_scene = new TipDialog(this);
                tipDialog_scene.setmTitle(getResources().getString(R.string.time_scene));
                tipDialog_scene.setmTipStr(getResources().getString(R.string.go_time_scene));
                tipDialog_scene.setmBottomLeftStr(getResources().getString(R.string.i_know));
                tipDialog_scene.setmBottomRightStr(getResources().getString(R.string.take_me_there));
                tipDialog_scene.setRightColor(R.color.home);
                tipDialog_scene.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog_scene.dismiss();
                        Intent intent = new Intent(SwitchSetActivity.this, MainActivity.class);
                        intent.putExtra("fragment", NewSceneFragment.FRAGMENT_TAG);
                        startActivity(intent);
                        finish();
                    }
                });
                tipDialog_scene.show();
                break;

            case R.id.rl_device:
                //设备的icon显示和名称显示
                Intent intent = new Intent(SwitchSetActivity.this, AddSwitchNameSetActivity.class);
                // Request code 4 opens the name/icon editor with the current name and icon; its
                // reply, with result code 4, updates only the screen and mModel until rl_right
                // saves it.
                intent.putExtra("type", 1);
                intent.putExtra("name", mModel.getCtrLampName());
                intent.putExtra("iconNum", mModel.getCtrlLampIcon());
                intent.putExtra("devicecode", mDeviceCode);
                intent.putExtra("keyoption", mKeyOption);
                startActivityForResult(intent, 4);
                break;
            case R.id.rl_room:
                //单击房间，跳转选择房间
                Intent roomintent = new Intent(SwitchSetActivity.this, RoomManagementActivity.class);
                // Opens room selection with the current room id; onActivityResult handles result
                // code 2 by matching the returned room id against RoomeConstants.mRoomModellist.
                roomintent.putExtra("from", 1);
                roomintent.putExtra("roomid", mModel.getCtrRoomId());
                startActivityForResult(roomintent, 2);
                break;
            case R.id.rl_name_of_equipment:
                //点击主设备，设置主设备
                if (mFrom == 0) {
                    Intent mainintent = new Intent(SwitchSetActivity.this, MainSwitchSetActivity.class);
                    mainintent.putExtra("type", mType);
                    mainintent.putExtra("currentkey", mKeyOption);
                    mainintent.putExtra("devicecode", mDeviceCode);
                    startActivityForResult(mainintent, 1);
                } else {
                    finish();
                }
                break;

            case R.id.rl_overtime:
                // The time can only be edited while the timeout switch is on; setOverimeView also
                // disables the row in that case.
                if (sv_overtime.isOpened() == false) {
                    return;
                }
                final TimeDialog time_dialog = new TimeDialog(SwitchSetActivity.this);
                time_dialog.setmCenterStr(getResources().getString(R.string.overtime_auto_close_time));
                time_dialog.setmTime1(getResources().getString(R.string.time_m));
                time_dialog.setmTime2(getResources().getString(R.string.time_s));
                // The stored seconds are split for the two-column picker, e.g. 150 seconds opens
                // as 2 min and 30 s.
                time_dialog.setmCurrentTime1(mOverSeconds / 60);
                time_dialog.setmCurrentTime2(mOverSeconds % 60);
                time_dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Kept so the shown time can be put back if the save is refused because
                        // another request is running, or fails on the server.
                        int previousSeconds = mOverSeconds;
                        // A choice of 0 min and 0 s is rejected with a toast and the dialog stays
                        // open, so a zero timeout is never sent.
                        if (time_dialog.getmCurrentTime1() == 0 && time_dialog.getmCurrentTime2() == 0) {
                            UIUtil.showToast(SwitchSetActivity.this, getResources().getString(R.string.overtime_0), Toast.LENGTH_SHORT);
                            return;
                        }
                        time_dialog.dismiss();
                        // Minutes and seconds are joined again, e.g. 2 min 30 s gives 2 * 60 + 30
                        // = 150 seconds; the view is updated before the request as an optimistic
                        // change.
                        mOverSeconds = time_dialog.getmCurrentTime1() * 60 + time_dialog.getmCurrentTime2();
                        setOverimeView(mOverOnOff == 1 ?
                                true : false, mOverSeconds);
                        // If another save is still running, the optimistic change is undone and
                        // nothing is sent.
                        if (isLoading) {
                            mOverSeconds = previousSeconds;
                            setOverimeView(mOverOnOff == 1 ?
                                    true : false, mOverSeconds);
                            return;
                        }
                        showLoading();
                        SwitchCommand.updateSwitchKeyInfo(new FormBody.Builder()
                                        .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                                        .add("deviceCode", "" + mDeviceCode)
                                        .add("keyOption", "" + mKeyOption)
                                        .add("overtimeOffEnable", "" + mOverOnOff)
                                        .add("overtimeOffTime", "" + mOverSeconds)
                                        .build(),
                                new LBCallBack<LBModel<String>>() {
                                    @Override
                                    public void onSuccess(LBModel<String> lbModel) {
                                        // On success only the enable flag is copied into the
                                        // cached device entry; the seconds stay in mOverSeconds
                                        // and on the server.
                                        for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                                            if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(mDeviceCode)
                                                    && (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getKeyOption() == mKeyOption)) {
                                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].
                                                        setOvertimeOffEnable(mOverOnOff);
                                                EventBus.getDefault().post(new RefreshEvent(4));
                                            }
                                        }
                                        onlyClearLoading();
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        super.onFailure(msg);
                                        onlyClearLoading();
                                        // The rollback touches views, so it is wrapped in
                                        // runOnUiThread; previousSeconds is captured by the inner
                                        // class, so the value from before this dialog is restored.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mOverSeconds = previousSeconds;
                                                setOverimeView(mOverOnOff == 1 ?
                                                        true : false, mOverSeconds);
                                            }
                                        });
                                        showToast(msg);
                                    }
                                });
                    }
                });
                time_dialog.show();
                break;

            case R.id.sv_overtime:
                // isOpened() already reports the new state when the click arrives, so flipping it
                // back undoes this tap while another request is running.
                if (isLoading) {
                    sv_overtime.setOpened(!sv_overtime.isOpened());
                    return;
                }
                // The new state is applied to the screen before the request, so the row enables or
                // greys out at once. The current mOverSeconds is sent along, which stores the
                // 300-second default the first time it is switched on.
                mOverOnOff = (sv_overtime.isOpened()) ? 1 : 0;
                setOverimeView(mOverOnOff == 1 ? true : false, mOverSeconds);

                showLoading();
                SwitchCommand.updateSwitchKeyInfo(new FormBody.Builder()
                                .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                                .add("deviceCode", "" + mDeviceCode)
                                .add("keyOption", "" + mKeyOption)
                                .add("overtimeOffEnable", "" + mOverOnOff)
                                .add("overtimeOffTime", "" + mOverSeconds)
                                .build(),
                        new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> lbModel) {
                                for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                                    if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(mDeviceCode)
                                            && (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getKeyOption() == mKeyOption)) {
                                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setOvertimeOffEnable(mOverOnOff);
                                        EventBus.getDefault().post(new RefreshEvent(4));
                                    }
                                }
                                onlyClearLoading();
                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                onlyClearLoading();
                                // On failure the switch is flipped back and mOverOnOff is read
                                // again from it, so the field and the view return to the state
                                // from before the tap, on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sv_overtime.setOpened(!sv_overtime.isOpened());
                                        mOverOnOff = (sv_overtime.isOpened()) ? 1 : 0;
                                        setOverimeView(mOverOnOff == 1 ? true : false, mOverSeconds);
                                    }
                                });
                                showToast(msg);
                            }
                        });
                break;

            case R.id.ll_alexa:
                //登录Alexa后打开设置页面
                SharedPreferences sharedPreferences = getSharedPreferences("roomesetting", 0);
                // Logs in with the phoneNumber and passWord saved in the "roomesetting"
                // preferences (mode 0), using empty strings if either is missing. On success it
                // opens WebActivity with a page path and session from the response; on failure it
                // only shows a toast.
                RoomeCommand.loginAlexa(sharedPreferences.getString("phoneNumber", ""),
                        sharedPreferences.getString("passWord", ""),
                        new LBCallBack<LBModel<AlexaCallbackModel>>() {
                            @Override
                            public void onSuccess(LBModel<AlexaCallbackModel> alexaModel) {
                                Intent alexaIntent = new Intent(SwitchSetActivity.this, WebActivity.class);
                                alexaIntent.putExtra("title", getResources().getString(R.string.alexa_set));
                                alexaIntent.putExtra("url", "https://voice.smarthome.example:443/rmalexa-web/" + alexaModel.data.getUrl());
                                alexaIntent.putExtra("session", alexaModel.data.getSession());
                                startActivity(alexaIntent);
                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                showToast(msg);
                            }
                        });
                break;
        }
    }

    /**
     * Branches on the result code returned by the child screen, not on the request code; a reply
     * without data is ignored whatever its code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Codes 1, 2 and 4 are handled; any other code, including a plain cancel, leaves the
        // screen unchanged.
        switch (resultCode) {
            case 1:
                //选择主设备后
                if (data.getStringExtra("main_name") != null &&
                        !data.getStringExtra("main_name").equals("")) {
                    mModel.setMainDeviceName(data.getStringExtra("main_name"));
                    tv_name_of_equipment.setText(mModel.getMainDeviceName());
                }
                SwitchCommand.findKeyInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode, mKeyOption, new LBCallBack<LBModel<KeyInfoModel>>() {
                    @Override
                    public void onSuccess(LBModel<KeyInfoModel> keyInfoModelLBModel) {
                        mModel = keyInfoModelLBModel.data;
                        Message msg = new Message();
                        msg.what = 0;
                        myhandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                    }
                });
                break;
            case 2:
                //选择房间后
                for (RoomModel model : RoomeConstants.mRoomModellist) {
                    // When the reply has no "roomid", the default is the first room's id, so the
                    // first room is selected. The room is changed only locally; it is sent to the
                    // server by the next rl_right save.
                    if (model.getId() == data.getLongExtra("roomid", RoomeConstants.mRoomModellist[0].getId())) {
                        mModel.setCtrRoomId(model.getId());
                        mModel.setCtrRoomName(model.getRoomName());
                        tv_room_right.setText(model.getRoomName());
                    }
                }
                break;
            case 4:
                // A missing "iconNum" gives 0, which is passed to IconListUtil like any other
                // index; the name label takes the returned "name" as it is.
                int icon = data.getIntExtra("iconNum", 0);
                tv_device_name.setText(data.getStringExtra("name"));
                mModel.setCtrlLampIcon(icon);
                iv_device_img.setImageDrawable(getResources().getDrawable(IconListUtil.getChooseSwitchIconId(icon)));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inner, non-static handler that only reacts to message 0; it is used both for the first load
     * and for the reload after a main-device change.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Views are filled before listeners are attached, so a handler can never see
                // half-applied data; on a reload the listeners are set again.
                initData();
                initView();
            }
        }
    }

    /**
     * Chooses the result the caller gets. mFrom 0 returns result 1 with the current icon, but only
     * once mModel has loaded; mFrom 1 returns 101 with an empty intent; any other mode sets no
     * result here.
     */
    @Override
    public void finish() {
        if (mModel != null && mFrom == 0){
            Intent intent = new Intent();
            intent.putExtra("iconNum" , mModel.getCtrlLampIcon());
            setResult(1, intent);
        }
        if (mFrom == 1){
            setResult(101, new Intent());
        }
        super.finish();
    }
}
