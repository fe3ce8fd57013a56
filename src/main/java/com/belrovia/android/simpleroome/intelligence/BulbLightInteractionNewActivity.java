/*
 * Shows and edits a bulb's light-triggered on/off levels and a "special" people-control setting,
 * with one code path per device type taken from the launching intent. Types 0 and 1 load and save
 * settings over HTTP. Type 3 asks a Bluetooth bulb for its settings and gets the replies as
 * EventBus events. The loaded values are held in mModel and mPeopleInteractionModel. Two range
 * seek bars edit the levels: each thumb drag is limited by seekHandOpenEnvlightLevel or
 * seekHandCloseEnvlightLevel, using the bounds that initSeekBarData works out. mModel must be
 * assigned before initData, initView and initSeekBar run, in that order.
 */
package com.belrovia.android.simpleroome.intelligence;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleGetAutoEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.LightAutoControlModel;
import com.belrovia.android.simpleroome.model.device.PeopleInteractionModel;
import com.belrovia.android.simpleroome.model.device.SwitchKeyThresholdModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.view.RangeSeekBar;

import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the tab checkboxes, the three switches and the save button,
 * telling them apart by view id in onClick.
 */
public class BulbLightInteractionNewActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.ll_light_open)
    LinearLayout ll_light_open;
    @Bind(R.id.ll_light_off)
    LinearLayout ll_light_off;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_light_title)
    TextView tv_light_title;
    @Bind(R.id.ll_light_open_set)
    LinearLayout ll_light_open_set;
    @Bind(R.id.ll_light_off_set)
    LinearLayout ll_light_off_set;
    @Bind(R.id.ll_light_tip)
    LinearLayout ll_light_tip;
    @Bind(R.id.sv_light_open_key)
    SwitchView sv_light_open_key;
    @Bind(R.id.sv_light_off_key)
    SwitchView sv_light_off_key;
    @Bind(R.id.sv_special_key)
    SwitchView sv_special_key;
    @Bind(R.id.cb_on)
    CheckBox cb_on;
    @Bind(R.id.cb_off)
    CheckBox cb_off;

    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_light_auto_tip)
    TextView tv_light_auto_tip;
    @Bind(R.id.sb_sensitivity_on)
    RangeSeekBar sb_sensitivity_on;
    @Bind(R.id.sb_sensitivity_off)
    RangeSeekBar sb_sensitivity_off;
    @Bind(R.id.tv_open_tip)
    TextView tv_open_tip;

    /**
     * Light settings from the server (types 0/1) or from a "49" Bluetooth reply (type 3); null
     * until one of these arrives.
     */
    private LightAutoControlModel mModel;
    /**
     * People-control settings; doSpecial reads them to fill every field of the update that it does
     * not change itself.
     */
    private PeopleInteractionModel mPeopleInteractionModel;

    private String mDeviceCode;
    private long mRoomid;
    /**
     * True while the "light off" tab is shown; false selects the "light on" tab.
     */
    private boolean isOffChosed;
    private int handOpenEnvlightLevel;
    private int handCloseEnvlightLevel;
    private boolean unusedFlag;

    /**
     * Device type from the intent: 0 and 1 use the server, 3 uses Bluetooth, and any other value
     * loads nothing.
     */
    private int mType;
    private int light;
    private int envBright;
    private int dayMax;
    private int dayMin;
    private int lightStd;
    private boolean lightRangeValid;//有效的大环境光数据
    /**
     * Both validity flags are only ever set to true in initSeekBarData and are never reset.
     */
    private boolean thresholdsValid;//有效的开关灯阈值
    private List<SwitchKeyThresholdModel> switchKeyThresholds;
    /**
     * Upper bound of both seek bars, at most 100.
     */
    private float max;
    /**
     * Bright and dark thresholds drawn on both bars and used as clamp limits once a valid light
     * range is known.
     */
    private int brightThreshold;
    private int darkThreshold;
    private float[] brightRange;

    private float[] darkRange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bulb_light_interaction_new);
        tv_center.setText(R.string.light_control);
        rl_right.setVisibility(View.VISIBLE);
        // A missing extra gives 0, which takes the server path.
        mType = getIntent().getIntExtra("type", 0);
        mRoomid = getIntent().getLongExtra("roomId", 0);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        // The guard keeps register from being called twice for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(BulbLightInteractionNewActivity.this);
        }
        switch (mType) {
            case 0:
            case 1:
                getInfo();
                break;
            case 3://蓝牙灯泡
                // Asks the bulb for its light settings; the first argument is false here, while
                // the save path in onClick passes true along with real values.
                BleConnectHelper.getInstance().SendStr(BleCommand.getLightCom(false, 0, 0, 0, 0, 0, 0, 0));
                // The two follow-up requests go out 500 ms and 1000 ms later, so the three
                // Bluetooth writes are spaced apart; their replies come back through
                // onEvent(BleGetAutoEvent).
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BleConnectHelper.getInstance().SendStr(BleCommand.getCurLightNewCom());//获取当前光照
                    }
                }, 500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BleConnectHelper.getInstance().SendStr(
                                BleCommand.getBlePeopleInteraction(
                                        false, 0, 0, 0, 0,
                                        0));//获取人控信息

                    }
                }, 1000);

                break;
        }
    }

    private void getInfo() {
        // The two requests below run independently, and only the settings request clears the
        // loading state.
        showLoading();
        DeviceCommand.findEnvlightSettingNew(mDeviceCode, new LBCallBack<LBModel<LightAutoControlModel>>() {
            @Override
            public void onSuccess(final LBModel<LightAutoControlModel> model) {
                mModel = model.data;
                // The callbacks switch to the UI thread because initData, initView and initSeekBar
                // touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onlyClearLoading();
                        initData();
                        initView();
                        initSeekBar();
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onlyClearLoading();
                    }
                });
                showToast(message);
            }
        });
        // This call has no onFailure override, so if it fails setSpecial never runs and the
        // special switch gets no click listener.
        BulbCommand.findPeopleControl(mDeviceCode, mRoomid, new LBCallBack<LBModel<PeopleInteractionModel>>() {
            @Override
            public void onSuccess(LBModel<PeopleInteractionModel> model) {
                mPeopleInteractionModel = model.data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSpecial();
                    }
                });
            }
        });
    }

    private void initData() {
        // Restores the tab that matches isOffChosed, so the same method also works when a later
        // "49" reply reloads the model.
        ll_light_open.setVisibility(isOffChosed ? View.GONE : View.VISIBLE);
        ll_light_off.setVisibility(isOffChosed ? View.VISIBLE : View.GONE);
        tv_light_title.setText(isOffChosed ? R.string.light_effect_light_off : R.string.light_effect_light_on);
        tv_open_tip.setText(isOffChosed ? R.string.light_close_tip1 : R.string.light_open_tip1);
        // The switch is shown opened when the auto flag is anything but 1; the save paths turn it
        // back into 0 for opened and 1 for closed.
        if (mModel.getAutoSetOpenEnvlightEnable() == 1) {
            sv_light_open_key.setOpened(false);
            ll_light_open_set.setVisibility(View.VISIBLE);
            ll_light_tip.setVisibility(View.VISIBLE);
            tv_light_auto_tip.setVisibility(View.GONE);
        } else {
            sv_light_open_key.setOpened(true);
            ll_light_open_set.setVisibility(View.GONE);
            ll_light_tip.setVisibility(View.GONE);
            tv_light_auto_tip.setVisibility(View.VISIBLE);
        }
        if (mModel.getAutoSetCloseEnvlightEnable() == 1) {
            sv_light_off_key.setOpened(false);
            ll_light_off_set.setVisibility(View.VISIBLE);
        } else {
            sv_light_off_key.setOpened(true);
            ll_light_off_set.setVisibility(View.GONE);
        }
        // Only type 0 shows the current light here; type 3 gets it later from "8a" replies.
        if (mType == 0) {
            setCurrentLight();
        }
    }

    private void initView() {
        // Listeners are attached only after mModel exists, so the switch handlers in onClick never
        // see a null model.
        rl_right.setOnClickListener(this);
        cb_on.setEnabled(true);
        cb_off.setEnabled(true);
        cb_on.setOnClickListener(this);
        cb_off.setOnClickListener(this);
        sv_light_open_key.setOnClickListener(this);
        sv_light_off_key.setOnClickListener(this);
    }

    private void setSpecial() {
        // Opened means specialSetting 0; doSpecial uses the same mapping when it sends the value
        // back.
        sv_special_key.setOpened(mPeopleInteractionModel.getSpecialSetting() == 0);
        // The listener is set only once the people model is loaded, which doSpecial needs.
        sv_special_key.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_off:
                cb_on.setChecked(false);
                cb_off.setChecked(true);
                isOffChosed = true;
                ll_light_open.setVisibility(View.GONE);
                ll_light_off.setVisibility(View.VISIBLE);
                tv_light_title.setText(R.string.light_effect_light_off);
                tv_open_tip.setText(R.string.light_close_tip1);
                tv_light_auto_tip.setVisibility(sv_light_off_key.isOpened() ? View.VISIBLE : View.GONE);
                ll_light_tip.setVisibility(sv_light_off_key.isOpened() ? View.GONE : View.VISIBLE);
                // Copies the on-bar's current range to the off-bar, so both tabs show the same
                // pair of levels.
                sb_sensitivity_off.setValue(sb_sensitivity_on.getCurrentRange()[0], sb_sensitivity_on.getCurrentRange()[1]);
                break;
            case R.id.cb_on:
                cb_on.setChecked(true);
                cb_off.setChecked(false);
                isOffChosed = false;
                ll_light_open.setVisibility(View.VISIBLE);
                ll_light_off.setVisibility(View.GONE);
                tv_light_title.setText(R.string.light_effect_light_on);
                tv_open_tip.setText(R.string.light_open_tip1);
                tv_light_auto_tip.setVisibility(sv_light_open_key.isOpened() ? View.VISIBLE : View.GONE);
                ll_light_tip.setVisibility(sv_light_open_key.isOpened() ? View.GONE : View.VISIBLE);
                // Mirror of the off-tab case: the off-bar's range is copied onto the on-bar.
                sb_sensitivity_on.setValue(sb_sensitivity_off.getCurrentRange()[0], sb_sensitivity_off.getCurrentRange()[1]);
                break;
            case R.id.sv_light_open_key:
                ll_light_open_set.setVisibility(sv_light_open_key.isOpened() ? View.GONE : View.VISIBLE);
                ll_light_tip.setVisibility(sv_light_open_key.isOpened() ? View.GONE : View.VISIBLE);
                tv_light_auto_tip.setVisibility(sv_light_open_key.isOpened() ? View.VISIBLE : View.GONE);
                mModel.setAutoSetOpenEnvlightEnable(sv_light_open_key.isOpened() ? 1 : 0);
                // Resets the on-bar with its left thumb at darkThreshold. The right thumb goes to
                // brightThreshold when the off switch is opened; otherwise it comes from the
                // close-level clamp applied to the bar's current right value.
                sb_sensitivity_on.setValue(darkThreshold, sv_light_off_key.isOpened() ? brightThreshold : seekHandCloseEnvlightLevel(darkThreshold, sb_sensitivity_on.getCurrentRange()[1])[1]);
                break;
            case R.id.sv_light_off_key:
                ll_light_off_set.setVisibility(sv_light_off_key.isOpened() ? View.GONE : View.VISIBLE);
                ll_light_tip.setVisibility(sv_light_off_key.isOpened() ? View.GONE : View.VISIBLE);
                tv_light_auto_tip.setVisibility(sv_light_off_key.isOpened() ? View.VISIBLE : View.GONE);
                mModel.setAutoSetCloseEnvlightEnable(sv_light_off_key.isOpened() ? 1 : 0);
                // Mirror of the case above: the right thumb is pinned to brightThreshold, and the
                // left is darkThreshold or the open-level clamp of the current left value.
                sb_sensitivity_off.setValue(sv_light_open_key.isOpened() ? darkThreshold : seekHandOpenEnvlightLevel(sb_sensitivity_off.getCurrentRange()[0], brightThreshold)[0], brightThreshold);
                break;
            case R.id.sv_special_key:
                // When the click leaves the switch opened, a confirm dialog appears first: its
                // left button flips the switch back and its right button applies the change. A
                // click that closes the switch is applied at once.
                if (sv_special_key.isOpened()) {
                    final TipDialog tipdialog = new TipDialog(this);
                    tipdialog.setmTitle(getResources().getString(R.string.tip));
                    tipdialog.setmTipStr(getResources().getString(R.string.special_on_tip));
                    tipdialog.setLeftColor(R.color.c_999999);
                    tipdialog.setmLeftListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipdialog.dismiss();
                            sv_special_key.setOpened(!sv_special_key.isOpened());
                        }
                    });
                    tipdialog.setmBottomRightStr(getResources().getString(R.string.open));
                    tipdialog.setLeftColor(R.color.home);
                    tipdialog.setCanceledOnTouchOutside(false);
                    tipdialog.setmRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipdialog.dismiss();
                            doSpecial();
                        }
                    });
                    tipdialog.show();
                } else {
                    doSpecial();
                }
                break;

            case R.id.rl_right:
                switch (mType) {
                    case 0:
                    case 1:
                        // Ignores the tap while a request is running, so the same save is not
                        // posted twice.
                        if (isLoading) {
                            return;
                        }
                        showLoading();
                        DeviceCommand.updateEnvlightSetting(new FormBody.Builder()
                                .add("deviceCode", "" + mDeviceCode)
                                .add("envlightOpenLampEnable", "1")//固定值
                                .add("envlightCloseLampEnable", "1")//固定值
                                .add("autoSetOpenEnvlightEnable", "" + (sv_light_open_key.isOpened() ? 0 : 1))//是否自动匹配
                                .add("autoSetCloseEnvlightEnable", "" + (sv_light_off_key.isOpened() ? 0 : 1))//是否自动关灯
                                .add("handOpenEnvlightLevel", "" + getOpenEnvlightLevel())
                                .add("handCloseEnvlightLevel", "" + getCloseEnvlightLevel())
                                .build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                clearLoading();
                            }

                            @Override
                            public void onFailure(String message) {
                                super.onFailure(message);
                                onlyClearLoading();
                                showToast(message);
                            }
                        });
                        break;
                    case 3://蓝牙灯泡
                        // For a Bluetooth bulb this only writes to the bulb; the server copy is
                        // updated when the bulb's "49" reply arrives in onEvent(BleComEvent).
                        BleConnectHelper.getInstance().SendStr(BleCommand.getLightCom(
                                true,
                                3,
                                sv_light_open_key.isOpened() ? 0 : 1,
                                0,
                                getOpenEnvlightLevel(),
                                sv_light_off_key.isOpened() ? 0 : 1,
                                0, getCloseEnvlightLevel()));

                        break;
                }
                break;

        }
    }

    private void doSpecial() {
        // While another request is running, the switch flip is undone and the change is dropped.
        if (isLoading) {
            sv_special_key.setOpened(!sv_special_key.isOpened());
            return;
        }
        showLoading();
        switch (mType) {
            case 0:
            case 1:
                // Sends the whole people-control record, with only specialSetting taken from the
                // switch and the rest copied from the loaded model.
                BulbCommand.updatePeopleControl(
                        new FormBody.Builder()
                                .add("specialSetting", sv_special_key.isOpened() ? "0" : "1")
                                .add("deviceCode", mDeviceCode)
                                .add("roomType", "" + mPeopleInteractionModel.getRoomType())
                                .add("sleepTime", "" + mPeopleInteractionModel.getSleepTime())
                                .add("daytimeCloseSetting", "" + mPeopleInteractionModel.getDaytimeCloseSetting())
                                .add("daytimeCloseSpeed", "" + mPeopleInteractionModel.getDaytimeCloseSpeed())
                                .add("nightCloseSetting", "" + mPeopleInteractionModel.getNightCloseSetting())
                                .add("nightCloseSpeed", "" + mPeopleInteractionModel.getNightCloseSpeed())
                                .build(),
                        new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                onlyClearLoading();
                            }

                            @Override
                            public void onFailure(String message) {
                                super.onFailure(message);
                                onlyClearLoading();
                                showToast(message);
                                // On failure the switch is flipped back so it matches the stored
                                // value.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sv_special_key.setOpened(!sv_special_key.isOpened());
                                    }
                                });
                            }
                        });
                break;
            case 3://蓝牙灯泡
                // The Bluetooth variant leaves out roomType and sleepTime, and on failure it
                // neither reverts the switch nor shows a toast.
                BulbCommand.updatePeopleControl(
                        new FormBody.Builder()
                                .add("specialSetting", sv_special_key.isOpened() ? "0" : "1")
                                .add("deviceCode", mDeviceCode)
                                .add("daytimeCloseSetting", "" + mPeopleInteractionModel.getDaytimeCloseSetting())
                                .add("daytimeCloseSpeed", "" + mPeopleInteractionModel.getDaytimeCloseSpeed())
                                .add("nightCloseSetting", "" + mPeopleInteractionModel.getNightCloseSetting())
                                .add("nightCloseSpeed", "" + mPeopleInteractionModel.getNightCloseSpeed())
                                .build(),
                        new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                onlyClearLoading();
                            }

                            @Override
                            public void onFailure(String message) {
                                super.onFailure(message);
                                onlyClearLoading();
                            }
                        });
                // The bulb write is sent straight away, whatever the HTTP result; opened maps to 0
                // and closed to 15.
                BleConnectHelper.getInstance().SendStr(
                        BleCommand.getBlePeopleInteraction(
                                true,
                                sv_special_key.isOpened() ? 0 : 15,
                                mPeopleInteractionModel.getDaytimeCloseSetting(),
                                mPeopleInteractionModel.getDaytimeCloseSpeed(),
                                mPeopleInteractionModel.getNightCloseSetting(),
                                mPeopleInteractionModel.getNightCloseSpeed()));
                break;

        }
    }

    private void setCurrentLight() {
        // Type 3 feeds each bar its own current reading from the bulb, while the other types show
        // the same envBright value on both bars.
        sb_sensitivity_off.setCurOpenEnvlight(mType == 3 ? mModel.getCurCloseEnvlight() : mModel.getEnvBright());
        sb_sensitivity_on.setCurOpenEnvlight(mType == 3 ? mModel.getCurOpenEnvlight() : mModel.getEnvBright());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        switch (event.mId) {
            // "49" is handled for every type, but only type 3 with a loaded people model sets
            // result 11 for the caller.
            case "49":
                if (mType == 3) {
                    if (mPeopleInteractionModel != null) {
                        Intent data = new Intent();
                        // Uses the same 0 or 15 encoding as the Bluetooth write in doSpecial.
                        data.putExtra("peopleInteractionKey", sv_special_key.isOpened() ? 0 : 15);
                        setResult(11, data);
                    }
                }
                if (isLoading) {
                    return;
                }
                showLoading();
                // Posts the same form as the server save in onClick, but on failure it calls
                // clearLoading and shows no toast.
                DeviceCommand.updateEnvlightSetting(new FormBody.Builder()
                        .add("deviceCode", "" + mDeviceCode)
                        .add("envlightOpenLampEnable", "1")//固定值
                        .add("envlightCloseLampEnable", "1")//固定值
                        .add("autoSetOpenEnvlightEnable", "" + (sv_light_open_key.isOpened() ? 0 : 1))//是否自动匹配
                        .add("autoSetCloseEnvlightEnable", "" + (sv_light_off_key.isOpened() ? 0 : 1))//是否自动关灯
                        .add("handOpenEnvlightLevel", "" + getOpenEnvlightLevel())
                        .add("handCloseEnvlightLevel", "" + getCloseEnvlightLevel())
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        clearLoading();
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        clearLoading();
                    }
                });
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Hands the special setting back to the caller before the activity closes, matching the
        // "49" handling.
        if (mType == 3) {//蓝牙
            if (mPeopleInteractionModel != null) {
                Intent data = new Intent();
                data.putExtra("peopleInteractionKey", sv_special_key.isOpened() ? 0 : 15);
                setResult(11, data);
            }
        }
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetAutoEvent event) {
        // Replies from the requests sent in onCreate: "45" carries people control, "49" the light
        // settings, and "8a" the current light in either letter case.
        switch (event.mCommandId) {
            case "45":
                mPeopleInteractionModel = event.mPeopleInteractionModel;
                setSpecial();
                break;
            case "49":
                mModel = event.mLightAutoControlModel;
                // Runs the same setup as the HTTP success path; each call registers new seek-bar
                // listeners and recomputes the bounds.
                initData();
                initView();
                initSeekBar();
                break;
            case "8a":
            case "8A":
                if (event.mLightAutoControlModel != null) {
                    // Only the two current-light readings are copied into mModel, which must
                    // already have been set by an earlier "49" reply.
                    mModel.setCurOpenEnvlight(event.mLightAutoControlModel.getCurOpenEnvlight());
                    mModel.setCurCloseEnvlight(event.mLightAutoControlModel.getCurCloseEnvlight());
                }
                setCurrentLight();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the bus would keep delivering events to
        // this instance after it is destroyed.
        EventBus.getDefault().unregister(BulbLightInteractionNewActivity.this);
    }

    private int getOpenEnvlightLevel() {
        // The cast drops the fraction, so 23.7 is sent as 23.
        return (int) sb_sensitivity_on.getCurrentRange()[0];
    }

    private int getCloseEnvlightLevel() {
        return (int) sb_sensitivity_off.getCurrentRange()[1];
    }

    private void initSeekBar() {
        // Both bars use the same clamps: a left-thumb drag goes through the open-level rule and a
        // right-thumb drag through the close-level rule. The pair that is returned becomes the
        // thumb positions.
        sb_sensitivity_on.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

            }

            @Override
            public float[] getReservePercent(RangeSeekBar view, float leftValue, float rightValue, boolean isLeft) {
                float[] value;
                if (isLeft) {
                    value = seekHandOpenEnvlightLevel(leftValue, rightValue);
                } else {
                    value = seekHandCloseEnvlightLevel(leftValue, rightValue);
                }
                return value;
            }
        });
        sb_sensitivity_off.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            }

            @Override
            public float[] getReservePercent(RangeSeekBar view, float leftValue, float rightValue, boolean isLeft) {
                float[] value;
                if (isLeft) {
                    value = seekHandOpenEnvlightLevel(leftValue, rightValue);
                } else {
                    value = seekHandCloseEnvlightLevel(leftValue, rightValue);
                }
                return value;
            }
        });
        initSeekBarData();
    }

    public void initSeekBarData() {
        // 255 in any of these readings means the value is missing.
        light = mModel.getLight();//现在的光敏
        envBright = mModel.getEnvBright();//大环境
        dayMax = mModel.getDayMax();//晴天光敏最大
        dayMin = mModel.getDayMin();//阴天最小
        lightStd = mModel.getLightStd();
        switchKeyThresholds = mModel.getSwitchKeyThresholds();//开关灯阈值
        // The range counts as valid only when dayMax, dayMin, lightStd and light are all real
        // readings.
        if (dayMax != 255 && dayMin != 255 && lightStd != 255 && light != 255) {
            lightRangeValid = true;
        }
        if (switchKeyThresholds != null && switchKeyThresholds.size() > 0 && switchKeyThresholds.get(0).getBrightThreshold() != 255) {
            thresholdsValid = true;
        }

        if (lightRangeValid && thresholdsValid) {
            // Headroom above the brighter of dayMax and envBright, capped at 100; for example
            // dayMax 80 with envBright 60 gives 88, and dayMax 95 gives 104.5, which is cut to
            // 100.
            max = (dayMax > envBright ? dayMax : envBright) * 1.1f;
            if (max > 100) {
                max = 100;
            }
            darkThreshold = switchKeyThresholds.get(0).getDarkThreshold();
            brightThreshold = switchKeyThresholds.get(0).getBrightThreshold();
        } else if (lightRangeValid && !thresholdsValid) {
            max = (dayMax > envBright ? dayMax : envBright) * 1.1f;
            if (max > 100) {
                max = 100;
            }
            int k = 1;
            // The thresholds are worked out around lightStd. With lightStd 50, light 20, dayMin 10
            // and dayMax 90, getW gives 70.5 and the offset is 7.05, so dark is 42 and bright is
            // 57, before the clamp to 0 and max.
            darkThreshold = (int) (lightStd - light * getW(lightStd) * k * 0.005);
            brightThreshold = (int) (lightStd + light * getW(lightStd) * k * 0.005);
            if (darkThreshold < 0) {
                darkThreshold = 0;
            }
            if (brightThreshold > max) {
                brightThreshold = (int) max;
            }
        } else {
            // With no usable readings, fixed defaults are used; the clamps then use their own
            // constants of 1, 10, 25, 30 and 75.
            dayMin = 10;
            dayMax = 100;
            lightStd = 55;
            light = 10;
            brightThreshold = 30;
            darkThreshold = 10;
            max = 100;
        }


        sb_sensitivity_on.setRules(0, max);
        sb_sensitivity_off.setRules(0, max);
        // Both bars start at the stored hand levels, whichever tab is shown.
        sb_sensitivity_on.setValue(mModel.getHandOpenEnvlightLevel(), mModel.getHandCloseEnvlightLevel());
        sb_sensitivity_off.setValue(mModel.getHandOpenEnvlightLevel(), mModel.getHandCloseEnvlightLevel());
        sb_sensitivity_on.setThreshold(darkThreshold, brightThreshold);
        sb_sensitivity_off.setThreshold(darkThreshold, brightThreshold);
    }

    /**
     * Limits a left-thumb drag and returns the adjusted left and right values. With the off switch
     * opened and no valid range, left is held between 1 and 30 and right is left plus 10 but at
     * least 25: left 40 gives 30 and 40, and left 5 gives 5 and 25.
     */
    private float[] seekHandOpenEnvlightLevel(float left, float right) {
        if (sv_light_off_key.isOpened()) {
            if (!lightRangeValid) {
                if (left > 30) {
                    left = (30);
                } else if (left < 1) {
                    left = (1);
                }
                right = (left + 10);
                if (right < 25) {
                    right = (25);
                }
            } else {
                int maxLeft;
                if (!thresholdsValid) {
                    int k = 1;
                    // Same formula as darkThreshold in initSeekBarData, since dividing by 200
                    // equals multiplying by 0.005; left may go no higher than this value.
                    maxLeft = (int) (lightStd - light * getW(lightStd) * k / 200);
                } else {
                    maxLeft = darkThreshold;
                }
                if (left > maxLeft) {
                    left = maxLeft;
                }
            }
        } else {

            if (!lightRangeValid) {
                if (left > 30) {
                    left = (30);
                } else if (left < 1) {
                    left = (1);
                }
                // Keeps at least 10 between the thumbs and right at 25 or more.
                if (right - left < 10) {
                    right = (left + 10);
                }
                if (right < 25) {
                    right = (25);
                }
            } else {
                int k = 1;
                // The minimum gap depends on the weight at the left thumb. With light 20, dayMin
                // 10, dayMax 90 and left 30, the weight is 78.25 and the gap is 15.65, so a right
                // value of 40 is pushed to 45.65. When right is already at max, left is pulled
                // down instead.
                float length = light * getW(left) * k / 100;
                if (right - left < length) {
                    if (right < max) {
                        right = (left + length);
                    } else {
                        right = max;
                        left = right - length;
                    }
                    // Copies the on-bar's current range onto the off-bar, whichever bar is being
                    // dragged.
                    sb_sensitivity_off.setValue(sb_sensitivity_on.getCurrentRange()[0], sb_sensitivity_on.getCurrentRange()[1]);
                }
            }

        }
        return new float[]{left, right};
    }

    /**
     * Limits a right-thumb drag. With the open switch opened and no valid range, right is held
     * between 25 and 75, left is dropped to keep a gap of 10, and left is then capped at 30: right
     * 80 with left 70 becomes 75 and 65, and then 75 and 30.
     */
    private float[] seekHandCloseEnvlightLevel(float left, float right) {
        if (sv_light_open_key.isOpened()) {
            if (!lightRangeValid) {
                if (right < 25) {
                    right = (25);
                } else if (right > 75) {
                    right = (75);
                }
                if (right - left < 10) {
                    left = (right - 10);
                }
                if (left > 30) {
                    left = (30);
                }
            } else {
                int minRight;
                int maxRight;
                if (lightRangeValid && !thresholdsValid) {
                    int k = 1;
                    // Same formula as brightThreshold in initSeekBarData; right is held between
                    // this value and max.
                    minRight = (int) (lightStd + light * getW(lightStd) * k / 200);
                    maxRight = (int) max;
                } else {
                    minRight = brightThreshold;
                    maxRight = (int) max;
                }
                if (right < minRight) {
                    right = minRight;
                } else if (right > maxRight) {
                    right = maxRight;
                }
            }
        } else {

            if (!lightRangeValid) {
                if (right < 25) {
                    right = (25);
                } else if (right > 75) {
                    right = (75);
                }
                if (right - left < 10) {
                    left = (right - 10);
                }
                if (left > 30) {
                    left = (30);
                }
            } else {
                int k = 1;
                // Here the minimum gap uses the weight at the right thumb. If the gap is too
                // small, left moves down, unless left is 0 or less, in which case right is pushed
                // up instead.
                float length = k * light * getW(right) / 100;
                if (right - left < length) {
                    if (left > 0) {
                        left = (right - length);
                    } else {
                        right = (left + length);
                    }


                    // Copies the off-bar's current range onto the on-bar, whichever bar is being
                    // dragged.
                    sb_sensitivity_on.setValue(sb_sensitivity_off.getCurrentRange()[0], sb_sensitivity_off.getCurrentRange()[1]);
                }
            }
        }

        return new float[]{left, right};
    }

    //线性权重：dayMin处为86，dayMax处为55
    public float getW(float x) {
        // The weight falls by 31 across the dayMin to dayMax span and keeps falling past the ends.
        // With dayMin 10 and dayMax 90, x 50 gives 70.5. If dayMax equals dayMin, the float
        // division gives infinity or NaN instead of throwing.
        float a = 31;
        float y = 0;
        // Logs the weight at error level on every call, and the clamps call this on each drag.
        Log.e("BulbLight", "getW  " + (86 - a * (x - dayMin) / (dayMax - dayMin)));
        y = 86 - a * (x - dayMin) / (dayMax - dayMin);

        return y;

    }
}
