/*
 * Loads the bulb's light rules and its people-control setting, shows them, and writes changes
 * back. Changes go over HTTP through DeviceCommand and BulbCommand, or for type 3 as Bluetooth
 * commands whose answers arrive as EventBus events. setModel and setSpecial fill the views and are
 * the only places that attach click listeners, so the screen stays inert until data arrives;
 * setTab redraws visibility from the switch states after every change. Bluetooth saves go to the
 * lamp first and reach the server only when the lamp confirms, and the activity's result carries
 * the special state back to the caller.
 */
package com.belrovia.android.simpleroome.intelligence;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.UIUtil;

import okhttp3.FormBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Light settings of a bulb with firmware before 1.1.6 (newer firmware uses
 * BulbLightInteractionNewActivity). Extras: "type" (0 or 1 through the server, 3 over Bluetooth),
 * "deviceCode", "roomId". One level bar per rule (bar 0..300,
 * level = bar / 3) with a mark at the light measured now; in each key switch opened means
 * automatic (flag 0). For Bluetooth the special state is returned with result code 11
 * ("peopleInteractionKey": 0 opened, 15 closed).
 */
public class BulbLightInteractionActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.cb_on)
    CheckBox cb_on;
    @Bind(R.id.cb_off)
    CheckBox cb_off;
    @Bind(R.id.tv_light_title)
    TextView tv_light_title;
    @Bind(R.id.ll_light_open)
    LinearLayout ll_light_open;
    @Bind(R.id.sv_light_open_key)
    SwitchView sv_light_open_key;
    @Bind(R.id.ll_light_open_set)
    LinearLayout ll_light_open_set;
    @Bind(R.id.sb_sensitivity_on)
    SeekBar sb_sensitivity_on;
    @Bind(R.id.iv_sensitivity_on_mark)
    ImageView iv_sensitivity_on_mark;
    @Bind(R.id.ll_light_off)
    LinearLayout ll_light_off;
    @Bind(R.id.sv_light_off_key)
    SwitchView sv_light_off_key;
    @Bind(R.id.ll_light_off_set)
    LinearLayout ll_light_off_set;
    @Bind(R.id.sb_sensitivity_off)
    SeekBar sb_sensitivity_off;
    @Bind(R.id.iv_sensitivity_off_mark)
    ImageView iv_sensitivity_off_mark;
    @Bind(R.id.tv_light_auto_tip)
    TextView tv_light_auto_tip;
    @Bind(R.id.ll_light_tip)
    LinearLayout ll_light_tip;
    @Bind(R.id.tv_open_tip)
    TextView tv_open_tip;
    @Bind(R.id.sv_special_key)
    SwitchView sv_special_key;

    /**
     * Null until the settings arrive; setCurrentLight and the measured-light events read it.
     */
    private LightAutoControlModel mModel;
    /**
     * Null until the people-control setting arrives; doSpecial and setBleResult need it.
     */
    private PeopleInteractionModel mPeopleInteractionModel;
    private String mDeviceCode;
    private long mRoomId;
    /**
     * 3 selects Bluetooth; any other value uses the server.
     */
    private int mType;
    /**
     * The rule shown: false for light-on, true for light-off; it is kept when the settings are
     * reloaded.
     */
    private boolean isOffChosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bulb_light_interaction);
        tv_center.setText(R.string.light_control);
        rl_right.setVisibility(View.VISIBLE);
        // Absent extras give type 0, which is the server path, and room id 0.
        mType = getIntent().getIntExtra("type", 0);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mRoomId = getIntent().getLongExtra("roomId", 0);
        // Level 40 is shown at progress 120; progress 121 or 122 still saves 40, because the
        // division truncates.
        sb_sensitivity_on.setMax(300);
        sb_sensitivity_off.setMax(300);
        if (mType == 3) {
            // Settings, measured light and people control are asked 500 ms apart, each on its own.
            BleConnectHelper.getInstance().SendStr(BleCommand.getLightCom(false, 0, 0, 0, 0, 0, 0, 0));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getCurLightCom());
                }
            }, 500);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getBlePeopleInteraction(false, 0, 0, 0, 0, 0));
                }
            }, 1000);
        } else {
            getInfo();
        }
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    private void getInfo() {
        // The two requests run side by side, and only the settings request clears the loading
        // state, so the people-control answer may come before or after it.
        showLoading();
        DeviceCommand.findEnvlightSetting(mDeviceCode, new LBCallBack<LBModel<LightAutoControlModel>>() {
            @Override
            public void onSuccess(final LBModel<LightAutoControlModel> model) {
                onlyClearLoading();
                // setModel touches views, so it runs on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setModel(model.data);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                onlyClearLoading();
                showToast(message);
            }
        });
        // If this answer never comes, the special switch gets no listener and stays inert.
        BulbCommand.findPeopleControl(mDeviceCode, mRoomId, new LBCallBack<LBModel<PeopleInteractionModel>>() {
            @Override
            public void onSuccess(final LBModel<PeopleInteractionModel> model) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSpecial(model.data);
                    }
                });
            }
        });
    }

    private void setModel(LightAutoControlModel model) {
        mModel = model;
        // Enable flag 1 means hand level, so any other value opens the switch, which means
        // automatic.
        sv_light_open_key.setOpened(mModel.getAutoSetOpenEnvlightEnable() != 1);
        sv_light_off_key.setOpened(mModel.getAutoSetCloseEnvlightEnable() != 1);
        sb_sensitivity_on.setProgress(mModel.getHandOpenEnvlightLevel() * 3);
        sb_sensitivity_off.setProgress(mModel.getHandCloseEnvlightLevel() * 3);
        // Redraws with the tab already chosen, so a reload does not jump back to light-on.
        setTab(isOffChosed);
        setCurrentLight();
        // Listeners are attached only here, so the tabs, switches and save do nothing before the
        // settings are shown; later loads just replace them.
        rl_right.setOnClickListener(this);
        cb_on.setOnClickListener(this);
        cb_off.setOnClickListener(this);
        sv_light_open_key.setOnClickListener(this);
        sv_light_off_key.setOnClickListener(this);
    }

    /**
     * Runs on both paths: from the server answer in getInfo, or from the lamp's "45" event.
     */
    private void setSpecial(PeopleInteractionModel model) {
        mPeopleInteractionModel = model;
        // Special setting 0 is shown as opened.
        sv_special_key.setOpened(mPeopleInteractionModel.getSpecialSetting() == 0);
        sv_special_key.setOnClickListener(this);
    }

    /**
     * Shows the light-on (false) or light-off (true) rule; the hand level parts show while the
     * shown rule's switch is closed.
     */
    private void setTab(boolean off) {
        isOffChosed = off;
        // The two checkboxes act as exclusive tabs, kept in step here.
        cb_on.setChecked(!off);
        cb_off.setChecked(off);
        ll_light_open.setVisibility(off ? View.GONE : View.VISIBLE);
        ll_light_off.setVisibility(off ? View.VISIBLE : View.GONE);
        tv_light_title.setText(off ? R.string.light_effect_light_off : R.string.light_effect_light_on);
        tv_open_tip.setText(off ? R.string.light_close_tip1 : R.string.light_open_tip1);
        // Both rules' parts are updated, not only the shown one, so switching tabs shows the right
        // parts at once.
        ll_light_open_set.setVisibility(sv_light_open_key.isOpened() ? View.GONE : View.VISIBLE);
        ll_light_off_set.setVisibility(sv_light_off_key.isOpened() ? View.GONE : View.VISIBLE);
        // The tips follow only the shown rule's switch.
        boolean auto = off ? sv_light_off_key.isOpened() : sv_light_open_key.isOpened();
        ll_light_tip.setVisibility(auto ? View.GONE : View.VISIBLE);
        tv_light_auto_tip.setVisibility(auto ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves each mark along its bar to the light measured now (0..100 over the bar's width).
     */
    private void setCurrentLight() {
        // The bar spans the screen width less 112 dp. E.g. on a 1080 px screen where 112 dp is 336
        // px, the width is 744 px, and a reading of 50 moves the mark 744 * 50 / 100 = 372 px.
        int width = UIUtil.getScreenWidth(this) - UIUtil.dip2px(this, 112);
        // Multiplying before dividing keeps integer precision; dividing first would give 0 for any
        // reading under 100.
        iv_sensitivity_on_mark.setTranslationX(width * mModel.getCurOpenEnvlight() / 100);
        iv_sensitivity_off_mark.setTranslationX(width * mModel.getCurCloseEnvlight() / 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_on:
                setTab(false);
                break;
            case R.id.cb_off:
                setTab(true);
                break;
            case R.id.sv_light_open_key:
            case R.id.sv_light_off_key:
                // setTab reads the switch state after the click, so the shown parts follow it.
                setTab(isOffChosed);
                break;
            case R.id.sv_special_key:
                // Opening asks for confirmation first: the left button puts the switch back to
                // closed and the right one sends the change. Closing is sent at once.
                if (sv_special_key.isOpened()) {
                    final TipDialog tipdialog = new TipDialog(this);
                    tipdialog.setmTitle(getResources().getString(R.string.tip));
                    tipdialog.setmTipStr(getResources().getString(R.string.special_on_tip));
                    tipdialog.setmLeftListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipdialog.dismiss();
                            sv_special_key.setOpened(false);
                        }
                    });
                    tipdialog.setmBottomRightStr(getResources().getString(R.string.open));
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
                save();
                break;
        }
    }

    /**
     * Flag for the server and the lamp: 0 while the switch is opened (automatic), 1 for hand
     * level; closeAuto does the same for the off rule.
     */
    private int openAuto() {
        return sv_light_open_key.isOpened() ? 0 : 1;
    }

    private int closeAuto() {
        return sv_light_off_key.isOpened() ? 0 : 1;
    }

    private void save() {
        // The lamp command has no loading state or isLoading guard, so repeated taps send it
        // again.
        if (mType == 3) {
            // Saved on the server once the lamp answers with BleComEvent "49".
            BleConnectHelper.getInstance().SendStr(BleCommand.getLightCom(true, 3, openAuto(), 0,
                    sb_sensitivity_on.getProgress() / 3, closeAuto(), 0, sb_sensitivity_off.getProgress() / 3));
            return;
        }
        // Ignores taps while a request is pending, so only one save runs at a time.
        if (isLoading) return;
        showLoading();
        DeviceCommand.updateEnvlightSetting(form(), new LBCallBack<LBModel<String>>() {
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
    }

    /**
     * Both enable fields are always sent as "1"; only the automatic flags and the hand levels come
     * from the screen.
     */
    private FormBody form() {
        return new FormBody.Builder()
                .add("deviceCode", "" + mDeviceCode)
                .add("envlightOpenLampEnable", "1")
                .add("envlightCloseLampEnable", "1")
                .add("autoSetOpenEnvlightEnable", "" + openAuto())
                .add("autoSetCloseEnvlightEnable", "" + closeAuto())
                .add("handOpenEnvlightLevel", "" + sb_sensitivity_on.getProgress() / 3)
                .add("handCloseEnvlightLevel", "" + sb_sensitivity_off.getProgress() / 3)
                .build();
    }

    /**
     * Sends the special state (server "0" opened / "1" closed; lamp 0 / 15). A failed server
     * request flips the switch back.
     */
    private void doSpecial() {
        // Without the loaded setting nothing can be sent, so the switch's flip from the click is
        // undone.
        if (mPeopleInteractionModel == null) {
            sv_special_key.setOpened(!sv_special_key.isOpened());
            return;
        }
        final boolean open = sv_special_key.isOpened();
        if (mType == 3) {
            // The lamp gets the new state at once, and the server is updated right after on this
            // path too.
            BleConnectHelper.getInstance().SendStr(BleCommand.getBlePeopleInteraction(true, open ? 0 : 15,
                    mPeopleInteractionModel.getDaytimeCloseSetting(), mPeopleInteractionModel.getDaytimeCloseSpeed(),
                    mPeopleInteractionModel.getNightCloseSetting(), mPeopleInteractionModel.getNightCloseSpeed()));
        }
        BulbCommand.updatePeopleControl(new FormBody.Builder()
                .add("specialSetting", open ? "0" : "1")
                .add("deviceCode", mDeviceCode)
                .add("roomType", "" + mPeopleInteractionModel.getRoomType())
                .add("sleepTime", "" + mPeopleInteractionModel.getSleepTime())
                .add("daytimeCloseSetting", "" + mPeopleInteractionModel.getDaytimeCloseSetting())
                .add("daytimeCloseSpeed", "" + mPeopleInteractionModel.getDaytimeCloseSpeed())
                .add("nightCloseSetting", "" + mPeopleInteractionModel.getNightCloseSetting())
                .add("nightCloseSpeed", "" + mPeopleInteractionModel.getNightCloseSpeed())
                .build(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                // Only the server's acceptance updates the model; the switch already shows the new
                // state.
                mPeopleInteractionModel.setSpecialSetting(open ? 0 : 1);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                showToast(message);
                // On Bluetooth the lamp has already taken the change, so the switch keeps it even
                // when the server fails.
                if (mType != 3) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sv_special_key.setOpened(!open);
                        }
                    });
                }
            }
        });
    }

    private void setBleResult() {
        // Nothing is set on the server path or before the people setting arrives, and the result
        // then stays as it was.
        if (mType == 3 && mPeopleInteractionModel != null) {
            Intent data = new Intent();
            data.putExtra("peopleInteractionKey", sv_special_key.isOpened() ? 0 : 15);
            setResult(11, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setBleResult();
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        // Only the lamp's "49" answer on the Bluetooth path is acted on.
        if (!"49".equals(event.mId) || mType != 3) {
            return;
        }
        // Records the special state as the result first, then saves the same form that the server
        // path sends. A failure here only clears loading, with no toast.
        setBleResult();
        if (isLoading) return;
        showLoading();
        DeviceCommand.updateEnvlightSetting(form(), new LBCallBack<LBModel<String>>() {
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
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetAutoEvent event) {
        // "45" fills the special switch and "49" the light settings, and each attaches its
        // listeners as on the server path.
        switch (event.mCommandId) {
            case "45":
                setSpecial(event.mPeopleInteractionModel);
                break;
            case "49":
                setModel(event.mLightAutoControlModel);
                break;
            case "8a":
            case "8A":
            case "82":
                // Measured light is merged only into settings already loaded, since
                // setCurrentLight reads mModel; readings that come before "49" are dropped.
                if (mModel != null && event.mLightAutoControlModel != null) {
                    mModel.setCurOpenEnvlight(event.mLightAutoControlModel.getCurOpenEnvlight());
                    mModel.setCurCloseEnvlight(event.mLightAutoControlModel.getCurCloseEnvlight());
                    setCurrentLight();
                }
                break;
        }
    }
}
