/*
 * Lets the user choose the action one device performs in a scene. onCreate reads the scene device,
 * the trigger type and an optional timer from the Intent. initView then draws the saved action and
 * shows either a brightness slider or an on/off key, depending on the device model, and two
 * listener fields let the user change that choice. The UI itself holds the pending choice: the
 * seek bar progress holds brightness plus 5, and isOpen holds the key state. A tap on the back
 * area or on either panel calls saveSet, which posts the choice as JSON through
 * SceneCommand.update; on success it may also send a BLE timing command, then returns result code
 * 3 and finishes.
 */
package com.belrovia.android.simpleroome.scene;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceModel;
import com.belrovia.android.simpleroome.model.scene.SceneUpActionsResModel;
import com.belrovia.android.simpleroome.model.scene.TriggerTimerModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SceneCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.view.VerticalSeekBar;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener only for the three save targets; the slider and the switch key each
 * use their own listener field.
 */
public class SceneDeviceActionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * rl_brightness is shown for the lamp_le and mini models and rl_key for the switch and
     * wallplug models; together with rl_left, both save the action when tapped.
     */
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.rl_brightness)
    RelativeLayout rl_brightness;
    @Bind(R.id.rl_key)
    RelativeLayout rl_key;
    @Bind(R.id.rl_switch_bg)
    RelativeLayout rl_switch_bg;
    @Bind(R.id.iv_device)
    ImageView iv_device;
    /**
     * iv_key and iv_key1 form the open and closed indicator pair; every path that sets isOpen also
     * shows exactly one of them, iv_key when open.
     */
    @Bind(R.id.iv_key)
    RelativeLayout iv_key;
    @Bind(R.id.iv_key1)
    RelativeLayout iv_key1;
    @Bind(R.id.tv_brightness)
    TextView tv_brightness;
    @Bind(R.id.tv_key)
    TextView tv_key;
    /**
     * Progress 5 means off, and the listener clamps the progress to at most 105, so a saved
     * brightness lies between 1 and 100.
     */
    @Bind(R.id.vsb_brightness)
    VerticalSeekBar vsb_brightness;

    /**
     * The device model of this object chooses the UI in initView, while its device type chooses
     * the toggle behaviour and the JSON shape in saveSet.
     */
    private SceneDeviceModel mModel;
    /**
     * On/off choice for switches and wall plugs: set from the saved action in initView, flipped by
     * keyListener and sent as onOff 1 or 0; it stays false when the model carries no such action.
     */
    private boolean isOpen = false;
    /**
     * The value 2 marks a timer trigger, which makes a successful save also push a BLE timing
     * command; any other value, including the default 1, only posts to the server.
     */
    private int mTriggerType;
    private TriggerTimerModel mTimerModel;
    /**
     * Model string from the devicemodel extra, read separately from mModel and used only after a
     * successful save to choose which BLE command to build.
     */
    private String DeviceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_scenedevice_action);
        // The caller must supply this extra, because initView dereferences it immediately.
        mModel = getIntent().getParcelableExtra("model");
        DeviceModel = getIntent().getStringExtra("devicemodel");
        mTriggerType = getIntent().getIntExtra("triggertype", 1);
        // The timer is read only for trigger type 2, the only case in which the save callback uses
        // it, so with that trigger both this extra and devicemodel need to be present.
        if (mTriggerType == 2) {
            mTimerModel = getIntent().getParcelableExtra("timermodel");
        }
        setBlur();
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // Each branch reflects the saved actions, then shows one panel and attaches the listener
        // that edits it; an unknown model leaves the panels as inflated and attaches no editing
        // listener. Actions are applied in array order, so a later action overrides an earlier
        // one.
        switch (mModel.getDeviceModel()) {
            case "lamp_le":
                if (mModel.getSceneLampActionDTOs() != null) {
                    for (int i = 0; i < mModel.getSceneLampActionDTOs().length; i++) {
                        switch (mModel.getSceneLampActionDTOs()[i].getActionName()) {
                            case "lamp_on_off":
                                // Only an explicit off (onOff 0) changes the view; an on value
                                // without a brightness action leaves the layout's default image
                                // and slider position.
                                if (mModel.getSceneLampActionDTOs()[i].getOnOff() == 0) {
                                    iv_device.setAlpha(1.0f);
                                    iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_light_off));
                                    tv_brightness.setText(getResources().getString(R.string.close));
                                    tv_brightness.setTextColor(getResources().getColor(R.color.white_50));
                                    vsb_brightness.setProgress(5);
                                }
                                break;
                            case "lamp_adjust_bright":
                                // Alpha is (bright + 10) / 100, so a bright of 40 gives alpha 0.5
                                // and a progress of 45.
                                iv_device.setAlpha((float) ((mModel.getSceneLampActionDTOs()[i].getBright() + 10) * 0.01));
                                iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_light));
                                tv_brightness.setTextColor(getResources().getColor(R.color.white));
                                tv_brightness.setText(getResources().getString(R.string.brightness) + mModel.getSceneLampActionDTOs()[i].getBright());
                                // seek bar progress is the brightness shifted by 5
                                vsb_brightness.setProgress(mModel.getSceneLampActionDTOs()[i].getBright() + 5);
                                break;
                        }
                    }
                }
                rl_brightness.setVisibility(View.VISIBLE);
                rl_key.setVisibility(View.GONE);
                // The slider listener is attached only here and in the mini branch, which is why
                // it tests just those two models.
                vsb_brightness.setOnSeekBarChangeListener(brightnessListener);
                break;
            case "gateway":
                // Gateways get neither panel, so the only thing left to do is tap to save.
                iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_hub));
                rl_brightness.setVisibility(View.GONE);
                rl_key.setVisibility(View.GONE);
                break;
            case "mini":
                // Same handling as lamp_le with the mini icons, plus a fallback icon when the
                // device has no lamp actions.
                if (mModel.getSceneLampActionDTOs() != null) {
                    for (int i = 0; i < mModel.getSceneLampActionDTOs().length; i++) {
                        switch (mModel.getSceneLampActionDTOs()[i].getActionName()) {
                            case "lamp_on_off":
                                if (mModel.getSceneLampActionDTOs()[i].getOnOff() == 0) {
                                    iv_device.setAlpha(1.0f);
                                    iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_mini_off));
                                    tv_brightness.setText(getResources().getString(R.string.close));
                                    tv_brightness.setTextColor(getResources().getColor(R.color.white_50));
                                    vsb_brightness.setProgress(5);
                                }
                                break;
                            case "lamp_adjust_bright":
                                iv_device.setAlpha((float) ((mModel.getSceneLampActionDTOs()[i].getBright() + 10) * 0.01));
                                iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_mini));
                                tv_brightness.setTextColor(getResources().getColor(R.color.white));
                                tv_brightness.setText(getResources().getString(R.string.brightness) + mModel.getSceneLampActionDTOs()[i].getBright());
                                vsb_brightness.setProgress(mModel.getSceneLampActionDTOs()[i].getBright() + 5);
                                break;
                        }
                    }
                } else {
                    // With no lamp actions the on icon is shown and the slider keeps its layout
                    // progress.
                    iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_mini));
                }
                rl_brightness.setVisibility(View.VISIBLE);
                rl_key.setVisibility(View.GONE);
                vsb_brightness.setOnSeekBarChangeListener(brightnessListener);
                break;
            case "switch_bt_1":
            case "switch_bt_2":
            case "switch_bt_3":
                // The switch families share identical handling: the label and the indicator pair
                // follow onOff, and the icon comes from the user's chosen icon number.
                if (mModel.getSceneSwitchActionDTOs() != null) {
                    for (int i = 0; i < mModel.getSceneSwitchActionDTOs().length; i++) {
                        switch (mModel.getSceneSwitchActionDTOs()[i].getActionName()) {
                            case "switch_key_on_off":
                                if (mModel.getSceneSwitchActionDTOs()[i].getOnOff() == 0) {
                                    iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconOffId(mModel.getUserIconNum())));
                                    tv_key.setText(getResources().getString(R.string.close));
                                    iv_key.setVisibility(View.GONE);
                                    iv_key1.setVisibility(View.VISIBLE);
                                    isOpen = false;
                                } else {
                                    iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mModel.getUserIconNum())));
                                    tv_key.setText(getResources().getString(R.string.open));
                                    iv_key.setVisibility(View.VISIBLE);
                                    iv_key1.setVisibility(View.GONE);
                                    isOpen = true;
                                }
                                break;
                        }
                    }
                } else {
                    // Without actions only the on icon is set; isOpen keeps false, so the first
                    // tap on the key turns it on.
                    iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mModel.getUserIconNum())));
                }
                rl_brightness.setVisibility(View.GONE);
                rl_key.setVisibility(View.VISIBLE);
                // The toggle sits on rl_switch_bg, while a tap on rl_key itself saves.
                rl_switch_bg.setOnClickListener(keyListener);
                break;
            case "switch_bte_1":
            case "switch_bte_2":
            case "switch_bte_3":
                if (mModel.getSceneSwitchActionDTOs() != null) {
                    for (int i = 0; i < mModel.getSceneSwitchActionDTOs().length; i++) {
                        switch (mModel.getSceneSwitchActionDTOs()[i].getActionName()) {
                            case "switch_key_on_off":
                                if (mModel.getSceneSwitchActionDTOs()[i].getOnOff() == 0) {
                                    iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconOffId(mModel.getUserIconNum())));
                                    tv_key.setText(getResources().getString(R.string.close));
                                    iv_key.setVisibility(View.GONE);
                                    iv_key1.setVisibility(View.VISIBLE);
                                    isOpen = false;
                                } else {
                                    iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mModel.getUserIconNum())));
                                    tv_key.setText(getResources().getString(R.string.open));
                                    iv_key.setVisibility(View.VISIBLE);
                                    iv_key1.setVisibility(View.GONE);
                                    isOpen = true;
                                }
                                break;
                        }
                    }
                } else {
                    iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mModel.getUserIconNum())));
                }
                rl_brightness.setVisibility(View.GONE);
                rl_key.setVisibility(View.VISIBLE);
                rl_switch_bg.setOnClickListener(keyListener);
                break;
            case "switch_zb_1":
            case "switch_zb_2":
            case "switch_zb_3":
            case "switch_zb_2_1":
            case "switch_zb_2_2":
            case "switch_zb_2_3":
                if (mModel.getSceneSwitchActionDTOs() != null) {
                    for (int i = 0; i < mModel.getSceneSwitchActionDTOs().length; i++) {
                        switch (mModel.getSceneSwitchActionDTOs()[i].getActionName()) {
                            case "switch_key_on_off":
                                if (mModel.getSceneSwitchActionDTOs()[i].getOnOff() == 0) {
                                    iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconOffId(mModel.getUserIconNum())));
                                    tv_key.setText(getResources().getString(R.string.close));
                                    iv_key.setVisibility(View.GONE);
                                    iv_key1.setVisibility(View.VISIBLE);
                                    isOpen = false;
                                } else {
                                    iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mModel.getUserIconNum())));
                                    tv_key.setText(getResources().getString(R.string.open));
                                    iv_key.setVisibility(View.VISIBLE);
                                    iv_key1.setVisibility(View.GONE);
                                    isOpen = true;
                                }
                                break;
                        }
                    }
                } else {
                    iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mModel.getUserIconNum())));
                }
                rl_brightness.setVisibility(View.GONE);
                rl_key.setVisibility(View.VISIBLE);
                rl_switch_bg.setOnClickListener(keyListener);
                break;
            case "wallplug":
                // Wall plugs read their own action array and use the power on and power off
                // strings with the socket icons.
                if (mModel.getSceneWallplugActionDTOs() != null) {
                    for (int i = 0; i < mModel.getSceneWallplugActionDTOs().length; i++) {
                        switch (mModel.getSceneWallplugActionDTOs()[i].getActionName()) {
                            case "wallplug_on_off":
                                if (mModel.getSceneWallplugActionDTOs()[i].getOnOff() == 0) {
                                    iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_socket_off));
                                    tv_key.setText(getResources().getString(R.string.hp_power_off));
                                    iv_key.setVisibility(View.GONE);
                                    iv_key1.setVisibility(View.VISIBLE);
                                    isOpen = false;
                                } else {
                                    iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_socket));
                                    tv_key.setText(getResources().getString(R.string.hp_power_on));
                                    iv_key.setVisibility(View.VISIBLE);
                                    iv_key1.setVisibility(View.GONE);
                                    isOpen = true;
                                }
                                break;
                        }
                    }
                } else {
                    iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_socket));
                }
                rl_brightness.setVisibility(View.GONE);
                rl_key.setVisibility(View.VISIBLE);
                rl_switch_bg.setOnClickListener(keyListener);
                break;
        }
        // These three save targets are wired for every model, so a gateway or an unknown model can
        // still be saved.
        rl_left.setOnClickListener(this);
        rl_brightness.setOnClickListener(this);
        rl_key.setOnClickListener(this);
    }

    /**
     * Programmatic setProgress calls arrive with fromUser false, so the snapping and clamping
     * inside this handler do not retrigger it.
     */
    private SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        @SuppressLint("SetTextI18n")
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                if (mModel.getDeviceModel().equals("lamp_le")) {
                    // The label shows progress minus 5 and the secondary progress runs 3 ahead of
                    // the thumb; in the off branch the label is replaced by the close text.
                    tv_brightness.setText(getResources().getString(R.string.brightness) + (progress - 5));
                    vsb_brightness.setSecondaryProgress(progress + 3);
                    // For lamp_le any progress above 5 counts as on: progress 6 is brightness 1,
                    // alpha stays at 0.1 up to progress 10, and above that alpha is progress /
                    // 100, so 60 gives 0.6.
                    if (progress > 5) {
                        if (progress > 10) {
                            iv_device.setAlpha((float) (progress * 0.01));
                        } else {
                            iv_device.setAlpha(0.1f);
                        }
                        iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_light));
                        tv_brightness.setTextColor(getResources().getColor(R.color.white));
                        // Keeps the brightness at or below 100.
                        if (progress > 105) {
                            vsb_brightness.setProgress(105);
                        }
                    } else {
                        iv_device.setAlpha(1.0f);
                        iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_light_off));
                        tv_brightness.setText(getResources().getString(R.string.close));
                        tv_brightness.setTextColor(getResources().getColor(R.color.white_50));
                        // Snaps anything below 5 back to the off position; the check skips a
                        // redundant set at exactly 5.
                        if (progress != 5) {
                            vsb_brightness.setProgress(5);
                        }
                    }
                } else if (mModel.getDeviceModel().equals("mini")) {
                    tv_brightness.setText(getResources().getString(R.string.brightness) + (progress - 5));
                    vsb_brightness.setSecondaryProgress(progress + 3);
                    // A mini needs progress above 7 to count as on, so a drag to 6 or 7 shows off
                    // and snaps to 5, making brightness 3 the lowest value a user can drag to.
                    if (progress > 7) {
                        if (progress > 10) {
                            iv_device.setAlpha((float) (progress * 0.01));
                        } else {
                            iv_device.setAlpha(0.1f);
                        }
                        iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_mini));
                        tv_brightness.setTextColor(getResources().getColor(R.color.white));
                        if (progress > 105) {
                            vsb_brightness.setProgress(105);
                        }
                    } else {
                        iv_device.setAlpha(1.0f);
                        iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_mini_off));
                        tv_brightness.setText(getResources().getString(R.string.close));
                        tv_brightness.setTextColor(getResources().getColor(R.color.white_50));
                        if (progress != 5) {
                            vsb_brightness.setProgress(5);
                        }
                    }
                }
            }
        }

        // Nothing happens when a drag starts or ends; saveSet reads the value straight from the
        // seek bar.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Toggles isOpen and redraws the key for the switch and wallplug device types; unlike
     * initView, it also swaps the rl_switch_bg background and the label colour. A click for any
     * other device type has no effect.
     */
    private View.OnClickListener keyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (mModel.getDeviceType()) {
                case "switch":
                    if (isOpen) {
                        rl_switch_bg.setBackground(getResources().getDrawable(R.drawable.switch_bg_off));
                        tv_key.setText(getResources().getString(R.string.close));
                        iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconOffId(mModel.getUserIconNum())));
                        tv_key.setTextColor(getResources().getColor(R.color.white_50));
                        iv_key.setVisibility(View.GONE);
                        iv_key1.setVisibility(View.VISIBLE);
                        isOpen = false;
                    } else {
                        rl_switch_bg.setBackground(getResources().getDrawable(R.drawable.switch_bg_on));
                        tv_key.setText(getResources().getString(R.string.open));
                        iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mModel.getUserIconNum())));
                        tv_key.setTextColor(getResources().getColor(R.color.white));
                        iv_key.setVisibility(View.VISIBLE);
                        iv_key1.setVisibility(View.GONE);
                        isOpen = true;
                    }
                    break;
                case "wallplug":
                    if (isOpen) {
                        rl_switch_bg.setBackground(getResources().getDrawable(R.drawable.switch_bg_off));
                        tv_key.setText(getResources().getString(R.string.hp_power_off));
                        iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_socket_off));
                        tv_key.setTextColor(getResources().getColor(R.color.white_50));
                        iv_key.setVisibility(View.GONE);
                        iv_key1.setVisibility(View.VISIBLE);
                        isOpen = false;
                    } else {
                        rl_switch_bg.setBackground(getResources().getDrawable(R.drawable.switch_bg_on));
                        tv_key.setText(getResources().getString(R.string.hp_power_on));
                        iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_socket));
                        tv_key.setTextColor(getResources().getColor(R.color.white));
                        iv_key.setVisibility(View.VISIBLE);
                        iv_key1.setVisibility(View.GONE);
                        isOpen = true;
                    }
                    break;
            }
        }
    };

    /**
     * Builds a single action from the current UI and posts it. sceneId defaults to 0 when the
     * extra is absent, and a device type other than lamp, switch or wallplug sends only deviceCode
     * and sceneId.
     */
    private void saveSet() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("deviceCode", mModel.getDeviceCode());
            jsonObject.put("sceneId", getIntent().getLongExtra("sceneid", 0));
            JSONObject jobj = new JSONObject();
            switch (mModel.getDeviceType()) {
                case "lamp":
                    // A progress of 6 or more is saved as brightness progress minus 5, so 45 gives
                    // bright 40; 5 or less is saved as off.
                    if (vsb_brightness.getProgress() >= 6) {
                        jobj.put("actionName", "lamp_adjust_bright");
                        jobj.put("bright", vsb_brightness.getProgress() - 5);
                    } else {
                        jobj.put("actionName", "lamp_on_off");
                        jobj.put("onOff", 0);
                    }
                    jsonArray.put(jobj);
                    jsonObject.put("sceneLampActionDTOs", jsonArray);
                    break;
                case "switch":
                    jobj.put("actionName", "switch_key_on_off");
                    jobj.put("onOff", isOpen ? 1 : 0);
                    jsonArray.put(jobj);
                    jsonObject.put("sceneSwitchActionDTOs", jsonArray);
                    // Only switch actions carry keyOption, taken from the Intent with 0 as the
                    // default.
                    jsonObject.put("keyOption", getIntent().getIntExtra("keyOption", 0));
                    break;
                case "wallplug":
                    jobj.put("actionName", "wallplug_on_off");
                    jobj.put("onOff", isOpen ? 1 : 0);
                    jsonArray.put(jobj);
                    jsonObject.put("sceneWallplugActionDTOs", jsonArray);
                    break;
            }
            final RequestBody requestBody = RequestBody.create(RoomeConstants.JSON, jsonObject.toString());
            // The activity closes only from this callback, that is, after the server accepts the
            // action.
            SceneCommand.update(mModel.getDeviceType(), requestBody, new LBCallBack<LBModel<SceneUpActionsResModel>>() {
                @Override
                public void onSuccess(LBModel<SceneUpActionsResModel> actionsResModelLBModel) {
                    // For timer triggers, the response supplies the timer number and, for
                    // switches, the BLE key option, so the command can only be built here. A mini
                    // sends the on flag 1 when progress is above 7 and brightness progress minus
                    // 5; switch_bt models send isOpen as 1 or 0; other models send nothing over
                    // BLE.
                    if (mTriggerType == 2) {
                        if (DeviceModel.equals("mini")) {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getTimingKeyCom(true, actionsResModelLBModel.data.getTimerNumber(), 1, (vsb_brightness.getProgress() > 7 ? 1 : 0), mTimerModel.getHour(), mTimerModel.getMinute(),
                                    0, mTimerModel.getRepeatOptions(), (vsb_brightness.getProgress() - 5)));
                        } else if (DeviceModel.equals("switch_bt_1") || DeviceModel.equals("switch_bt_2") || DeviceModel.equals("switch_bt_3")) {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(true, actionsResModelLBModel.data.getTimerNumber(), 1, (isOpen ? 1 : 0), mTimerModel.getHour(), mTimerModel.getMinute(),
                                    0, mTimerModel.getRepeatOptions(), actionsResModelLBModel.data.getBleKeyOption()));
                        }
                    }
                    Intent intent = new Intent();
                    // Result code 3 with an empty Intent is set only on this success path.
                    setResult(3, intent);
                    finish();
                }

                @Override
                public void onFailure(String desc) {
                    super.onFailure(desc);
                    showToast(desc);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The back area and both panels share one save action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
            case R.id.rl_brightness:
            case R.id.rl_key:
                saveSet();
                break;
        }
    }
}
