/*
 * Shows and edits the settings of one bulb, identified by the "devicecode" intent extra. onCreate
 * fetches a BulbSettingModel from the server. On the UI thread, initData then fills the widgets
 * and parses the firmware version into mMajor, mMinor and mBuild, and only after that does
 * initView wire most click listeners, choosing rows by that parsed version. onClick dispatches
 * every row: some rows write to the server at once, others open child screens whose results return
 * through onActivityResult to update mModel and the labels. Name, room and show-first edits stay
 * in mModel until the rl_right action sends them together in one updateDevice call.
 */
package com.belrovia.android.simpleroome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.belrovia.android.simpleroome.add.WakeUpDeviceActivity;
import com.belrovia.android.simpleroome.autocontrol.BulbLightActivity;
import com.belrovia.android.simpleroome.autocontrol.BulbPeopleOffActivity;
import com.belrovia.android.simpleroome.autocontrol.BulbPeopleOnActivity;
import com.belrovia.android.simpleroome.autocontrol.BulbSleepOffActivity;
import com.belrovia.android.simpleroome.autocontrol.BulbSleepOnActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.fragment.NewSceneFragment;
import com.belrovia.android.simpleroome.intelligence.BulbLightInteractionActivity;
import com.belrovia.android.simpleroome.intelligence.BulbLightInteractionNewActivity;
import com.belrovia.android.simpleroome.intelligence.BulbPeopleInteractionActivity;
import com.belrovia.android.simpleroome.model.AlexaCallbackModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.BulbSettingModel;
import com.belrovia.android.simpleroome.model.device.DeviceInfoModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for most rows, so onClick switches on the view id. Two rows are wired
 * in onCreate and the rest in initView, once the bulb data has been applied.
 */
public class BulbSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Save action in the title bar. Its click sends the edited name together with the room and
     * show-first values held in mModel.
     */
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_notice)
    RelativeLayout rl_notice;
    @Bind(R.id.sv_notice)
    SwitchView sv_notice;
    @Bind(R.id.et_device_name)
    EditText et_device_name;
    @Bind(R.id.iv_room_left)
    TextView iv_room_left;
    @Bind(R.id.rl_room)
    RelativeLayout rl_room;
    @Bind(R.id.tv_room_right)
    TextView tv_room_right;
    /**
     * A click only copies its state into mModel.dispIndex. The value reaches the server when
     * rl_right is pressed.
     */
    @Bind(R.id.sv_showfirst)
    SwitchView sv_showfirst;
    @Bind(R.id.rl_showfirst)
    RelativeLayout rl_showfirst;
    /**
     * Unlike the other switches, each click sends autoMainCtrl to the server at once and decides
     * which of ll_all_smart or ll_autoset_new is shown.
     */
    @Bind(R.id.sv_all_smart)
    SwitchView sv_all_smart;
    @Bind(R.id.rl_scene)
    RelativeLayout rl_scene;
    /**
     * Shown instead of ll_autoset_new when auto control is on and the version check against 1,1,2
     * does not pass.
     */
    @Bind(R.id.ll_all_smart)
    LinearLayout ll_all_smart;
    /**
     * Shown when auto control is on and the version check against 1,1,2 passes; hidden whenever
     * auto control is off.
     */
    @Bind(R.id.ll_autoset_new)
    LinearLayout ll_autoset_new;
    @Bind(R.id.rl_people_interaction)
    RelativeLayout rl_people_interaction;
    /**
     * 有人唤醒灯
     */
    @Bind(R.id.rl_people_on)
    RelativeLayout rl_people_on;
    @Bind(R.id.tv_people_on)
    TextView tv_people_on;
    /**
     * 无人关灯
     */
    @Bind(R.id.rl_people_off)
    RelativeLayout rl_people_off;
    @Bind(R.id.tv_people_off)
    TextView tv_people_off;
    /**
     * 睡眠关灯
     */
    @Bind(R.id.rl_sleep_off)
    RelativeLayout rl_sleep_off;
    @Bind(R.id.tv_sleep_off)
    TextView tv_sleep_off;
    /**
     * 睡眠唤醒灯
     */
    @Bind(R.id.rl_sleep_on)
    RelativeLayout rl_sleep_on;
    @Bind(R.id.tv_sleep_on)
    TextView tv_sleep_on;
    /**
     * 环境光交互
     */
    @Bind(R.id.rl_light_interaction)
    RelativeLayout rl_light_interaction;
    /**
     * 环境光开灯
     */
    @Bind(R.id.rl_light_on)
    RelativeLayout rl_light_on;
    @Bind(R.id.tv_light_on)
    TextView tv_light_on;

    /**
     * 固件版本
     */
    @Bind(R.id.rl_firmware_version)
    RelativeLayout rl_firmware_version;
    @Bind(R.id.tv_firmware_version)
    TextView tv_firmware_version;
    /**
     * Made visible only when the update query in checkVersion reports a newer firmware.
     */
    @Bind(R.id.iv_version_tip)
    ImageView iv_version_tip;
    /**
     * 设备信息
     */
    @Bind(R.id.rl_info)
    RelativeLayout rl_info;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.iv_device_img)
    ImageView iv_device_img;
    /**
     * 恢复出厂设置
     */
    @Bind(R.id.tv_restore_factory_settings)
    TextView tv_restore_factory_settings;
    @Bind(R.id.tv_del)
    TextView tv_del;
    /**
     * This row and ll_del are shown only to home user role 0.
     */
    @Bind(R.id.ll_recovery)
    LinearLayout ll_recovery;
    @Bind(R.id.ll_del)
    LinearLayout ll_del;

    @Bind(R.id.tv_device_name_del)
    TextView tv_device_name_del;
    @Bind(R.id.ll_alexa)
    LinearLayout ll_alexa;
    @Bind(R.id.ll_scene)
    LinearLayout ll_scene;

    /**
     * Wired in onCreate rather than initView, so it responds even before the bulb data arrives or
     * when loading fails.
     */
    @Bind(R.id.rl_wifi_connect)
    RelativeLayout rl_wifi_connect;

    /**
     * Read from the "devicecode" extra in onCreate. Every request and every child screen below is
     * keyed on it.
     */
    private String mDeviceCode;
    /**
     * Null until findLampMainInfo succeeds. After that it also holds unsaved local edits: room,
     * dispIndex and the feature flags returned by child screens.
     */
    private BulbSettingModel mModel;

    /**
     * Firmware version parts parsed in initData from a string such as "1.1.5", which gives 1, 1
     * and 5. The version checks in initView and onClick read these values.
     */
    private int mMajor;
    private int mMinor;
    private int mBuild;

    /**
     * Requests the bulb settings for the current home. Only tv_del and rl_wifi_connect get
     * listeners right away; every other row gets one only after the response has been applied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_blub_set);
        tv_center.setText(R.string.device_details);
        rl_right.setVisibility(View.VISIBLE);
        mDeviceCode = getIntent().getStringExtra("devicecode");
        //查询
        BulbCommand.findLampMainInfo(RoomeConstants.getmHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<BulbSettingModel>>() {
            @Override
            public void onSuccess(LBModel<BulbSettingModel> model) {
                mModel = model.data;
                // Widget work is posted to the UI thread. initData must run before initView,
                // because initView reads the version fields that initData sets.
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
                // On failure initData and initView never run. The widgets stay unfilled and only
                // the delete and Wi-Fi rows respond to clicks.
                showToast(error);
            }
        });
        tv_del.setOnClickListener(this);
        rl_wifi_connect.setOnClickListener(this);
    }

    /**
     * Copies mModel into the widgets, so it may only run after mModel has been set by the fetch in
     * onCreate.
     */
    private void initData() {
        // The dot is escaped because split takes a regular expression. The code expects at least
        // three dot-separated integers; fewer parts make the index or parse step throw.
        String[] ver = mModel.getFirmVersion().split("\\.");
        mMajor = Integer.parseInt(ver[0]);
        mMinor = Integer.parseInt(ver[1]);
        mBuild = Integer.parseInt(ver[2]);
        //有昵称就显示昵称
        if (mModel.getDeviceName() != null && !mModel.getDeviceName().equals("")) {
            et_device_name.setText(mModel.getDeviceName());
            //光标放到末尾
            et_device_name.setSelection(et_device_name.getText().toString().length());
        }
        tv_room_right.setText(mModel.getRoomName());
        // dispIndex 1 turns the switch on; any other value shows it off.
        if (mModel.getDispIndex() == 1) {
            sv_showfirst.setOpened(true);
        } else {
            sv_showfirst.setOpened(false);
        }
        // With auto control on, the 1,1,2 version check chooses which of the two panels shows.
        // With it off, both panels are hidden.
        if (mModel.getAutoMainCtrl() == 1) {
            sv_all_smart.setOpened(true);
            if (VersionUtil.getVersionControlFromInt(mMajor,
                    mMinor, mBuild, 1, 1, 2)) {
                ll_autoset_new.setVisibility(View.VISIBLE);
                ll_all_smart.setVisibility(View.GONE);
            } else {
                ll_autoset_new.setVisibility(View.GONE);
                ll_all_smart.setVisibility(View.VISIBLE);
            }
        } else {
            sv_all_smart.setOpened(false);
            ll_all_smart.setVisibility(View.GONE);
            ll_autoset_new.setVisibility(View.GONE);
        }

        //有人唤醒灯
        if (mModel.getHbOpenEnable() == 1) {
            tv_people_on.setText(getResources().getString(R.string.open));
        } else {
            tv_people_on.setText(getResources().getString(R.string.close));
        }
        //无人关灯
        if (mModel.getNbCloseEnable() == 1) {
            tv_people_off.setText(getResources().getString(R.string.open));
        } else {
            tv_people_off.setText(getResources().getString(R.string.close));
        }
        //睡眠关灯
        if (mModel.getSleepCloseEnable() == 1) {
            tv_sleep_off.setText(getResources().getString(R.string.open));
        } else {
            tv_sleep_off.setText(getResources().getString(R.string.close));
        }
        //睡眠唤醒灯
        if (mModel.getUpOpenEnable() == 1) {
            tv_sleep_on.setText(getResources().getString(R.string.open));
        } else {
            tv_sleep_on.setText(getResources().getString(R.string.close));
        }
        //环境光开灯
        if (mModel.getEnvLightCloseEnable() == 1 && mModel.getEnvLightOpenEnable() == 1) {
            tv_light_on.setText(getResources().getString(R.string.open));
        } else {
            if (mModel.getEnvLightCloseEnable() == 0 && mModel.getEnvLightOpenEnable() == 0) {
                tv_light_on.setText(getResources().getString(R.string.close));
            } else {
                tv_light_on.setText(getResources().getString(R.string.part_open));
            }
        }
        //固件版本
        if (mModel.getUpdating() == 1) {
            //更新中
            tv_firmware_version.setText(R.string.update_ing);
        } else {
            tv_firmware_version.setText(getResources().getString(R.string.current_version) + "V" + mModel.getFirmVersion());
            checkVersion();
        }
    }

    /**
     * Posts the device code and the current firmware version. Only the new-version marker depends
     * on the answer; a failure leaves the marker as it was and shows nothing.
     */
    private void checkVersion() {
        DeviceCommand.updateVersion(new FormBody.Builder().add("deviceCode", "" + mDeviceCode).add("curFirmVersion", "" + mModel.getFirmVersion()).build(), new LBCallBack<LBModel<UpdateVersionModel>>() {
            @Override
            public void onSuccess(LBModel<UpdateVersionModel> updateVersionModelLBModel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_version_tip.setVisibility(updateVersionModelLBModel.data.getHasNewVersion() ? View.VISIBLE : View.GONE);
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
     * Runs once, after initData, on the UI thread. It decides which rows respond to clicks and
     * sets up the name field's clear button.
     */
    private void initView() {
        ll_recovery.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);
        ll_del.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);
        rl_right.setOnClickListener(this);
        rl_room.setOnClickListener(this);
        sv_all_smart.setOnClickListener(this);
        // rl_scene gets a listener only when the scene section is visible.
        if (RoomeConstants.getIsShowSituation()) {
            ll_scene.setVisibility(View.VISIBLE);
            rl_scene.setOnClickListener(this);
        } else {
            ll_scene.setVisibility(View.GONE);
        }
        // Same 1,1,2 check as initData. Firmware that passes gets the two combined interaction
        // rows. Older firmware gets the five separate rows, whose child screens report back
        // through codes 50 to 54.
        if (VersionUtil.getVersionControlFromInt(mMajor,
                mMinor, mBuild, 1, 1, 2)) {
            rl_light_interaction.setOnClickListener(this);
            rl_people_interaction.setOnClickListener(this);
        } else {
            rl_people_on.setOnClickListener(this);
            rl_people_off.setOnClickListener(this);
            rl_sleep_off.setOnClickListener(this);
            rl_sleep_on.setOnClickListener(this);
            rl_light_on.setOnClickListener(this);
        }

        sv_showfirst.setOnClickListener(this);
        rl_firmware_version.setOnClickListener(this);
        rl_info.setOnClickListener(this);
        tv_restore_factory_settings.setOnClickListener(this);
        ll_alexa.setOnClickListener(this);

        // The clear button shows only while the field has focus and holds text. Losing focus
        // always hides it.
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
                // Text changes made without focus, such as the setText in initData, leave the
                // clear button as it is.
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

    /**
     * Rows that read mModel or the version fields are only reached after initView has wired them.
     * By then mModel is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wifi_connect:
                Intent intent_wifi = new Intent(BulbSetActivity.this, WakeUpDeviceActivity.class);
                intent_wifi.putExtra("type", 0);
                intent_wifi.putExtra("from", 1);
                startActivity(intent_wifi);
                break;
            case R.id.ll_alexa:
                // Credentials come from the "roomesetting" preferences, with empty strings as
                // defaults, and are passed to loginAlexa. The path and session in its answer open
                // WebActivity.
                SharedPreferences sp = this.getSharedPreferences("roomesetting", Context.MODE_PRIVATE);
                String email = sp.getString("phoneNumber", "");
                String password = sp.getString("passWord", "");
                RoomeCommand.loginAlexa(email, password, new LBCallBack<LBModel<AlexaCallbackModel>>() {
                    @Override
                    public void onSuccess(LBModel<AlexaCallbackModel> model) {
                        Intent intent = new Intent(BulbSetActivity.this, WebActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.alexa_set));
                        // The page address joins a fixed base with the path returned by the login
                        // call. The session travels as a separate extra.
                        intent.putExtra("url", "https://voice.service.example:443/rmalexa-web/" + model.data.getUrl());
                        intent.putExtra("session", model.data.getSession());
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        showToast(error);
                    }
                });
                break;
            // The right button closes the dialog, opens MainActivity on the NewSceneFragment tag
            // and finishes this screen. The left button only carries the i_know text.
            case R.id.rl_scene:
                final TipDialog tipDialog_scene = new TipDialog(BulbSetActivity.this);
                tipDialog_scene.setmTitle(getResources().getString(R.string.time_scene));
                tipDialog_scene.setmTipStr(getResources().getString(R.string.go_time_scene));
                tipDialog_scene.setmBottomLeftStr(getResources().getString(R.string.i_know));
                tipDialog_scene.setmBottomRightStr(getResources().getString(R.string.take_me_there));
                tipDialog_scene.setRightColor(R.color.home);
                tipDialog_scene.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog_scene.dismiss();
                        Intent intent = new Intent(BulbSetActivity
                                .this, MainActivity.class);
                        intent.putExtra("fragment", NewSceneFragment.FRAGMENT_TAG);
                        startActivity(intent);
                        finish();

                    }
                });
                tipDialog_scene.show();
                break;
            case R.id.rl_light_interaction:
                Intent it_blub_light;
                // A second version check, against 1,1,6, picks the newer light-interaction screen.
                // Both screens receive type 0, the device code and the room id.
                if (VersionUtil.getVersionControlFromInt(mMajor,
                        mMinor, mBuild, 1, 1, 6)) {
                    it_blub_light = new Intent(BulbSetActivity.this, BulbLightInteractionNewActivity.class);
                } else {
                    it_blub_light = new Intent(BulbSetActivity.this, BulbLightInteractionActivity.class);
                }
                it_blub_light.putExtra("type", 0);
                it_blub_light.putExtra("deviceCode", mDeviceCode);
                it_blub_light.putExtra("roomId", mModel.getRoomId());
                startActivity(it_blub_light);
                break;
            case R.id.rl_people_interaction:
                toPeopleSet();
                break;
            // These rows send request codes 50 to 54, but onActivityResult switches on resultCode.
            // The child screens must therefore return the same numbers as their result codes.
            case R.id.rl_people_on:
                //有人唤醒灯
                Intent it_blub_people_on = new Intent(BulbSetActivity.this, BulbPeopleOnActivity.class);
                it_blub_people_on.putExtra("deviceCode", mDeviceCode);
                startActivityForResult(it_blub_people_on, 50);
                break;
            case R.id.rl_people_off:
                //无人关灯
                Intent it_blub_people_off = new Intent(BulbSetActivity.this, BulbPeopleOffActivity.class);
                it_blub_people_off.putExtra("deviceCode", mDeviceCode);
                startActivityForResult(it_blub_people_off, 51);
                break;
            case R.id.rl_sleep_on:
                //睡眠唤醒灯
                Intent it_blub_sleep_on = new Intent(BulbSetActivity.this, BulbSleepOnActivity.class);
                it_blub_sleep_on.putExtra("deviceCode", mDeviceCode);
                startActivityForResult(it_blub_sleep_on, 52);
                break;
            case R.id.rl_sleep_off:
                //睡眠关灯
                Intent it_blub_sleep_off = new Intent(BulbSetActivity.this, BulbSleepOffActivity.class);
                it_blub_sleep_off.putExtra("deviceCode", mDeviceCode);
                startActivityForResult(it_blub_sleep_off, 53);
                break;
            case R.id.rl_light_on:
                //环境光开灯
                Intent it_blub_light_on = new Intent(BulbSetActivity.this, BulbLightActivity.class);
                it_blub_light_on.putExtra("deviceCode", mDeviceCode);
                startActivityForResult(it_blub_light_on, 54);
                break;
            case R.id.rl_firmware_version:
                // During an update the row only shows an explanatory dialog and returns without
                // sending a request.
                if (mModel.getUpdating() == 1) {
                    TipDialog updateDialog = new TipDialog(this);
                    updateDialog.setmTitle(getResources().getString(R.string.tip));
                    updateDialog.setOneBottom(true);
                    updateDialog.setmTipStr(getResources().getString(R.string.update_ing_tip));
                    updateDialog.setmBottomCenterStr(getResources().getString(R.string.i_know));
                    updateDialog.show();
                    return;
                }
                DeviceCommand.updateVersion(new FormBody.Builder().add("deviceCode", "" + mDeviceCode).add("curFirmVersion", "" + mModel.getFirmVersion()).build(), new LBCallBack<LBModel<UpdateVersionModel>>() {
                    @Override
                    public void onSuccess(final LBModel<UpdateVersionModel> updateVersionModelLBModel) {
                        // The update dialog is posted to the UI thread. When no newer version
                        // exists, only a toast is shown.
                        if (updateVersionModelLBModel.data.getHasNewVersion()) {
                            //有新版本，跳转到app下载或者更新固件
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showUpdateDialog(updateVersionModelLBModel.data);

                                }
                            });

                        } else {
                            showToast(getResources().getString(R.string.version_new));
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        showToast(error);
                    }
                });
                break;
            case R.id.rl_info:
                Intent it_info = new Intent(BulbSetActivity.this, DeviceInfoActivity.class);
                // Packs product name, device code, the fixed string "RoomeLight", Wi-Fi status,
                // signal strength and firmware version into one DeviceInfoModel for
                // DeviceInfoActivity.
                it_info.putExtra("deviceModel",
                        new DeviceInfoModel(mModel.getProductName(), mDeviceCode, "RoomeLight", mModel.getWifiStatus(), mModel.getSignalIntensity(), mModel.getFirmVersion()));
                it_info.putExtra("type",0);
                startActivity(it_info);
                break;
            case R.id.tv_restore_factory_settings:
                final TipDialog tip_dialog_1 = new TipDialog(BulbSetActivity.this);
                tip_dialog_1.setmTitle(getResources().getString(R.string.restore_factory_settings));
                tip_dialog_1.setmTipStr(getResources().getString(R.string.recovery_device_tip_wifi));
                tip_dialog_1.setmBottomRightStr(getResources().getString(R.string.restore_device));
                tip_dialog_1.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tip_dialog_1.dismiss();
                        // After a successful recover, RefreshEvent(0) is posted on the default
                        // EventBus, MainActivity is started and this screen is finished. A failure
                        // only shows a toast.
                        DeviceCommand.recover(mDeviceCode, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                EventBus.getDefault().post(new RefreshEvent(0));
                                Intent intent = new Intent(BulbSetActivity.this, MainActivity.class);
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
                tip_dialog_1.show();
                break;
            case R.id.tv_del:
                final TipDialog tip_dialog_2 = new TipDialog(BulbSetActivity.this);
                tip_dialog_2.setmTitle(getResources().getString(R.string.del_device));
                tip_dialog_2.setmTipStr(getResources().getString(R.string.del_device_tip));
                tip_dialog_2.setmBottomRightStr(getResources().getString(R.string.del_device));
                tip_dialog_2.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tip_dialog_2.dismiss();
                        // Deletion is scoped to the current home id. On success it follows the
                        // same event, navigation and finish path as a restore.
                        DeviceCommand.delDevice(RoomeConstants.getmHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                EventBus.getDefault().post(new RefreshEvent(0));
                                Intent intent = new Intent(BulbSetActivity.this, MainActivity.class);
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
                tip_dialog_2.show();
                break;
            case R.id.rl_right:
                // An empty name stops the save with a toast. After that, isLoading blocks a second
                // submit while one is still in flight.
                if (TextUtils.isEmpty(et_device_name.getText())) {
                    showToast(getResources().getString(R.string.device_name_null));
                    return;
                }
                if (isLoading) return;
                showLoading();
                // The name comes from the field, but room id, room name and dispIndex come from
                // mModel. This is where earlier room picks and show-first clicks are written to
                // the server.
                DeviceCommand.updateDevice(new FormBody.Builder().add("deviceCode", "" + mModel.getDeviceCode()).add("userDeviceName", "" + et_device_name.getText().toString())
                                .add("roomId", "" + mModel.getRoomId()).add("roomName", "" + mModel.getRoomName()).add("dispIndex", "" + mModel.getDispIndex()).add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                                .build(),
                        new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                // On success, the cached home device list is patched in place for
                                // the entry with the same device code. RefreshEvent(4) is posted
                                // for each match, so other screens can show the change without a
                                // new fetch.
                                for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                                    if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(mModel
                                            .getDeviceCode())) {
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
                                // On failure the field keeps the typed name, so pressing rl_right
                                // again retries with the same values.
                                onlyClearLoading();
                                showToast(error);
                            }
                        });
                break;
            case R.id.rl_room:
                Intent intent = new Intent(BulbSetActivity.this, RoomManagementActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("roomid", mModel.getRoomId());
                // Uses request code 2. The chosen room is read back in onActivityResult under the
                // lower-case "roomid" key.
                startActivityForResult(intent, 2);
                break;
            case R.id.sv_showfirst:
                // The switch's current state is copied into dispIndex, with on giving 1 and off
                // giving 0. Nothing is sent until save.
                if (sv_showfirst.isOpened()) {
                    mModel.setDispIndex(1);
                } else {
                    mModel.setDispIndex(0);
                }
                break;
            case R.id.sv_all_smart:
                // While another request is loading, the click is undone by flipping the switch
                // back, and nothing is sent.
                if (isLoading) {
                    sv_all_smart.setOpened(!sv_all_smart.isOpened());
                    return;
                }
                showLoading();
                DeviceCommand.updateAutoMainCtrlAndSensitivity(
                        new FormBody.Builder()
                                .add("deviceCode", "" + mModel.getDeviceCode())
                                .add("autoMainCtrl", "" + (sv_all_smart.isOpened() ? 1 : 0))
                                .build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                onlyClearLoading();
                                mModel.setAutoMainCtrl(1);
                                // The panel choice repeats initData's 1,1,2 check. The current
                                // switch state then decides whether the chosen panel is shown or
                                // hidden.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (VersionUtil.getVersionControlFromInt(mMajor,
                                                mMinor, mBuild, 1, 1, 2)) {
                                            ll_autoset_new.setVisibility(sv_all_smart.isOpened() ? View.VISIBLE : View.GONE);
                                            ll_all_smart.setVisibility(View.GONE);
                                        } else {
                                            ll_autoset_new.setVisibility(View.GONE);
                                            ll_all_smart.setVisibility(sv_all_smart.isOpened() ? View.VISIBLE : View.GONE);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String error) {
                                super.onFailure(error);
                                showToast(error);
                                onlyClearLoading();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The switch is flipped back to its state before the
                                        // click, so its display matches the value that failed to
                                        // change.
                                        sv_all_smart.setOpened(!sv_all_smart.isOpened());
                                    }
                                });
                            }
                        });

                break;
        }
    }

    /**
     * Opens the combined people-interaction screen with request code 10. A result code of 10
     * carrying "roomId" updates the room shown here.
     */
    private void toPeopleSet() {
        Intent it_blub_people = new Intent(BulbSetActivity.this, BulbPeopleInteractionActivity.class);
        it_blub_people.putExtra("type", 0);
        it_blub_people.putExtra("deviceCode", mDeviceCode);
        it_blub_people.putExtra("roomId", mModel.getRoomId());
        it_blub_people.putExtra("roomname", mModel.getRoomName());
        startActivityForResult(it_blub_people, 10);
    }

    /**
     * Builds the dialog text from the model's description. The right button either opens the app
     * download address in a viewer, when the app itself must be upgraded, or asks the server to
     * start the firmware update.
     */
    private void showUpdateDialog(final UpdateVersionModel model) {
        final TipDialog tip_dialog_3 = new TipDialog(BulbSetActivity.this);
        tip_dialog_3.setmTitle(getResources().getString(R.string.firmware_update));
        tip_dialog_3.setmTipStr(model.getDescrip());
        tip_dialog_3.setmTipGravity(Gravity.LEFT);
        //是否需要升级APP
        tip_dialog_3.setmBottomRightStr(getResources().getString(
                model.getNeedToUpgradeApp() ? R.string.update_app : R.string.version_update_now));
        tip_dialog_3.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_dialog_3.dismiss();
                if (model.getNeedToUpgradeApp()) {
                    Uri uri = Uri.parse(model.getAppDownUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    if (!isLoading) showLoading();
                    // On success, the server's message is shown, the cached device is marked
                    // updating 1 and RefreshEvent(4) is posted. The user is then sent to
                    // MainActivity, so this screen never displays the running update itself.
                    DeviceCommand.updateVersion(mDeviceCode, 1, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> model) {
                            onlyClearLoading();
                            showToastLong("" + model.data);
                            for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                                if (deviceModel.getDeviceCode().equals(mDeviceCode)) {
                                    deviceModel.setUpdating(1);
                                    EventBus.getDefault().post(new RefreshEvent(4));
                                }
                            }
                            Intent intent = new Intent(BulbSetActivity.this, MainActivity.class);
                            startActivity(intent);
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
        tip_dialog_3.show();
    }

    /**
     * Dispatches on resultCode, not requestCode. A result that arrives without an Intent is
     * ignored entirely.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        switch (resultCode) {
            case 10:
                // The room extra defaults to the first room's id, so a missing extra selects the
                // first room. With an empty list the loop body never runs and index 0 is never
                // read. Only mModel and the label change; the server is updated on save.
                for (RoomModel model : RoomeConstants.mRoomModellist) {
                    if (model.getId() == data.getLongExtra("roomId", RoomeConstants.mRoomModellist[0].getId())) {
                        mModel.setRoomId(model.getId());
                        mModel.setRoomName(model.getRoomName());
                        tv_room_right.setText(model.getRoomName());
                    }
                }
                break;
            // Same as case 10, but reads the lower-case "roomid" key, the one passed to
            // RoomManagementActivity.
            case 2:
                for (RoomModel model : RoomeConstants.mRoomModellist) {
                    if (model.getId() == data.getLongExtra("roomid", RoomeConstants.mRoomModellist[0].getId())) {
                        mModel.setRoomId(model.getId());
                        mModel.setRoomName(model.getRoomName());
                        tv_room_right.setText(model.getRoomName());
                    }
                }
                break;
            // Cases 50 to 53 each store one enable flag, with a missing extra counting as 0, and
            // relabel that row as open or close.
            case 50:
                mModel.setHbOpenEnable(data.getIntExtra("enable", 0));
                if (mModel.getHbOpenEnable() == 1) {
                    tv_people_on.setText(getResources().getString(R.string.open));
                } else {
                    tv_people_on.setText(getResources().getString(R.string.close));
                }
                break;
            case 51:
                mModel.setNbCloseEnable(data.getIntExtra("enable", 0));
                if (mModel.getNbCloseEnable() == 1) {
                    tv_people_off.setText(getResources().getString(R.string.open));
                } else {
                    tv_people_off.setText(getResources().getString(R.string.close));
                }
                break;
            case 52:
                mModel.setUpOpenEnable(data.getIntExtra("enable", 0));
                if (mModel.getUpOpenEnable() == 1) {
                    tv_sleep_on.setText(getResources().getString(R.string.open));
                } else {
                    tv_sleep_on.setText(getResources().getString(R.string.close));
                }
                break;
            case 53:
                mModel.setSleepCloseEnable(data.getIntExtra("enable", 0));
                if (mModel.getSleepCloseEnable() == 1) {
                    tv_sleep_off.setText(getResources().getString(R.string.open));
                } else {
                    tv_sleep_off.setText(getResources().getString(R.string.close));
                }
                break;
            // Reads both ambient-light flags, each defaulting to 0, and relabels the row with the
            // same three-way rule as initData.
            case 54:
                mModel.setEnvLightOpenEnable(data.getIntExtra("enable_on", 0));
                mModel.setEnvLightCloseEnable(data.getIntExtra("enable_off", 0));
                if (mModel.getEnvLightCloseEnable() == 1 && mModel.getEnvLightOpenEnable() == 1) {
                    tv_light_on.setText(getResources().getString(R.string.open));
                } else {
                    if (mModel.getEnvLightCloseEnable() == 0 && mModel.getEnvLightOpenEnable() == 0) {
                        tv_light_on.setText(getResources().getString(R.string.close));
                    } else {
                        tv_light_on.setText(getResources().getString(R.string.part_open));
                    }
                }
                break;
        }
    }
}
