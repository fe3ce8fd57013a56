/*
 * Edits a scene's timed trigger: sunrise, sunset or a custom hour and minute, plus a repeat mask
 * shown as seven day checkboxes. onCreate fills a TriggerTimerModel, either from the intent in
 * update mode (from == 0) or with defaults in add mode. initView then renders it, and the row
 * clicks and checkbox listener change the model's time type and the shared repeats array. On
 * completion the wheel values and the mask are written back to the model. Add mode forwards the
 * model to a device-picking screen; update mode uploads it, sends timing commands to Bluetooth
 * devices, patches the cached scene list, then runs setWallplugAction, which ends in closeAct.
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
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceSimpleModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceModel;
import com.belrovia.android.simpleroome.model.scene.SceneUpActionsResModel;
import com.belrovia.android.simpleroome.model.scene.TriggerTimerModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SceneCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so a single onClick handles the header button and the three time-type
 * rows, while the checkboxes use the separate checklistener.
 */
public class SceneTriggerTimeActivity extends BaseActivity implements View.OnClickListener {

    private int mFrom;// 0:场景更新定时触发器；1:场景添加定时触发器

    /**
     * Read from the intent only in update mode; it is stamped on the model before upload and used
     * afterwards to find the matching cached scene.
     */
    private long mSceneId;

    @Bind(R.id.rl_right)
    RelativeLayout rl_right;

    @Bind(R.id.tv_center)
    TextView tv_center;// 标题

    @Bind(R.id.tv_right)
    TextView tv_right;// 完成或下一步

    @Bind(R.id.rl_sunrise)
    RelativeLayout rl_sunrise;

    @Bind(R.id.rl_sunset)
    RelativeLayout rl_sunset;

    @Bind(R.id.rl_custom)
    RelativeLayout rl_custom;

    @Bind(R.id.iv_sunrise)
    ImageView iv_sunrise;

    @Bind(R.id.iv_sunset)
    ImageView iv_sunset;

    @Bind(R.id.iv_custom)
    ImageView iv_custom;

    @Bind(R.id.ll_custom)
    LinearLayout ll_custom;

    @Bind(R.id.v_time_1)
    WheelView v_time_1;

    @Bind(R.id.v_time_2)
    WheelView v_time_2;

    // 重复信息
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
     * The trigger being edited: the row clicks change its time type right away, but hour, minute
     * and repeat mask are only written when the header button is pressed.
     */
    private TriggerTimerModel mModel;
    /**
     * Repeat mask as eight one-character binary digits, index 0 being the most significant bit;
     * checkboxes cb_7 down to cb_1 own indexes 0 to 6, and index 7 (the lowest bit) is only loaded
     * from the model, never edited on this screen.
     */
    private String[] repeats = {"0", "0", "0", "0", "0", "0", "0", "0"};

    /**
     * Filled only in update mode; the upload callback and setWallplugAction iterate it after the
     * trigger is saved.
     */
    private SceneDeviceModel[] mSceneDeviceList;

    private int mSceneIcon;
    private String mSceneName;

    /**
     * 1 means the caller passed a default device; only then is mDefaultDev read, and both are
     * forwarded to the next screen in add mode.
     */
    private int mHaveDefault;
    private DeviceSimpleModel mDefaultDev;// 默认配置设备信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scene_timing_set);
        mFrom = getIntent().getIntExtra("from", 0);
        mHaveDefault = getIntent().getIntExtra("haveDefault", 0);
        if(mHaveDefault == 1) {
            mDefaultDev = getIntent().getParcelableExtra("defaultDev");
        }
        // In update mode the caller must supply the sceneDeviceList array; its elements are cast
        // one by one because getParcelableArrayExtra returns a Parcelable[] that cannot be cast to
        // SceneDeviceModel[] as a whole.
        if (mFrom == 0) {
            mSceneId = getIntent().getLongExtra("sceneId", 0);
            mModel = getIntent().getParcelableExtra("triggerTimerModel");
            Parcelable[] p = getIntent().getParcelableArrayExtra("sceneDeviceList");
            mSceneDeviceList = new SceneDeviceModel[p.length];
            for (int i = 0; i < p.length; i++) {
                mSceneDeviceList[i] = (SceneDeviceModel) p[i];
            }
        } else {
            // Add mode starts from a fresh model; mask 254 is binary 11111110, so all seven day
            // boxes start checked and the lowest bit is clear, and the scene icon falls back to 1
            // if absent.
            mModel = new TriggerTimerModel();
            mModel.setTimeType(2);// 默认为自定义
            mModel.setHour(8);// 默认为 8:00
            mModel.setMinute(0);
            mModel.setRepeatOptions(254);// 默认为 每天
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
        // Left-pads the binary form of the mask to eight characters, e.g. 254 gives "11111110" and
        // 6 gives "110", padded to "00000110".
        String repeatStr = Integer.toBinaryString(mModel.getRepeatOptions());
        int ctNt = 8 - Integer.toBinaryString(mModel.getRepeatOptions()).length();
        for (int i = 0; i < ctNt; i++) {
            repeatStr = "0" + repeatStr;
        }

        // Splits the padded string into single digits so each index lines up with one bit; for an
        // eight-character string substring(7) yields just the last digit.
        for (int i = 0; i < 8; i++) {
            if (i < 7) {
                repeats[i] = repeatStr.substring(i, i + 1);
            } else {
                repeats[i] = repeatStr.substring(7);
            }
        }
        // Runs before the listeners are attached below, so its setChecked calls do not fire
        // checklistener and do not rewrite repeats.
        initCheckBox();
        // Time type 0 is sunrise, 1 sunset and 2 custom; only the custom case shows and
        // initializes the time wheels and it leaves iv_custom at its layout visibility, so for
        // types 0 and 1 the wheels stay unset until the custom row is clicked.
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
        }

        // All seven boxes share one listener that branches on the view id.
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

    /**
     * Gives the hour wheel 0 to 23 and the minute wheel 0 to 59, both cyclic and zero-padded, and
     * positions them at the model's hour and minute; because each range starts at 0 the item index
     * equals the value, which is why onClick can store getCurrentItem directly.
     */
    private void initTime() {
        // 时
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 0, 23, "%02d");
        numericWheelAdapter.setLabel(getResources().getString(R.string.time_h));

        v_time_1.setViewAdapter(numericWheelAdapter);
        v_time_1.setCyclic(true);
        v_time_1.setVisibleItems(7);
        v_time_1.setCurrentItem(mModel.getHour());
        // 分
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 0, 59, "%02d");
        numericWheelAdapter2.setLabel(getResources().getString(R.string.time_m));
        v_time_2.setViewAdapter(numericWheelAdapter2);
        v_time_2.setCyclic(true);
        v_time_2.setVisibleItems(7);
        v_time_2.setCurrentItem(mModel.getMinute());
    }

    /**
     * 初始化重复设置
     */
    private void initCheckBox() {
        // Box n reads repeats[7 - n], so cb_1 is the bit worth 2 and cb_7 the bit worth 128; only
        // set bits are applied, and unchecked boxes keep their layout state and colour.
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
     * 重复设置
     */
    private CompoundButton.OnCheckedChangeListener checklistener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Uses the same mapping as initCheckBox: each box writes "1" or "0" into repeats[7 -
            // n] and recolours its label, white when checked and the home colour when not, so the
            // array always matches the boxes' current state.
            switch (buttonView.getId()) {
                case R.id.cb_1:
                    if (isChecked) {
                        tv_1.setTextColor(getResources().getColor(R.color.white));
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

    @Override
    public void onClick(View v) {
        // The three rows only change the model's time type and which views show; nothing is saved
        // until rl_right is pressed.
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
                // initTime runs only when switching from sunrise or sunset, since a custom model
                // already had its wheels set up in initView; it resets the wheels to the model's
                // stored hour and minute, which change only on save.
                if (mModel.getTimeType() != 2) {
                    initTime();
                }
                mModel.setTimeType(2);
                ll_custom.setVisibility(View.VISIBLE);
                iv_sunrise.setVisibility(View.GONE);
                iv_sunset.setVisibility(View.GONE);
                iv_custom.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_right:// 完成
                // Hour and minute are read from the wheels whatever the time type, and the mask is
                // rebuilt from all eight digits; e.g. only cb_1 and cb_7 checked with a clear
                // lowest bit gives "10000010", parsed in base 2 as 130.
                mModel.setHour(v_time_1.getCurrentItem());
                mModel.setMinute(v_time_2.getCurrentItem());
                mModel.setRepeatOptions(Integer.parseInt(repeats[0] + repeats[1] + repeats[2] + repeats[3] + repeats[4] + repeats[5] + repeats[6] + repeats[7], 2));
                mModel.setTriggerType(2);
                if (mFrom == 0) {
                    // The JSON is built after sceneId is set, so the request carries the id; the
                    // isLoading check then stops a second tap from sending another request while
                    // one is pending.
                    mModel.setSceneId(mSceneId);
                    String json = new Gson().toJson(mModel);
                    if (isLoading) {
                        return;
                    }
                    showLoading();

                    RequestBody body = RequestBody.create(RoomeConstants.JSON, json);
                    SceneCommand.updateSceneTrigger(body, new LBCallBack<LBModel<String>>() {

                        @Override
                        public void onSuccess(LBModel<String> model) {
                            // After the server accepts the trigger, each scene device with a
                            // Bluetooth timer receives the new hour, minute and mask under its own
                            // timer number.
                            SceneDeviceModel[] sdms = mSceneDeviceList;
                            for (SceneDeviceModel sdm : sdms) {
                                // mini lamps use their first lamp action; those without lamp
                                // actions are skipped, and action names other than the two handled
                                // send nothing.
                                if (sdm.getDeviceModel().equals("mini")) {
                                    if (sdm.getSceneLampActionDTOs() == null) {
                                        continue;
                                    }
                                    switch (sdm.getSceneLampActionDTOs()[0].getActionName()) {
                                        case "lamp_on_off":// 开关
                                            System.out.println("发送");
                                            // On/off timers pass the action's onOff value, with 50
                                            // as the final argument.
                                            BleConnectHelper.getInstance().SendStr(
                                                    BleCommand.getTimingKeyCom(
                                                            true, sdm.getTimerNumber(), 1,
                                                            sdm.getSceneLampActionDTOs()[0].getOnOff(), mModel.getHour(),
                                                            mModel.getMinute(), 0, mModel.getRepeatOptions(),
                                                            50
                                                    )
                                            );
                                            break;
                                        case "lamp_adjust_bright": // 定时设备调亮度
                                            System.out.println("发送");
                                            // Brightness timers pass 1 in the on/off slot and the
                                            // action's brightness as the final argument.
                                            BleConnectHelper.getInstance().SendStr(
                                                    BleCommand.getTimingKeyCom(
                                                            true, sdm.getTimerNumber(), 1, 1, mModel.getHour(),
                                                            mModel.getMinute(), 0, mModel.getRepeatOptions(),
                                                            sdm.getSceneLampActionDTOs()[0].getBright()
                                                    )
                                            );
                                            break;

                                    }
                                } else if (sdm.getDeviceModel().equals("switch_bt_1") || sdm.getDeviceModel().equals("switch_bt_2") || sdm.getDeviceModel().equals("switch_bt_3")
                                        || sdm.getDeviceModel().equals("switch_bte_1") || sdm.getDeviceModel().equals("switch_bte_2") || sdm.getDeviceModel().equals("switch_bte_3")) {
                                    // Each switch command is preceded by a 300 ms sleep on the
                                    // thread running this callback, which spaces consecutive
                                    // Bluetooth writes; the switch's first switch action and its
                                    // key option decide what the timer does.
                                    try {
                                        Thread.currentThread().sleep(300);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    BleConnectHelper.getInstance().SendStr(
                                            BleCommand.getSwitchTimingKeyCom(
                                                    true, sdm.getTimerNumber(), 1,
                                                    sdm.getSceneSwitchActionDTOs()[0].getOnOff(), mModel.getHour(),
                                                    mModel.getMinute(), 0, mModel.getRepeatOptions(),
                                                    sdm.getBleKeyOption()
                                            )
                                    );
                                }
                            }
                            // Every cached scene whose id matches gets this model object as its
                            // trigger, so later reads of RoomeConstants.mSceneModelList see the
                            // new values.
                            for (int i = 0; i < RoomeConstants.mSceneModelList.length; i++) {
                                if (RoomeConstants.mSceneModelList[i].getSceneId() == mSceneId) {
                                    RoomeConstants.mSceneModelList[i].setTriggerTimerDTO(mModel);
                                }
                            }
                            // Called only after the devices and cache are updated;
                            // setWallplugAction always ends in closeAct, either directly or once
                            // its own request completes.
                            setWallplugAction();
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            onlyClearLoading();
                            showToast(msg);
                        }
                    });
                } else {
                    // Add mode uploads nothing here: the model and scene details travel to the
                    // next screen, which is the default-device picker when a default device was
                    // passed in.
                    Intent intent = new Intent(SceneTriggerTimeActivity.this, mHaveDefault == 1 ? SceneTriggerDefaultDeviceActivity.class : SceneTriggerDeviceActivity.class);
                    intent.putExtra("from", 1);
                    intent.putExtra("sceneName", mSceneName);
                    intent.putExtra("sceneIcon", mSceneIcon);
                    intent.putExtra("triggerType", 2);
                    intent.putExtra("triggerTimerModel", mModel);
                    if(mHaveDefault == 1) {
                        intent.putExtra("haveDefault", mHaveDefault);
                        intent.putExtra("defaultDev", mDefaultDev);
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 修改插座定时任务
     */
    private void setWallplugAction() {
        // Looks for a wallplug in the scene and, if its action turns it on, re-sends that action
        // to the server before closing.
        boolean isHaveWallplugAcion = false;
        int onOff = 0;
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject1 = new JSONObject();
        SceneDeviceModel wallPlugDevis = null;
        // The loop does not stop at the first match, so if several wallplugs are in the scene the
        // last one is used.
        for (SceneDeviceModel sceneDeviceModel : mSceneDeviceList) {
            if (sceneDeviceModel.getDeviceModel().equals("wallplug")) {
                wallPlugDevis = sceneDeviceModel;
                isHaveWallplugAcion = true;
            }
        }
        // Only a wallplug whose first action has onOff equal to 1 is re-sent; with no wallplug, or
        // any other value, the screen closes at once without a request.
        if (isHaveWallplugAcion && wallPlugDevis != null) {
            onOff = wallPlugDevis.getSceneWallplugActionDTOs()[0].getOnOff();
            if (onOff != 1) {
                closeAct();
                return;
            }
        } else {
            closeAct();
            return;
        }
        try {
            // The body holds deviceCode, sceneId and a one-element sceneWallplugActionDTOs array;
            // the action object is filled only for wallplug_on_off, otherwise an empty object is
            // sent.
            jsonObject.put("deviceCode", wallPlugDevis.getDeviceCode());
            // The model's sceneId was set in onClick just before the trigger upload, so it matches
            // mSceneId here.
            jsonObject.put("sceneId", mModel.getSceneId());
            switch (wallPlugDevis.getSceneWallplugActionDTOs()[0].getActionName()) {
                case "wallplug_on_off":
                    jsonObject1.put("actionName", "wallplug_on_off");
                    jsonObject1.put("onOff", wallPlugDevis.getSceneWallplugActionDTOs()[0].getOnOff());
                    break;

            }
            jsonArray.put(jsonObject1);
            jsonObject.put("sceneWallplugActionDTOs", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody rb = RequestBody.create(RoomeConstants.JSON, jsonObject.toString());
        // Success and failure both close the screen, and a failure from this request is not shown
        // to the user.
        SceneCommand.update(wallPlugDevis.getDeviceType(), rb, new LBCallBack<LBModel<SceneUpActionsResModel>>() {

            @Override
            public void onSuccess(LBModel<SceneUpActionsResModel> model) {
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
     * 关闭当前界面
     */
    private void closeAct() {
        // Posts RefreshEvent(3) for subscribers elsewhere, returns the edited model with result
        // code 2 to the calling screen, then clears the loading state started in onClick.
        EventBus.getDefault().post(new RefreshEvent(3));
        Intent intent = new Intent();
        intent.putExtra("triggerTimerModel", mModel);
        setResult(2, intent);
        clearLoading();
    }
}
