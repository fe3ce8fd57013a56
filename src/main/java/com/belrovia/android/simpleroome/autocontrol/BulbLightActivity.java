/*
 * Edits a light-level automation with an on side and an off side: enable switches, inverted
 * auto-set switches, sensitivity sliders, the keys each side drives and, on newer devices, weekday
 * repeats and a maximum hour. The intent extra type picks the path. Types 0 and 6 fetch settings
 * from the server and build the screen through MyHandler. Types 3 and 5 take the model from the
 * intent and build at once. Types 0 and 6 save to the server directly, while types 3 and 5 send a
 * BLE command and upload only when a BleComEvent with id 48 or 49 arrives. Screen state is spread
 * over the switch views, seek bars, mModel, keysstr (type 5 only) and repeats.
 */
package com.belrovia.android.simpleroome.autocontrol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleGetAutoEvent;
import com.belrovia.android.simpleroome.home.HomeRestTimeActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.LightAutoControlModel;
import com.belrovia.android.simpleroome.model.device.SwitchKeyModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.OneBottomListDialog;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;
import com.belrovia.android.simpleroome.view.LBGridView;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 灯光自控
 */
public class BulbLightActivity extends BaseActivity implements View.OnClickListener {

    /**
     * cb_1 to cb_7 are the weekday boxes of the repeat row. Box cb_n is tied to repeats[7 - n],
     * which is bit n of repeatOptions, so cb_7 drives bit 7 and cb_1 drives bit 1.
     */
    @Bind(R.id.cb_7)
    CheckBox cb_7;

    @Bind(R.id.cb_6)
    CheckBox cb_6;

    @Bind(R.id.cb_5)
    CheckBox cb_5;

    @Bind(R.id.cb_4)
    CheckBox cb_4;

    @Bind(R.id.cb_3)
    CheckBox cb_3;

    @Bind(R.id.cb_2)
    CheckBox cb_2;

    @Bind(R.id.cb_1)
    CheckBox cb_1;
    /**
     * Enables the on side. It is sent as envlightOpenLampEnable 1 when opened, and its state also
     * decides whether the save path checks on-side keys and repeat days.
     */
    @Bind(R.id.sv_key_on)
    SwitchView sv_key_on;

    /**
     * Enables the off side. It is sent as envlightCloseLampEnable 1 when opened and gates the
     * off-side key check on save.
     */
    @Bind(R.id.sv_key_off)
    SwitchView sv_key_off;

    /**
     * Inverted flag: when this switch is opened, autoSetOpenEnvlightEnable is stored and sent as
     * 0, and ll_light_open_set with its tip is hidden in favour of ll_light_on_level_tip. When it
     * is closed, the value is 1.
     */
    @Bind(R.id.sv_light_open_key)
    SwitchView sv_light_open_key;

    /**
     * Inverted like sv_light_open_key, but for autoSetCloseEnvlightEnable and the close-side rows
     * ll_light_no_set, ll_light_close_tip and ll_light_off_level_tip.
     */
    @Bind(R.id.sv_light_no_key)
    SwitchView sv_light_no_key;

    @Bind(R.id.sv_all)
    ScrollView sv_all;

    @Bind(R.id.gv_device_on)
    LBGridView gv_device_on;

    @Bind(R.id.gv_device_off)
    LBGridView gv_device_off;

    @Bind(R.id.ll_light_open)
    LinearLayout ll_light_open;

    @Bind(R.id.ll_light_no)
    LinearLayout ll_light_no;

    @Bind(R.id.ll_light_open_set)
    LinearLayout ll_light_open_set;

    @Bind(R.id.ll_light_no_set)
    LinearLayout ll_light_no_set;

    @Bind(R.id.tv_on_enable_tip)
    TextView tv_on_enable_tip;

    @Bind(R.id.tv_off_enable_tip)
    TextView tv_off_enable_tip;

    /**
     * setCurOpenEnvlight moves this marker by its left margin to show the current on-side reading
     * along the slider.
     */
    @Bind(R.id.iv_sensitivity_on_mark)
    ImageView iv_sensitivity_on_mark;

    @Bind(R.id.iv_sensitivity_off_mark)
    ImageView iv_sensitivity_off_mark;

    @Bind(R.id.tv_auto_off)
    TextView tv_auto_off;

    @Bind(R.id.tv_auto_on)
    TextView tv_auto_on;
    @Bind(R.id.ll_off_device)
    LinearLayout ll_off_device;

    @Bind(R.id.ll_on_device)
    LinearLayout ll_on_device;


    @Bind(R.id.tv_on_left)
    TextView tv_on_left;

    @Bind(R.id.tv_on_right)
    TextView tv_on_right;

    @Bind(R.id.tv_off_left)
    TextView tv_off_left;

    @Bind(R.id.tv_off_right)
    TextView tv_off_right;


    /**
     * Progress is three times the stored level. initData sets level * 3 and every save divides by
     * 3 with integer division, so a level of 4 shows as 12, and a progress of 13 is still sent as
     * 4.
     */
    @Bind(R.id.sb_sensitivity_on)
    SeekBar sb_sensitivity_on;
    @Bind(R.id.sb_sensitivity_off)
    SeekBar sb_sensitivity_off;
    /**
     * The settings being edited. For types 0 and 6 it stays null until the server reply arrives.
     * Because initView runs only after that, the save listener on rl_right is never attached while
     * it is null.
     */
    private LightAutoControlModel mModel;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_beta)
    TextView tv_beta;
    @Bind(R.id.rl_on_maxtime)
    RelativeLayout rl_on_maxtime;
    @Bind(R.id.tv_on_repeat_date)
    TextView tv_on_repeat_date;
    @Bind(R.id.tv_on_maxtime)
    TextView tv_on_maxtime;
    @Bind(R.id.ll_on_repeat_maxtime)
    LinearLayout ll_on_repeat_maxtime;
    /**
     * Eight one-character strings of the 8-bit repeatOptions value, most significant bit first, so
     * repeats[i] holds bit 7 - i. Index 7, which is bit 0, is copied from the loaded value and no
     * checkbox changes it.
     */
    private String[] repeats = {"0", "0", "0", "0", "0", "0", "0", "0"};
    private MyHandler myHandler;
    @Bind(R.id.ll_light_close_tip)
    LinearLayout ll_light_close_tip;
    @Bind(R.id.tv_close_tip)
    TextView tv_close_tip;
    @Bind(R.id.ll_light_off_level_tip)
    LinearLayout ll_light_off_level_tip;
    @Bind(R.id.ll_light_on_level_tip)
    LinearLayout ll_light_on_level_tip;
    @Bind(R.id.ll_light_open_tip)
    LinearLayout ll_light_open_tip;
    @Bind(R.id.tv_open_tip)
    TextView tv_open_tip;
    @Bind(R.id.ll_light_auto_open)
    LinearLayout ll_light_auto_open;
    @Bind(R.id.ll_light_auto_close)
    LinearLayout ll_light_auto_close;
    /**
     * 设备类型：0、3、5、6
     */
    private int mType;
    private String mDeviceCode;
    /**
     * Type 5 only: an eight-character binary form of btEnvlightCtrlKeys. Indices 0, 2, 4 and 6 are
     * on-side keys and indices 1, 3, 5 and 7 are off-side keys. Key option k uses index 6 - 2k for
     * on and 7 - 2k for off.
     */
    private String keysstr;
    private int mBuild;
    /**
     * mMajor, mMinor and mBuild are the version that VersionUtil compares before this screen
     * chooses the newer BLE query and shows the repeat row.
     */
    private int mMajor;
    private int mMinor;
    /**
     * Key passed in by the caller, default 1. It is used only to preselect a key for a disabled
     * side that has none. Type 5 reads 1, 2, 4 and 8 as key options 0 to 3.
     */
    private int mCurrentkey;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bulb_light);
        tv_center.setText(R.string.light_auto);
        rl_right.setVisibility(View.VISIBLE);
        // Registration is guarded by isRegistered so that a repeated call does not register again;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        mType = getIntent().getIntExtra("type", 0);
        mMajor = getIntent().getIntExtra("major", 0);
        mMinor = getIntent().getIntExtra("minor", 0);
        mBuild = getIntent().getIntExtra("build", 0);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mCurrentkey = getIntent().getIntExtra("currentkey", 1);
        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread. That means initData and initView in MyHandler run on the UI thread whichever
        // thread sends the message.
        myHandler = new MyHandler();
        // Type 0 shows a loading state and waits for DeviceCommand; screen setup is deferred to
        // message 0 on myHandler.
        if (mType == 0) {
            tv_on_enable_tip.setText(getResources().getString(R.string.light_on_enable_tip_0));
            tv_off_enable_tip.setText(getResources().getString(R.string.light_off_enable_tip_0));
            showLoading();
            DeviceCommand.findEnvlightSetting(mDeviceCode, new LBCallBack<LBModel<LightAutoControlModel>>() {
                @Override
                public void onSuccess(final LBModel<LightAutoControlModel> response) {
                    // The reply is moved to the UI thread before the loading view is cleared and
                    // mModel is set. The message that follows triggers initData and initView in
                    // that order.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onlyClearLoading();
                            mModel = response.data;
                            Message message = new Message();
                            message.what = 0;
                            myHandler.sendMessage(message);
                        }
                    });
                }

                @Override
                public void onFailure(final String errorMsg) {
                    super.onFailure(errorMsg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure mModel stays null and initView never runs, so the screen
                            // stays without its listeners and only the toast is shown.
                            onlyClearLoading();
                            showToast(errorMsg);
                        }
                    });
                }
            });
        } else if (mType == 6) {
            // Types 5 and 6 also show the beta label and the rest-time row, whose click opens
            // HomeRestTimeActivity.
            tv_beta.setVisibility(View.VISIBLE);
            rl_time.setVisibility(View.VISIBLE);
            ll_time_tip.setVisibility(View.VISIBLE);
            rl_time.setOnClickListener(this);
            tv_on_enable_tip.setText(getResources().getString(R.string.light_on_enable_tip_6));
            tv_off_enable_tip.setText(getResources().getString(R.string.light_off_enable_tip_6));
            showLoading();
            // Type 6 reads its setting through SwitchCommand instead of DeviceCommand. On success
            // it builds the screen through myHandler, as type 0 does.
            SwitchCommand.findEnvlightSetting(mDeviceCode, new LBCallBack<LBModel<LightAutoControlModel>>() {
                @Override
                public void onSuccess(LBModel<LightAutoControlModel> model) {
                    onlyClearLoading();
                    mModel = model.data;
                    Message message = new Message();
                    message.what = 0;
                    myHandler.sendMessage(message);
                }

                @Override
                public void onFailure(String errorMsg) {
                    super.onFailure(errorMsg);
                    onlyClearLoading();
                    showToast(errorMsg);
                }
            });
        } else {
            // Types 3 and 5 receive the model as a parcelable extra. They send one BLE command and
            // then build the screen at once, with no loading state.
            mModel = getIntent().getParcelableExtra("model");
            if (mType == 5) {
                tv_beta.setVisibility(View.VISIBLE);
                rl_time.setVisibility(View.VISIBLE);
                ll_time_tip.setVisibility(View.VISIBLE);
                rl_time.setOnClickListener(this);
                tv_on_enable_tip.setText(getResources().getString(R.string.light_on_enable_tip_5));
                tv_off_enable_tip.setText(getResources().getString(R.string.light_off_enable_tip_5));
                // The version check against 3, 2, 0 picks getCurLightNewCom over getCurLightCom
                // for type 5; type 3 always uses getCurLightCom.
                if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 0)) {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getCurLightNewCom());
                } else {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getCurLightCom());
                }

            } else if (mType == 3) {
                tv_on_enable_tip.setText(getResources().getString(R.string.light_on_enable_tip_3));
                tv_off_enable_tip.setText(getResources().getString(R.string.light_off_enable_tip_3));
                BleConnectHelper.getInstance().SendStr(BleCommand.getCurLightCom());
            }
            // initData reads mModel throughout, so it has to follow the assignment above. initView
            // comes after it, so the restored switch states are already set when the listeners are
            // attached.
            initData();
            initView();
        }

    }

    @Bind(R.id.rl_time)
    RelativeLayout rl_time;
    @Bind(R.id.ll_time_tip)
    LinearLayout ll_time_tip;

    /**
     * Attaches the click and seek-bar listeners. The seek-bar listeners have empty bodies, so
     * slider values are read only when saving or when a BleComEvent copies them into mModel.
     */
    private void initView() {
        sv_key_on.setOnClickListener(this);
        sv_key_off.setOnClickListener(this);
        sv_light_open_key.setOnClickListener(this);
        sv_light_no_key.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        sb_sensitivity_on.setOnSeekBarChangeListener(sensitivitylistener_on);
        sb_sensitivity_off.setOnSeekBarChangeListener(sensitivitylistener_off);
        tv_auto_on.setOnClickListener(this);
        tv_auto_off.setOnClickListener(this);
        gv_device_on.setFocusable(false);
        gv_device_off.setFocusable(false);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sv_key_off:
                // Mirrors the initData logic for envlightCloseLampEnable: the off-side details are
                // shown only while the switch is opened, and types 5 and 6 swap the tip text to
                // match.
                if (sv_key_off.isOpened()) {
                    ll_light_no.setVisibility(View.VISIBLE);
                    if (mType == 5 || mType == 6) {
                        tv_off_enable_tip.setText(getResources().getString(R.string.light_off_enable_tip_5_on));
                    }

                } else {
                    ll_light_no.setVisibility(View.GONE);
                    if (mType == 5 || mType == 6) {
                        tv_off_enable_tip.setText(getResources().getString(R.string.light_off_enable_tip_5));
                    }

                }
                break;
            case R.id.sv_key_on:
                if (sv_key_on.isOpened()) {
                    ll_light_open.setVisibility(View.VISIBLE);
                    if (mType == 5 || mType == 6) {
                        tv_on_enable_tip.setText(getResources().getString(R.string.light_on_enable_tip_5_on));
                    }
                } else {
                    ll_light_open.setVisibility(View.GONE);
                    if (mType == 5 || mType == 6) {
                        tv_on_enable_tip.setText(getResources().getString(R.string.light_on_enable_tip_5));
                    }

                }
                break;
            case R.id.sv_light_open_key:
                // Opened means the auto-set flag is 0, so the set row and its tip are hidden and
                // the level tip is shown. initData applies the same mapping on load, so the two
                // must change together.
                if (sv_light_open_key.isOpened()) {
                    ll_light_open_set.setVisibility(View.GONE);
                    ll_light_open_tip.setVisibility(View.GONE);
                    ll_light_on_level_tip.setVisibility(View.VISIBLE);
                } else {
                    ll_light_open_set.setVisibility(View.VISIBLE);
                    ll_light_open_tip.setVisibility(View.VISIBLE);
                    ll_light_on_level_tip.setVisibility(View.GONE);
                }
                break;
            case R.id.sv_light_no_key:
                if (sv_light_no_key.isOpened()) {
                    ll_light_no_set.setVisibility(View.GONE);
                    ll_light_close_tip.setVisibility(View.GONE);
                    ll_light_off_level_tip.setVisibility(View.VISIBLE);
                } else {
                    ll_light_no_set.setVisibility(View.VISIBLE);
                    ll_light_close_tip.setVisibility(View.VISIBLE);
                    ll_light_off_level_tip.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_right:
                // Types 0 and 6 save to the server here. Types 3 and 5 only send a BLE command,
                // and their server upload follows in onEvent(BleComEvent) for ids 48 and 49.
                switch (mType) {
                    case 0:
                        // isLoading blocks a second tap while a request is in flight.
                        if (isLoading)
                            return;
                        showLoading();
                        // Type 0 sends only the two enable flags, the two inverted auto-set flags
                        // and the two levels, with no keys or repeat fields. For example, with
                        // both enable switches opened, both auto-set switches closed and sliders
                        // at 6 and 9, it sends 1, 1, 1, 1, 2 and 3.
                        DeviceCommand.updateEnvlightSetting(new FormBody.Builder()
                                .add("deviceCode", mDeviceCode + "")
                                .add("envlightOpenLampEnable", (sv_key_on.isOpened()?1:0) + "")
                                .add("envlightCloseLampEnable", (sv_key_off.isOpened()?1:0) + "")
                                .add("autoSetOpenEnvlightEnable", (sv_light_open_key.isOpened()?0:1) + "")
                                .add("autoSetCloseEnvlightEnable", (sv_light_no_key.isOpened()?0:1) + "")
                                .add("handOpenEnvlightLevel", sb_sensitivity_on.getProgress() / 3 + "")
                                .add("handCloseEnvlightLevel", sb_sensitivity_off.getProgress() / 3 + "")
                                .build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                // The result carries only the two enable flags as 1 or 0, under
                                // result code 54.
                                Intent intent = new Intent();
                                intent.putExtra("enable_on", sv_key_on.isOpened() ? 1 : 0);
                                intent.putExtra("enable_off", sv_key_off.isOpened() ? 1 : 0);
                                setResult(54, intent);
                                clearLoading();
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                super.onFailure(errorMsg);
                                // Failure keeps the activity open with the edits in place and
                                // shows the server message.
                                onlyClearLoading();
                                showToast(errorMsg);
                            }
                        });
                        return;
                    case 6:
                        if (isLoading)
                            return;
                        if (sv_key_on.isOpened()) {
                            // The characters at indices 0 to 3 of the open-side key string must
                            // not all be "0" while on-control is enabled.
                            if (mModel.getEnvlightOpenLampCtrlKeysStr().substring(0, 1).equals("0") && mModel.getEnvlightOpenLampCtrlKeysStr().substring(1, 2).equals("0") && mModel.getEnvlightOpenLampCtrlKeysStr().substring(2, 3).equals("0")
                                    && mModel.getEnvlightOpenLampCtrlKeysStr().substring(3, 4).equals("0")) {
                                UIUtil.showToast(this, getResources().getString(R.string.please_chose_key), Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                        // The same rule applies to the close side: if it is enabled, at least one
                        // of the first four characters of its key string must be 1.
                        if (sv_key_off.isOpened()) {
                            if (mModel.getEnvlightCloseLampCtrlKeysStr().substring(0, 1).equals("0") && mModel.getEnvlightCloseLampCtrlKeysStr().substring(1, 2).equals("0") && mModel.getEnvlightCloseLampCtrlKeysStr().substring(2, 3).equals("0")
                                    && mModel.getEnvlightCloseLampCtrlKeysStr().substring(3, 4).equals("0")) {
                                UIUtil.showToast(this, getResources().getString(R.string.please_chose_key), Toast.LENGTH_SHORT);
                                return;
                            }
                        }

                        if (sv_key_on.isOpened() && ll_on_repeat_maxtime.getVisibility() == View.VISIBLE) {
                            // Values 0 and 1 have no weekday bit set, because cb_1 to cb_7 only
                            // map to bits 1 to 7. With dark-on enabled, saving is therefore
                            // refused until at least one day is chosen.
                            if (mModel.getRepeatOptions() == 0 || mModel.getRepeatOptions() == 1) {
                                UIUtil.showToast(this, getResources().getString(R.string.chose_repeat), Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                        // repeatOptions and hour are added only when the repeat row is visible,
                        // which initData decides with the version check against 1, 1, 3. The other
                        // form is identical except for those two fields.
                        showLoading();
                        SwitchCommand.updateEnvlightSetting(ll_on_repeat_maxtime.getVisibility()==View.VISIBLE?new FormBody.Builder()
                                .add("deviceCode", mDeviceCode + "")
                                .add("envlightOpenLampEnable", (sv_key_on.isOpened()?1:0) + "")
                                .add("envlightCloseLampEnable", (sv_key_off.isOpened()?1:0) + "")
                                .add("autoSetOpenEnvlightEnable", (sv_light_open_key.isOpened()?0:1) + "")
                                .add("autoSetCloseEnvlightEnable", (sv_light_no_key.isOpened()?0:1) + "")
                                .add("handOpenEnvlightLevel", sb_sensitivity_on.getProgress() / 3 + "")
                                .add("handCloseEnvlightLevel", sb_sensitivity_off.getProgress() / 3 + "")
                                .add("envlightOpenLampCtrlKeys", mModel.getEnvlightOpenLampCtrlKeys() + "")
                                .add("envlightCloseLampCtrlKeys", mModel.getEnvlightCloseLampCtrlKeys() + "")
                                .add("repeatOptions", mModel.getRepeatOptions() + "")
                                .add("hour", mModel.getHour() + "")
                                .build():new FormBody.Builder()
                                .add("deviceCode", mDeviceCode + "")
                                .add("envlightOpenLampEnable", (sv_key_on.isOpened()?1:0) + "")
                                .add("envlightCloseLampEnable", (sv_key_off.isOpened()?1:0) + "")
                                .add("autoSetOpenEnvlightEnable", (sv_light_open_key.isOpened()?0:1) + "")
                                .add("autoSetCloseEnvlightEnable", (sv_light_no_key.isOpened()?0:1) + "")
                                .add("handOpenEnvlightLevel", sb_sensitivity_on.getProgress() / 3 + "")
                                .add("handCloseEnvlightLevel", sb_sensitivity_off.getProgress() / 3 + "")
                                .add("envlightOpenLampCtrlKeys", mModel.getEnvlightOpenLampCtrlKeys() + "")
                                .add("envlightCloseLampCtrlKeys", mModel.getEnvlightCloseLampCtrlKeys() + "")
                                .build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                Intent intent = new Intent();
                                intent.putExtra("enable_on", sv_key_on.isOpened() ? 1 : 0);
                                intent.putExtra("enable_off", sv_key_off.isOpened() ? 1 : 0);
                                setResult(54, intent);
                                clearLoading();
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                super.onFailure(errorMsg);
                                onlyClearLoading();
                                showToast(errorMsg);
                            }
                        });
                        break;
                    case 5:
                        // Keys for a disabled side are cleared before checking. Closing the on
                        // switch zeroes every even index and closing the off switch zeroes every
                        // odd index, so 11001001 with on closed becomes 01000001. The change stays
                        // in keysstr even if a check below returns early.
                        if (!sv_key_on.isOpened()) {
                            keysstr = "0" + keysstr.substring(1, 2) + "0" + keysstr.substring(3, 4) + "0" + keysstr.substring(5, 6) + "0" + keysstr.substring(7);
                        }
                        if (!sv_key_off.isOpened()) {
                            keysstr = keysstr.substring(0, 1) + "0" + keysstr.substring(2, 3) + "0" + keysstr.substring(4, 5) + "0" + keysstr.substring(6, 7) + "0";
                        }
                        // An enabled side needs at least one key: the even indices for on, the odd
                        // ones for off.
                        if (sv_key_on.isOpened()) {
                            if (keysstr.substring(0, 1).equals("0") && keysstr.substring(2, 3).equals("0")
                                    && keysstr.substring(4, 5).equals("0") && keysstr.substring(6, 7).equals("0")) {
                                UIUtil.showToast(this, getResources().getString(R.string.please_chose_key), Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                        if (sv_key_off.isOpened()) {
                            if (keysstr.substring(1, 2).equals("0") && keysstr.substring(3, 4).equals("0")
                                    && keysstr.substring(5, 6).equals("0") && keysstr.substring(7, 8).equals("0")) {
                                UIUtil.showToast(this, getResources().getString(R.string.please_chose_key), Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                        if (sv_key_on.isOpened() && ll_on_repeat_maxtime.getVisibility() == View.VISIBLE) {
                            // This is the same rule as for type 6: at least one weekday bit (bits
                            // 1 to 7) must be set when dark-on is enabled and the repeat row is shown.
                            if (mModel.getRepeatOptions() == 0 || mModel.getRepeatOptions() == 1) {
                                UIUtil.showToast(this, getResources().getString(R.string.chose_repeat), Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                        // With the repeat row visible, the newer command also carries
                        // repeatOptions and hour, passed three times in the same order; otherwise
                        // the older command without them is used. keysstr is parsed as base 2, so
                        // 00000110 sends 6, which is the on key of option 0 and the off key of
                        // option 1.
                        if (ll_on_repeat_maxtime.getVisibility() == View.VISIBLE) {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightNewCom(true,Integer.valueOf(keysstr, 2), sv_light_open_key.isOpened()?0:1, 0, sb_sensitivity_on.getProgress() / 3,sv_light_no_key.isOpened()?0:1, 0, sb_sensitivity_off.getProgress() / 3,mModel.getRepeatOptions(), mModel.getHour(),mModel.getRepeatOptions(), mModel.getHour(),mModel.getRepeatOptions(), mModel.getHour()));
                        } else {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightCom(true,Integer.valueOf(keysstr, 2), sv_light_open_key.isOpened()?0:1, 0, sb_sensitivity_on.getProgress() / 3,sv_light_no_key.isOpened()?0:1, 0, sb_sensitivity_off.getProgress() / 3));
                        }

                        break;
                    case 3:
                        // keyflag packs the two enable switches into two bits, on as 2 and off as
                        // 1. Off only gives 1, on only gives 2 and both give 3; type 3 has no
                        // per-key selection.
                        int keyflag = 0;
                        if (sv_key_on.isOpened() == false && sv_key_off.isOpened() == false) {
                            keyflag = 0;
                        } else if (sv_key_on.isOpened() == false && sv_key_off.isOpened() == true) {
                            keyflag = 1;
                        } else if (sv_key_on.isOpened() == true && sv_key_off.isOpened() == false) {
                            keyflag = 2;
                        } else {
                            keyflag = 3;
                        }
                        // Type 3 sends only the flags and levels over BLE; the server copy is
                        // written in onEvent when a matching BleComEvent is received.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getLightCom(true,keyflag, sv_light_open_key.isOpened()?0:1, 0, sb_sensitivity_on.getProgress() / 3, sv_light_no_key.isOpened()?0:1, 0, sb_sensitivity_off.getProgress() / 3));
                        break;
                }
                break;
            case R.id.tv_auto_on:
                // tv_auto_on and tv_auto_off work as two tabs. The selected one gets its
                // background and white text, the other loses its background and uses the home
                // color, and only the matching section stays visible.
                tv_auto_on.setBackground(getResources().getDrawable(R.drawable.bg_auto_on_select));
                tv_auto_off.setBackground(null);
                tv_auto_off.setTextColor(getResources().getColor(R.color.home));
                tv_auto_on.setTextColor(getResources().getColor(R.color.white));
                ll_light_auto_open.setVisibility(View.VISIBLE);
                ll_light_auto_close.setVisibility(View.GONE);
                break;
            case R.id.tv_auto_off:
                tv_auto_off.setBackground(getResources().getDrawable(R.drawable.bg_auto_off_select));
                tv_auto_on.setBackground(null);
                tv_auto_off.setTextColor(getResources().getColor(R.color.white));
                tv_auto_on.setTextColor(getResources().getColor(R.color.home));
                ll_light_auto_close.setVisibility(View.VISIBLE);
                ll_light_auto_open.setVisibility(View.GONE);
                break;
            case R.id.rl_on_maxtime:
                // This click listener exists only when initData showed the repeat row.
                showMaxTimeDialog();
                break;
            case R.id.rl_time:
                // Opens the rest-time screen with from set to 3 and the current home type from
                // RoomeConstants. Nothing is read back from it here.
                Intent intent = new Intent(this, HomeRestTimeActivity.class);
                intent.putExtra("from",3);
                intent.putExtra("homeType", RoomeConstants.getHomeModel().getHomeType());
                startActivity(intent);
                break;
        }
    }

    /**
     * Copies mModel into the views: first the two enable switches and tips, then the two inverted
     * auto-set switches and the seek bars, then the key, repeat and marker state for each type.
     * Type 3 needs nothing beyond the shared part.
     */
    private void initData() {
        if (mModel.getEnvlightOpenLampEnable() == 1) {
            sv_key_on.setOpened(true);
            ll_light_open.setVisibility(View.VISIBLE);
            if (mType == 5 || mType == 6) {
                tv_on_enable_tip.setText(getResources().getString(R.string.light_on_enable_tip_5_on));
            }

        } else {
            sv_key_on.setOpened(false);
            ll_light_open.setVisibility(View.GONE);
            if (mType == 5 || mType == 6) {
                tv_on_enable_tip.setText(getResources().getString(R.string.light_on_enable_tip_5));
            }

        }
        if (mModel.getAutoSetOpenEnvlightEnable() == 0) {
            sv_light_open_key.setOpened(true);
            ll_light_open_set.setVisibility(View.GONE);
            ll_light_open_tip.setVisibility(View.GONE);
            ll_light_on_level_tip.setVisibility(View.VISIBLE);
        } else {
            sv_light_open_key.setOpened(false);
            ll_light_open_set.setVisibility(View.VISIBLE);
            ll_light_open_tip.setVisibility(View.VISIBLE);
            ll_light_on_level_tip.setVisibility(View.GONE);
        }
        if (mModel.getEnvlightCloseLampEnable() == 1) {
            sv_key_off.setOpened(true);
            ll_light_no.setVisibility(View.VISIBLE);
            if (mType == 5 || mType == 6) {
                tv_off_enable_tip.setText(getResources().getString(R.string.light_off_enable_tip_5_on));
            }
        } else {
            sv_key_off.setOpened(false);
            ll_light_no.setVisibility(View.GONE);
            if (mType == 5 || mType == 6) {
                tv_off_enable_tip.setText(getResources().getString(R.string.light_off_enable_tip_5));
            }

        }
        if (mModel.getAutoSetCloseEnvlightEnable() == 0) {
            sv_light_no_key.setOpened(true);
            ll_light_no_set.setVisibility(View.GONE);
            ll_light_close_tip.setVisibility(View.GONE);
            ll_light_off_level_tip.setVisibility(View.VISIBLE);
        } else {
            sv_light_no_key.setOpened(false);
            ll_light_no_set.setVisibility(View.VISIBLE);
            ll_light_close_tip.setVisibility(View.VISIBLE);
            ll_light_off_level_tip.setVisibility(View.GONE);
        }
        // Levels are stored as small integers and shown at three times their value, and saving
        // divides back by 3.
        sb_sensitivity_on.setProgress(mModel.getHandOpenEnvlightLevel() * 3);
        sb_sensitivity_off.setProgress(mModel.getHandCloseEnvlightLevel() * 3);
        if (mType == 5) {
            // Left-pads the binary string to eight characters. The loop bound is recomputed from
            // the original value on every pass, so it runs 8 minus that length times: 5 gives 101
            // and then 00000101.
            keysstr = Integer.toBinaryString(mModel.getBtEnvlightCtrlKeys());
            for (int i = 0; i < 8 - Integer.toBinaryString(mModel.getBtEnvlightCtrlKeys()).length(); i++) {
                keysstr = "0" + keysstr;
            }
            // When the on side is disabled and has no on key, the key from mCurrentkey is
            // preselected, so enabling the side later already has one key. For example,
            // mCurrentkey 2 sets index 4, key option 1. Values other than 1, 2, 4 and 8 leave the
            // string unchanged.
            if (mModel.getEnvlightOpenLampEnable() == 0) {
                if (keysstr.substring(0, 1).equals("0") && keysstr.substring(2, 3).equals("0")
                        && keysstr.substring(4, 5).equals("0") && keysstr.substring(6, 7).equals("0")) {
                    StringBuffer stringBuffer = new StringBuffer(keysstr);
                    switch (mCurrentkey) {
                        case 8:
                            stringBuffer.replace(0, 1, "1");
                            break;
                        case 1:
                            stringBuffer.replace(6, 7, "1");
                            break;
                        case 2:
                            stringBuffer.replace(4, 5, "1");
                            break;
                        case 4:
                            stringBuffer.replace(2, 3, "1");
                            break;
                    }
                    keysstr = stringBuffer.toString();
                }
            }
            // The same preselection for the off side uses the index one to the right: mCurrentkey
            // 8 sets index 1 and mCurrentkey 1 sets index 7.
            if (mModel.getEnvlightCloseLampEnable() == 0) {
                if (keysstr.substring(1, 2).equals("0") && keysstr.substring(3, 4).equals("0")
                        && keysstr.substring(5, 6).equals("0") && keysstr.substring(7, 8).equals("0")) {
                    StringBuffer stringBuffer = new StringBuffer(keysstr);
                    switch (mCurrentkey) {
                        case 8:
                            stringBuffer.replace(1, 2, "1");
                            break;
                        case 1:
                            stringBuffer.replace(7, 8, "1");
                            break;
                        case 2:
                            stringBuffer.replace(5, 6, "1");
                            break;
                        case 4:
                            stringBuffer.replace(3, 4, "1");
                            break;
                    }
                    keysstr = stringBuffer.toString();
                }
            }
            ll_on_device.setVisibility(View.VISIBLE);
            ll_off_device.setVisibility(View.VISIBLE);
            // The version check against 3, 1, 6 decides whether the repeat row is shown. Every
            // later save tests the row's visibility rather than repeating the version check.
            if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 1, 6)) {
                ll_on_repeat_maxtime.setVisibility(View.VISIBLE);
                // Expands repeatOptions into repeats with the same zero-padding as keysstr. For
                // example, 130 becomes 10000010, so repeats[0] and repeats[6] are 1, which checks
                // cb_7 and cb_1.
                String binary = Integer.toBinaryString(mModel.getRepeatOptions());
                for (int i = 0; i < 8 - Integer.toBinaryString(mModel.getRepeatOptions()).length(); i++) {
                    binary = "0" + binary;
                }
                for (int i = 0; i < 8; i++) {
                    if (i < 7) {
                        repeats[i] = binary.substring(i, i + 1);
                    } else {
                        // substring(7) takes everything from index 7 onward. That is a single
                        // character only when binary has exactly eight characters.
                        repeats[7] = binary.substring(7);
                    }
                }
                // initCheckBox runs before the listeners are attached, so restoring the boxes does
                // not call checklistener.
                initCheckBox();
                cb_1.setOnCheckedChangeListener(checklistener);
                cb_2.setOnCheckedChangeListener(checklistener);
                cb_3.setOnCheckedChangeListener(checklistener);
                cb_4.setOnCheckedChangeListener(checklistener);
                cb_5.setOnCheckedChangeListener(checklistener);
                cb_6.setOnCheckedChangeListener(checklistener);
                cb_7.setOnCheckedChangeListener(checklistener);
                rl_on_maxtime.setOnClickListener(this);
                // The hour is shown with an h suffix; the dialog opened from rl_on_maxtime offers
                // values from 1 to 12.
                tv_on_maxtime.setText(mModel.getHour() + "h");
            } else {
                ll_on_repeat_maxtime.setVisibility(View.GONE);
            }
            // Needs keysstr to be complete, including any preselected key, because the adapters
            // read it while building each row.
            setChoseDevice();

        } else if (mType == 6) {
            ll_on_device.setVisibility(View.VISIBLE);
            ll_off_device.setVisibility(View.VISIBLE);
            // Type 6 uses the lower threshold 1, 1, 3 for the same repeat row.
            if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 1, 1, 3)) {
                ll_on_repeat_maxtime.setVisibility(View.VISIBLE);
                String binary = Integer.toBinaryString(mModel.getRepeatOptions());
                for (int i = 0; i < 8 - Integer.toBinaryString(mModel.getRepeatOptions()).length(); i++) {
                    binary = "0" + binary;
                }
                for (int i = 0; i < 8; i++) {
                    if (i < 7) {
                        repeats[i] = binary.substring(i, i + 1);
                    } else {
                        repeats[7] = binary.substring(7);
                    }
                }
                initCheckBox();
                cb_1.setOnCheckedChangeListener(checklistener);
                cb_2.setOnCheckedChangeListener(checklistener);
                cb_3.setOnCheckedChangeListener(checklistener);
                cb_4.setOnCheckedChangeListener(checklistener);
                cb_5.setOnCheckedChangeListener(checklistener);
                cb_6.setOnCheckedChangeListener(checklistener);
                cb_7.setOnCheckedChangeListener(checklistener);
                rl_on_maxtime.setOnClickListener(this);
                tv_on_maxtime.setText(mModel.getHour() + "h");
            } else {
                ll_on_repeat_maxtime.setVisibility(View.GONE);
            }
            // When a side is disabled and has no key at indices 0 to 3, mCurrentkey is written
            // directly as the key mask, so the opening key is preselected.
            if (mModel.getEnvlightOpenLampEnable() == 0) {
                if (mModel.getEnvlightOpenLampCtrlKeysStr().substring(0, 1).equals("0") && mModel.getEnvlightOpenLampCtrlKeysStr().substring(1, 2).equals("0") && mModel.getEnvlightOpenLampCtrlKeysStr().substring(2, 3).equals("0")
                        && mModel.getEnvlightOpenLampCtrlKeysStr().substring(3, 4).equals("0")) {
                    mModel.setEnvlightOpenLampCtrlKeys(mCurrentkey);
                }
            }
            if (mModel.getEnvlightCloseLampEnable() == 0) {
                if (mModel.getEnvlightCloseLampCtrlKeysStr().substring(0, 1).equals("0") && mModel.getEnvlightCloseLampCtrlKeysStr().substring(1, 2).equals("0") && mModel.getEnvlightCloseLampCtrlKeysStr().substring(2, 3).equals("0")
                        && mModel.getEnvlightCloseLampCtrlKeysStr().substring(3, 4).equals("0")) {
                    mModel.setEnvlightCloseLampCtrlKeys(mCurrentkey);
                }
            }
            // Type 6 builds its key grids from the key strings in mModel and then places the
            // current-level markers; type 5 does not place the markers here.
            setChoseDevice();
            setCurOpenEnvlight();
        }else if(mType == 0){
            setCurOpenEnvlight();
        }
    }

    /**
     * Places each marker at a left margin of dip2px(49) plus the current value, taken as a
     * percentage of the screen width minus dip2px(112). Multiplying before dividing matters in
     * integer arithmetic: if dip2px gives 147 and 336 on a 1080-pixel screen, a value of 50 gives
     * 147 + 744 * 50 / 100 = 519, while dividing first would give 0 for any value below 100.
     */
    private void setCurOpenEnvlight() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_sensitivity_on_mark.getLayoutParams();
        params.setMargins(UIUtil.dip2px(this, 49) + (UIUtil.getScreenWidth(this) - UIUtil.dip2px(this, 112)) * mModel.getCurOpenEnvlight() / 100, 0, 0, 0);
        iv_sensitivity_on_mark.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) iv_sensitivity_off_mark.getLayoutParams();
        params1.setMargins(UIUtil.dip2px(this, 49) + (UIUtil.getScreenWidth(this) - UIUtil.dip2px(this, 112)) * mModel.getCurCloseEnvlight() / 100, 0, 0, 0);
        iv_sensitivity_off_mark.setLayoutParams(params1);
    }

    /**
     * Sets cb_1 to cb_7 from repeats, reading repeats[7 - n] for cb_n, then refreshes the summary
     * text. repeats[7] has no box.
     */
    private void initCheckBox() {
        for (int i = 1; i < 8; i++) {
            switch (i) {
                case 1:
                    cb_1.setChecked(repeats[6].equals("1"));
                    break;
                case 2:
                    cb_2.setChecked(repeats[5].equals("1"));
                    break;
                case 3:
                    cb_3.setChecked(repeats[4].equals("1"));
                    break;
                case 4:
                    cb_4.setChecked(repeats[3].equals("1"));
                    break;
                case 5:
                    cb_5.setChecked(repeats[2].equals("1"));
                    break;
                case 6:
                    cb_6.setChecked(repeats[1].equals("1"));
                    break;
                case 7:
                    cb_7.setChecked(repeats[0].equals("1"));
                    break;
            }
        }
        setRepeatText();
    }

    /**
     * IntegerUtil.getRepeatNum turns repeatOptions into a code. 0 shows nothing, 7 or more shows
     * the everyday label, -1 and -2 show the workday and weekend labels, and any other value fills
     * the scenne_home_time format.
     */
    private void setRepeatText() {
        int num = IntegerUtil.getRepeatNum(mModel.getRepeatOptions());
        String text = num == 0 ? "" :
                num >= 7 ? getResources().getString(R.string.everyday) :
                        num == -1 ? getResources().getString(R.string.workday) :
                                num == -2 ? getResources().getString(R.string.weekend) :
                                        String.format(getResources().getString(R.string.scenne_home_time), num + "");
        tv_on_repeat_date.setText(text);
    }

    /**
     * Updates the one repeats entry for the changed box, then rebuilds repeatOptions by parsing
     * all eight entries as a base-2 string, with bit 0 carried over from repeats[7]. For example,
     * with only cb_1 and cb_7 checked and repeats[7] at 0, the string is 10000010, which is 130.
     */
    private CheckBox.OnCheckedChangeListener checklistener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_1:
                    repeats[6] = isChecked ? "1" : "0";
                    break;
                case R.id.cb_2:
                    repeats[5] = isChecked ? "1" : "0";
                    break;
                case R.id.cb_3:
                    repeats[4] = isChecked ? "1" : "0";
                    break;
                case R.id.cb_4:
                    repeats[3] = isChecked ? "1" : "0";
                    break;
                case R.id.cb_5:
                    repeats[2] = isChecked ? "1" : "0";
                    break;
                case R.id.cb_6:
                    repeats[1] = isChecked ? "1" : "0";
                    break;
                case R.id.cb_7:
                    repeats[0] = isChecked ? "1" : "0";
                    break;
            }
            mModel.setRepeatOptions(Integer.parseInt(repeats[0] + repeats[1] + repeats[2] + repeats[3] + repeats[4] + repeats[5] + repeats[6] + repeats[7], 2));
            setRepeatText();
        }
    };

    /**
     * Only message 0 is handled. It runs initData and then initView once a server fetch has set
     * mModel.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                initData();
                initView();
            }
        }
    }

    /**
     * Both seek-bar listeners do nothing; the positions are read with getProgress when needed.
     */
    private SeekBar.OnSeekBarChangeListener sensitivitylistener_on = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    private SeekBar.OnSeekBarChangeListener sensitivitylistener_off = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    /**
     * Fills the on and off grids with one row per SwitchKeyModel from the keymodels extra. The
     * extra comes back as a Parcelable[], so each element is cast separately, because the array
     * itself cannot be cast to SwitchKeyModel[]. In both adapters, type 0 builds the on grid and 1
     * the off grid.
     */
    private void setChoseDevice() {
        Parcelable[] array = getIntent().getParcelableArrayExtra("keymodels");
        SwitchKeyModel[] data = new SwitchKeyModel[array.length];
        for (int i = 0; i < array.length; i++) {
            data[i] = (SwitchKeyModel) array[i];
        }
        if (mType == 5) {
            gv_device_on.setAdapter(new BleDeviceAdapter(this, data, 0));
            gv_device_off.setAdapter(new BleDeviceAdapter(this, data, 1));
        } else if (mType == 6) {
            //type 0 on 1 off
            gv_device_on.setAdapter(new ZigDeviceAdapter(this, data, 0));
            gv_device_off.setAdapter(new ZigDeviceAdapter(this, data, 1));
        }
    }

    /**
     * Offers hours 1 to 12, starting at the current hour. Confirming stores the choice in mModel
     * and updates the label; the value reaches the device or server only on the next save.
     */
    private void showMaxTimeDialog() {
        final OneBottomListDialog time_dialog = new OneBottomListDialog(BulbLightActivity.this);
        time_dialog.setmCurrentTime1(mModel.getHour());
        time_dialog.setMinTime1(1);
        time_dialog.setmCenterStr("");
        time_dialog.setmTime1(" h");
        time_dialog.setMaxtTime1(12);
        time_dialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_dialog.dismiss();
                mModel.setHour(time_dialog.getmCurrentTime1());

                tv_on_maxtime.setText(mModel.getHour() + "h");
            }
        });
        time_dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        switch (event.mId) {
            case "48":
            case "49":
                Intent intent = new Intent();
                mModel.setEnvlightCloseLampEnable(sv_key_off.isOpened() ? 1 : 0);
                mModel.setEnvlightOpenLampEnable(sv_key_on.isOpened() ? 1 : 0);
                mModel.setAutoSetOpenEnvlightEnable(sv_light_open_key.isOpened()?0:1) ;
                mModel.setAutoSetCloseEnvlightEnable(sv_light_no_key.isOpened()?0:1);
                mModel.setHandOpenEnvlightLevel(sb_sensitivity_on.getProgress() / 3);
                mModel.setHandCloseEnvlightLevel(sb_sensitivity_off.getProgress() / 3);
                // Only type 5 keeps keysstr, so only type 5 writes the key mask back into the
                // model.
                if (mType == 5) {
                    mModel.setBtEnvlightCtrlKeys(Integer.valueOf(keysstr, 2));
                }
                intent.putExtra("model", mModel);
                // setResult comes before the isLoading guard, so the result is updated even when
                // an upload is already running and this one is skipped.
                setResult(54, intent);
                if (mType == 5) {
                    if (isLoading)
                        return;
                    showLoading();
                    // Type 5 uploads the auto-set flags, the levels and the key mask, without the
                    // two enable flags. repeatOptions and hour are added only while the repeat row
                    // is visible.
                    SwitchCommand.updateEnvlightSetting(ll_on_repeat_maxtime.getVisibility() == View.VISIBLE?new FormBody.Builder()
                    .add("deviceCode", mDeviceCode + "")
                    .add("autoSetOpenEnvlightEnable", (sv_light_open_key.isOpened()?0:1) + "")
                    .add("autoSetCloseEnvlightEnable", (sv_light_no_key.isOpened()?0:1) + "")
                    .add("handOpenEnvlightLevel", sb_sensitivity_on.getProgress() / 3 + "")
                    .add("handCloseEnvlightLevel", sb_sensitivity_off.getProgress() / 3 + "")
                    .add("btEnvlightCtrlKeys", Integer.valueOf(keysstr, 2) + "")
                    .add("repeatOptions", mModel.getRepeatOptions() + "")
                    .add("hour", mModel.getHour() + "")
                    .build():new FormBody.Builder()
                    .add("deviceCode", mDeviceCode + "")
                    .add("autoSetOpenEnvlightEnable", (sv_light_open_key.isOpened()?0:1) + "")
                    .add("autoSetCloseEnvlightEnable", (sv_light_no_key.isOpened()?0:1) + "")
                    .add("handOpenEnvlightLevel", sb_sensitivity_on.getProgress() / 3 + "")
                    .add("handCloseEnvlightLevel", sb_sensitivity_off.getProgress() / 3 + "")
                    .add("btEnvlightCtrlKeys", Integer.valueOf(keysstr, 2) + "")
                    .build(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> model) {
                            // Both success and failure only clear loading; no message is shown for
                            // a failed upload.
                            clearLoading();
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            super.onFailure(errorMsg);
                            clearLoading();

                        }
                    });
                } else if (mType == 3) {
                    if (isLoading)
                        return;
                    showLoading();
                    // Type 3 uploads the same field set as the type 0 save.
                    DeviceCommand.updateEnvlightSetting(new FormBody.Builder()
                            .add("deviceCode", mDeviceCode + "")
                            .add("envlightOpenLampEnable", (sv_key_on.isOpened()?1:0) + "")
                            .add("envlightCloseLampEnable", (sv_key_off.isOpened()?1:0) + "")
                            .add("autoSetOpenEnvlightEnable", (sv_light_open_key.isOpened()?0:1) + "")
                            .add("autoSetCloseEnvlightEnable", (sv_light_no_key.isOpened()?0:1) + "")
                            .add("handOpenEnvlightLevel", sb_sensitivity_on.getProgress() / 3 + "")
                            .add("handCloseEnvlightLevel", sb_sensitivity_off.getProgress() / 3 + "")
                            .build(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> model) {
                            clearLoading();
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            super.onFailure(errorMsg);
                            clearLoading();
                        }
                    });
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetAutoEvent event) {
        switch (event.mCommandId) {
            case "8a":
            case "8A":
            case "82":
                if (event.mLightAutoControlModel != null){
                    mModel.setCurOpenEnvlight(event.mLightAutoControlModel.getCurOpenEnvlight());
                    mModel.setCurCloseEnvlight(event.mLightAutoControlModel.getCurCloseEnvlight());
                }
                setCurOpenEnvlight();
                break;
        }
    }

    /**
     * Grid adapter for type 5. Each row's checkbox is tied to one index of keysstr through its
     * tag, and type picks the on grid (0) or the off grid (1).
     */
    private class BleDeviceAdapter extends BaseAdapter {
        private Context mContext = null;
        private LayoutInflater mInflater;
        private SwitchKeyModel[] mList;
        private int type;

        public BleDeviceAdapter(Context context, SwitchKeyModel[] list, int type) {
            mList = list;
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            this.type = type;
        }

        @Override
        public int getCount() {
            return mList.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each row
            // starts fresh and gets exactly one listener.
            View v = mInflater.inflate(R.layout.item_device, null);
            RelativeLayout rl_item_device = (RelativeLayout) v.findViewById(R.id.rl_item_device);
            ImageView iv_item_img = (ImageView) v.findViewById(R.id.iv_item_img);
            TextView tv_item_room = (TextView) v.findViewById(R.id.tv_item_room);
            TextView tv_item_name = (TextView) v.findViewById(R.id.tv_item_name);
            TextView tv_item_desc = (TextView) v.findViewById(R.id.tv_item_desc);
            TextView tv_item_key = (TextView) v.findViewById(R.id.tv_item_key);
            final CheckBox cb_device = (CheckBox) v.findViewById(R.id.cb_device);
            cb_device.setVisibility(View.VISIBLE);
            rl_item_device.setBackground(getResources().getDrawable(R.drawable.radio_bg_white));
            tv_item_room.setTextColor(getResources().getColor(R.color.c_333333));
            tv_item_name.setTextColor(getResources().getColor(R.color.c_333333));
            tv_item_desc.setTextColor(getResources().getColor(R.color.gray));
            tv_item_desc.setVisibility(View.GONE);
            // The int sum is made before string concatenation, so key option 0 shows 1 followed by
            // the switch_key text.
            tv_item_key.setText(mList[position].getBleKeyOption() + 1 + getResources().getString(R.string.switch_key));
            iv_item_img.setImageDrawable(getResources().getDrawable( R.mipmap.index_dev_bulb));
            tv_item_name.setText(mList[position].getCtrLampName());
            tv_item_room.setText(mList[position].getCtrRoomName());
            // Key option k maps to index 6 - 2k on the on grid and 7 - 2k on the off grid. The box
            // is checked when that character of keysstr is 1.
            switch (mList[position].getBleKeyOption()) {
                case 0:
                    if (type == 1) {
                        cb_device.setTag(7);
                        if (keysstr.substring(7).equals("1")) {
                            cb_device.setChecked(true);
                        }
                    } else {
                        cb_device.setTag(6);
                        if (keysstr.substring(6, 7).equals("1")) {
                            cb_device.setChecked(true);
                        }
                    }

                    break;
                case 1:
                    if (type == 1) {
                        cb_device.setTag(5);
                        if (keysstr.substring(5, 6).equals("1")) {
                            cb_device.setChecked(true);
                        }
                    } else {
                        cb_device.setTag(4);
                        if (keysstr.substring(4, 5).equals("1")) {
                            cb_device.setChecked(true);
                        }
                    }

                    break;
                case 2:
                    if (type == 1) {
                        cb_device.setTag(3);
                        if (keysstr.substring(3, 4).equals("1")) {
                            cb_device.setChecked(true);
                        }
                    } else {
                        cb_device.setTag(2);
                        if (keysstr.substring(2, 3).equals("1")) {
                            cb_device.setChecked(true);
                        }
                    }

                    break;
                case 3:
                    if (type == 1) {
                        cb_device.setTag(1);
                        if (keysstr.substring(1, 2).equals("1")) {
                            cb_device.setChecked(true);
                        }
                    } else {
                        cb_device.setTag(0);
                        if (keysstr.substring(0, 1).equals("1")) {
                            cb_device.setChecked(true);
                        }
                    }

                    break;
            }
            // The listener is set after the initial setChecked, so restoring a box does not
            // rewrite keysstr. Each change rewrites only the tagged index: checking tag 4 turns
            // 00000000 into 00001000, the on key of option 1.
            cb_device.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    StringBuffer stringBuffer = new StringBuffer(keysstr);
                    stringBuffer.replace((int) cb_device.getTag(), (int) (cb_device.getTag()) + 1, cb_device.isChecked() ? "1" : "0");
                    keysstr = stringBuffer.toString();
                }
            });

            return v;
        }
    }

    /**
     * Grid adapter for type 6. It maps getKeyOption values 8, 4, 2 and 1 to indices 0 to 3 of the
     * open or close key string in mModel and writes each change back through the matching setter.
     */
    private class ZigDeviceAdapter extends BaseAdapter {
        private Context mContext = null;
        private LayoutInflater mInflater;
        private SwitchKeyModel[] mList;
        private int type;

        public ZigDeviceAdapter(Context context, SwitchKeyModel[] list, int type) {
            mList = list;
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            this.type = type;

        }

        @Override
        public int getCount() {
            return mList.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = mInflater.inflate(R.layout.item_device, null);
            RelativeLayout rl_item_device = (RelativeLayout) v.findViewById(R.id.rl_item_device);
            ImageView iv_item_img = (ImageView) v.findViewById(R.id.iv_item_img);
            TextView tv_item_room = (TextView) v.findViewById(R.id.tv_item_room);
            TextView tv_item_name = (TextView) v.findViewById(R.id.tv_item_name);
            TextView tv_item_desc = (TextView) v.findViewById(R.id.tv_item_desc);
            TextView tv_item_key = (TextView) v.findViewById(R.id.tv_item_key);
            final CheckBox cb_device = (CheckBox) v.findViewById(R.id.cb_device);
            cb_device.setVisibility(View.VISIBLE);
            rl_item_device.setBackground(getResources().getDrawable(R.drawable.radio_bg_white));
            tv_item_room.setTextColor(getResources().getColor(R.color.c_333333));
            tv_item_name.setTextColor(getResources().getColor(R.color.c_333333));
            tv_item_desc.setTextColor(getResources().getColor(R.color.gray));
            tv_item_desc.setVisibility(View.GONE);
            tv_item_key.setText(mList[position].getBleKeyOption() + 1 + getResources().getString(R.string.switch_key));
            // The icon comes from the row's own lamp icon through IconListUtil, while the type 5
            // adapter always shows the bulb icon.
            iv_item_img.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mList[position].getCtrlLampIcon())));
            tv_item_name.setText(mList[position].getCtrLampName());
            tv_item_room.setText(mList[position].getCtrRoomName());
            // Both branches set the box checked or unchecked explicitly and differ only in which
            // key string of mModel they read.
            if (type == 0) {
                switch (mList[position].getKeyOption()) {
                    case 8:
                        cb_device.setTag(0);
                        if (mModel.getEnvlightOpenLampCtrlKeysStr().substring(0, 1).equals("1")) {
                            cb_device.setChecked(true);
                        }else{
                            cb_device.setChecked(false);
                        }
                        break;
                    case 4:
                        cb_device.setTag(1);
                        if (mModel.getEnvlightOpenLampCtrlKeysStr().substring(1, 2).equals("1")) {
                            cb_device.setChecked(true);
                        }else{
                            cb_device.setChecked(false);
                        }
                        break;
                    case 2:
                        cb_device.setTag(2);
                        if (mModel.getEnvlightOpenLampCtrlKeysStr().substring(2, 3).equals("1")) {
                            cb_device.setChecked(true);
                        }else{
                            cb_device.setChecked(false);
                        }
                        break;
                    case 1:
                        cb_device.setTag(3);
                        // substring(3) compares the whole tail from index 3 rather than a single
                        // character.
                        if (mModel.getEnvlightOpenLampCtrlKeysStr().substring(3).equals("1")) {
                            cb_device.setChecked(true);
                        }else{
                            cb_device.setChecked(false);
                        }
                        break;
                }
            } else {
                switch (mList[position].getKeyOption()) {
                    case 8:
                        cb_device.setTag(0);
                        if (mModel.getEnvlightCloseLampCtrlKeysStr().substring(0, 1).equals("1")) {
                            cb_device.setChecked(true);
                        }else{
                            cb_device.setChecked(false);
                        }
                        break;
                    case 4:
                        cb_device.setTag(1);
                        if (mModel.getEnvlightCloseLampCtrlKeysStr().substring(1, 2).equals("1")) {
                            cb_device.setChecked(true);
                        }else{
                            cb_device.setChecked(false);
                        }
                        break;
                    case 2:
                        cb_device.setTag(2);
                        if (mModel.getEnvlightCloseLampCtrlKeysStr().substring(2, 3).equals("1")) {
                            cb_device.setChecked(true);
                        }else{
                            cb_device.setChecked(false);
                        }
                        break;
                    case 1:
                        cb_device.setTag(3);
                        if (mModel.getEnvlightCloseLampCtrlKeysStr().substring(3).equals("1")) {
                            cb_device.setChecked(true);
                        }else{
                            cb_device.setChecked(false);
                        }
                        break;
                }
            }
            // Set after the initial check state, the listener copies the current key string,
            // replaces the tagged character and stores it again, so the selection is kept in
            // mModel rather than in a field of this activity. For example, checking the row with
            // key option 4 turns a string starting 0000 into one starting 0100.
            cb_device.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (type == 0) {
                        StringBuffer stringBuffer = new StringBuffer(mModel.getEnvlightOpenLampCtrlKeysStr());
                        stringBuffer.replace((int) cb_device.getTag(), (int) (cb_device.getTag()) + 1, cb_device.isChecked() ? "1" : "0");
                        mModel.setEnvlightOpenLampCtrlKeysStr(stringBuffer.toString());
                    } else {
                        StringBuffer stringBuffer = new StringBuffer(mModel.getEnvlightCloseLampCtrlKeysStr());
                        stringBuffer.replace((int) cb_device.getTag(), (int) (cb_device.getTag()) + 1, cb_device.isChecked() ? "1" : "0");
                        mModel.setEnvlightCloseLampCtrlKeysStr(stringBuffer.toString());
                    }
                }
            });
            return v;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
