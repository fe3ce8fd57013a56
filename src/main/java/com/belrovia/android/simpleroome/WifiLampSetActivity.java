/*
 * Runs the settings screen for a Wi-Fi lamp by filling in the click and load hooks of
 * BaseLampSetActivity. Each hook does one of two things: it opens another screen, passing the
 * device code and firmware version as extras, or it posts a form to the server. After a successful
 * post, the hook changes mModel (this screen's copy of the device) and the matching entry in the
 * shared RoomeConstants.mHomeDeviceModel list, then posts a RefreshEvent so other screens redraw.
 * Most view changes made from network callbacks go through runOnUiThread. Adding a room chains
 * three requests: create the room, reload the room list, then move the lamp into the last room of
 * that list.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.belrovia.android.simpleroome.add.WiFiEnterActivity;
import com.belrovia.android.simpleroome.base.BaseLampSetActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.fragment.NewSceneFragment;
import com.belrovia.android.simpleroome.intelligence.BulbLightInteractionActivity;
import com.belrovia.android.simpleroome.intelligence.BulbLightInteractionNewActivity;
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
import com.belrovia.android.simpleroome.ui.BottomEditDialog;
import com.belrovia.android.simpleroome.ui.IosBottomTip;
import com.belrovia.android.simpleroome.ui.RoomAddDialog;
import com.belrovia.android.simpleroome.ui.RoomDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.update.UpdateCheckActivity;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Declares no fields of its own; mModel, mDeviceCode, mType and isLoading are inherited from
 * BaseLampSetActivity, and the hooks read and write them freely.
 */
public class WifiLampSetActivity extends BaseLampSetActivity {

    /**
     * Loads the lamp's settings for the current home and mDeviceCode. The loading state is shown
     * first and cleared on both outcomes. On failure the views keep whatever they showed before
     * and only a toast appears.
     */
    @Override
    protected void getInfo() {
        showLoading();
        BulbCommand.findLampMainInfo(RoomeConstants.getHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<BulbSettingModel>>() {
            @Override
            public void onSuccess(final LBModel<BulbSettingModel> bulbSettingModelLBModel) {
                onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setView gets the server data as delivered; this callback does no null
                        // check on data before handing it over.
                        setView(bulbSettingModelLBModel.data);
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

    @Override
    protected void nameClick() {
        // Opens an edit sheet prefilled with the current device name; the save button is the only
        // path that sends anything.
        final BottomEditDialog dialog = new BottomEditDialog(this);
        dialog.setCurrentTitle(getResources().getString(R.string.name));
        dialog.setEtStr(mModel.getDeviceName());
        dialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is rejected with a toast before any request is built.
                if (TextUtils.isEmpty(dialog.getEtStr())) {
                    showToast(getResources().getString(R.string.device_name_null));
                    return;
                }
                // The loading guard stops a second tap from sending a duplicate update while the
                // first one is still pending.
                if (dialog.getIsLoading()) {
                    return;
                }
                dialog.showLoading();
                // The form repeats the device's current roomId alongside the new name. The "" +
                // prefix turns each value into text, so a null value would be sent as the word
                // null.
                FormBody form = new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mDeviceCode)
                        .add("roomId", "" + mModel.getRoomId())
                        .add("userDeviceName", "" + dialog.getEtStr().toString())
                        .build();
                DeviceCommand.updateDevice(form, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> nullLBModel) {
                        // Renames the matching entry in the shared device list so other screens
                        // show the new name; one RefreshEvent(4) is posted per matching entry.
                        for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            if (model.getDeviceCode().equals(mDeviceCode)) {
                                model.setUserDeviceName(dialog.getEtStr().toString());
                                EventBus.getDefault().post(new RefreshEvent(4));
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog's text is read again here rather than captured
                                // earlier, so mModel gets whatever the field holds when the
                                // response arrives.
                                dialog.dismiss();
                                mModel.setDeviceName(dialog.getEtStr().toString());
                                setName();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the sheet stays open with its text, so the user can retry
                        // after the loading state is cleared.
                        super.onFailure(msg);
                        dialog.clearLoading();
                        showToast(msg);
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    protected void roomClick() {
        // Opens a room picker with the device's current room preselected. The right button
        // switches to an add-room dialog, and the bottom button saves the picked room.
        final RoomDialog roomDialog = new RoomDialog(this);
        roomDialog.setCurrentTitle(getResources().getString(R.string.room));
        roomDialog.setRoomId(mModel.getRoomId());
        roomDialog.setShowRight(true);
        roomDialog.setRightStr(getResources().getString(R.string.add_room));
        roomDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is closed before the add dialog opens. The add dialog's left button
                // reopens a fresh picker by calling roomClick again, rather than reusing this
                // instance.
                roomDialog.dismiss();
                final RoomAddDialog dialog = new RoomAddDialog(WifiLampSetActivity.this);
                dialog.setCurrentTitle(getResources().getString(R.string.add_room));
                dialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        roomClick();
                    }
                });
                dialog.setBottomClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A room type of -1 is treated as nothing picked yet.
                        if (dialog.getRoomType() == -1) {
                            UIUtil.showToast(WifiLampSetActivity.this, getResources().getString(R.string.chose_room_type), Toast.LENGTH_SHORT);
                            return;
                        }
                        if (TextUtils.isEmpty(dialog.getName())) {
                            UIUtil.showToast(WifiLampSetActivity.this, getResources().getString(R.string.name_null), Toast.LENGTH_SHORT);
                            return;
                        }

                        // Rejects a name that exactly equals an existing room name. Rooms with a
                        // null name are skipped, and a null or empty room list skips the check
                        // entirely.
                        if (RoomeConstants.mRoomModelList != null && RoomeConstants.mRoomModelList.length > 0) {
                            for (RoomModel model : RoomeConstants.mRoomModelList) {
                                if (model.getRoomName() != null && model.getRoomName().equals(dialog.getName().toString())) {
                                    UIUtil.showToast(WifiLampSetActivity.this, getResources().getString(R.string.room_name_added), Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                        }
                        // The loading guard comes after validation, so invalid input still gets
                        // its toast even while a request is pending.
                        if (dialog.getIsLoading()) {
                            return;
                        }
                        dialog.showLoading();

                        // the new room is numbered after the highest existing one
                        int maxNum = 0;
                        // The null check sits inside the loop condition, so with no list maxNum
                        // stays 0. Example: for rooms numbered 1, 3 and 2, maxNum ends at 3 and
                        // the pre-increment sends num 4; with no rooms it sends 1.
                        for (int i = 0; RoomeConstants.mRoomModelList != null && i < RoomeConstants.mRoomModelList.length; i++) {
                            if (RoomeConstants.mRoomModelList[i].getNum() > maxNum) {
                                maxNum = RoomeConstants.mRoomModelList[i].getNum();
                            }
                        }

                        FormBody form = new FormBody.Builder()
                                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                                .add("roomName", dialog.getName().toString())
                                .add("roomType", "" + dialog.getRoomType())
                                .add("roomDescription", getResources().getString(R.string.room_nodevice))
                                .add("num", "" + ++maxNum)
                                .build();

                        // The add response carries no room id. To find the new room, the code
                        // reloads the whole list and then treats its last element as the new room.
                        HomeCommand.addRoombyHomeId(form, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> roomAddModelLBModel1) {
                                HomeCommand.getRoomInfoListByHoomId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<RoomModel[]>>() {
                                    @Override
                                    public void onSuccess(LBModel<RoomModel[]> roomListModelLBModel) {
                                        // Replaces the shared room list before the lamp is moved,
                                        // so the lamp update below and the picker reopened later
                                        // both see the new room.
                                        RoomeConstants.setRoomModelList(roomListModelLBModel.data);
                                        EventBus.getDefault().post(new RefreshEvent(0));

                                        // Moves the lamp into the room at the end of the freshly
                                        // loaded list.
                                        FormBody form = new FormBody.Builder()
                                                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                                                .add("deviceCode", "" + mModel.getDeviceCode())
                                                .add("roomId", "" + RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getId())
                                                .build();
                                        DeviceCommand.updateDevice(form, new LBCallBack<LBModel<String>>() {
                                            @Override
                                            public void onSuccess(LBModel<String> nullLBModel) {
                                                // Points the shared device entry at the new room by
                                                // both id and name, then posts RefreshEvent(4) for
                                                // each match.
                                                for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                                                    if (model.getDeviceCode().equals(mDeviceCode)) {
                                                        model.setRoomId(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getId());
                                                        model.setRoomName(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getRoomName());
                                                        EventBus.getDefault().post(new RefreshEvent(4));
                                                    }
                                                }
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // mModel now holds the new room's id. So when
                                                        // roomClick reopens the picker below, it preselects
                                                        // the new room, because roomClick reads its initial
                                                        // selection from mModel.
                                                        mModel.setRoomId(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getId());
                                                        mModel.setRoomName(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getRoomName());
                                                        setRoom();
                                                        dialog.dismiss();
                                                        roomClick();
                                                    }
                                                });
                                            }

                                            // If the move fails, the room stays created but the
                                            // lamp keeps its old room. The dialog is closed and
                                            // the picker reopened without a toast.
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

                                    // If the list reload fails, the new room exists on the server,
                                    // but neither the shared list nor the lamp is updated. The
                                    // user lands back in the picker.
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

                            // If creating the room fails, the add dialog stays open with its
                            // input, and only the loading state is cleared for a retry.
                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                dialog.clearLoading();
                                showToast(msg);
                            }
                        });
                    }
                });
                // The add dialog can't be closed by touching outside it or by pressing back, so it
                // ends only through its buttons or the callbacks above.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
        roomDialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps one room update in flight per picker.
                if (roomDialog.getIsLoading()) {
                    return;
                }
                roomDialog.showLoading();

                // Sends the room id picked in the dialog, not the one in mModel.
                FormBody form = new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mModel.getDeviceCode())
                        .add("roomId", "" + roomDialog.getRoomId())
                        .build();
                DeviceCommand.updateDevice(form, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> nullLBModel) {
                        // mModel and the shared list are updated inside the callback itself; only
                        // the dialog dismissal and setRoom redraw go through the UI thread.
                        mModel.setRoomId(roomDialog.getRoomId());
                        mModel.setRoomName(roomDialog.getRoomName());
                        for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            if (model.getDeviceCode().equals(mDeviceCode)) {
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

    @Override
    protected void showClick(final boolean isChecked) {
        // Sends the visibility switch as dispIndex 1 or 0, together with the home and current
        // room.
        FormBody form = new FormBody.Builder()
                .add("deviceCode", "" + mModel.getDeviceCode())
                .add("dispIndex", isChecked ? "1" : "0")
                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                .add("roomId", "" + mModel.getRoomId())
                .build();
        DeviceCommand.updateDevice(form, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> nullLBModel) {
                // The success path redraws nothing, because the switch already shows the new
                // state. It only records the value in mModel and in the shared device entry.
                mModel.setDispIndex(isChecked ? 1 : 0);
                for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if (model.getDeviceCode().equals(mDeviceCode)) {
                        model.setDispIndex(isChecked ? 1 : 0);
                        EventBus.getDefault().post(new RefreshEvent(4));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // On failure, setShow redraws the switch from mModel, which still holds the old
                // value, so the switch returns to its previous position.
                showToast(msg);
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
        // Timers are not edited on this screen. The dialog points the user to the scene tab, and
        // only the right button has a listener set here.
        final TipDialog tipDialog_scene = new TipDialog(this);
        tipDialog_scene.setmTitle(getResources().getString(R.string.time_scene));
        tipDialog_scene.setmTipStr(getResources().getString(R.string.go_time_scene));

        tipDialog_scene.setmBottomLeftStr(getResources().getString(R.string.i_know));
        tipDialog_scene.setmBottomRightStr(getResources().getString(R.string.take_me_there));
        tipDialog_scene.setRightColor(R.color.home);
        tipDialog_scene.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog_scene.dismiss();
                // Opens MainActivity with the scene fragment tag as the "fragment" extra, then
                // finishes this screen.
                Intent intent = new Intent(WifiLampSetActivity.this, MainActivity.class);
                intent.putExtra("fragment", NewSceneFragment.FRAGMENT_TAG);
                startActivity(intent);
                finish();
            }
        });
        tipDialog_scene.show();
    }

    @Override
    protected void smartKeyClick(final boolean isChecked) {
        // Sends only the device code and autoMainCtrl as 1 or 0, through a separate endpoint from
        // updateDevice.
        FormBody form = new FormBody.Builder()
                .add("deviceCode", "" + mModel.getDeviceCode())
                .add("autoMainCtrl", isChecked ? "1" : "0")
                .build();
        DeviceCommand.updateAutoMainCtrlAndSensitivity(form, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> nullLBModel) {
                // mModel changes only after the server accepts the value, so redrawing with
                // setSmartKey(false) in both branches shows the stored state.
                mModel.setAutoMainCtrl(isChecked ? 1 : 0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSmartKey(false);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // mModel keeps the old value, so redrawing the switch from it flips the switch back.
                showToast(msg);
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
        // Passes the device code and this screen's mType to the people-reaction screen.
        Intent intent = new Intent(this, WifiLampPeopleReactionActivity.class);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("type", mType);
        startActivity(intent);
    }

    @Override
    protected void lightInteractionClick() {
        Intent intent;
        // Chooses the newer interaction screen when VersionUtil.getVersionControlFromString
        // returns true for the firmware version and "1.1.6"; otherwise it opens the older screen.
        if (VersionUtil.getVersionControlFromString(mModel.getFirmVersion(), "1.1.6")) {
            intent = new Intent(this, BulbLightInteractionNewActivity.class);
        } else {
            intent = new Intent(this, BulbLightInteractionActivity.class);
        }
        // Both screens get type 0, the device code and the current room id.
        intent.putExtra("type", 0);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("roomId", mModel.getRoomId());
        startActivity(intent);
    }

    @Override
    protected void wifiConnectClick() {
        // Opens the Wi-Fi entry screen with type 0, from 1 and the firmware version, so it can
        // tell which flow launched it.
        Intent intent = new Intent(this, WiFiEnterActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("from", 1);
        intent.putExtra("version", mModel.getFirmVersion());
        startActivity(intent);
    }

    @Override
    protected void helpClick() {
        // Only an exact empty string counts as having no help page. In that case Korean-language
        // users get HelpActivity and all others get the feedback screen.
        String url = StringUtil.getDeviceHelpUrl(mModel.getProductModel());
        if ("".equals(url)) {
            if (RoomeConstants.LANGUAGE.equals("ko")) {
                startActivity(new Intent(this, HelpActivity.class));
            } else {
                FeedbackAPI.openFeedbackActivity();
            }
        } else {
            // Any non-empty help URL is opened through a VIEW intent, for whichever app handles
            // that link.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    @Override
    protected void devInfoClick() {
        Intent intent = new Intent(this, DeviceInfoActivity.class);
        // The info screen receives a DeviceInfoModel built from mModel's current fields, so later
        // changes on this screen don't reach it.
        intent.putExtra("deviceModel", new DeviceInfoModel(mModel.getProductName(), mDeviceCode, mModel.getProductModel(), 1, mModel.getSignalIntensity(), mModel.getFirmVersion()));
        startActivity(intent);
    }

    @Override
    protected void updateClick() {
        // Hands the firmware check screen the type, device code and current firmware version.
        Intent intent = new Intent(this, UpdateCheckActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("firmVersion", mModel.getFirmVersion());
        startActivity(intent);
    }

    @Override
    protected void recoveryClick() {
        // Shows a confirm sheet before resetting the device. Cancel simply closes it, and only
        // confirm sends the request.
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
            public void onClick(View v) {
                // isLoading blocks repeat confirms while a reset is pending.
                if (isLoading) {
                    return;
                }
                showLoading();

                DeviceCommand.recover(mDeviceCode, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> nullLBModel) {
                        onlyClearLoading();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // After a reset, the sheet is closed, RefreshEvent(0) is posted
                                // and the app returns to MainActivity, finishing this screen.
                                iosBottomTip.dismiss();
                                EventBus.getDefault().post(new RefreshEvent(0));
                                Intent intent = new Intent(WifiLampSetActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // On failure the sheet stays open, so the user can retry or cancel.
                        onlyClearLoading();
                        showToast(msg);
                    }
                });
            }
        });
        iosBottomTip.show();
    }

    @Override
    protected void delClick() {
        // Same confirm-sheet flow as recovery, but it removes the device from the current home.
        final IosBottomTip iosBottomTip = new IosBottomTip(this);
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
                }
                showLoading();
                DeviceCommand.delDevice(RoomeConstants.getHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> nullLBModel) {
                        // The success path posts RefreshEvent(0), starts MainActivity and finishes
                        // directly from the callback, without closing the sheet or using
                        // runOnUiThread.
                        onlyClearLoading();
                        EventBus.getDefault().post(new RefreshEvent(0));
                        Intent intent = new Intent(WifiLampSetActivity.this, MainActivity.class);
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
        iosBottomTip.show();
    }

    @Override
    protected void checkVersion() {
        // Asks the server whether a newer firmware exists than the version mModel reports.
        FormBody form = new FormBody.Builder()
                .add("deviceCode", "" + mDeviceCode)
                .add("curFirmVersion", mModel.getFirmVersion())
                .build();

        DeviceCommand.updateVersion(form, new LBCallBack<LBModel<UpdateVersionModel>>() {
            @Override
            public void onSuccess(final LBModel<UpdateVersionModel> updateVersionModelLBModel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the new-version flag exactly as the server reports it.
                        setHaveVersion(updateVersionModelLBModel.data.getHasNewVersion());
                    }
                });

            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any failure clears the flag, so no update marker is shown when the check
                        // can't complete.
                        setHaveVersion(false);
                    }
                });
            }
        });
    }

    /**
     * Shows firmware update notes. The button label and action depend on getNeedToUpgradeApp: true
     * opens the app download URL, and false asks the server to update the lamp.
     */
    private void showUpdateDialog(final UpdateVersionModel model) {
        model.getDownUrl();
        model.getSubCat();
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setmTitle(getResources().getString(R.string.firmware_update));
        tip_dialog.setmTipStr(model.getDescrip());
        tip_dialog.setmTipGravity(Gravity.LEFT);
        // The same flag picks both the button text and the branch taken in the listener below.
        tip_dialog.setmBottomRightStr(getResources().getString(model.getNeedToUpgradeApp() ? R.string.update_app : R.string.version_update_now));
        tip_dialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
                if (model.getNeedToUpgradeApp()) {
                    Uri uri = Uri.parse(model.getAppDownUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    // Loading is started only if not already active, so an ongoing load isn't
                    // restarted.
                    if (!isLoading) {
                        showLoading();
                    }
                    // Sends the update request with the device code, the value 1 and the current
                    // home id.
                    DeviceCommand.updateVersion(mDeviceCode, 1, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> nullLBModel) {
                            onlyClearLoading();
                            // Shows the server's data text as a long toast; a null data shows the
                            // word null.
                            showToastLong("" + nullLBModel.data);
                            for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                                if (model.getDeviceCode().equals(mDeviceCode)) {
                                    // Marks the matching shared entry as updating, so other
                                    // screens can show that state after RefreshEvent(4).
                                    model.setUpdating(1);
                                    EventBus.getDefault().post(new RefreshEvent(4));
                                }
                            }
                            Intent intent = new Intent(WifiLampSetActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            onlyClearLoading();
                            // On failure the app stays on this screen with a toast; the tip dialog
                            // is already closed.
                            showToast(msg);
                        }
                    });
                }
            }
        });
        tip_dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mModel is null until it has been loaded, so the room resync is skipped in that case.
        if (mModel != null) {
            // Copies the room from the shared device list, which the room flows above also write
            // to. Each matching entry redraws the room row, so the screen shows the latest
            // assignment when it returns to the front.
            for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                if (model.getDeviceCode().equals(mModel.getDeviceCode())) {
                    mModel.setRoomId(model.getRoomId());
                    mModel.setRoomName(model.getRoomName());
                    setRoom();
                }
            }
        }
    }
}
