/*
 * Settings screen for a lamp reached over a Bluetooth link, filling in the hooks of
 * BaseLampSetActivity: each click hook either opens another screen or dialog, or sends a server
 * request through DeviceCommand, HomeCommand or SwitchCommand. Most successful requests are
 * mirrored in three places in turn: the screen's own mModel, the shared device list in
 * RoomeConstants.mHomeDeviceModel (followed by a RefreshEvent post so other screens reload), and
 * in some cases a command string written to the lamp through the BleConnectHelper singleton.
 * Network callbacks may not run on the UI thread, so view changes are wrapped in runOnUiThread.
 * Lamp replies come back as BleGetEvent posts handled in onEvent, and onResume re-reads the room
 * from the shared list.
 */
package com.belrovia.android.simpleroome.nrf;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.belrovia.android.simpleroome.DeviceInfoActivity;
import com.belrovia.android.simpleroome.HelpActivity;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseLampSetActivity;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.fragment.NewSceneFragment;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.BulbSettingModel;
import com.belrovia.android.simpleroome.model.device.DeviceInfoModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.BottomEditDialog;
import com.belrovia.android.simpleroome.ui.IosBottomTip;
import com.belrovia.android.simpleroome.ui.RoomAddDialog;
import com.belrovia.android.simpleroome.ui.RoomDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.update.UpdateCheckActivity;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses fields inherited from BaseLampSetActivity (mModel, mDeviceCode, mType, isLoading); mModel
 * stays null until the base class's setView receives data, which is why onResume checks it before
 * use.
 */
public class BtLampSetActivity extends BaseLampSetActivity {
    /**
     * Firmware version passed in the launching Intent under "version"; getInfo writes it over the
     * server's value and devInfoClick passes it to the info screen.
     */
    private String mVersion;

    @Override
    protected void getInfo() {
        // Read before the request is sent, so both the success callback and devInfoClick see the
        // version from the Intent and not one from the server.
        mVersion = getIntent().getStringExtra("version");
        showLoading();
        // Loads the lamp's settings for the current home; the loading overlay shown above stays up
        // until one of the two callbacks clears it.
        BulbCommand.findLampMainInfo(RoomeConstants.getHomeModel().getId(),mDeviceCode,new LBCallBack<LBModel<BulbSettingModel>>() {
            @Override
            public void onSuccess(LBModel<BulbSettingModel> bulbSettingModelLBModel) {
                onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Intent's version replaces whatever firmVersion the server returned,
                        // so later update checks (checkVersion, updateClick) compare against the
                        // version the caller supplied.
                        bulbSettingModelLBModel.data.setFirmVersion(mVersion);
                        setView(bulbSettingModelLBModel.data);
                        // Sent only after setView has filled mModel; it is the same auto-control
                        // command that smartKeyClick sends, but with the flag false and value 0
                        // instead of true and the chosen setting.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getAutoControlCom(false,0));
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                onlyClearLoading();
                showToast(error);
                // A failed load closes the screen, because the other hooks all read mModel and
                // would have nothing to work on.
                finish();
            }
        });
    }

    @Override
    protected void nameClick() {
        // Edit dialog pre-filled with the current name; the server request only starts from the
        // dialog's bottom button.
        final BottomEditDialog dialog = new BottomEditDialog(BtLampSetActivity.this);
        dialog.setCurrentTitle(getResources().getString(R.string.name));
        dialog.setEtStr(mModel.getDeviceName());
        dialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is rejected locally with a toast and no request is made, so the
                // server never receives a blank userDeviceName.
                if(TextUtils.isEmpty(dialog.getEtStr())) {
                    showToast(getResources().getString(R.string.device_name_null));
                    return;
                }
                // While a request from this dialog is still pending, further taps are ignored, so
                // one rename produces at most one request at a time.
                if(dialog.getIsLoading()){
                    return;
                }
                dialog.showLoading();
                // The room id is sent unchanged along with the new name, so the update carries the
                // device's full placement and not just the name.
                DeviceCommand.updateDevice(new FormBody.Builder()
                        .add("homeId",""+ RoomeConstants.getHomeModel().getId())
                        .add("deviceCode",""+mDeviceCode)
                        .add("roomId",""+mModel.getRoomId())
                        .add("userDeviceName",""+dialog.getEtStr().toString())
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> lbModel) {
                        // Updates every entry in the shared list whose code matches and posts
                        // RefreshEvent(4) once per match; if no entry matches, the shared list is
                        // left as is and no event is posted.
                        for (DeviceModel model: RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            if(model.getDeviceCode().equals(mDeviceCode)){
                                model.setUserDeviceName(dialog.getEtStr().toString());
                                EventBus.getDefault().post(new RefreshEvent(4));
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                // mModel is changed only after the server accepted the name, so on
                                // failure the screen still shows the old name.
                                mModel.setDeviceName(dialog.getEtStr().toString());
                                setName();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        // On failure the dialog stays open with its text kept, so the user can
                        // retry or cancel.
                        dialog.clearLoading();
                        showToast(error);
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    protected void roomClick() {
        // Room picker with the device's current room preselected; its right button opens the
        // add-room dialog and its bottom button moves the device to the picked room.
        final RoomDialog roomDialog = new RoomDialog(BtLampSetActivity.this);
        roomDialog.setCurrentTitle(getResources().getString(R.string.room));
        roomDialog.setRoomId(mModel.getRoomId());
        roomDialog.setShowRight(true);
        roomDialog.setRightStr(getResources().getString(R.string.add_room));
        roomDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is closed before the add dialog opens; each path out of the add
                // dialog calls roomClick again to build a fresh picker, so the new room list is
                // shown.
                roomDialog.dismiss();
                final RoomAddDialog roomAddDialog = new RoomAddDialog(BtLampSetActivity.this);
                roomAddDialog.setCurrentTitle(getResources().getString(R.string.add_room));
                roomAddDialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        roomAddDialog.dismiss();
                        roomClick();
                    }
                });
                roomAddDialog.setBottomClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A room type of -1 means none was chosen in the dialog; type, name and
                        // duplicate-name checks run in that order and the first failure stops with
                        // a toast.
                        if (roomAddDialog.getRoomType() == -1) {
                            UIUtil.showToast(BtLampSetActivity.this, getResources().getString(R.string.chose_room_type), Toast.LENGTH_SHORT);
                            return;
                        }
                        if (TextUtils.isEmpty(roomAddDialog.getName())) {
                            UIUtil.showToast(BtLampSetActivity.this, getResources().getString(R.string.name_null), Toast.LENGTH_SHORT);
                            return;
                        }

                        // The duplicate check is an exact, case-sensitive match against names in
                        // the cached room list; a null or empty list skips it, and rooms with a
                        // null name are passed over.
                        if (RoomeConstants.mRoomModelList != null && RoomeConstants.mRoomModelList.length > 0) {
                            for (RoomModel roomModel : RoomeConstants.mRoomModelList) {
                                if (roomModel.getRoomName() != null && roomModel.getRoomName().equals(roomAddDialog.getName().toString())) {
                                    UIUtil.showToast(BtLampSetActivity.this, getResources().getString(R.string.room_name_added), Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                        }
                        // The loading guard is checked after validation, so invalid input still
                        // shows its toast even while a request is pending.
                        if(roomAddDialog.getIsLoading()){
                            return;
                        }
                        roomAddDialog.showLoading();
                        // The new room's num is one more than the largest num in the cache; for
                        // rooms with nums 1, 3 and 2 the loop ends with maxNum 3 and sends 4, and
                        // for a null or empty list it sends 1.
                        int maxNum = 0;
                        for (int i = 0; RoomeConstants.mRoomModelList != null && i < RoomeConstants.mRoomModelList.length; i++) {
                            if (RoomeConstants.mRoomModelList[i].getNum() > maxNum) {
                                maxNum = RoomeConstants.mRoomModelList[i].getNum();
                            }
                        }

                        HomeCommand.addRoombyHomeId(new FormBody.Builder()
                                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                                .add("roomName", roomAddDialog.getName().toString())
                                .add("roomType", "" + roomAddDialog.getRoomType())
                                .add("roomDescription", getResources().getString(R.string.room_nodevice))
                                .add("num", "" + (maxNum + 1))
                                .build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> lbModel) {
                                // After the room is created, the full room list is fetched again
                                // so the cache holds the new room's server id before the device is
                                // moved into it.
                                HomeCommand.getRoomInfoListByHoomId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<RoomModel[]>>() {
                                    @Override
                                    public void onSuccess(LBModel<RoomModel[]> lbModel) {
                                        // Replaces the shared cache first; the device update below
                                        // and its callbacks all read the new room from this
                                        // refreshed array.
                                        RoomeConstants.setRoomModelList(lbModel.data);
                                        // RefreshEvent(0) tells other screens the room list
                                        // changed; RefreshEvent(4) is the code posted elsewhere in
                                        // this class after a single device's fields change.
                                        EventBus.getDefault().post(new RefreshEvent(0));
                                        DeviceCommand.updateDevice(new FormBody.Builder()
                                                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                                                .add("deviceCode", "" + mModel.getDeviceCode())
                                                .add("roomId", "" + RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getId())
                                                .build(), new LBCallBack<LBModel<String>>() {
                                            @Override
                                            public void onSuccess(LBModel<String> lbModel) {
                                                // the device was moved to the newly added room, the last one in the list
                                                RoomModel newRoom = RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1];
                                                for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                                                    if (model.getDeviceCode().equals(mDeviceCode)) {
                                                        // Both id and name are copied into the shared entry,
                                                        // so lists built from it show the new room without
                                                        // another fetch.
                                                        model.setRoomId(newRoom.getId());
                                                        model.setRoomName(newRoom.getRoomName());
                                                        EventBus.getDefault().post(new RefreshEvent(4));
                                                    }
                                                }
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The lamp is sent the room command for the new
                                                        // room's type, and then mModel is switched to the
                                                        // new room below.
                                                        for (RoomModel roomModel : RoomeConstants.mRoomModelList) {
                                                            // Matching by id finds the same entry taken above,
                                                            // and its room type is what gets sent to the lamp in
                                                            // the room command.
                                                            if (roomModel.getId() == newRoom.getId()) {
                                                                BleConnectHelper.getInstance().SendStr(BleCommand.getRoomCom(true, roomModel.getRoomType()));
                                                            }
                                                        }
                                                        // mModel is switched to the new room only after the
                                                        // lamp command, then setRoom redraws the row from
                                                        // mModel.
                                                        mModel.setRoomId(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getId());
                                                        mModel.setRoomName(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getRoomName());
                                                        setRoom();
                                                        roomAddDialog.dismiss();
                                                        // Reopening the picker lets the user see the new
                                                        // room in the list; it is built from the refreshed
                                                        // cache.
                                                        roomClick();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure(String error) {
                                                super.onFailure(error);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // If moving the device fails, the room still exists
                                                        // on the server and in the cache; the dialog closes
                                                        // and the picker reopens without an error toast.
                                                        roomAddDialog.dismiss();
                                                        roomClick();
                                                    }
                                                });
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        super.onFailure(error);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // When the room list cannot be refetched, the lamp
                                                // is sent the room command for the room mModel
                                                // already has, read from the cached list, and then
                                                // the picker reopens.
                                                for (RoomModel roomModel : RoomeConstants.mRoomModelList) {
                                                    if (roomModel.getId() == mModel.getRoomId()) {
                                                        BleConnectHelper.getInstance().SendStr(BleCommand.getRoomCom(true, roomModel.getRoomType()));
                                                    }
                                                }
                                                roomAddDialog.dismiss();
                                                roomClick();
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String error) {
                                super.onFailure(error);
                                // If creating the room fails, the add dialog stays open with its
                                // input so the user can retry; its loading state is cleared so the
                                // button works again.
                                roomAddDialog.clearLoading();
                                showToast(error);
                            }
                        });
                    }
                });
                // Back and outside taps cannot close the add dialog; it is left only through its
                // left button, which returns to the picker, or through the request callbacks.
                roomAddDialog.setCanceledOnTouchOutside(false);
                roomAddDialog.setCancelable(false);
                roomAddDialog.show();
            }
        });

        roomDialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same double-submit guard as the rename dialog, checked before any request is
                // sent.
                if(roomDialog.getIsLoading()){
                    return;
                }
                roomDialog.showLoading();
                // Sends the room chosen in the picker, which may be the same as the current one;
                // the server call is made either way.
                DeviceCommand.updateDevice(new FormBody.Builder()
                        .add("homeId",""+ RoomeConstants.getHomeModel().getId())
                        .add("deviceCode",""+mModel.getDeviceCode())
                        .add("roomId",""+roomDialog.getRoomId())
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> lbModel) {
                        // mModel and the shared entry are updated on the callback thread, and only
                        // the dialog and the row redraw are posted to the UI thread.
                        mModel.setRoomId(roomDialog.getRoomId());
                        mModel.setRoomName(roomDialog.getRoomName());
                        for (DeviceModel model: RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            if(model.getDeviceCode().equals(mDeviceCode)){
                                model.setRoomId(roomDialog.getRoomId());
                                model.setRoomName(roomDialog.getRoomName());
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
                    public void onFailure(String error) {
                        super.onFailure(error);
                        roomDialog.clearLoading();
                        showToast(error);
                    }
                });
            }
        });
        roomDialog.show();
    }

    @Override
    protected void wifiConnectClick() {

    }

    @Override
    protected void showClick(final boolean isShow) {
        // The visibility flag is sent as "1" or "0" together with the home, room and device
        // identifiers.
        DeviceCommand.updateDevice(new FormBody.Builder()
                .add("deviceCode",""+mModel.getDeviceCode())
                .add("dispIndex",isShow?"1":"0")
                .add("homeId",""+RoomeConstants.getHomeModel().getId())
                .add("roomId",""+mModel.getRoomId())
                .build(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> lbModel) {
                // The same 1 or 0 is stored in mModel and in the matching shared entry only once
                // the server accepts it.
                mModel.setDispIndex(isShow ? 1 : 0);
                for (DeviceModel model: RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if(model.getDeviceCode().equals(mDeviceCode)){
                        model.setDispIndex(isShow ? 1 : 0);
                        EventBus.getDefault().post(new RefreshEvent(4));
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                showToast(error);
                // On failure mModel still holds the old value, so setShow redraws the switch back
                // to its previous state.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setShow();
                    }
                });
            }
        });
    }

    @Override
    protected void timersClick() {
        // Only two type codes are handled: for 3 a tip offers to jump to the scene tab of
        // MainActivity, for 13 the lamp's timer list opens, and any other type does nothing.
        if(mType == 3) {
            final TipDialog tipDialog_sense = new TipDialog(BtLampSetActivity.this);
            tipDialog_sense.setmTitle(getResources().getString(R.string.time_scene));
            tipDialog_sense.setmTipStr(getResources().getString(R.string.go_time_scene));
            tipDialog_sense.setmBottomLeftStr(getResources().getString(R.string.i_know));
            tipDialog_sense.setmBottomRightStr(getResources().getString(R.string.take_me_there));
            tipDialog_sense.setRightColor(R.color.home);
            tipDialog_sense.setmRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog_sense.dismiss();
                    Intent intent = new Intent(BtLampSetActivity.this, MainActivity.class);
                    // MainActivity is asked to open the scene fragment by its tag; this screen
                    // then finishes so back does not return here.
                    intent.putExtra("fragment", NewSceneFragment.FRAGMENT_TAG);
                    startActivity(intent);
                    finish();

                }
            });
            tipDialog_sense.show();
        }
        if(mType == 13){
            // The timer list is given the device code and type so it can build its own requests.
            Intent intent = new Intent(BtLampSetActivity.this, BtLampTimerListActivity.class);
            intent.putExtra("deviceCode",mDeviceCode);
            intent.putExtra("type",mType);
            startActivity(intent);
        }
    }

    @Override
    protected void smartKeyClick(final boolean isSmart) {
        // Saves the smart-key setting on the server as "1" or "0".
        DeviceCommand.updateAutoMainCtrlAndSensitivity(new FormBody.Builder()
                .add("deviceCode",""+mModel.getDeviceCode())
                .add("autoMainCtrl",isSmart?"1":"0")
                .build(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> lbModel) {
                // Success and failure take the same path: the lamp is sent the setting, mModel is
                // updated and the switch is redrawn, so the lamp and the screen change even if the
                // server save failed.
                BleConnectHelper.getInstance().SendStr(BleCommand.getAutoControlCom(true,isSmart?1:0));
                mModel.setAutoMainCtrl(isSmart?1:0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setSmartKey is called with false here, while onEvent calls it with true
                        // after a value read from the lamp.
                        setSmartKey(false);
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                BleConnectHelper.getInstance().SendStr(BleCommand.getAutoControlCom(true,isSmart?1:0));
                mModel.setAutoMainCtrl(isSmart?1:0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSmartKey(false);
                    }
                });
            }
        });
    }

    @Override
    protected void peopleInteractionClick() {
        // The people-reaction screen gets the same device code and type extras as the
        // light-reaction and timer screens.
        Intent intent = new Intent(BtLampSetActivity.this,BtLampPeopleReactionActivity.class);
        intent.putExtra("deviceCode",mDeviceCode);
        intent.putExtra("type",mType);
        startActivity(intent);
    }

    @Override
    protected void lightInteractionClick() {
        Intent intent = new Intent(BtLampSetActivity.this,BtLampLightReactionActivity.class);
        intent.putExtra("deviceCode",mDeviceCode);
        intent.putExtra("type",mType);
        startActivity(intent);
    }

    @Override
    protected void helpClick() {
        // An empty string from getDeviceHelpUrl means no help page is known for this product
        // model.
        String helpUrl = StringUtil.getDeviceHelpUrl(mModel.getProductModel());
        if ("".equals(helpUrl)) {
            // With no help page, users whose app language is "ko" get the in-app HelpActivity and
            // all others get the feedback screen from the Alibaba feedback SDK.
            if (RoomeConstants.LANGUAGE.equals("ko")) {
                startActivity(new Intent(this, HelpActivity.class));
            } else {
                FeedbackAPI.openFeedbackActivity();
            }
        } else {
            // A known help URL is opened with ACTION_VIEW, leaving the choice of app to the
            // system.
            Uri uri = Uri.parse(helpUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    protected void devInfoClick() {
        Intent deviceInfoIntent = new Intent(BtLampSetActivity.this,DeviceInfoActivity.class);
        // The info screen gets a DeviceInfoModel built from mModel's product fields plus the
        // device code and the firmware version taken from the Intent.
        deviceInfoIntent.putExtra("deviceModel",new DeviceInfoModel(mModel.getProductName(),mDeviceCode,mModel.getProductModel(),1,mModel.getSignalIntensity(),mVersion));
        startActivity(deviceInfoIntent);
    }

    @Override
    protected void updateClick() {
        Intent updateIntent = new Intent(BtLampSetActivity.this,UpdateCheckActivity.class);
        // mModel's firmware version, set from the Intent in getInfo, is what the update check
        // compares against.
        updateIntent.putExtra("firmVersion",mModel.getFirmVersion());
        updateIntent.putExtra("type",mType);
        updateIntent.putExtra("deviceCode",mDeviceCode);
        startActivity(updateIntent);
    }

    @Override
    protected void recoveryClick() {
        // Confirmation sheet; the restore request only starts from its confirm button.
        final IosBottomTip iosBottomTip = new IosBottomTip(BtLampSetActivity.this);
        iosBottomTip.setmCancel(getResources().getString(R.string.cancel));
        iosBottomTip.setmCancelSize(20);
        iosBottomTip.setmTitle(getResources().getString(R.string.recovery_device_tip));
        iosBottomTip.setmTitleSize(16);
        iosBottomTip.setmConfirm(getResources().getString(R.string.restore_device));
        iosBottomTip.setmConfirmSize(20);
        iosBottomTip.setShowTip(false);
        iosBottomTip.setmConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity-wide loading flag, so a pending restore or delete blocks
                // another tap on either confirm button.
                if (isLoading) {
                    return;
                } else {
                    showLoading();
                    SwitchCommand.recover(mDeviceCode, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> lbModel) {
                            onlyClearLoading();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iosBottomTip.dismiss();
                                    EventBus.getDefault().post(new RefreshEvent(0));
                                    // The restore command is sent to the lamp only after the
                                    // server call succeeds, then the user is sent back to the main
                                    // screen and this one closes.
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getRecoveryCom(true));
                                    Intent intent = new Intent(BtLampSetActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onFailure(String error) {
                            super.onFailure(error);
                            onlyClearLoading();
                            // On failure the sheet stays open and only the loading state is
                            // cleared.
                            showToast(error);
                        }
                    });
                }
            }
        });
        iosBottomTip.show();
    }

    @Override
    protected void delClick() {
        IosBottomTip iosBottomTip = new IosBottomTip(BtLampSetActivity.this);
        iosBottomTip.setmCancel(getResources().getString(R.string.cancel));
        iosBottomTip.setmCancelSize(20);
        iosBottomTip.setmTitle(getResources().getString(R.string.del_device_tip));
        iosBottomTip.setmTitleSize(16);
        iosBottomTip.setmConfirm(getResources().getString(R.string.del_device));
        iosBottomTip.setmConfirmSize(20);
        iosBottomTip.setShowTip(false);
        iosBottomTip.setmConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoading) {
                    return;
                } else {
                    showLoading();
                    // Deletes the device from the current home on the server by its code.
                    DeviceCommand.delDevice(RoomeConstants.getHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> lbModel) {
                            onlyClearLoading();
                            EventBus.getDefault().post(new RefreshEvent(0));
                            // After a successful delete the Bluetooth link is dropped,
                            // RefreshEvent(0) is posted and the user returns to the main screen.
                            BleConnectHelper.getInstance().disConnect();
                            Intent intent = new Intent(BtLampSetActivity.this, MainActivity.class);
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
        iosBottomTip.show();
    }

    @Override
    protected void checkVersion() {
        // Asks the server whether firmware newer than mModel's version exists for this device.
        DeviceCommand.updateVersion(new FormBody.Builder()
                .add("deviceCode",""+mDeviceCode)
                .add("curFirmVersion",mModel.getFirmVersion())
                .build(), new LBCallBack<LBModel<UpdateVersionModel>>() {
            @Override
            public void onSuccess(final LBModel<UpdateVersionModel> updateVersionModelLBModel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setHaveVersion(updateVersionModelLBModel.data.getHasNewVersion());
                    }
                });

            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any failure is shown as no new version, so the update badge stays hidden
                        // when the check cannot run.
                        setHaveVersion(false);
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent bleGetEvent) {
        // Only events with id "4a" are handled; all other ids fall through and are ignored.
        switch (bleGetEvent.mId){
            case "4a":
                // The lamp's reported smart-key value overwrites mModel, and setSmartKey is called
                // with true to mark that the value came from the lamp.
                mModel.setAutoMainCtrl(bleGetEvent.smartKey);
                setSmartKey(true);
                // A query command is sent right after the smart-key reply.
                BleConnectHelper.getInstance().SendStr(BleCommand.getQueryCom());
                break;
        }
    }

    @Override
    public boolean isRegisterEvent() {
        // Opts this screen into the base class's event registration, which onEvent needs in order
        // to receive BleGetEvent posts on the main thread.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mModel is null until getInfo has loaded, so the first onResume skips this sync.
        if(mModel!=null){
            // Screens opened from here may move the device to another room and update the shared
            // list, so the room is re-read from there each time this screen comes back into view.
            for (DeviceModel model: RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                if(model.getDeviceCode().equals(mModel.getDeviceCode())){
                    mModel.setRoomId(model.getRoomId());
                    mModel.setRoomName(model.getRoomName());
                    setRoom();
                }
            }
        }
    }
}
