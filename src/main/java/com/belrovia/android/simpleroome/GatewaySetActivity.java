/*
 * Shows and edits the settings of one gateway, identified by the "deviceCode" intent extra.
 * onCreate loads the settings with GatewayCommand.findZigbeeMainInfo into mModel, and only after
 * that succeeds does setView fill the views and attach every click listener, so no handler runs
 * before mModel is set. Name, room and visibility edits each send a
 * GatewayCommand.updateZigbeeMainInfo form. On success, each edit updates mModel and the matching
 * device in RoomeConstants.mHomeDeviceModel, then posts a RefreshEvent so other screens can
 * redraw. Firmware checks, restore and delete go through DeviceCommand or GatewayCommand; restore,
 * delete and a started update return to MainActivity and finish.
 */
package com.belrovia.android.simpleroome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.belrovia.android.simpleroome.add.WiFiEnterActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.DeviceInfoModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.GatewaySettingModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.GatewayCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.BottomEditDialog;
import com.belrovia.android.simpleroome.ui.IosBottomTip;
import com.belrovia.android.simpleroome.ui.RoomAddDialog;
import com.belrovia.android.simpleroome.ui.RoomDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.update.UpdateCheckActivity;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;
import com.belrovia.android.simpleroome.view.LBSwitch;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for every row and button on the screen; onClick dispatches on the
 * view id.
 */
public class GatewaySetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Code of the gateway shown here. It is read once from the intent and sent in nearly every
     * request; a missing extra makes the "" + concatenations send the text "null".
     */
    private String mDeviceCode;
    /**
     * Server copy of the gateway settings. It is null until getInfo succeeds, and edits write to
     * it only after their request succeeds, so it tracks what the server last accepted.
     */
    private GatewaySettingModel mModel;

    /**
     * ButterKnife view bindings. onCreate reads tv_center right after setContentView, so the
     * fields have to be bound by then.
     */
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.btn_recovery)
    Button btn_recovery;
    @Bind(R.id.btn_del)
    Button btn_del;
    @Bind(R.id.rl_device_info)
    RelativeLayout rl_device_info;
    @Bind(R.id.rl_use_help)
    RelativeLayout rl_use_help;
    @Bind(R.id.tv_top_product)
    TextView tv_top_product;
    @Bind(R.id.tv_dev_id)
    TextView tv_dev_id;
    @Bind(R.id.tv_dev_version)
    TextView tv_dev_version;
    @Bind(R.id.tv_update)
    TextView tv_update;
    @Bind(R.id.iv_version_tip)
    ImageView iv_version_tip;
    @Bind(R.id.tv_can_update)
    TextView tv_can_update;

    /**
     * Editable rows: name and room open dialogs, and switch_show toggles the gateway's dispIndex.
     */
    @Bind(R.id.rl_name)
    RelativeLayout rl_name;
    @Bind(R.id.tv_name_right)
    TextView tv_name_right;
    @Bind(R.id.rl_room)
    RelativeLayout rl_room;
    @Bind(R.id.tv_room_right)
    TextView tv_room_right;
    /**
     * Custom switch whose getIsFromUser flag separates user toggles from setChecked calls made in
     * code.
     */
    @Bind(R.id.switch_show)
    LBSwitch switch_show;
    @Bind(R.id.rl_wifi_connect)
    RelativeLayout rl_wifi_connect;
    @Bind(R.id.iv_device)
    ImageView iv_device;
    @Bind(R.id.rl_update)
    RelativeLayout rl_update;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before any bound view is touched; initView and getInfo both depend on
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gateway_set);
        // initView replaces this title with R.string.detail right after, so the detail string is
        // what shows.
        tv_center.setText(R.string.device_details);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        initView();
        // Starts the only load of the settings; the screen stays unfilled until its callback runs.
        getInfo();
    }

    private void initView() {
        tv_center.setText(R.string.detail);
    }

    private void getInfo() {
        showLoading();
        // On success the response data becomes mModel and setView is posted to the UI thread,
        // since the callback may arrive on another thread. On failure, loading ends and a toast
        // shows the message, and no row listeners are ever attached.
        GatewayCommand.findZigbeeMainInfo(RoomeConstants.getHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<GatewaySettingModel>>() {
            @Override
            public void onSuccess(LBModel<GatewaySettingModel> response) {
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
     * Fills the top area and the editable rows first, then wires the remaining rows and buttons to
     * onClick; setVersion, setName and setRoom attach their own rows' listeners.
     */
    private void setView() {
        setTopView();
        setBaseDetails();
        rl_wifi_connect.setOnClickListener(this);
        btn_recovery.setOnClickListener(this);
        btn_del.setOnClickListener(this);
        rl_device_info.setOnClickListener(this);
        rl_use_help.setOnClickListener(this);
    }


    @SuppressLint("SetTextI18n")
    private void setTopView(){
        tv_top_product.setText(R.string.gateway);
        // The raw device code is shown with an "ID:" prefix, so a missing extra displays
        // "ID:null".
        tv_dev_id.setText("ID:" + mDeviceCode);
        setVersion();
    }

    /**
     * Writes the same formatted version text into two views, with the firmware version as the only
     * format argument, then asks the server whether a newer firmware exists.
     */
    protected void setVersion() {
        tv_dev_version.setText(String.format(getResources().getString(R.string.version_s), mModel.getFirmVersion()));
        tv_update.setText(String.format(getResources().getString(R.string.version_s), mModel.getFirmVersion()));
        rl_update.setOnClickListener(this);
        checkVersion();
    }

    /**
     * Re-renders the three editable rows from mModel; setName and setRoom are also called on their
     * own after a successful edit.
     */
    protected void setBaseDetails() {
        setName();
        setRoom();
        setShow();
    }

    protected void setName() {
        tv_name_right.setText(mModel.getDeviceName());
        rl_name.setOnClickListener(this);
    }


    protected void setRoom() {
        tv_room_right.setText(mModel.getRoomName());
        rl_room.setOnClickListener(this);
    }

    protected void setShow() {
        // Only a dispIndex of exactly 1 shows the switch as on; 0, 2 or any other value shows it
        // off.
        switch_show.setChecked(mModel.getDispIndex() == 1);
        switch_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only changes flagged as user input reach the server. The flag is cleared after
                // each one, so the setChecked call in setShow, run again after a failed save, does
                // not send a new request.
                if (switch_show.getIsFromUser()) {
                    showClick(switch_show.isChecked());
                    switch_show.setFromUser(false);
                }
            }
        });
    }

    /**
     * Sends the device code and current firmware version. Only success is handled here, so a
     * failed check leaves the update badge and text as they were.
     */
    private void checkVersion() {
        DeviceCommand.updateVersion(new FormBody.Builder()
                .add("deviceCode", "" + mDeviceCode)
                .add("curFirmVersion", "" + mModel.getFirmVersion())
                .build(), new LBCallBack<LBModel<UpdateVersionModel>>() {

            @Override
            public void onSuccess(LBModel<UpdateVersionModel> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The "can update" text and the tip icon are both visible exactly when
                        // hasNewVersion is true, and both are gone otherwise.
                        tv_can_update.setVisibility(response.data.getHasNewVersion() ? View.VISIBLE : View.GONE);
                        iv_version_tip.setVisibility(!response.data.getHasNewVersion() ? View.GONE : View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Confirm dialog for a firmware update found by updateClick. Its right button either sends the
     * user to download a newer app or starts the gateway update on the server.
     */
    private void showUpdateDialog(UpdateVersionModel model) {
        TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setmTitle(getResources().getString(R.string.firmware_update));
        tip_dialog.setmTipStr(model.getDescrip());
        tip_dialog.setmTipGravity(Gravity.LEFT);
        // The button label follows the same needToUpgradeApp flag that picks the branch in the
        // listener below, so the text matches the action.
        tip_dialog.setmBottomRightStr(getResources().getString(model.getNeedToUpgradeApp() ? R.string.update_app : R.string.version_update_now));
        tip_dialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tip_dialog.dismiss();
                // When the app itself is too old, the download URL from the response is opened
                // with ACTION_VIEW, usually in a browser, and no request is sent.
                if (model.getNeedToUpgradeApp()) {
                    Uri uri = Uri.parse(model.getAppDownUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    // The loading indicator is shown only if it is not already up.
                    if (!isLoading)
                        showLoading();
                    // Starts the update through the overload taking the device code, a fixed 1 and
                    // the current home id; the response data is shown as a long toast.
                    DeviceCommand.updateVersion(mDeviceCode, 1, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> response) {
                            onlyClearLoading();
                            showToastLong(response.data + "");
                            // Marks the matching device in the shared home list as updating and
                            // posts RefreshEvent(4) for each match. mModel is not changed here,
                            // because the activity finishes right after.
                            for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                                if (deviceModel.getDeviceCode().equals(mDeviceCode)) {
                                    deviceModel.setUpdating(1);
                                    EventBus.getDefault().post(new RefreshEvent(4));
                                }
                            }
                            // After a started update the user goes back to MainActivity and this
                            // screen is closed.
                            Intent intent = new Intent(GatewaySetActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            onlyClearLoading();
                            showToast(msg);
                        }
                    });
                }
            }
        });
        tip_dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Ids without a case fall through and do nothing.
        switch (view.getId()) {
            case R.id.rl_device_info:
                devInfoClick();
                break;
            case R.id.btn_recovery:
                recoveryClick();
                break;
            case R.id.btn_del:
                delClick();
                break;
            case R.id.rl_name:
                nameClick();
                break;
            case R.id.rl_room:
                roomClick();
                break;
            case R.id.rl_update:
                updateClick();
                break;
            case R.id.rl_use_help:
                helpClick();
                break;
            case R.id.rl_wifi_connect:
                wifiConnectClick();
                break;
            default:
                break;
        }
    }

    /**
     * Rename dialog prefilled with the current name. An empty entry shows a toast and sends
     * nothing. While a save is in flight, the dialog's loading flag makes further taps no-ops,
     * which blocks double submits.
     */
    private void nameClick() {
        BottomEditDialog dialog = new BottomEditDialog(this);
        dialog.setCurrentTitle(getResources().getString(R.string.name));
        dialog.setEtStr(mModel.getDeviceName());
        dialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(dialog.getEtStr())) {
                    showToast(getResources().getString(R.string.device_name_null));
                    return;
                } else if (dialog.getIsLoading())
                    return;
                // The rename form also carries the current roomId from mModel, so a rename sends
                // the room the gateway is in at that moment.
                dialog.showLoading();
                //zibee 设置修改name
                GatewayCommand.updateZigbeeMainInfo(new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mDeviceCode)
                        .add("roomId", "" + mModel.getRoomId())
                        .add("userDeviceName", "" + dialog.getEtStr().toString())
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> response) {
                        // The shared device list is updated on the callback thread before the UI
                        // work is posted; every entry whose code matches gets the new name and its
                        // own RefreshEvent(4).
                        for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            if (deviceModel.getDeviceCode().equals(mDeviceCode)) {
                                deviceModel.setUserDeviceName(dialog.getEtStr().toString());
                                EventBus.getDefault().post(new RefreshEvent(4));
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                // mModel takes the name only after the server accepted it, and
                                // setName redraws the row from mModel.
                                mModel.setDeviceName(dialog.getEtStr().toString());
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
     * Room picker for the gateway. The bottom button moves the gateway to the selected room, and
     * the right button opens RoomAddDialog to create a room, assign the gateway to it and then
     * reopen this picker.
     */
    private void roomClick() {
        RoomDialog roomDialog = new RoomDialog(this);
        roomDialog.setCurrentTitle(getResources().getString(R.string.room));
        roomDialog.setRoomId(mModel.getRoomId());
        roomDialog.setShowRight(true);
        roomDialog.setRightStr(getResources().getString(R.string.add_room));
        roomDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roomDialog.dismiss();
                // The add dialog's left button closes it and calls roomClick again, which builds a
                // fresh picker with the current mModel room.
                final RoomAddDialog dialog = new RoomAddDialog(GatewaySetActivity.this);
                dialog.setCurrentTitle(getResources().getString(R.string.add_room));
                dialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        roomClick();
                    }
                });

                dialog.setBottomClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks run in order: a room type of -1 means none chosen, then an empty
                        // name, then a name already in the room list. The name check uses exact
                        // equals, so with "Kitchen" present, "kitchen" is accepted.
                        if (dialog.getRoomType() == -1) {
                            UIUtil.showToast(GatewaySetActivity.this, getResources().getString(R.string.chose_room_type), Toast.LENGTH_SHORT);
                            return;
                        } else if (TextUtils.isEmpty(dialog.getName())) {
                            UIUtil.showToast(GatewaySetActivity.this, getResources().getString(R.string.name_null), Toast.LENGTH_SHORT);
                            return;
                        } else if (RoomeConstants.mRoomModelList != null && RoomeConstants.mRoomModelList.length > 0) {
                            for (RoomModel r : RoomeConstants.mRoomModelList) {
                                if (r.getRoomName() != null && r.getRoomName().equals(dialog.getName().toString())) {
                                    UIUtil.showToast(GatewaySetActivity.this, getResources().getString(R.string.room_name_added), Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                        }
                        // Blocks a second submit while the add request is running.
                        if (dialog.getIsLoading())
                            return;
                        dialog.showLoading();
                        // The new room's num is the largest existing num plus one; with nums 1, 3
                        // and 2 it sends 4, and with an empty list it sends 1.
                        int num = 0;
                        for (int i = 0; i < RoomeConstants.mRoomModelList.length; i++) {
                            if (RoomeConstants.mRoomModelList[i].getNum() > num) {
                                num = RoomeConstants.mRoomModelList[i].getNum();
                            }
                        }
                        // Three requests in a row: create the room, reload the home's room list,
                        // then move the gateway into the new room. Each step starts only from the
                        // previous step's success.
                        HomeCommand.addRoombyHomeId(new FormBody.Builder()
                                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                                .add("roomName", dialog.getName().toString())
                                .add("roomType", "" + dialog.getRoomType())
                                .add("roomDescription", getResources().getString(R.string.room_nodevice))
                                .add("num", "" + (num + 1))
                                .build(), new LBCallBack<LBModel<String>>() {

                            @Override
                            public void onSuccess(LBModel<String> response) {
                                HomeCommand.getRoomInfoListByHoomId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<RoomModel[]>>() {
                                    @Override
                                    public void onSuccess(LBModel<RoomModel[]> response) {
                                        // The reloaded list replaces the shared room list, and
                                        // RefreshEvent(0) is posted before the gateway is
                                        // reassigned.
                                        RoomeConstants.setRoomModelList(response.data);
                                        EventBus.getDefault().post(new RefreshEvent(0));
                                        // The new room is taken to be the last element of the
                                        // reloaded list, so this step depends on the server
                                        // listing the newest room last.
                                        GatewayCommand.updateZigbeeMainInfo(new FormBody.Builder()
                                                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                                                .add("deviceCode", "" + mModel.getDeviceCode())
                                                .add("roomId", "" + RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getId())
                                                .build(), new LBCallBack<LBModel<String>>() {
                                            @Override
                                            public void onSuccess(LBModel<String> response) {
                                                // Copies the new room's id and name onto every
                                                // matching device in the shared list, posting
                                                // RefreshEvent(4) for each.
                                                for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                                                    if (deviceModel.getDeviceCode().equals(mDeviceCode)) {
                                                        deviceModel.setRoomId(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getId());
                                                        deviceModel.setRoomName(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getRoomName());
                                                        EventBus.getDefault().post(new RefreshEvent(4));
                                                    }
                                                }
                                                // On the UI thread, mModel and the room row are
                                                // updated, and the picker is reopened, now
                                                // preselecting the new room through mModel's roomId.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mModel.setRoomId(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getId());
                                                        mModel.setRoomName(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getRoomName());
                                                        setRoom();
                                                        dialog.dismiss();
                                                        roomClick();
                                                    }
                                                });
                                            }

                                            // If the reassignment fails, the room still exists;
                                            // the add dialog closes and the picker reopens, with
                                            // no message shown.
                                            @Override
                                            public void onFailure(String msg) {
                                                super.onFailure(msg);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dialog.dismiss();
                                                        roomClick();
                                                    }
                                                });
                                            }
                                        });
                                    }

                                    // A failed room-list reload is handled the same way: close and
                                    // reopen the picker with no message.
                                    @Override
                                    public void onFailure(String msg) {
                                        super.onFailure(msg);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                                roomClick();
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                dialog.clearLoading();
                                showToast(msg);
                            }
                        });
                    }
                });
                // The add dialog cannot be closed by back or an outside touch; only its own
                // buttons and the request callbacks close it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
        roomDialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while a room change is already being sent.
                if (roomDialog.getIsLoading())
                    return;
                roomDialog.showLoading();
                //Zibee 网关设置更换房间
                GatewayCommand.updateZigbeeMainInfo(new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mModel.getDeviceCode())
                        .add("roomId", "" + roomDialog.getRoomId())
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> response) {
                        // mModel and the shared list take the new room on the callback thread, and
                        // only the dismiss and row redraw are posted to the UI thread.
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
                        // On failure the picker stays open with its choice, ready for another try.
                        roomDialog.clearLoading();
                        showToast(msg);
                    }
                });
            }
        });
        roomDialog.show();
    }

    /**
     * Saves the switch state as dispIndex "1" or "0" together with the device code, home id and
     * current room id.
     */
    private void showClick(final boolean checked) {
        GatewayCommand.updateZigbeeMainInfo(new FormBody.Builder()
                .add("deviceCode", "" + mModel.getDeviceCode())
                .add("dispIndex", checked ? "1" : "0")
                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                .add("roomId", "" + mModel.getRoomId())
                .build(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> response) {
                // On success only the data is updated, since the switch already shows the new
                // state; each matching shared device gets the value and its own RefreshEvent(4).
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
                // On failure setShow sets the switch back to mModel's unchanged dispIndex and
                // registers a new listener. Because the user flag is already cleared, the rollback
                // sends nothing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setShow();
                    }
                });
            }
        });
    }


    /**
     * Opens the Wi-Fi entry screen with fixed type and from extras of 1 and the current firmware
     * version.
     */
    private void wifiConnectClick() {
        Intent intent = new Intent(this, WiFiEnterActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("from", 1);
        intent.putExtra("version", mModel.getFirmVersion());
        startActivity(intent);
    }

    /**
     * An empty help URL for the product model opens the local HelpActivity when the app language
     * is "ko", and the feedback SDK's screen otherwise. Any other URL is opened with ACTION_VIEW.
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
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * DeviceInfoActivity gets one DeviceInfoModel built from the current settings, with a fixed 1
     * between the product model and the signal strength.
     */
    private void devInfoClick() {
        Intent intent = new Intent(this, DeviceInfoActivity.class);
        intent.putExtra("deviceModel", new DeviceInfoModel(mModel.getProductName(), mDeviceCode, mModel.getProductModel(),1, mModel.getSignalIntensity(), mModel.getFirmVersion()));
        startActivity(intent);
    }

    /**
     * If mModel says an update is already running, only an info dialog appears. Otherwise, a true
     * result from VersionUtil.getVersionControlFromString for the firmware version against "2.2.0"
     * opens UpdateCheckActivity. Any other result queries the server directly.
     */
    private void updateClick() {
        if (mModel.getUpdating() == 1) {
            TipDialog dialog = new TipDialog(this);
            dialog.setmTitle(getResources().getString(R.string.tip));
            dialog.setOneBottom(true);
            dialog.setmTipStr(getResources().getString(R.string.update_ing_tip));
            dialog.setmBottomCenterStr(getResources().getString(R.string.i_know));
            dialog.show();
        } else {
            if (VersionUtil.getVersionControlFromString(mModel.getFirmVersion(), "2.2.0")) {
                Intent intent = new Intent(this, UpdateCheckActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("deviceCode", mDeviceCode);
                intent.putExtra("firmVersion", mModel.getFirmVersion());
                startActivity(intent);
            } else {
                // Repeats the checkVersion query, but here a result is acted on: a newer version
                // opens showUpdateDialog on the UI thread, and no newer version shows a toast.
                DeviceCommand.updateVersion(new FormBody.Builder()
                        .add("deviceCode", "" + mDeviceCode)
                        .add("curFirmVersion", "" + mModel.getFirmVersion())
                        .build(), new LBCallBack<LBModel<UpdateVersionModel>>() {
                    @Override
                    public void onSuccess(final LBModel<UpdateVersionModel> response) {
                        if (response.data.getHasNewVersion()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showUpdateDialog(response.data);
                                }
                            });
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
        }
    }

    /**
     * Restore confirmation sheet. Confirm sends GatewayCommand.recover for this device, and the
     * isLoading guard drops repeated taps while it runs.
     */
    private void recoveryClick() {
        final IosBottomTip iosBottomTip = new IosBottomTip(this);
        iosBottomTip.setmCancel(getResources().getString(R.string.cancel));
        iosBottomTip.setmCancelSize(20);
        iosBottomTip.setmTitle(getResources().getString(R.string.recovery_device_tip));
        iosBottomTip.setmTitleSize(16);
        iosBottomTip.setmConfirm(getResources().getString(R.string.restore_device));
        iosBottomTip.setmConfirmSize(20);
        iosBottomTip.setShowTip(false);
        iosBottomTip.setmConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLoading)
                    return;
                showLoading();
                GatewayCommand.recover(mDeviceCode, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> response) {
                        onlyClearLoading();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // After a restore, the sheet closes, RefreshEvent(0) is posted and
                                // the app returns to MainActivity, finishing this screen. On
                                // failure the sheet stays up with a toast.
                                iosBottomTip.dismiss();
                                EventBus.getDefault().post(new RefreshEvent(0));
                                Intent intent = new Intent(GatewaySetActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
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
        });
        iosBottomTip.show();
    }

    /**
     * Delete confirmation sheet, built like the restore sheet. Confirm removes the device from the
     * current home with DeviceCommand.delDevice, guarded by isLoading.
     */
    private void delClick() {
        final IosBottomTip tip = new IosBottomTip(this);
        tip.setmCancel(getResources().getString(R.string.cancel));
        tip.setmCancelSize(20);
        tip.setmTitle(getResources().getString(R.string.del_device_tip));
        tip.setmTitleSize(16);
        tip.setmConfirm(getResources().getString(R.string.del_device));
        tip.setmConfirmSize(20);
        tip.setShowTip(false);
        tip.setmConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLoading)
                    return;
                showLoading();
                DeviceCommand.delDevice(RoomeConstants.getHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> response) {
                        // A successful delete posts RefreshEvent(0) and goes back to MainActivity,
                        // finishing this screen, whose device no longer exists.
                        onlyClearLoading();
                        EventBus.getDefault().post(new RefreshEvent(0));
                        Intent intent = new Intent(GatewaySetActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        onlyClearLoading();
                        showToast(msg);
                    }
                });
            }
        });
        tip.show();
    }
}
