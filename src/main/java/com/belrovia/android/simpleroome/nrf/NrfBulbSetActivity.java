/*
 * Loads one Bluetooth bulb's settings from the server, shows them, and lets the user edit them and
 * send them back. onCreate requests the settings; its success callback stores them in mModel and
 * then, on the main thread, runs initData to fill the views and initView to set the click
 * listeners. That order matters because initView reads isNewAuto, which initData sets. Switch taps
 * and returning screens change mModel and mChangeInform in memory until save sends them. Replies
 * arrive on a worker thread, so view changes are posted with runOnUiThread, and each command to
 * the lamp over BleConnectHelper is sent only after the server has accepted the matching request.
 */
package com.belrovia.android.simpleroome.nrf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.DeviceInfoActivity;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomManagementActivity;
import com.belrovia.android.simpleroome.RoomeConstants;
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
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.BulbSettingModel;
import com.belrovia.android.simpleroome.model.device.DeviceInfoModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.update.UpdateCheckActivity;
import com.belrovia.android.simpleroome.util.VersionUtil;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings of a Bluetooth bulb (type 3), the Bluetooth twin of BulbSetActivity.
 * Extras: "devicecode", and the lamp's "onoff" and "bright" at the time. Name, room and the
 * show/notice switches are saved with the save button; the smart switch is saved at once and also
 * sent to the lamp. Firmware 1.1.2 and newer has the interaction screens, older firmware the single
 * automation rows. Restore and delete go to the server first, then to the lamp.
 */
public class NrfBulbSetActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_device)
    RelativeLayout rl_device;
    @Bind(R.id.iv_device_img)
    ImageView iv_device_img;
    @Bind(R.id.et_device_name)
    EditText et_device_name;
    @Bind(R.id.tv_device_name_del)
    TextView tv_device_name_del;
    @Bind(R.id.rl_room)
    RelativeLayout rl_room;
    @Bind(R.id.iv_room_left)
    ImageView iv_room_left;
    @Bind(R.id.tv_room_right)
    TextView tv_room_right;
    @Bind(R.id.rl_showfirst)
    RelativeLayout rl_showfirst;
    @Bind(R.id.sv_showfirst)
    SwitchView sv_showfirst;
    @Bind(R.id.rl_notice)
    RelativeLayout rl_notice;
    @Bind(R.id.sv_notice)
    SwitchView sv_notice;
    @Bind(R.id.sv_all_smart)
    SwitchView sv_all_smart;
    @Bind(R.id.ll_all_smart)
    LinearLayout ll_all_smart;
    @Bind(R.id.ll_autoset_new)
    LinearLayout ll_autoset_new;
    @Bind(R.id.rl_people_interaction)
    RelativeLayout rl_people_interaction;
    @Bind(R.id.rl_light_interaction)
    RelativeLayout rl_light_interaction;
    @Bind(R.id.rl_people_on)
    RelativeLayout rl_people_on;
    @Bind(R.id.tv_people_on)
    TextView tv_people_on;
    @Bind(R.id.rl_people_off)
    RelativeLayout rl_people_off;
    @Bind(R.id.tv_people_off)
    TextView tv_people_off;
    @Bind(R.id.rl_sleep_off)
    RelativeLayout rl_sleep_off;
    @Bind(R.id.tv_sleep_off)
    TextView tv_sleep_off;
    @Bind(R.id.rl_sleep_on)
    RelativeLayout rl_sleep_on;
    @Bind(R.id.tv_sleep_on)
    TextView tv_sleep_on;
    @Bind(R.id.rl_light_on)
    RelativeLayout rl_light_on;
    @Bind(R.id.tv_light_on)
    TextView tv_light_on;
    @Bind(R.id.rl_firmware_version)
    RelativeLayout rl_firmware_version;
    @Bind(R.id.tv_firmware_version)
    TextView tv_firmware_version;
    @Bind(R.id.iv_version_tip)
    ImageView iv_version_tip;
    @Bind(R.id.rl_info)
    RelativeLayout rl_info;
    @Bind(R.id.tv_restore_factory_settings)
    TextView tv_restore_factory_settings;
    @Bind(R.id.tv_del)
    TextView tv_del;
    @Bind(R.id.ll_scene)
    LinearLayout ll_scene;
    @Bind(R.id.rl_scene)
    RelativeLayout rl_scene;
    @Bind(R.id.ll_del)
    LinearLayout ll_del;
    @Bind(R.id.ll_recovery)
    LinearLayout ll_recovery;

    /**
     * Code of the bulb from the "devicecode" extra; it goes into every request and into the extras
     * of every screen opened from here.
     */
    private String mDeviceCode;
    /**
     * Null until findLampMainInfo succeeds; save and onActivityResult return early while it is
     * null, and the click listeners that use it are only set after it arrives.
     */
    private BulbSettingModel mModel;
    /**
     * Firmware 1.1.2 and newer: interaction screens instead of the single automation rows.
     */
    private boolean isNewAuto;
    /**
     * The notice switch as set on screen, sent with the save.
     */
    private int mChangeInform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_nrf_bulb_set);
        tv_center.setText(R.string.device_details);
        rl_right.setVisibility(View.VISIBLE);
        mDeviceCode = getIntent().getStringExtra("devicecode");
        // The loading state stays shown until the reply; both callbacks end it with
        // onlyClearLoading.
        showLoading();
        BulbCommand.findLampMainInfo(RoomeConstants.getHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<BulbSettingModel>>() {
            @Override
            public void onSuccess(LBModel<BulbSettingModel> model) {
                onlyClearLoading();
                // Stored on the worker thread before the UI runnable is posted, so initData
                // already sees it.
                mModel = model.data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // initData must run first: it sets isNewAuto, which initView uses to
                        // decide which automation rows get listeners.
                        initData();
                        initView();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                // On failure initView never runs, so no click listener is set and the save button
                // does nothing.
                onlyClearLoading();
                showToast(error);
            }
        });
    }

    private void initData() {
        isNewAuto = VersionUtil.getVersionControlFromString(mModel.getFirmVersion(), "1.1.2");
        if (!TextUtils.isEmpty(mModel.getDeviceName())) {
            et_device_name.setText(mModel.getDeviceName());
            // Places the cursor after the loaded name.
            et_device_name.setSelection(et_device_name.getText().length());
        }
        tv_room_right.setText(mModel.getRoomName());
        sv_showfirst.setOpened(mModel.getDispIndex() == 1);
        // Copied so that save sends the loaded value when the notice switch is left alone.
        mChangeInform = mModel.getChangeInform();
        sv_notice.setOpened(mChangeInform == 1);
        // Depends on isNewAuto, so it has to follow the version test above.
        setSmart();
        // Each of these enable flags shows open only when it equals 1; 0 or any other value shows
        // closed.
        tv_people_on.setText(mModel.getHbOpenEnable() == 1 ? R.string.open : R.string.close);
        tv_people_off.setText(mModel.getNbCloseEnable() == 1 ? R.string.open : R.string.close);
        tv_sleep_off.setText(mModel.getSleepCloseEnable() == 1 ? R.string.open : R.string.close);
        tv_sleep_on.setText(mModel.getUpOpenEnable() == 1 ? R.string.open : R.string.close);
        setLightOn();
        // While an update runs, the version text is replaced and the new-version check is skipped.
        if (mModel.getUpdating() == 1) {
            tv_firmware_version.setText(R.string.update_ing);
        } else {
            // Shown as the current-version label followed by V and the version, e.g. V1.1.5.
            tv_firmware_version.setText(getResources().getString(R.string.current_version) + "V" + mModel.getFirmVersion());
            checkVersion();
        }
    }

    private void setSmart() {
        // Example: autoMainCtrl 1 with isNewAuto true shows only the new panel, and with isNewAuto
        // false only the old rows; autoMainCtrl 0 hides both whatever the firmware.
        sv_all_smart.setOpened(mModel.getAutoMainCtrl() == 1);
        ll_autoset_new.setVisibility(mModel.getAutoMainCtrl() == 1 && isNewAuto ? View.VISIBLE : View.GONE);
        ll_all_smart.setVisibility(mModel.getAutoMainCtrl() == 1 && !isNewAuto ? View.VISIBLE : View.GONE);
    }

    private void setLightOn() {
        // Both flags 1 read open and both 0 read closed; any mix, such as close 1 and open 0,
        // reads partly open.
        if (mModel.getEnvLightCloseEnable() == 1 && mModel.getEnvLightOpenEnable() == 1) {
            tv_light_on.setText(R.string.open);
        } else if (mModel.getEnvLightCloseEnable() == 0 && mModel.getEnvLightOpenEnable() == 0) {
            tv_light_on.setText(R.string.close);
        } else {
            tv_light_on.setText(R.string.part_open);
        }
    }

    private void checkVersion() {
        // Sends the current firmware version; only a success changes the tip icon, and a failure
        // just logs through the default onFailure, leaving the icon as laid out.
        DeviceCommand.updateVersion(new FormBody.Builder().add("deviceCode", "" + mDeviceCode)
                .add("curFirmVersion", "" + mModel.getFirmVersion()).build(), new LBCallBack<LBModel<UpdateVersionModel>>() {
            @Override
            public void onSuccess(final LBModel<UpdateVersionModel> model) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_version_tip.setVisibility(model.data.getHasNewVersion() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    private void initView() {
        // Role 0 sees the restore and delete rows; for every other role they are hidden.
        ll_recovery.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);
        ll_del.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);
        ll_scene.setVisibility(RoomeConstants.getIsShowSituation() ? View.VISIBLE : View.GONE);
        // The SwitchViews get plain click listeners; onClick reads their state after the tap,
        // which is why smartClick receives the new state.
        View[] clickable = {rl_right, rl_room, sv_showfirst, sv_notice, sv_all_smart, rl_scene, rl_firmware_version,
                rl_info, tv_restore_factory_settings, tv_del, tv_device_name_del};
        for (View view : clickable) {
            view.setOnClickListener(this);
        }
        // Only the rows of the panel that setSmart can show get listeners.
        if (isNewAuto) {
            rl_people_interaction.setOnClickListener(this);
            rl_light_interaction.setOnClickListener(this);
        } else {
            rl_people_on.setOnClickListener(this);
            rl_people_off.setOnClickListener(this);
            rl_sleep_off.setOnClickListener(this);
            rl_sleep_on.setOnClickListener(this);
            rl_light_on.setOnClickListener(this);
        }
        // Hidden at the start; the watcher shows it only after an edit while the field has focus
        // and is not empty.
        tv_device_name_del.setVisibility(View.INVISIBLE);
        et_device_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_device_name_del.setVisibility(et_device_name.hasFocus() && s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Apart from the smart switch, every change made here stays in memory until the right
        // button runs save.
        switch (v.getId()) {
            case R.id.rl_right:
                save();
                break;
            case R.id.tv_device_name_del:
                // With the field cleared, save refuses until a new name is typed.
                et_device_name.setText("");
                break;
            case R.id.rl_room:
                Intent room = new Intent(this, RoomManagementActivity.class);
                // Opens the room list with the current room as request 2; the picked room comes
                // back through onActivityResult.
                room.putExtra("from", 1);
                room.putExtra("roomid", mModel.getRoomId());
                startActivityForResult(room, 2);
                break;
            case R.id.sv_showfirst:
                // Only recorded in mModel; save sends it as dispIndex.
                mModel.setDispIndex(sv_showfirst.isOpened() ? 1 : 0);
                break;
            case R.id.sv_notice:
                // Kept in mChangeInform rather than in mModel; save sends it as changeInform.
                mChangeInform = sv_notice.isOpened() ? 1 : 0;
                break;
            case R.id.sv_all_smart:
                smartClick(sv_all_smart.isOpened());
                break;
            case R.id.rl_scene:
                sceneClick();
                break;
            case R.id.rl_light_interaction:
                // The same version test as for isNewAuto, here against 1.1.6, picks between the
                // two light interaction screens.
                Intent light = new Intent(this, VersionUtil.getVersionControlFromString(mModel.getFirmVersion(), "1.1.6")
                        ? BulbLightInteractionNewActivity.class : BulbLightInteractionActivity.class);
                // Type 3 tells the shared screens that the device is the Bluetooth bulb.
                light.putExtra("type", 3);
                light.putExtra("deviceCode", mDeviceCode);
                light.putExtra("roomId", mModel.getRoomId());
                startActivity(light);
                break;
            case R.id.rl_people_interaction:
                Intent people = new Intent(this, BulbPeopleInteractionActivity.class);
                people.putExtra("type", 3);
                people.putExtra("deviceCode", mDeviceCode);
                people.putExtra("roomId", mModel.getRoomId());
                people.putExtra("roomname", mModel.getRoomName());
                // The room type is looked up from the cached room list, and is 0 if the room is
                // not found.
                people.putExtra("roomtype", roomType());
                // Started for a result, so a room change made there can come back to the room case
                // of onActivityResult.
                startActivityForResult(people, 10);
                break;
            case R.id.rl_people_on:
                // The codes 50 to 54 line up with the cases of onActivityResult that store each
                // row's enable flag.
                toAuto(BulbPeopleOnActivity.class, 50);
                break;
            case R.id.rl_people_off:
                toAuto(BulbPeopleOffActivity.class, 51);
                break;
            case R.id.rl_sleep_on:
                toAuto(BulbSleepOnActivity.class, 52);
                break;
            case R.id.rl_sleep_off:
                toAuto(BulbSleepOffActivity.class, 53);
                break;
            case R.id.rl_light_on:
                toAuto(BulbLightActivity.class, 54);
                break;
            case R.id.rl_firmware_version:
                // While an update runs, only a tip dialog shows; the return keeps the update
                // screen from opening.
                if (mModel.getUpdating() == 1) {
                    TipDialog dialog = new TipDialog(this);
                    dialog.setmTitle(getResources().getString(R.string.tip));
                    dialog.setOneBottom(true);
                    dialog.setmTipStr(getResources().getString(R.string.update_ing_tip));
                    dialog.setmBottomCenterStr(getResources().getString(R.string.i_know));
                    dialog.show();
                    return;
                }
                Intent update = new Intent(this, UpdateCheckActivity.class);
                update.putExtra("type", 3);
                update.putExtra("deviceCode", mDeviceCode);
                update.putExtra("firmVersion", mModel.getFirmVersion());
                startActivity(update);
                break;
            case R.id.rl_info:
                Intent info = new Intent(this, DeviceInfoActivity.class);
                // Built from the settings as loaded, so the info screen shows what
                // findLampMainInfo returned.
                info.putExtra("deviceModel", new DeviceInfoModel(mModel.getProductName(), mDeviceCode, mModel.getProductModel(),
                        mModel.getWifiStatus(), mModel.getSignalIntensity(), mModel.getFirmVersion()));
                startActivity(info);
                break;
            case R.id.tv_restore_factory_settings:
                // recover true sends the restore request and then the restore command to the lamp;
                // false deletes the device on the server and then disconnects.
                confirm(R.string.restore_factory_settings, R.string.recovery_device_tip, R.string.restore_device, true);
                break;
            case R.id.tv_del:
                confirm(R.string.del_device, R.string.del_device_tip, R.string.del_device, false);
                break;
        }
    }

    /**
     * Linear search of the cached room list for the bulb's room; e.g. room id 7 found with type 2
     * returns 2, while a null list or no match returns 0.
     */
    private int roomType() {
        if (RoomeConstants.mRoomModelList != null) {
            for (RoomModel room : RoomeConstants.mRoomModelList) {
                if (room.getId() == mModel.getRoomId()) {
                    return room.getRoomType();
                }
            }
        }
        return 0;
    }

    private void toAuto(Class<?> screen, int requestCode) {
        // The automation screens receive only the device code.
        Intent intent = new Intent(this, screen);
        intent.putExtra("deviceCode", mDeviceCode);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The switch has already flipped; a failed request flips it back.
     */
    private void smartClick(final boolean isSmart) {
        // While isLoading is set, the tap is undone by flipping the switch back, so the switch
        // never shows a state that was not sent.
        if (isLoading) {
            sv_all_smart.setOpened(!isSmart);
            return;
        }
        showLoading();
        // The server is asked first; the lamp and mModel change only after it accepts.
        DeviceCommand.updateAutoMainCtrlAndSensitivity(new FormBody.Builder()
                .add("deviceCode", "" + mDeviceCode)
                .add("autoMainCtrl", isSmart ? "1" : "0")
                .build(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                onlyClearLoading();
                // Sent from the worker thread the callback runs on.
                BleConnectHelper.getInstance().SendStr(BleCommand.getAutoControlCom(true, isSmart ? 1 : 0));
                // Set before the runnable is posted, so setSmart reads the new value.
                mModel.setAutoMainCtrl(isSmart ? 1 : 0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSmart();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                onlyClearLoading();
                showToast(error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Restores the switch on the main thread to match the unchanged server
                        // state.
                        sv_all_smart.setOpened(!isSmart);
                    }
                });
            }
        });
    }

    private void sceneClick() {
        // The right button opens MainActivity on the scene fragment and closes this screen.
        final TipDialog tipDialog = new TipDialog(this);
        tipDialog.setmTitle(getResources().getString(R.string.time_scene));
        tipDialog.setmTipStr(getResources().getString(R.string.go_time_scene));
        tipDialog.setmBottomLeftStr(getResources().getString(R.string.i_know));
        tipDialog.setmBottomRightStr(getResources().getString(R.string.take_me_there));
        tipDialog.setRightColor(R.color.home);
        tipDialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                Intent intent = new Intent(NrfBulbSetActivity.this, MainActivity.class);
                intent.putExtra("fragment", NewSceneFragment.FRAGMENT_TAG);
                startActivity(intent);
                finish();
            }
        });
        tipDialog.show();
    }

    /**
     * Saves name, room and the two switches; the home's device list follows and the screen closes.
     */
    private void save() {
        // Settings not loaded yet, so there is nothing to save.
        if (mModel == null) return;
        if (TextUtils.isEmpty(et_device_name.getText())) {
            showToast(getResources().getString(R.string.device_name_null));
            return;
        }
        // A save already in flight is not sent a second time.
        if (isLoading) return;
        showLoading();
        // Captured before the request so the callback writes the submitted text, even if the field
        // changes meanwhile.
        final String name = et_device_name.getText().toString();
        DeviceCommand.updateDevice(new FormBody.Builder()
                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                .add("deviceCode", "" + mDeviceCode)
                .add("userDeviceName", name)
                .add("roomId", "" + mModel.getRoomId())
                .add("dispIndex", "" + mModel.getDispIndex())
                .add("changeInform", "" + mChangeInform)
                .build(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                // Updates the cached home device list in place so other screens show the new name,
                // room and order without a reload; a RefreshEvent(4) is posted for each matching
                // device.
                for (DeviceModel device : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if (device.getDeviceCode().equals(mDeviceCode)) {
                        device.setUserDeviceName(name);
                        device.setRoomId(mModel.getRoomId());
                        device.setRoomName(mModel.getRoomName());
                        device.setDispIndex(mModel.getDispIndex());
                        EventBus.getDefault().post(new RefreshEvent(4));
                    }
                }
                // Tells the lamp the type of the room it now belongs to, looked up from the room
                // id that may just have changed.
                BleConnectHelper.getInstance().SendStr(BleCommand.getRoomCom(true, roomType()));
                clearLoading();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                onlyClearLoading();
                showToast(error);
            }
        });
    }

    /**
     * title, tip and action are string resources for the dialog; recover picks both the server
     * request and the follow-up sent to the lamp.
     */
    private void confirm(int title, int tip, int action, final boolean recover) {
        final TipDialog dialog = new TipDialog(this);
        dialog.setmTitle(getResources().getString(title));
        dialog.setmTipStr(getResources().getString(tip));
        dialog.setmBottomRightStr(getResources().getString(action));
        dialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // One callback serves both requests; only the step after success differs.
                LBCallBack<LBModel<String>> callback = new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        if (recover) {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getRecoveryCom(true));
                        } else {
                            BleConnectHelper.getInstance().disConnect();
                        }
                        // After either action the home is refreshed, MainActivity is opened and
                        // this screen closes, since the bulb has been reset or removed.
                        EventBus.getDefault().post(new RefreshEvent(0));
                        startActivity(new Intent(NrfBulbSetActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        // A failure only shows the error; the dialog is already closed, so the
                        // user can tap again.
                        showToast(error);
                    }
                };
                if (recover) {
                    SwitchCommand.recover(mDeviceCode, callback);
                } else {
                    DeviceCommand.delDevice(RoomeConstants.getHomeModel().getId(), mDeviceCode, callback);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that returns no result Intent, or a result that arrives before the settings
        // loaded, changes nothing.
        if (data == null || mModel == null) return;
        // The branch is chosen by the result code that the returning screen sets.
        switch (resultCode) {
            case 2:
            case 10:
                // The room list (2) returns "roomid", the people interaction screen (10) "roomId".
                if (RoomeConstants.mRoomModelList != null) {
                    for (RoomModel room : RoomeConstants.mRoomModelList) {
                        // Example: a returned id 7 copies room 7's id and name into mModel and the
                        // label; a missing extra defaults to the current room, which only rewrites
                        // the same values.
                        if (room.getId() == data.getLongExtra(resultCode == 2 ? "roomid" : "roomId", mModel.getRoomId())) {
                            mModel.setRoomId(room.getId());
                            mModel.setRoomName(room.getRoomName());
                            tv_room_right.setText(room.getRoomName());
                        }
                    }
                }
                break;
            case 50:
                // A missing "enable" extra counts as 0 and shows as closed.
                mModel.setHbOpenEnable(data.getIntExtra("enable", 0));
                tv_people_on.setText(mModel.getHbOpenEnable() == 1 ? R.string.open : R.string.close);
                break;
            case 51:
                mModel.setNbCloseEnable(data.getIntExtra("enable", 0));
                tv_people_off.setText(mModel.getNbCloseEnable() == 1 ? R.string.open : R.string.close);
                break;
            case 52:
                mModel.setUpOpenEnable(data.getIntExtra("enable", 0));
                tv_sleep_on.setText(mModel.getUpOpenEnable() == 1 ? R.string.open : R.string.close);
                break;
            case 53:
                mModel.setSleepCloseEnable(data.getIntExtra("enable", 0));
                tv_sleep_off.setText(mModel.getSleepCloseEnable() == 1 ? R.string.open : R.string.close);
                break;
            case 54:
                // Example: enable_on 1 and enable_off 0 make setLightOn show partly open.
                mModel.setEnvLightOpenEnable(data.getIntExtra("enable_on", 0));
                mModel.setEnvLightCloseEnable(data.getIntExtra("enable_off", 0));
                setLightOn();
                break;
        }
    }
}
