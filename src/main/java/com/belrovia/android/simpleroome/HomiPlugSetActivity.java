/*
 * Loads a plug's settings from the server, then fills the screen and wires its rows. onCreate
 * resolves the device code and calls getInfo. On success, getInfo stores mModel and runs setView
 * on the UI thread, and setView wires the listeners and checks for new firmware. Every edit sends
 * one request; on success it updates mModel and the matching device in
 * RoomeConstants.mHomeDeviceModel, posting RefreshEvent(4) so other screens redraw. View changes
 * made inside network callbacks are posted through runOnUiThread.
 */
package com.belrovia.android.simpleroome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.belrovia.android.simpleroome.add.WiFiEnterActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.fragment.NewSceneFragment;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceInfoModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.HomiPlugSettingModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.HomiPlugCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.BottomEditDialog;
import com.belrovia.android.simpleroome.ui.IosBottomTip;
import com.belrovia.android.simpleroome.ui.RoomDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.update.HomiPlugUpdateTipActivity;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.view.LBSwitch;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings screen for a smart plug, identified by the "deviceCode" extra (type 7). It has the rows
 * of the gateway settings plus the timers row, which points to scenes, and the screen-sleep switch.
 * Started without the extra (coming back from a scene set up from here) it shows the last plug.
 */
public class HomiPlugSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The plug shown last, for starts that carry no "deviceCode".
     */
    private static String sLastDeviceCode;

    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.iv_device)
    ImageView iv_device;
    @Bind(R.id.tv_top_product)
    TextView tv_top_product;
    @Bind(R.id.tv_dev_id)
    TextView tv_dev_id;
    @Bind(R.id.tv_dev_version)
    TextView tv_dev_version;
    @Bind(R.id.tv_can_update)
    TextView tv_can_update;
    @Bind(R.id.rl_name)
    RelativeLayout rl_name;
    @Bind(R.id.tv_name_right)
    TextView tv_name_right;
    @Bind(R.id.rl_room)
    RelativeLayout rl_room;
    @Bind(R.id.tv_room_right)
    TextView tv_room_right;
    @Bind(R.id.switch_show)
    LBSwitch switch_show;
    @Bind(R.id.ll_timers)
    LinearLayout ll_timers;
    @Bind(R.id.rl_timers)
    RelativeLayout rl_timers;
    @Bind(R.id.sv_screen_on)
    SwitchView sv_screen_on;
    @Bind(R.id.rl_wifi_connect)
    RelativeLayout rl_wifi_connect;
    @Bind(R.id.rl_use_help)
    RelativeLayout rl_use_help;
    @Bind(R.id.rl_device_info)
    RelativeLayout rl_device_info;
    @Bind(R.id.rl_update)
    RelativeLayout rl_update;
    @Bind(R.id.tv_update)
    TextView tv_update;
    @Bind(R.id.iv_version_tip)
    ImageView iv_version_tip;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.btn_recovery)
    Button btn_recovery;
    @Bind(R.id.btn_del)
    Button btn_del;

    /**
     * Code of the plug on this screen. It is sent with every request and used to find the plug in
     * the shared home device list.
     */
    private String mDeviceCode;
    /**
     * Last settings fetched from the server, null until getInfo succeeds. Successful edits write
     * their accepted values back here, so the rows and the rollback of the switches read the
     * latest state the server agreed to.
     */
    private HomiPlugSettingModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_homi_plug_set);
        tv_center.setText(R.string.detail);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        // The code is written back on the next line, so sLastDeviceCode always equals the code of
        // the most recently created screen, or null if none had one.
        if (mDeviceCode == null) {
            mDeviceCode = sLastDeviceCode;
        }
        sLastDeviceCode = mDeviceCode;
        // Back is the only row wired before data arrives, so it works while loading or after a
        // failed load, when no other row responds.
        rl_left.setOnClickListener(this);
        getInfo();
    }

    /**
     * Shows the loading state and asks for the plug by home id and device code. Success keeps
     * response.data as mModel before drawing. Failure clears the loading state and shows the
     * message, and setView never runs, so the rows stay without listeners.
     */
    private void getInfo() {
        showLoading();
        HomiPlugCommand.findWallplugInfo(RoomeConstants.getHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<HomiPlugSettingModel>>() {
            @Override
            public void onSuccess(LBModel<HomiPlugSettingModel> response) {
                onlyClearLoading();
                mModel = response.data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setView();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                onlyClearLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Listeners are attached only once mModel exists.
     */
    @SuppressLint("SetTextI18n")
    private void setView() {
        // Device type "7" picks the plug image, the same type that the Wi-Fi row passes to setup.
        iv_device.setImageDrawable(IconListUtil.getDeviceImageDrawable(this, "7", 1, 0, false));
        tv_top_product.setText(mModel.getProductName());
        tv_dev_id.setText("ID:" + mDeviceCode);
        // The header and the update row both show the firmware version through the same version_s
        // format string.
        tv_dev_version.setText(String.format(getResources().getString(R.string.version_s), mModel.getFirmwareVersion()));
        tv_update.setText(String.format(getResources().getString(R.string.version_s), mModel.getFirmwareVersion()));
        // These three helpers are also called after edits, and each redraws a single row from
        // mModel.
        setName();
        setRoom();
        setShow();
        // screenHibernation 0: the screen stays on.
        sv_screen_on.setOpened(mModel.getScreenHibernation() == 0);
        // The restore and delete buttons are shown only when the home user role is 0, and are
        // hidden otherwise.
        ll_bottom.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);

        rl_name.setOnClickListener(this);
        rl_room.setOnClickListener(this);
        rl_timers.setOnClickListener(this);
        sv_screen_on.setOnClickListener(this);
        rl_wifi_connect.setOnClickListener(this);
        rl_use_help.setOnClickListener(this);
        rl_device_info.setOnClickListener(this);
        rl_update.setOnClickListener(this);
        btn_recovery.setOnClickListener(this);
        btn_del.setOnClickListener(this);
        // The check runs only from setView, so mModel is already non-null when it reads the
        // firmware version.
        checkVersion();
    }

    private void setName() {
        tv_name_right.setText(mModel.getUserDeviceName());
    }

    private void setRoom() {
        tv_room_right.setText(mModel.getRoomName());
    }

    /**
     * Sets the switch from dispIndex, where 1 means checked, and then attaches the listener. The
     * listener acts only on changes flagged as coming from the user and clears the flag before
     * sending. So setChecked calls made from code, including the redraw after a failure, never
     * send a request.
     */
    private void setShow() {
        switch_show.setChecked(mModel.getDispIndex() == 1);
        switch_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (switch_show.getIsFromUser()) {
                    switch_show.setFromUser(false);
                    showClick(isChecked);
                }
            }
        });
    }

    /**
     * Sends the device code and current firmware version. When the server reports a newer version,
     * it shows the can-update text and the tip icon together, and hides both otherwise. Only
     * onSuccess is overridden, so a failed check changes neither view here.
     */
    private void checkVersion() {
        DeviceCommand.updateVersion(new FormBody.Builder()
                .add("deviceCode", "" + mDeviceCode)
                .add("curFirmVersion", "" + mModel.getFirmwareVersion())
                .build(), new LBCallBack<LBModel<UpdateVersionModel>>() {
            @Override
            public void onSuccess(final LBModel<UpdateVersionModel> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_can_update.setVisibility(response.data.getHasNewVersion() ? View.VISIBLE : View.GONE);
                        iv_version_tip.setVisibility(response.data.getHasNewVersion() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Every case except rl_left reads mModel, which is why those
        // listeners are attached only in setView.
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_name:
                nameClick();
                break;
            case R.id.rl_room:
                roomClick();
                break;
            case R.id.rl_timers:
                timersClick();
                break;
            case R.id.sv_screen_on:
                // isOpened already gives the position after the tap, so true means the user just
                // asked for the screen to stay on.
                screenClick(sv_screen_on.isOpened());
                break;
            case R.id.rl_wifi_connect:
                // Reopens network setup for this plug with type 7, from 1 and the current firmware
                // version as extras.
                Intent wifi = new Intent(this, WiFiEnterActivity.class);
                wifi.putExtra("type", 7);
                wifi.putExtra("from", 1);
                wifi.putExtra("version", mModel.getFirmwareVersion());
                startActivity(wifi);
                break;
            case R.id.rl_use_help:
                helpClick();
                break;
            case R.id.rl_device_info:
                Intent info = new Intent(this, DeviceInfoActivity.class);
                // Bundles the model's product, network and firmware fields together with the
                // device code into one DeviceInfoModel extra.
                info.putExtra("deviceModel", new DeviceInfoModel(mModel.getProductName(), mDeviceCode, mModel.getProductModel(),
                        mModel.getWifiStatus(), mModel.getSignalIntensity(), mModel.getFirmwareVersion()));
                startActivity(info);
                break;
            case R.id.rl_update:
                updateClick();
                break;
            case R.id.btn_recovery:
                confirm(R.string.recovery_device_tip, R.string.restore_device, true);
                break;
            case R.id.btn_del:
                confirm(R.string.del_device_tip, R.string.del_device, false);
                break;
        }
    }

    /**
     * Sends one change of the plug's info (name, room or show flag) as JSON, with home and device.
     */
    private void updateInfo(String key, Object value, LBCallBack<LBModel<String>> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("homeId", RoomeConstants.getHomeModel().getId());
            object.put("deviceCode", mDeviceCode);
            // roomId goes with every update, so a name change or a show change also resends the
            // current room from mModel.
            object.put("roomId", mModel.getRoomId());
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON text with homeId, deviceCode, roomId and the one changed key. For
        // example, a show change adds "dispIndex": 1 or 0.
        RequestBody body = RequestBody.create(RoomeConstants.JSON, object.toString());
        HomiPlugCommand.updateWallplugInfo(body, callback);
    }

    /**
     * Opens an edit dialog prefilled with the current name and saves the entered text through
     * updateInfo under the key userDeviceName.
     */
    private void nameClick() {
        final BottomEditDialog dialog = new BottomEditDialog(this);
        dialog.setCurrentTitle(getResources().getString(R.string.name));
        dialog.setEtStr(mModel.getUserDeviceName());
        dialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name is refused with a toast before any loading check, and the dialog
                // stays open.
                if (TextUtils.isEmpty(dialog.getEtStr())) {
                    showToast(getResources().getString(R.string.device_name_null));
                    return;
                }
                // The dialog's loading flag stops a second tap from sending a duplicate request
                // while the first is still in flight.
                if (dialog.getIsLoading()) {
                    return;
                }
                dialog.showLoading();
                final String name = dialog.getEtStr().toString();
                updateInfo("userDeviceName", name, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> response) {
                        // Updates every entry in the shared list with this device code and posts
                        // RefreshEvent(4) for each match, so other screens show the new name
                        // without refetching.
                        for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            if (deviceModel.getDeviceCode().equals(mDeviceCode)) {
                                deviceModel.setUserDeviceName(name);
                                EventBus.getDefault().post(new RefreshEvent(4));
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog, mModel and the row are all changed on the UI thread.
                                // mModel is set just before setName reads it.
                                dialog.dismiss();
                                mModel.setUserDeviceName(name);
                                setName();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // On failure the dialog stays open with the typed text, so the user can
                        // retry.
                        dialog.clearLoading();
                        showToast(msg);
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Follows the same flow as nameClick, but sends a form with the home, device and room ids
     * through DeviceCommand.updateDevice. The dialog starts on the current room, and on success
     * its chosen id and name are copied into mModel and the shared list.
     */
    private void roomClick() {
        final RoomDialog roomDialog = new RoomDialog(this);
        roomDialog.setCurrentTitle(getResources().getString(R.string.room));
        roomDialog.setRoomId(mModel.getRoomId());
        roomDialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (roomDialog.getIsLoading()) {
                    return;
                }
                roomDialog.showLoading();
                DeviceCommand.updateDevice(new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mDeviceCode)
                        .add("roomId", "" + roomDialog.getRoomId())
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> response) {
                        // mModel is updated on the callback thread before setRoom reads it on the
                        // UI thread.
                        mModel.setRoomId(roomDialog.getRoomId());
                        mModel.setRoomName(roomDialog.getRoomName());
                        for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            if (deviceModel.getDeviceCode().equals(mDeviceCode)) {
                                deviceModel.setRoomId(roomDialog.getRoomId());
                                deviceModel.setRoomName(roomDialog.getRoomName());
                                EventBus.getDefault().post(new RefreshEvent(4));
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                roomDialog.dismiss();
                                setRoom();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        roomDialog.clearLoading();
                        showToast(msg);
                    }
                });
            }
        });
        roomDialog.show();
    }

    /**
     * On failure the switch is drawn again from mModel, which still holds the old value.
     */
    private void showClick(final boolean checked) {
        updateInfo("dispIndex", checked ? 1 : 0, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> response) {
                // On success only the model and the shared list change, because the switch already
                // shows the new state.
                mModel.setDispIndex(checked ? 1 : 0);
                for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if (deviceModel.getDeviceCode().equals(mDeviceCode)) {
                        deviceModel.setDispIndex(checked ? 1 : 0);
                        EventBus.getDefault().post(new RefreshEvent(4));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                showToast(msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Redraws from mModel's old dispIndex. The from-user flag was cleared
                        // before the request, so this setChecked sends nothing.
                        setShow();
                    }
                });
            }
        });
    }

    /**
     * Plug timers are scenes: the dialog offers the scene page of the main screen.
     */
    private void timersClick() {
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
                // Opens the main screen on the scene fragment, passing
                // NewSceneFragment.FRAGMENT_TAG as the "fragment" extra.
                Intent intent = new Intent(HomiPlugSetActivity.this, MainActivity.class);
                intent.putExtra("fragment", NewSceneFragment.FRAGMENT_TAG);
                startActivity(intent);
                // This screen closes. Returning later needs a fresh start, which falls back to
                // sLastDeviceCode when it carries no extra.
                finish();
            }
        });
        tipDialog.show();
    }

    /**
     * The switch has already flipped when this runs; a failed request flips it back.
     */
    private void screenClick(final boolean screenOn) {
        // Sends 0 to keep the screen on and 1 to let it sleep. For example, turning the switch on
        // sends 0, and on success stores screenHibernation 0.
        HomiPlugCommand.sleepState(mDeviceCode, screenOn ? 0 : 1, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> response) {
                mModel.setScreenHibernation(screenOn ? 0 : 1);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                showToast(msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // mModel still holds the value from before the tap, so the switch returns
                        // to where it was.
                        sv_screen_on.setOpened(mModel.getScreenHibernation() == 0);
                    }
                });
            }
        });
    }

    /**
     * Opens the model's help page in a browser when StringUtil gives a URL. With an empty URL,
     * language "ko" gets the in-app HelpActivity and every other language gets the feedback
     * screen.
     */
    private void helpClick() {
        String url = StringUtil.getDeviceHelpUrl(mModel.getProductModel());
        if ("".equals(url)) {
            if (RoomeConstants.LANGUAGE.equals("ko")) {
                startActivity(new Intent(this, HelpActivity.class));
            } else {
                FeedbackAPI.openFeedbackActivity();
            }
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * A running update only gets a notice; a newer firmware opens the plug's update prompt.
     */
    private void updateClick() {
        // Updating 1 stops here with a one-button notice and makes no network call.
        if (mModel.getUpdating() == 1) {
            TipDialog dialog = new TipDialog(this);
            dialog.setmTitle(getResources().getString(R.string.tip));
            dialog.setOneBottom(true);
            dialog.setmTipStr(getResources().getString(R.string.update_ing_tip));
            dialog.setmBottomCenterStr(getResources().getString(R.string.i_know));
            dialog.show();
            return;
        }
        // Asks the server again instead of reusing checkVersion's answer, so the decision rests on
        // the current reply.
        DeviceCommand.updateVersion(new FormBody.Builder()
                .add("deviceCode", "" + mDeviceCode)
                .add("curFirmVersion", "" + mModel.getFirmwareVersion())
                .build(), new LBCallBack<LBModel<UpdateVersionModel>>() {
            @Override
            public void onSuccess(LBModel<UpdateVersionModel> response) {
                if (response.data.getHasNewVersion()) {
                    // Passes the current version, the latest version and the device code to the
                    // update prompt.
                    Intent intent = new Intent(HomiPlugSetActivity.this, HomiPlugUpdateTipActivity.class);
                    intent.putExtra("currentVersion", mModel.getFirmwareVersion());
                    intent.putExtra("latestVersion", response.data.getLatestVersion());
                    intent.putExtra("deviceCode", mDeviceCode);
                    startActivity(intent);
                } else {
                    showToast(getResources().getString(R.string.version_new));
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                showToast(msg);
            }
        });
    }

    /**
     * Restore (recover) or delete after confirmation; either way the app returns to the main
     * screen, whose lists are refreshed with event 0.
     */
    private void confirm(int title, int action, final boolean recover) {
        final IosBottomTip tip = new IosBottomTip(this);
        tip.setmCancel(getResources().getString(R.string.cancel));
        tip.setmCancelSize(20);
        tip.setmTitle(getResources().getString(title));
        tip.setmTitleSize(16);
        tip.setmConfirm(getResources().getString(action));
        tip.setmConfirmSize(20);
        tip.setShowTip(false);
        tip.setmConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity's loading flag stops repeated taps on confirm while a request runs.
                if (isLoading) {
                    return;
                }
                showLoading();
                // One callback serves both actions; only the request differs, chosen by recover.
                LBCallBack<LBModel<String>> callback = new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> response) {
                        onlyClearLoading();
                        EventBus.getDefault().post(new RefreshEvent(0));
                        // On success this screen is replaced by the main screen rather than just
                        // closed.
                        startActivity(new Intent(HomiPlugSetActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        onlyClearLoading();
                        showToast(msg);
                    }
                };
                if (recover) {
                    // Restore sends only the device code, while delete also sends the home id.
                    HomiPlugCommand.recover(mDeviceCode, callback);
                } else {
                    DeviceCommand.delDevice(RoomeConstants.getHomeModel().getId(), mDeviceCode, callback);
                }
            }
        });
        tip.show();
    }
}
