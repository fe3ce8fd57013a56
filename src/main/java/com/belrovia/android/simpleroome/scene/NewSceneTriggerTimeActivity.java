/*
 * Edits the timing trigger of a scene: the user picks sunrise, sunset or a custom hour and minute,
 * plus a set of repeat checkboxes. The activity keeps all of this in one TriggerTimerModel. The
 * repeat flags are held as eight "0"/"1" strings and packed into an 8-bit integer on submit. When
 * the intent's "from" extra is 0, the Complete button sends the trigger to the server, pushes
 * matching timer commands to lamp and switch devices over BLE, may update a wallplug action, and
 * then returns the model as the activity result. For any other "from" value, the model is
 * forwarded to a device-selection activity to continue building a new scene.
 */
package com.belrovia.android.simpleroome.scene;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.datepicker.WheelView;
import com.belrovia.android.simpleroome.datepicker.adapter.NumericWheelAdapter;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.DeviceTimerFullBackModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceSimpleModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceModel;
import com.belrovia.android.simpleroome.model.scene.SceneModel;
import com.belrovia.android.simpleroome.model.scene.SceneUpActionsResModel;
import com.belrovia.android.simpleroome.model.scene.TriggerTimerModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SceneCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TipDialog;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSceneTriggerTimeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * v_time_1 is the hour wheel (0–23) and v_time_2 is the minute wheel (0–59). Because both
     * adapters start at 0, the wheel index is the value itself.
     */
    @Bind(R.id.v_time_1)
    WheelView v_time_1;
    @Bind(R.id.v_time_2)
    WheelView v_time_2;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_right)
    TextView tv_right;
    /**
     * These three checkmarks mark the selected time type; exactly one is made visible by onClick,
     * and ll_custom holds the wheels, shown only for the custom type.
     */
    @Bind(R.id.iv_sunrise)
    ImageView iv_sunrise;
    @Bind(R.id.iv_sunset)
    ImageView iv_sunset;
    @Bind(R.id.iv_custom)
    ImageView iv_custom;
    @Bind(R.id.ll_custom)
    LinearLayout ll_custom;
    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.tv_2)
    TextView tv_2;
    @Bind(R.id.tv_3)
    TextView tv_3;
    @Bind(R.id.tv_4)
    TextView tv_4;
    @Bind(R.id.tv_5)
    TextView tv_5;
    @Bind(R.id.tv_6)
    TextView tv_6;
    @Bind(R.id.tv_7)
    TextView tv_7;
    /**
     * Each of cb_1..cb_7 drives one bit of repeats through checklistener: cb_n writes repeats[7 -
     * n], which is bit n of the packed value (cb_1 → value 2, cb_7 → value 128).
     */
    @Bind(R.id.cb_1)
    CheckBox cb_1;
    @Bind(R.id.cb_2)
    CheckBox cb_2;
    @Bind(R.id.cb_3)
    CheckBox cb_3;
    @Bind(R.id.cb_4)
    CheckBox cb_4;
    @Bind(R.id.cb_5)
    CheckBox cb_5;
    @Bind(R.id.cb_6)
    CheckBox cb_6;
    @Bind(R.id.cb_7)
    CheckBox cb_7;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_sunrise)
    RelativeLayout rl_sunrise;
    @Bind(R.id.rl_sunset)
    RelativeLayout rl_sunset;
    @Bind(R.id.rl_custom)
    RelativeLayout rl_custom;
    /**
     * Only read from the intent when mHaveDefault is 1, and only forwarded to the next activity in
     * that same case.
     */
    private DeviceSimpleModel mDefaultDev;
    private int mHaveDefault;
    /**
     * Devices of the scene used for the BLE commands and the wallplug lookup. In the
     * modifySceneTrigger path it is replaced by the list the server returns.
     */
    private SceneDeviceModel[] mSceneDeviceList;
    /**
     * 0 selects the server-update flow on submit; any other value selects the
     * forward-to-next-screen flow.
     */
    private int mFrom;
    private String mSceneName;
    private int mSceneIcon;
    /**
     * Read only when mFrom is 0, defaulting to 2. A value of 2 uses updateSceneTrigger; any other
     * value uses modifySceneTrigger with the device list.
     */
    private int mTriggerType;
    /**
     * Single source of the trigger state. Time type changes on each tap, while hour, minute,
     * repeat bits and trigger type are written into it only when the right button is pressed.
     */
    private TriggerTimerModel mModel;
    private long mSceneId;
    /**
     * Eight binary digits, most significant first: repeats[0] is bit 7 and repeats[7] is bit 0.
     * Bit 0 has no checkbox, so it is only carried over from the incoming repeatOptions.
     */
    private String[] repeats = {"0","0","0","0","0","0","0","0"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scene_timing_set);
        // Both "from" and "haveDefault" default to 0 when absent, so a missing "from" takes the
        // server-update branch.
        mFrom = getIntent().getIntExtra("from", 0);
        mHaveDefault = getIntent().getIntExtra("haveDefault", 0);
        if (mHaveDefault == 1) {
            mDefaultDev = getIntent().getParcelableExtra("defaultDev");
        }
//        2|时间类型（0：日出、1：日落：2：自定义）
        if (mFrom == 0) {
            // A missing "triggerTimerModel" extra falls through to the default model built below.
            mSceneId = getIntent().getLongExtra("sceneId", 0);
            mModel = getIntent().getParcelableExtra("triggerTimerModel");
            if (mModel == null) {
                mModel = new TriggerTimerModel();
                mModel = new TriggerTimerModel();
                // Default trigger is custom time 08:00 with repeatOptions 254 = 0b11111110, which
                // sets bits 1–7 so all seven repeat checkboxes start checked.
                mModel.setTimeType(2);
                mModel.setHour(8);
                mModel.setMinute(0);
                mModel.setRepeatOptions(254);
                mModel.setTriggerType(2);
            }
            // The "sceneDeviceList" array is required in this branch, since p.length is read
            // without a null check. Each element is cast one by one because the parcelable array
            // cannot be cast to SceneDeviceModel[] directly.
            Parcelable[] p = getIntent().getParcelableArrayExtra("sceneDeviceList");
            mSceneDeviceList = new SceneDeviceModel[p.length];
            mTriggerType = getIntent().getIntExtra("triggerType", 2);
            for (int i = 0; i < p.length; i++) {
                mSceneDeviceList[i] = (SceneDeviceModel) p[i];
            }
        } else {
            // Same defaults as the edit path, but no device list or scene id is read here. The
            // scene name and icon are only carried forward to the next activity.
            mModel = new TriggerTimerModel();
            mModel.setTimeType(2);
            mModel.setHour(8);
            mModel.setMinute(0);
            mModel.setRepeatOptions(254);
            mModel.setTriggerType(2);
            mSceneName = getIntent().getStringExtra("sceneName");
            mSceneIcon = getIntent().getIntExtra("sceneIcon", 1);
        }
        initView();
    }

    private void initView() {
        tv_center.setText(R.string.timming);
        rl_right.setVisibility(View.VISIBLE);
        if (mFrom == 0) {
            tv_right.setText(R.string.complete);
        } else {
            tv_right.setText(R.string.next);
        }
        // Left-pads the binary string to eight digits. The loop bound recomputes the unpadded
        // length, so for repeatOptions 6 ("110", length 3) five zeros are prepended, giving
        // "00000110". Values above 255 need no padding and yield more than eight digits.
        String str = Integer.toBinaryString(mModel.getRepeatOptions());
        for (int i = 0; i < 8 - Integer.toBinaryString(mModel.getRepeatOptions()).length(); i++) {
            str = "0"+str;
        }
        // Splits the padded string into single characters; the last slot takes everything from
        // index 7 on. For "00000110" that gives repeats[5] = "1" and repeats[6] = "1", so cb_2 and
        // cb_1 get checked.
        for (int i = 0; i < 8; i++) {
            if (i <7) {
                repeats[i] = str.substring(i,i+1);
            } else {
                repeats[7] = str.substring(7);
            }

        }
        // Runs before the listeners are attached below, so the setChecked calls here do not fire
        // checklistener and do not rewrite repeats.
        initCheckBox();
        // The wheels are only set up for the custom type. For sunrise or sunset they stay
        // uninitialised until the user taps the custom row.
        switch (mModel.getTimeType()) {
            case 0:
                ll_custom.setVisibility(View.GONE);
                iv_sunrise.setVisibility(View.VISIBLE);
                iv_sunset.setVisibility(View.GONE);
                iv_custom.setVisibility(View.GONE);
                break;
            case 1:
                ll_custom.setVisibility(View.GONE);
                iv_sunrise.setVisibility(View.GONE);
                iv_sunset.setVisibility(View.VISIBLE);
                iv_custom.setVisibility(View.GONE);
                break;
            case 2:
                ll_custom.setVisibility(View.VISIBLE);
                iv_sunrise.setVisibility(View.GONE);
                iv_sunset.setVisibility(View.GONE);
                initTime();
                break;
            default:
                break;
        }
        cb_1.setOnCheckedChangeListener(checklistener);
        cb_2.setOnCheckedChangeListener(checklistener);
        cb_3.setOnCheckedChangeListener(checklistener);
        cb_4.setOnCheckedChangeListener(checklistener);
        cb_5.setOnCheckedChangeListener(checklistener);
        cb_6.setOnCheckedChangeListener(checklistener);
        cb_7.setOnCheckedChangeListener(checklistener);
        rl_right.setOnClickListener(this);
        rl_sunrise.setOnClickListener(this);
        rl_sunset.setOnClickListener(this);
        rl_custom.setOnClickListener(this);
    }

    private void initTime() {
        // The "%02d" format shows 8 as "08". Cyclic wheels wrap from 23 back to 0 and from 59 back
        // to 0.
        NumericWheelAdapter adapter1 = new NumericWheelAdapter(this, 0, 23, "%02d");
        adapter1.setLabel(getResources().getString(R.string.time_h));
        v_time_1.setViewAdapter(adapter1);
        v_time_1.setCyclic(true);
        v_time_1.setVisibleItems(7);
        // The wheel index equals the hour because the adapter starts at 0, e.g. hour 8 selects the
        // item labelled "08".
        v_time_1.setCurrentItem(mModel.getHour());

        NumericWheelAdapter adapter2 = new NumericWheelAdapter(this, 0, 59, "%02d");
        adapter2.setLabel(getResources().getString(R.string.time_m));
        v_time_2.setViewAdapter(adapter2);
        v_time_2.setCyclic(true);
        v_time_2.setVisibleItems(7);
        v_time_2.setCurrentItem(mModel.getMinute());
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.rl_sunrise:
                mModel.setTimeType(0);
                ll_custom.setVisibility(View.GONE);
                iv_sunrise.setVisibility(View.VISIBLE);
                iv_sunset.setVisibility(View.GONE);
                iv_custom.setVisibility(View.GONE);
                break;
            case R.id.rl_sunset:
                mModel.setTimeType(1);
                ll_custom.setVisibility(View.GONE);
                iv_sunrise.setVisibility(View.GONE);
                iv_sunset.setVisibility(View.VISIBLE);
                iv_custom.setVisibility(View.GONE);
                break;
            case R.id.rl_custom:
                // Re-initialises the wheels only when switching in from another type. Tapping
                // custom again keeps the position the user has scrolled to instead of resetting it
                // to the model's hour and minute.
                if (mModel.getTimeType() != 2) {
                    initTime();
                }
                mModel.setTimeType(2);
                ll_custom.setVisibility(View.VISIBLE);
                iv_sunrise.setVisibility(View.GONE);
                iv_sunset.setVisibility(View.GONE);
                iv_custom.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_right:
                // Hour and minute are copied from the wheels whatever the time type is, including
                // sunrise and sunset.
                mModel.setHour(v_time_1.getCurrentItem());
                mModel.setMinute(v_time_2.getCurrentItem());
                // Packs repeats into an int: with only cb_1 and cb_7 checked and bit 0 clear, the
                // string is "10000010" = 130.
                mModel.setRepeatOptions(Integer.parseInt(repeats[0]+repeats[1]+repeats[2]+repeats[3]+repeats[4]+repeats[5]+repeats[6]+repeats[7],2));
                mModel.setTriggerType(2);
                if (mFrom == 0) {
                    if (mTriggerType == 2) {
                        mModel.setSceneId(mSceneId);
                        // The request body is built before the isLoading check, so a repeated tap
                        // while a request is pending just returns without sending anything.
                        String req = new Gson().toJson(mModel);
                        if (isLoading) {
                            return;
                        }
                        showLoading();
                        SceneCommand.updateSceneTrigger(RequestBody.create(RoomeConstants.JSON, req), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> data) {
                                // After the server accepts the trigger, each mini lamp and each
                                // switch_bt_* or switch_bte_* device gets a BLE timing command
                                // carrying the new hour, minute and repeat bits. Other device
                                // models are skipped.
                                for (SceneDeviceModel model : mSceneDeviceList) {
                                    if (model.getDeviceModel().equals("mini")) {
                                        // Lamps without action DTOs get no command; otherwise only
                                        // the first action is used.
                                        if (model.getSceneLampActionDTOs() == null) {
                                            continue;
                                        }
                                        switch (model.getSceneLampActionDTOs()[0].getActionName()) {
                                            case "lamp_on_off":
                                                System.out.println("发送");
                                                // For an on/off action the brightness argument is
                                                // fixed at 50, while the on/off value comes from the
                                                // action.
                                                BleConnectHelper.getInstance().SendStr(BleCommand.getTimingKeyCom(true, model.getTimerNumber(), 1,
                                                        model.getSceneLampActionDTOs()[0].getOnOff(), mModel.getHour(), mModel.getMinute(), 0, mModel.getRepeatOptions(),
                                                        50));
                                                break;
                                            case "lamp_adjust_bright":
                                                System.out.println("发送");
                                                // For a brightness action the lamp is sent on (1)
                                                // together with the action's brightness.
                                                BleConnectHelper.getInstance().SendStr(BleCommand.getTimingKeyCom(true, model.getTimerNumber(), 1,
                                                        1, mModel.getHour(), mModel.getMinute(), 0, mModel.getRepeatOptions(),
                                                        model.getSceneLampActionDTOs()[0].getBright()));
                                                break;
                                        }
                                    } else if (model.getDeviceModel().equals("switch_bt_1") || model.getDeviceModel().equals("switch_bt_2")
                                            || model.getDeviceModel().equals("switch_bt_3") || model.getDeviceModel().equals("switch_bte_1")
                                            || model.getDeviceModel().equals("switch_bte_2") || model.getDeviceModel().equals("switch_bte_3")) {
                                        try {
                                            // Pauses the callback thread 300 ms before each switch
                                            // command so the BLE writes are spaced apart. Both
                                            // switch_bt_* and switch_bte_* models are handled
                                            // here.
                                            Thread.currentThread().sleep(300);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                        // The switch command takes the first switch action's
                                        // on/off value without checking its action name, plus the
                                        // device's BLE key option.
                                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(true, model.getTimerNumber(), 1,
                                                model.getSceneSwitchActionDTOs()[0].getOnOff(), mModel.getHour(), mModel.getMinute(), 0, mModel.getRepeatOptions(), model.getBleKeyOption()));
                                    }
                                }
                                // Writes the new model into the shared scene cache for every entry
                                // whose id matches mSceneId, so other screens reading
                                // RoomeConstants.mSceneModelList see the change.
                                for (int i = 0; i < RoomeConstants.mSceneModelList.length; i++) {
                                    if (RoomeConstants.mSceneModelList[i].getSceneId() == mSceneId) {
                                        RoomeConstants.mSceneModelList[i].setTriggerTimerDTO(mModel);
                                    }
                                }

                                // setWallplugAction ends by calling closeAct on every path, which
                                // also clears the loading state started above.
                                setWallplugAction();
                            }

                            @Override
                            public void onFailure(String m) {
                                super.onFailure(m);
                                // On failure the loading state is cleared and the message shown,
                                // but the activity result is not set.
                                onlyClearLoading();
                                showToast(m);
                            }
                        });
                    } else {
                        mModel.setSceneId(mSceneId);
                        // Body shape is {"triggerTimerDTO": model, "sceneDeviceList": [...]}. Each
                        // part is serialised by Gson and re-parsed by org.json so both can be
                        // nested in one JSONObject.
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("triggerTimerDTO", new JSONObject(new Gson().toJson(mModel)));
                            jo.put("sceneDeviceList", new JSONArray(new Gson().toJson(mSceneDeviceList)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (isLoading) {
                            return;
                        }
                        showLoading();
                        SceneCommand.modifySceneTrigger(RequestBody.create(RoomeConstants.JSON, jo.toString()), new LBCallBack<LBModel<SceneModel>>() {
                            @Override
                            public void onSuccess(final LBModel<SceneModel> data) {
                                // A non-empty device-timer list in the response stops the flow
                                // here: no BLE commands, no wallplug update and no result are
                                // sent. Instead the dialog offers to open the screen that lists
                                // those devices.
                                if (data.data.getDeviceTimerFullBackList() != null && data.data.getDeviceTimerFullBackList().length != 0) {
                                    onlyClearLoading();
                                    // The dialog is built through runOnUiThread because this
                                    // callback is not assumed to run on the main thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showTimmersDialog(data.data.getDeviceTimerFullBackList());
                                        }
                                    });
                                } else {
                                    // Uses the server's device list, not the local one, for both
                                    // the BLE commands and the wallplug lookup that follow.
                                    mSceneDeviceList = data.data.getSceneDeviceList();
                                    setBleTimmer(mSceneDeviceList);
                                    setWallplugAction();
                                }
                            }

                            @Override
                            public void onFailure(String m) {
                                super.onFailure(m);
                                onlyClearLoading();
                                showToast(m);
                            }
                        });
                    }
                } else {
                    // Continues the new-scene flow with the chosen timer and with "from" = 1. The
                    // default-device screen is used only when a default device was passed in.
                    Intent intent = new Intent(this, mHaveDefault == 1 ? SceneTriggerDefaultDeviceActivity.class : SceneTriggerDeviceActivity.class);
                    intent.putExtra("from", 1);
                    intent.putExtra("sceneName", mSceneName);
                    intent.putExtra("sceneIcon", mSceneIcon);
                    intent.putExtra("triggerType", 2);
                    intent.putExtra("triggerTimerModel", mModel);
                    if (mHaveDefault == 1) {
                        intent.putExtra("haveDefault", mHaveDefault);
                        intent.putExtra("defaultDev", mDefaultDev);
                    }
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * Only sets checked state and white text for set bits. Unset boxes keep their layout defaults,
     * since nothing is unchecked here. Mapping: box i reads repeats[7 - i], i.e. bit i.
     */
    private void initCheckBox() {
        for (int i = 1; i < 8; i++) {
            switch (i) {
                case 1:
                    if (repeats[6].equals("1")) {
                        tv_1.setTextColor(getResources().getColor(R.color.white));
                        cb_1.setChecked(true);
                    }
                    break;
                case 2:
                    if (repeats[5].equals("1")) {
                        tv_2.setTextColor(getResources().getColor(R.color.white));
                        cb_2.setChecked(true);
                    }
                    break;
                case 3:
                    if (repeats[4].equals("1")) {
                        tv_3.setTextColor(getResources().getColor(R.color.white));
                        cb_3.setChecked(true);
                    }
                    break;
                case 4:
                    if (repeats[3].equals("1")) {
                        tv_4.setTextColor(getResources().getColor(R.color.white));
                        cb_4.setChecked(true);
                    }
                    break;
                case 5:
                    if (repeats[2].equals("1")) {
                        tv_5.setTextColor(getResources().getColor(R.color.white));
                        cb_5.setChecked(true);
                    }
                    break;
                case 6:
                    if (repeats[1].equals("1")) {
                        tv_6.setTextColor(getResources().getColor(R.color.white));
                        cb_6.setChecked(true);
                    }
                    break;
                case 7:
                    if (repeats[0].equals("1")) {
                        tv_7.setTextColor(getResources().getColor(R.color.white));
                        cb_7.setChecked(true);
                    }
                    break;
            }
        }
    }

    /**
     * Finds the scene's wallplug. If its first action has onOff equal to 1, the action is posted
     * to the server before closing; otherwise the activity closes at once.
     */
    private void setWallplugAction() {
        boolean existWallplug = false;
        SceneDeviceModel wallPlug = null;
        // No break in this loop, so with several wallplugs the last one in the list is used.
        for (SceneDeviceModel model : mSceneDeviceList) {
            if (model.getDeviceModel().equals("wallplug")) {
                existWallplug = true;
                wallPlug = model;
            }
        }

        // Any wallplug whose first action is not "on" (onOff != 1) skips the request entirely.
        if (!existWallplug || wallPlug == null || wallPlug.getSceneWallplugActionDTOs()[0].getOnOff() != 1) {
            closeAct();
            return;
        }
        JSONObject jo = new JSONObject();
        JSONArray ja = new JSONArray();
        JSONObject ob = new JSONObject();
        try {
            // Body is {"deviceCode", "sceneId", "sceneWallplugActionDTOs": [{"actionName",
            // "onOff"}]}. For an action name other than "wallplug_on_off", the array holds an
            // empty object.
            jo.put("deviceCode", wallPlug.getDeviceCode());
            jo.put("sceneId", mModel.getSceneId());
            switch (wallPlug.getSceneWallplugActionDTOs()[0].getActionName()) {
                case "wallplug_on_off":
                    ob.put("actionName", "wallplug_on_off");
                    ob.put("onOff", wallPlug.getSceneWallplugActionDTOs()[0].getOnOff());
                    break;
            }
            ja.put(ob);
            jo.put("sceneWallplugActionDTOs", ja);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(RoomeConstants.JSON, jo.toString());
        // Success and failure both call closeAct, so a failed wallplug update does not block
        // returning the timer model.
        SceneCommand.update(wallPlug.getDeviceType(), body, new LBCallBack<LBModel<SceneUpActionsResModel>>() {
            @Override
            public void onSuccess(LBModel<SceneUpActionsResModel> data) {
                closeAct();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                closeAct();
            }
        });
    }

    /**
     * Every completed server flow ends here: it posts a refresh event with code 3, returns the
     * model under "triggerTimerModel" with result code 2, and clears the loading state.
     */
    private void closeAct() {
        EventBus.getDefault().post(new RefreshEvent(3));
        Intent intent = new Intent();
        intent.putExtra("triggerTimerModel", mModel);
        setResult(2, intent);
        clearLoading();
    }

    /**
     * The dialog's right button dismisses it and opens SceneTimmingFullActivity with the
     * device-timer array from the server under the "fulldevs" extra.
     */
    private void showTimmersDialog(final DeviceTimerFullBackModel[] devs) {
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setmTitle(getResources().getString(R.string.remove_device));
        tip_dialog.setmTipStr(getResources().getString(R.string.remove_tip));
        tip_dialog.setmBottomRightStr(getResources().getString(R.string.remove));
        tip_dialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
                Intent intent = new Intent(NewSceneTriggerTimeActivity.this, SceneTimmingFullActivity.class);
                intent.putExtra("fulldevs", devs);
                startActivity(intent);
            }
        });
        tip_dialog.show();
    }

    /**
     * Sends the timer command over BLE to every lamp and switch device of the scene.
     */
    private void setBleTimmer(SceneDeviceModel[] sceneDeviceList) {
        // Reused for each device in the loop below, and reset at the start of each case so values
        // do not leak between devices.
        int onOff;
        int bright;
        for (SceneDeviceModel model : sceneDeviceList) {
            switch (model.getDeviceModel()) {
                case "mini":
                    // Lamp defaults are off with brightness 80. An on/off action keeps brightness
                    // 80, and a brightness action turns the lamp on with its own brightness.
                    onOff = 0;
                    bright = 80;
                    if (model.getSceneLampActionDTOs() != null) {
                        switch (model.getSceneLampActionDTOs()[0].getActionName()) {
                            case "lamp_on_off":
                                onOff = model.getSceneLampActionDTOs()[0].getOnOff();
                                bright = 80;
                                break;
                            case "lamp_adjust_bright":
                                onOff = 1;
                                bright = model.getSceneLampActionDTOs()[0].getBright();
                                break;
                        }
                    }
                    // A brightness of zero or less is replaced by 80, e.g. a brightness action
                    // with bright 0 is sent as on at 80.
                    if (bright <= 0) {
                        bright = 80;
                    }
                    BleConnectHelper.getInstance().SendStr(BleCommand.getTimingKeyCom(true, model.getTimerNumber(), 1,
                            onOff, mModel.getHour(), mModel.getMinute(), 0, mModel.getRepeatOptions(),
                            bright));
                    break;
                case "switch_bt_1":
                case "switch_bt_2":
                case "switch_bt_3":
                case "switch_bte_1":
                case "switch_bte_2":
                case "switch_bte_3":

                    // Defaults to off unless the first switch action is "switch_key_on_off", in
                    // which case its onOff value is sent.
                    onOff = 0;
                    if (model.getSceneSwitchActionDTOs() != null) {
                        String sw = model.getSceneSwitchActionDTOs()[0].getActionName();
                        switch (sw) {
                            case "switch_key_on_off":
                                onOff = model.getSceneSwitchActionDTOs()[0].getOnOff();
                                break;
                        }
                    }

                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(true, model.getTimerNumber(), 1,
                            onOff, mModel.getHour(), mModel.getMinute(), 0, mModel.getRepeatOptions(), model.getBleKeyOption()));

                    try {
                        // A 200 ms pause after each switch command spaces out consecutive BLE
                        // writes; lamps are sent without a pause.
                        Thread.currentThread().sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Keeps repeats and the label colours in sync with user taps: a checked box turns its label
     * white and sets its bit to "1", and an unchecked box restores the "home" colour and sets "0".
     */
    private CompoundButton.OnCheckedChangeListener checklistener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_1:
                    if (isChecked) {
                        tv_1.setTextColor(getResources().getColor(R.color.white));
                        // cb_1 maps to repeats[6], i.e. bit 1 (value 2). The mapping continues
                        // down to cb_7, which maps to repeats[0], i.e. bit 7 (value 128).
                        repeats[6] = "1";
                    } else {
                        tv_1.setTextColor(getResources().getColor(R.color.home));
                        repeats[6] = "0";
                    }
                    break;
                case R.id.cb_2:
                    if (isChecked) {
                        tv_2.setTextColor(getResources().getColor(R.color.white));
                        repeats[5] = "1";
                    } else {
                        tv_2.setTextColor(getResources().getColor(R.color.home));
                        repeats[5] = "0";
                    }
                    break;
                case R.id.cb_3:
                    if (isChecked) {
                        tv_3.setTextColor(getResources().getColor(R.color.white));
                        repeats[4] = "1";
                    } else {
                        tv_3.setTextColor(getResources().getColor(R.color.home));
                        repeats[4] = "0";
                    }
                    break;
                case R.id.cb_4:
                    if (isChecked) {
                        tv_4.setTextColor(getResources().getColor(R.color.white));
                        repeats[3] = "1";
                    } else {
                        tv_4.setTextColor(getResources().getColor(R.color.home));
                        repeats[3] = "0";
                    }
                    break;
                case R.id.cb_5:
                    if (isChecked) {
                        tv_5.setTextColor(getResources().getColor(R.color.white));
                        repeats[2] = "1";
                    } else {
                        tv_5.setTextColor(getResources().getColor(R.color.home));
                        repeats[2] = "0";
                    }
                    break;
                case R.id.cb_6:
                    if (isChecked) {
                        tv_6.setTextColor(getResources().getColor(R.color.white));
                        repeats[1] = "1";
                    } else {
                        tv_6.setTextColor(getResources().getColor(R.color.home));
                        repeats[1] = "0";
                    }
                    break;
                case R.id.cb_7:
                    if (isChecked) {
                        tv_7.setTextColor(getResources().getColor(R.color.white));
                        repeats[0] = "1";
                    } else {
                        tv_7.setTextColor(getResources().getColor(R.color.home));
                        repeats[0] = "0";
                    }
                    break;
            }
        }
    };


}
