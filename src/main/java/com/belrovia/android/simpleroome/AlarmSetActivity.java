/*
 * Loads one clock device's settings from the server, shows them in switches, sliders and text
 * rows, and sends edited values back. getInfor fetches the detail into mModel and copies selected
 * fields into mModelCopy as a baseline. It then fills the widgets in initData and attaches
 * handlers in initView, in that order, on the UI thread. Switch taps change only mModel until the
 * save button builds a JSON body, which holds the name, the display index and each setting that
 * differs from the baseline. The auto-date switch sends its own request at once. Delete and
 * factory restore return to MainActivity, and the room and screen-sleep screens feed their choices
 * back through onActivityResult.
 */
package com.belrovia.android.simpleroome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.add.WiFiEnterActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.ClockDetailModel;
import com.belrovia.android.simpleroome.model.device.DeviceInfoModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.update.AlarmUpdateActivity;
import com.belrovia.android.simpleroome.update.UpdateCheckActivity;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.TVSUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;
import com.belrovia.android.simpleroome.view.BubbleSeekBar;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; every wired view reaches the single onClick switch, which
 * dispatches on view id.
 */
public class AlarmSetActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The fields below are used only after setContentView in onCreate, and most of their handlers
     * are attached in initView once the clock detail has loaded.
     */
    @Bind(R.id.iv_room_left)
    TextView iv_room_left;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;

    @Bind(R.id.rl_showfirst)
    RelativeLayout rl_showfirst;

    @Bind(R.id.sv_showfirst)
    SwitchView sv_showfirst;
    @Bind(R.id.sv_ratio)
    SwitchView sv_ratio;

    @Bind(R.id.sb_ratio)
    BubbleSeekBar sb_ratio;
    @Bind(R.id.sv_auto)
    SwitchView sv_auto_close;

    @Bind(R.id.sb_close_speed)
    BubbleSeekBar sb_close_speed;

    @Bind(R.id.ll_recovery)
    LinearLayout ll_recovery;
    @Bind(R.id.ll_del)
    LinearLayout ll_del;
    @Bind(R.id.tv_del)
    TextView tv_del;

    @Bind(R.id.tv_name_of_equipment)
    TextView tv_name_of_equipment;
    @Bind(R.id.et_device_name)
    EditText et_device_name;

    @Bind(R.id.tv_room_right)
    TextView tv_room_right;
    @Bind(R.id.rl_room)
    RelativeLayout rl_room;
    @Bind(R.id.sv_hot)
    SwitchView sv_hot;

    @Bind(R.id.sv_tell_hour)
    SwitchView sv_tell_hour;
    @Bind(R.id.sv_24_hour)
    SwitchView sv_24_hour;
    @Bind(R.id.sv_auto_date)
    SwitchView sv_auto_date;

    @Bind(R.id.rl_file_manager)
    RelativeLayout rl_file_manager;
    @Bind(R.id.rl_wifi_connect)
    RelativeLayout rl_wifi_connect;
    @Bind(R.id.rl_info)
    RelativeLayout rl_info;
    @Bind(R.id.tv_restore_factory_settings)
    TextView tv_restore_factory_settings;
    @Bind(R.id.rl_firmware_version)
    RelativeLayout rl_firmware_version;
    @Bind(R.id.iv_device_img)
    ImageView iv_device_img;
    @Bind(R.id.tv_device_name_del)
    TextView tv_device_name_del;

    @Bind(R.id.sv_brightness)
    SwitchView sv_brightness;


    /**
     * Rows shown or hidden to match the switches. ll_ratio holds the manual contrast slider and is
     * hidden while auto contrast is on. ll_close_speed holds the off-speed slider and shows only
     * while auto-off is on. ll_auto_ratio and ll_brightness are hidden for type 12 or when the
     * 1.0.5 firmware check returns true.
     */
    @Bind(R.id.ll_auto_ratio)
    LinearLayout ll_auto_ratio;
    @Bind(R.id.ll_brightness)
    LinearLayout ll_brightness;
    @Bind(R.id.ll_ratio)
    LinearLayout ll_ratio;
    @Bind(R.id.ll_close_speed)
    LinearLayout ll_close_speed;

    /**
     * initData hides the screen-sleep row and its divider unless the type is 12 or the 1.0.2
     * firmware check returns true. The time text is built there and rebuilt in onActivityResult.
     */
    @Bind(R.id.rl_screen_sleep)
    RelativeLayout rl_screen_sleep;
    @Bind(R.id.tv_screen_sleep_time)
    TextView tv_screen_sleep_time;
    @Bind(R.id.v_screen_sleep_top_line)
    View v_screen_sleep_top_line;
    /**
     * Shown by checkVersion when the server reports a newer firmware, hidden when it does not.
     */
    @Bind(R.id.iv_version_tip )
    ImageView iv_version_tip;

    @Bind(R.id.tv_firmware_version)
    TextView tv_firmware_version;

    /**
     * Device code from the launching intent; every request made from this screen identifies the
     * clock by it.
     */
    private String mDeviceCode ;
    private String unionId ;
    /**
     * mModel is the working copy that the switches, the room picker and the sleep screen edit.
     * mModelCopy keeps the loaded room id, contrast, lamp, hot, tell-hour, 24-hour and
     * screen-sleep values. The save handler compares against it so that it sends only changed
     * values.
     */
    private ClockDetailModel mModel ;
    private ClockDetailModel mModelCopy ;
    /**
     * Device type from the intent, 9 when absent. Type 12 hides the auto-contrast and brightness
     * rows, always shows screen sleep, triggers the TVS unbind on delete or restore, and forces
     * the progress reset in goUpdate.
     */
    private int mType ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_set);

        rl_right.setVisibility(View.VISIBLE);
        tv_center.setText(getResources().getString(R.string.device_details));

        // Both extras are read before getInfor runs, because its request needs mDeviceCode.
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        unionId = getIntent().getStringExtra("unionId");
        mType = getIntent().getIntExtra("type", 9);

        // This listener is set again in initView. Setting it here as well makes the auto-date
        // switch respond before the detail request returns, though its handler ignores taps until
        // mModel is loaded.
        sv_auto_date.setOnClickListener(this);

        getInfor();

    }

    private void getInfor() {
        // Loads the clock detail for the current home. On failure only a toast appears, so the
        // widgets stay unfilled and only the auto-date switch has a listener, whose handler
        // returns early while mModel is null.
        AlarmCommand.findClockDetail(mDeviceCode, RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<ClockDetailModel>>() {
            @Override
            public void onSuccess(LBModel<ClockDetailModel> result) {
                mModel = result.data ;
                // Fresh model that holds the baseline. Fields not copied here keep their defaults,
                // so the save handler compares only the copied fields and always sends the name
                // and dispIndex.
                mModelCopy = new ClockDetailModel();
                mModelCopy.setRoomId(mModel.getRoomId());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the type is 12 or the check against 1.0.5 returns true, auto
                        // contrast is forced off in mModel and its row is hidden. initData then
                        // shows the manual contrast slider because the value is 0. This runnable
                        // is handed to runOnUiThread before the one that calls initData.
                        if ((mType == 12) || VersionUtil.getVersionControlFromString(mModel.getFirmVersion(), "1.0.5")){
                            mModel.setAutoScreenContrast(0);
                            ll_auto_ratio.setVisibility(View.GONE);
                        }else
                            ll_auto_ratio.setVisibility(View.VISIBLE);
                    }
                });



                mModelCopy.setAutoScreenContrast(mModel.getAutoScreenContrast());
                mModelCopy.setScreenContrast(mModel.getScreenContrast());
                mModelCopy.setAutoLampBrightness(mModel.getAutoLampBrightness());
                mModelCopy.setAutoLampEnable(mModel.getAutoLampEnable());
                mModelCopy.setAutoLampOffSpeed(mModel.getAutoLampOffSpeed());
                mModelCopy.setHotEnable(mModel.getHotEnable());
                mModelCopy.setTellHourEnable(mModel.getTellHourEnable());
                mModelCopy.setTwentyFourHour(mModel.getTwentyFourHour());

                mModelCopy.setScreenSleepEnable(mModel.getScreenSleepEnable());
                mModelCopy.setScreenSleepStartHour(mModel.getScreenSleepStartHour());
                mModelCopy.setScreenSleepTotalHours(mModel.getScreenSleepTotalHours());


                // Values are filled before listeners are wired, so initData's setOpened calls run
                // before initView attaches click handlers to those switches (except auto date,
                // already wired in onCreate).
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        initView();
                    }
                });
            }

            @Override
            public void onFailure(String error) {

                super.onFailure(error);
                showToast(error);

            }
        });
    }
    private void initView() {
        // Every clickable view routes to onClick; rl_right is the save action.
        rl_room.setOnClickListener(this);
        sv_showfirst.setOnClickListener(this);
        sv_ratio.setOnClickListener(this);
        sv_brightness.setOnClickListener(this);
        sv_auto_close.setOnClickListener(this);
        sv_hot.setOnClickListener(this);
        sv_tell_hour.setOnClickListener(this);
        sv_24_hour.setOnClickListener(this);
        sv_auto_date.setOnClickListener(this);

        rl_screen_sleep.setOnClickListener(this);
        rl_file_manager.setOnClickListener(this);
        rl_wifi_connect.setOnClickListener(this);
        rl_firmware_version.setOnClickListener(this);
        tv_restore_factory_settings.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        rl_info.setOnClickListener(this);
        rl_right.setOnClickListener(this);

        // Same rule as the auto-contrast row in getInfor: type 12 or a true 1.0.5 check hides the
        // brightness row. The brightness value in mModel is left as loaded.
        if ((mType == 12) || VersionUtil.getVersionControlFromString(mModel.getFirmVersion(), "1.0.5")){
            ll_brightness.setVisibility( View.GONE);
        }else
            ll_brightness.setVisibility(View.VISIBLE);

        // Delete and factory restore are offered only when the home role is 0; any other role
        // hides both rows.
        ll_del.setVisibility(RoomeConstants.getHomeUserRole() == 0? View.VISIBLE : View.GONE);
        ll_recovery.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);


        // The clear button is visible only while the name field has focus and holds text. The
        // focus listener and the text watcher below enforce this together, and the watcher ignores
        // changes made while the field lacks focus.
        et_device_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_device_name.getText())) {
                    tv_device_name_del.setVisibility(View.VISIBLE);
                } else {
                    tv_device_name_del.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Clearing only empties the field; the rl_right handler rejects a save with an empty name.
        tv_device_name_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_device_name.setText("");
            }
        });


        et_device_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_device_name.hasFocus()) {
                    if (!StringUtil.isEmpty(et_device_name.getText().toString())) {
                        tv_device_name_del.setVisibility(View.VISIBLE);
                    } else {
                        tv_device_name_del.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

    }


    @SuppressLint("SetTextI18n")
    private void initData() {

        // Label text is the start hour, the label string, then the end hour wrapped at 24 and
        // ":00". For example, start 22 with 8 total hours gives (22 + 8) % 24 = 6 as the end hour
        // passed to getDoubleStr. Otherwise the row and its divider are hidden.
        if ((mType == 12) || VersionUtil.getVersionControlFromString(mModel.getFirmVersion(), "1.0.2")) {
            tv_screen_sleep_time.setText(IntegerUtil.getDoubleStr(mModel.getScreenSleepStartHour())+
                    getResources().getString(R.string.screen_sleep_time)+
                    IntegerUtil.getDoubleStr((mModel.getScreenSleepStartHour() + mModel.getScreenSleepTotalHours())%24) +":00");
        }else{
            v_screen_sleep_top_line.setVisibility(View.GONE);
            rl_screen_sleep.setVisibility(View.GONE);
        }
        // Loads the stored name and places the cursor after its last character.
        et_device_name.setText( mModel.getUserDeviceName());
        et_device_name.setSelection(et_device_name.getText().toString().length());
        tv_room_right.setText(mModel.getRoomName());
        sv_showfirst.setOpened(mModel.getDispIndex() == 1);

        sv_ratio.setOpened(mModel.getAutoScreenContrast() == 1);
        ll_ratio.setVisibility(mModel.getAutoScreenContrast() == 1 ? View.GONE : View.VISIBLE);
        // A contrast level below 1 is replaced by 2. The slider stores (level - 1) * 100, so level
        // 2 gives progress 100. Save divides by 100 and adds 1, so 100 maps back to 2, and 150
        // also gives 2 by integer division. mModelCopy keeps the raw loaded value, so a 0 replaced
        // here differs from it on save and is sent.
        if (mModel.getScreenContrast() < 1)
            mModel.setScreenContrast(2);
        sb_ratio.setProgress((mModel.getScreenContrast() -1) * 100);

        sv_brightness.setOpened(mModel.getAutoLampBrightness() == 1);

        sv_auto_close.setOpened(mModel.getAutoLampEnable() == 1);
        ll_close_speed.setVisibility(mModel.getAutoLampEnable() == 1 ? View.VISIBLE : View.GONE);
        // An off speed below 1 becomes 3, shown as progress 200 and read back as 200 / 100 + 1 =
        // 3. As with contrast, a replaced value differs from the baseline and is sent on save.
        if (mModel.getAutoLampOffSpeed()<1)
            mModel.setAutoLampOffSpeed(3);
        sb_close_speed.setProgress((mModel.getAutoLampOffSpeed() -1)*100);

        sv_hot.setOpened(mModel.getHotEnable() == 1);
        sv_tell_hour.setOpened(mModel.getTellHourEnable() == 1);
        sv_24_hour.setOpened(mModel.getTwentyFourHour() == 1);

        sv_auto_date.setOpened(mModel.getAutoDateEnable() == 1);

        // While an update is running, the version line shows the updating text and checkVersion is
        // skipped, so the new-version tip keeps its layout visibility.
        if (mModel.getUpdating() == 1){
            tv_firmware_version.setText(R.string.update_ing);
        }else {
            tv_firmware_version.setText(getResources().getString(R.string.current_version) + "V" + mModel.getFirmVersion());
            checkVersion();
        }

    }

    @Override
    public void onClick(View v) {

        // Switch taps in this group only record the new state in mModel and toggle dependent rows;
        // nothing is sent until rl_right, which reads most values back from the widgets
        // themselves.
        switch (v.getId()) {
            case R.id.sv_showfirst:
                mModel.setDispIndex(sv_showfirst.isOpened() ? 1 : 0);
                break;
            case R.id.sv_ratio:
                mModel.setAutoScreenContrast(sv_ratio.isOpened() ? 1 : 0);
                ll_ratio.setVisibility(sv_ratio.isOpened() ? View.GONE : View.VISIBLE);
                break;
            case R.id.sv_brightness:
                mModel.setAutoLampBrightness(sv_brightness.isOpened() ? 1 : 0);
                break;
            case R.id.sv_auto:
                mModel.setAutoLampEnable(sv_auto_close.isOpened() ? 1 : 0);
                ll_close_speed.setVisibility(sv_auto_close.isOpened() ? View.VISIBLE : View.GONE);
                break;
            case R.id.sv_hot:
                mModel.setHotEnable(sv_hot.isOpened() ? 1 : 0 );
                break;
            case R.id.sv_tell_hour:
                mModel.setTellHourEnable(sv_tell_hour.isOpened() ? 1 : 0);
                break;
            case R.id.sv_24_hour:
                mModel.setTwentyFourHour(sv_24_hour.isOpened() ? 1 : 0);
                break;
            case R.id.sv_auto_date:
                // Ignores taps while a request is in flight or before the detail has loaded. The
                // switch has already toggled visually at that point.
                if (isLoading || mModel == null) {
                    return;
                }
                // Turning auto date on is sent at once; turning it off first asks for
                // confirmation. Either request carries only homeId, deviceCode and autoDateEnable,
                // and the save action never sends this field.
                if (sv_auto_date.isOpened()){
                    showLoading();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("homeId", RoomeConstants.getHomeModel().getId());
                        object.put("deviceCode", mDeviceCode);

                        object.put("autoDateEnable", 1);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // mModel changes only after the server accepts. On failure the switch is
                    // turned back off on the UI thread, so it matches the unchanged setting.
                    AlarmCommand.updateClockDetail(RequestBody.create(RoomeConstants.JSON,object.toString()), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> result) {
                            mModel.setAutoDateEnable(1);

                            onlyClearLoading();
                        }

                        @Override
                        public void onFailure(String error) {
                            super.onFailure(error);
                            onlyClearLoading();
                            showToast(error);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sv_auto_date.setOpened(false);
                                }
                            });

                        }
                    });
                }else {
                    final TipDialog tipDialog = new TipDialog(this);
                    tipDialog.setmTitle(getResources().getString(R.string.tip));
                    tipDialog.setmTipStr(getResources().getString(R.string.close_auto_set_date_tip));
                    // Confirming sends autoDateEnable 0. On failure the switch is reopened so it
                    // matches the value the server kept.
                    tipDialog.setmRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();

                            showLoading();
                            JSONObject object = new JSONObject();
                            try {
                                object.put("homeId", RoomeConstants.getHomeModel().getId());
                                object.put("deviceCode", mDeviceCode);

                                object.put("autoDateEnable", 0);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            AlarmCommand.updateClockDetail(RequestBody.create(RoomeConstants.JSON,object.toString()), new LBCallBack<LBModel<String>>() {
                                @Override
                                public void onSuccess(LBModel<String> result) {
                                    mModel.setAutoDateEnable(0);

                                    onlyClearLoading();
                                }

                                @Override
                                public void onFailure(String error) {
                                    super.onFailure(error);
                                    onlyClearLoading();
                                    showToast(error);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sv_auto_date.setOpened(true);
                                        }
                                    });
                                }
                            });

                        }
                    });
                    // Cancelling reopens the switch. Outside touches are disabled below, so the
                    // dialog is not closed by tapping beside it.
                    tipDialog.setmLeftListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                            sv_auto_date.setOpened(true);
                        }
                    });
                    tipDialog.setCanceledOnTouchOutside(false);
                    tipDialog.show();

                }

                break;
            case R.id.rl_file_manager:
                // Opens file management for this device code.
                Intent fileIntent = new Intent(AlarmSetActivity.this, AlarmFileManagerActivity.class);
                fileIntent.putExtra("deviceCode",mDeviceCode);
                startActivity(fileIntent);
                break;
            case R.id.rl_wifi_connect:
                // Opens Wi-Fi entry with type 9 and from 1 for every device type.
                Intent singleIntent = new Intent();
                singleIntent.setClass(AlarmSetActivity.this, WiFiEnterActivity.class);
                singleIntent.putExtra("type", 9);
                singleIntent.putExtra("from",1);
                startActivity(singleIntent);
                break;
            case R.id.rl_room:
                // Opens the room picker with the current room id under request code 2; the chosen
                // room returns in onActivityResult under result code 2.
                Intent newIntent = new Intent(AlarmSetActivity.this, RoomManagementActivity.class);
                newIntent.putExtra("from", 1);
                newIntent.putExtra("roomid", mModel.getRoomId());
                startActivityForResult(newIntent, 2);
                break;
            case R.id.rl_info:
                Intent infoIntent = new Intent(AlarmSetActivity.this, DeviceInfoActivity.class);
                // Passes a DeviceInfoModel built from the loaded detail and the device code.
                infoIntent.putExtra("deviceModel", new DeviceInfoModel(mModel.getProductName(), mDeviceCode, mModel.getProductModel(), mModel.getWifiStatus(), mModel.getSignalIntensity(), mModel.getFirmVersion()));
                startActivity(infoIntent);
                break;
            case R.id.tv_del:
                // Deletion runs only from the dialog's right button. On success, type 12 devices
                // are unbound from TVS, listeners receive RefreshEvent(0), and the screen opens
                // MainActivity and finishes. On failure only a toast is shown.
                final TipDialog tipDialog = new TipDialog(AlarmSetActivity.this);
                tipDialog.setmTitle(getResources().getString(R.string.del_device));
                tipDialog.setmTipStr(getResources().getString(R.string.del_device_tip));
                tipDialog.setmBottomRightStr(getResources().getString(R.string.del_device));
                tipDialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        DeviceCommand.delDevice(RoomeConstants.getHomeModel().getId(),
                                mDeviceCode, new LBCallBack<LBModel<String>>() {
                                    @Override
                                    public void onSuccess(LBModel<String> result) {
                                        unbindDevice();
                                        EventBus.getDefault().post(new RefreshEvent(0));
                                        Intent intent = new Intent(AlarmSetActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        showToast(error);
                                    }
                                });
                    }
                });
                tipDialog.show();
                break;
            case R.id.tv_restore_factory_settings:
                // Factory restore follows the same success path as delete, but goes through
                // AlarmCommand.recover with only the device code.
                final TipDialog mTipDialog = new TipDialog(this);
                mTipDialog.setmTitle(getResources().getString(R.string.restore_factory_settings));
                mTipDialog.setmTipStr(getResources().getString(R.string.recovery_device_tip_wifi));
                mTipDialog.setmBottomRightStr(getResources().getString(R.string.restore_device));
                mTipDialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTipDialog.dismiss();
                        AlarmCommand.recover(mDeviceCode, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> result) {
                                unbindDevice();
                                EventBus.getDefault().post(new RefreshEvent(0));
                                Intent intent = new Intent(AlarmSetActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onFailure(String error) {
                                super.onFailure(error);
                                showToast(error);
                            }
                        });
                    }

                });
                mTipDialog.show();
                break;
            case R.id.rl_screen_sleep:
                // Sends the whole mModel to the screen-sleep editor; the edited model comes back
                // under result code 3.
                Intent sleepIntent = new Intent(AlarmSetActivity.this, AlarmScreenSleepActivity.class);
                sleepIntent.putExtra("model", mModel);
                startActivityForResult(sleepIntent, 10005);
                break;
            case R.id.rl_firmware_version:
                // While an update is running, a one-button info dialog is shown instead of opening
                // the update check.
                if (mModel.getUpdating() == 1){

                    TipDialog updateTipDialog = new TipDialog(this);
                    updateTipDialog.setmTitle(getResources().getString(R.string.tip));
                    updateTipDialog.setOneBottom(true);
                    updateTipDialog.setmTipStr(getResources().getString(R.string.update_ing_tip));
                    updateTipDialog.setmBottomCenterStr(getResources().getString(R.string.i_know));
                    updateTipDialog.show();
                }else {

                    Intent updateIntent = new Intent(AlarmSetActivity.this, UpdateCheckActivity.class);
                    updateIntent.putExtra("type", mType);
                    updateIntent.putExtra("deviceCode", mDeviceCode);
                    updateIntent.putExtra("firmVersion",mModel.getFirmVersion());
                    startActivity(updateIntent);
                }
                break;
            case R.id.rl_right:
                // An empty name blocks saving, and isLoading then stops a second save while one
                // request is in flight.
                if(TextUtils.isEmpty(et_device_name.getText())){
                    showToast(getResources().getString(R.string.device_name_null));
                    return;
                }
                if (isLoading) {
                    return;
                }
                showLoading();
                JSONObject object = new JSONObject();
                try {
                    // homeId, deviceCode, the name and dispIndex are sent on every save; every
                    // other field is added only when it differs from the baseline in mModelCopy.
                    object.put("homeId", RoomeConstants.getHomeModel().getId());
                    object.put("deviceCode", mDeviceCode);
                    object.put("userDeviceName", et_device_name.getText().toString());
                    // Room fields are sent only when the picker changed the room id.
                    if (mModelCopy.getRoomId() != mModel.getRoomId()){

                        object.put("roomId", mModel.getRoomId());
                        object.put("roomName", mModel .getRoomName());
                    }
                    object.put("dispIndex", sv_showfirst.isOpened() ? 1 : 0);

                    // Each setting compares the widget value with the baseline: 1 or 0 for
                    // switches, progress / 100 + 1 for sliders. For example, a baseline contrast
                    // of 3 against progress 200 gives 3, so screenContrast is left out.
                    if (mModelCopy.getAutoScreenContrast() != (sv_ratio.isOpened() ? 1 : 0))
                        object.put("autoScreenContrast",sv_ratio.isOpened() ? 1 : 0);

                    if (mModelCopy.getScreenContrast() != sb_ratio.getProgress()/100 + 1)
                        object.put("screenContrast",sb_ratio.getProgress()/100 + 1);

                    if (mModelCopy.getAutoLampBrightness() != (sv_brightness.isOpened() ? 1 : 0) )
                        object.put("autoLampBrightness",sv_brightness.isOpened() ? 1 : 0);

                    if (mModelCopy.getAutoLampEnable()!= (sv_auto_close.isOpened() ? 1 : 0) )
                        object.put("autoLampEnable",sv_auto_close.isOpened() ? 1 : 0);

                    if (mModelCopy.getAutoLampOffSpeed()!= (sb_close_speed.getProgress()/100 + 1))
                        object.put("autoLampOffSpeed",sb_close_speed.getProgress()/100 + 1);

                    if (mModelCopy.getHotEnable() != (sv_hot.isOpened() ? 1 : 0) )
                        object.put("hotEnable",sv_hot.isOpened() ? 1 : 0);

                    if (mModelCopy.getTellHourEnable() != (sv_tell_hour.isOpened() ? 1 : 0))
                        object.put("tellHourEnable",sv_tell_hour.isOpened() ? 1 : 0);

                    if (mModelCopy.getTwentyFourHour() != (sv_24_hour.isOpened() ? 1 : 0))
                        object.put("twentyFourHour",sv_24_hour.isOpened() ? 1 : 0);

                    // Screen-sleep values come from mModel, which onActivityResult updates,
                    // because this screen has no widgets for them.
                    if (mModelCopy.getScreenSleepEnable() != mModel.getScreenSleepEnable())
                        object.put("screenSleepEnable",mModel.getScreenSleepEnable() );
                    if (mModelCopy.getScreenSleepStartHour() != mModel.getScreenSleepStartHour())
                        object.put("screenSleepStartHour",mModel.getScreenSleepStartHour());
                    if (mModelCopy.getScreenSleepTotalHours() != mModel.getScreenSleepTotalHours())
                        object.put("screenSleepTotalHours",mModel.getScreenSleepTotalHours());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AlarmCommand.updateClockDetail(RequestBody.create(RoomeConstants.JSON,object.toString()), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> result) {
                        // After a save, every cached home-device entry whose code matches mModel's
                        // device code gets the new room, display index and name. RefreshEvent(4)
                        // is posted once per matching entry. The name is read from the field, not
                        // from mModel.
                        for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                            if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(mModel.getDeviceCode())) {
                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setRoomName(mModel.getRoomName());
                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setRoomId(mModel.getRoomId());
                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setDispIndex(mModel.getDispIndex());
                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setUserDeviceName(et_device_name.getText().toString());
                                EventBus.getDefault().post(new RefreshEvent(4));
                            }
                        }
                        clearLoading();
                    }

                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        onlyClearLoading();
                        showToast(error);
                    }
                });
                break;
        }
    }

    /**
     * Called after a successful delete or factory restore. Only type 12 devices are unbound
     * through TVSUtil; for other types the method does nothing.
     */
    public void unbindDevice() {
        if (mType == 12) {
            TVSUtil.getInstance(this).unbindDevice(mDeviceCode);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is ignored, so returning from a screen with no result data
        // changes nothing.
        if (data == null) {
            return;
        }

        // Dispatch is on the result code, not the request code: 2 carries a room id and 3 carries
        // a screen-sleep model.
        switch (resultCode) {
            case 2:
                for (RoomModel model : RoomeConstants.mRoomModelList ){
                    // If the room id extra is missing, the first room's id is the default, so that
                    // room is the one selected.
                    if (model.getId() == data.getLongExtra("roomid", RoomeConstants.mRoomModelList[0].getId())){
                        mModel.setRoomId( model.getId());
                        mModel.setRoomName( model.getRoomName());
                        tv_room_right.setText(model.getRoomName());
                    }
                }
                break;
            case 3:
                // Only the three screen-sleep fields are taken from the returned model, and the
                // label is rebuilt with the same formula as initData.
                ClockDetailModel model = data.getParcelableExtra("model");
                if (model != null){

                    mModel.setScreenSleepEnable(model.getScreenSleepEnable());
                    mModel.setScreenSleepStartHour(model.getScreenSleepStartHour());
                    mModel.setScreenSleepTotalHours(model.getScreenSleepTotalHours());
                    tv_screen_sleep_time.setText(IntegerUtil.getDoubleStr(mModel.getScreenSleepStartHour())+
                            getResources().getString(R.string.screen_sleep_time)+
                            IntegerUtil.getDoubleStr((mModel.getScreenSleepStartHour() + mModel.getScreenSleepTotalHours())%24) +":00");
                }
                break;
        }
    }

    /**
     * Posts the device code and current firmware as form fields; a null firmware becomes the text
     * "null" through string concatenation. On success the tip icon shows when a newer version is
     * reported. Failures go only to the base callback.
     */
    private void checkVersion(){


        DeviceCommand.updateVersion(new FormBody.Builder()
                .add("deviceCode", mDeviceCode + "")
                .add("curFirmVersion",mModel.getFirmVersion() + "")
                .build(), new LBCallBack<LBModel<UpdateVersionModel>>() {
            @Override
            public void onSuccess(final LBModel<UpdateVersionModel> result) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_version_tip.setVisibility(result.data.getHasNewVersion() ?  View.VISIBLE : View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }
        });
    }

    /**
     * Shows the update description left-aligned. When the app itself must be upgraded, the right
     * button opens the download link with ACTION_VIEW; otherwise it asks the server to start the
     * firmware update.
     */
    private void showUpdateDialog(final UpdateVersionModel model){

        final TipDialog tipDialog = new TipDialog(AlarmSetActivity.this);
        tipDialog.setmTitle(getResources().getString(R.string.firmware_update));
        tipDialog.setmTipStr(model.getDescrip());
        tipDialog.setmTipGravity(Gravity.LEFT);
        tipDialog.setmBottomRightStr(getResources().getString(model.getNeedToUpgradeApp() ? R.string.update_app : R.string.version_update_now));
        tipDialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                if (model.getNeedToUpgradeApp()){
                    Uri uri = Uri.parse(model.getAppDownUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }else {
                    if (!isLoading)
                        showLoading();
                    // On success the cached device is marked as updating, so other screens see it
                    // after RefreshEvent(4). The progress screen then opens and this screen
                    // finishes.
                    DeviceCommand.updateVersion(mDeviceCode,1, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> result) {
                            onlyClearLoading();
                            for ( DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                                if (deviceModel.getDeviceCode().equals(mDeviceCode)){
                                    deviceModel.setUpdating(1);
                                    EventBus.getDefault().post(new RefreshEvent(4));
                                }
                            }
                            goUpdate();
                            finish();
                        }

                        @Override
                        public void onFailure(String error) {
                            super.onFailure(error);
                            onlyClearLoading();
                            showToast(error);
                        }
                    });
                }

            }
        });
        tipDialog.show();

    }

    /**
     * Resets the stored progress to 0 for the hex form of the device code when the type is 12 or
     * the device-code check returns false. It then opens the progress screen labelled clock for
     * type 9 and smart_clock for any other type.
     */
    private void goUpdate(){
        Intent updateIntent = new Intent(this, AlarmUpdateActivity.class);
        if ((mType == 12)|| !StringUtil.getContainsDevFromDevCodes(StringUtil.getHexIdfroIntId(mDeviceCode), "a0190000", "a01921b7", 16)) {
            AlarmCommand.setProgress(StringUtil.getHexIdfroIntId(mDeviceCode), 0);
        }
        updateIntent.putExtra("deviceCode", mDeviceCode);
        updateIntent.putExtra("devicemodel", mType == 9 ? "clock" : "smart_clock");
        startActivity(updateIntent);
    }
}
