/*
 * Lets the user pick a scene type and opens the next screen for it. initView registers this
 * activity as the click listener for seven option rows. It shows the device-action row only when
 * the shared home device list holds both a clock and a switchable device. Each click maps its row
 * to a number from 0 to 6 for startSecond. startSecond checks the same shared list for at least
 * one supported device, then builds an Intent with the scene's trigger type, default name and icon
 * number. Both checks read RoomeConstants.mHomeDeviceModel, which is not assigned in this class.
 */
package com.belrovia.android.simpleroome.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.util.UIUtil;

/**
 * 添加场景页面
 */
public class AddSceneActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.rl_gohome)
    RelativeLayout rl_gohome;
    @Bind(R.id.rl_morning)
    RelativeLayout rl_morning;
    @Bind(R.id.rl_goout)
    RelativeLayout rl_goout;
    @Bind(R.id.rl_night)
    RelativeLayout rl_night;

    @Bind(R.id.iv_gohome)
    ImageView iv_gohome;
    @Bind(R.id.iv_morning)
    ImageView iv_morning;
    @Bind(R.id.iv_goout)
    ImageView iv_goout;
    @Bind(R.id.iv_night)
    ImageView iv_night;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_acquiesce)
    RelativeLayout rl_acquiesce;
    @Bind(R.id.rl_time)
    RelativeLayout rl_time;
    @Bind(R.id.rl_action)
    RelativeLayout rl_action;
    /**
     * Divider shown together with rl_action, so both visibility changes in initView must stay
     * paired.
     */
    @Bind(R.id.v_action_line)
    View v_action_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_scene_first);
        // initView uses the fields filled from this layout, so it must run after setContentView.
        initView();
    }

    private void initView() {
        rl_gohome.setOnClickListener(this);
        rl_morning.setOnClickListener(this);
        rl_goout.setOnClickListener(this);
        rl_night.setOnClickListener(this);
        rl_acquiesce.setOnClickListener(this);
        rl_time.setOnClickListener(this);
        rl_action.setOnClickListener(this);

        tv_center.setText(R.string.add_situation);

        // Without a home device list the action row keeps the visibility the layout gives it. The
        // click handlers are already registered by this point, so startSecond can still show its
        // own prompt.
        if (RoomeConstants.mHomeDeviceModel == null) {
            return;
        }

        //是否显示添加动作按钮
        DeviceModel[] mList = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();  //获取设备列表
        boolean isHasClock = false;
        boolean isHasDeviceSwitch = false;//是否有设备开关类的产品
        // Device model strings not named in the switch match no case and change neither flag.
        for (DeviceModel deviceModel : mList) {  //遍历设备列表
            switch (deviceModel.getDeviceModel()) {
                //包含闹钟触发设备，和 设备开关,才可添加
                case "clock":  //闹钟
                case "smart_clock":
                    isHasClock= true;
                    break;

                case "lamp_le":  //灯
                case "switch_zb_1":
                case "switch_zb_2":
                case "switch_zb_3":
                case "switch_zb_2_1":
                case "switch_zb_2_2":
                case "switch_zb_2_3":
                case "wallplug":
                    isHasDeviceSwitch = true;
                    break;
            }
        }

        // Both kinds are needed: a home with one clock and one wallplug shows the row, while one
        // with only lamps leaves isHasClock false and the row stays as the layout set it.
        if(isHasClock && isHasDeviceSwitch){
            rl_action.setVisibility(View.VISIBLE);
            v_action_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps each row to the type number startSecond switches on: 0 to 3 are the four presets, 4 is
     * manual, 5 is timed and 6 is device action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_gohome:  //点击回家
                startSecond(0);
                break;
            case R.id.rl_morning: //点击早上好
                startSecond(1);
                break;
            case R.id.rl_goout: //点击离开家
                startSecond(2);
                break;
            case R.id.rl_night: //点击晚安
                startSecond(3);
                break;
            case R.id.rl_acquiesce: //点击自定义
                startSecond(4);
                break;
            case R.id.rl_time: //点击自定义时间类
                startSecond(5);
                break;
            case R.id.rl_action: //点击自定义设备
                startSecond(6);
                break;

        }
    }

    /**
     * 添加场景,  该页面 选择场景类型
     *
     * @param type 场景类型
     */
    private void startSecond(int type) {

        // The same prompt is used for all three refusals: no home data, an empty device list, or
        // no device of a supported model.
        if (RoomeConstants.mHomeDeviceModel == null) { //防止出现异常
            UIUtil.showToast(AddSceneActivity.this, getResources().getText(R.string.add_device_before), Toast.LENGTH_SHORT);
            return;
        }

        if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length == 0) { //添加场景之前 需要先添加设备才能使用
            UIUtil.showToast(AddSceneActivity.this, getResources().getText(R.string.add_device_before), Toast.LENGTH_SHORT);
            return;
        }

        // This list differs from the one in initView: it adds mini and the bt and bte switches but
        // leaves out clocks, so a home whose only device is a clock is refused here.
        boolean isDevice = false;//标识 是否添加有 支持的设备
        DeviceModel[] mList = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();  //获取设备列表
        for(DeviceModel deviceModel : mList){
            switch (deviceModel.getDeviceModel()){
                case "lamp_le":
                case "mini":
                case "wallplug":
                case "switch_bte_1":
                case "switch_bte_2":
                case "switch_bte_3":
                case "switch_zb_2_1":
                case "switch_zb_2_2":
                case "switch_zb_2_3":
                case "switch_bt_1":
                case "switch_bt_2":
                case "switch_bt_3":
                case "switch_zb_1":
                case "switch_zb_2":
                case "switch_zb_3":
                    isDevice = true;
                    break;

            }
        }
        if(!isDevice){
            UIUtil.showToast(AddSceneActivity.this, getResources().getText(R.string.add_device_before), Toast.LENGTH_SHORT);
            return;
        }

        // Every branch sets from to 1. triggerType is 1 for the device-triggered presets, 2 for
        // timed ones and 3 for the device-action type, and sceneIcon is the icon number handed to
        // the next screen.
        Intent intent = null;
        switch (type) { //进入不同的页面
            case 0://回家 定义类 场景
                intent = new Intent(AddSceneActivity.this, SceneTriggerDeviceActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("triggerType", 1);
                intent.putExtra("sceneName",getResources().getString(R.string.gohome));
                intent.putExtra("sceneIcon", 3);
                break;

            case 1: //早晨好 定义类 场景
                intent = new Intent(AddSceneActivity.this, SceneTriggerDeviceActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("triggerType", 1);
                intent.putExtra("sceneName", getResources().getString(R.string.good_morning));
                intent.putExtra("sceneIcon", 4);
                break;

            case 2://离开家 定义类 场景
                intent = new Intent(AddSceneActivity.this, SceneTriggerDeviceActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("triggerType", 1);
                intent.putExtra("sceneName", getResources().getString(R.string.goout));
                intent.putExtra("sceneIcon", 6);
                break;

            // Good night is the one preset opened on the time-trigger screen instead of the
            // device-trigger one.
            case 3: // 晚安  定时类 场景
                intent = new Intent(AddSceneActivity.this, SceneTriggerTimeActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("triggerType", 2);
                intent.putExtra("sceneName", getResources().getString(R.string.good_evening));
                intent.putExtra("sceneIcon", 7);
                break;

            // The custom types 4 to 6 go to the name and icon screen without a sceneName extra;
            // only triggerType and the starting icon differ between them.
            case 4://自定义 手动类 场景
                intent = new Intent(AddSceneActivity.this, SceneNameAndIconActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("triggerType", 1);
                intent.putExtra("sceneIcon", 0);
                break;

            case 5: //自定义 定时类 场景
                intent = new Intent(AddSceneActivity.this, SceneNameAndIconActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("triggerType", 2);
                intent.putExtra("sceneIcon", 1);
                break;

            case 6: //自定义 设备动作类 场景
                intent = new Intent(AddSceneActivity.this, SceneNameAndIconActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("triggerType", 3);
                intent.putExtra("sceneIcon", 1);

            break;


                default:   //手动创建场景
                intent = new Intent(AddSceneActivity.this, SceneNameAndIconActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("triggerType", 1);
                intent.putExtra("sceneIcon", 7);
                break;

        }
        startActivity(intent);
    }
}
