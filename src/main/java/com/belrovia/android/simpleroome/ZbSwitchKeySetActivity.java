/*
 * Settings screen for a single key of a switch device: it loads the key's details from the server,
 * then lets the user change the key's name and icon, room, overtime auto-off, and display flag,
 * and it checks for firmware updates. Each edit posts a form with homeId, deviceCode and keyOption
 * plus the changed fields to SwitchCommand.updateSwitchKeyInfo. On success the code updates mModel
 * and any matching entries in the shared RoomeConstants.mHomeDeviceModel list, posts
 * RefreshEvent(4) for each match, and redraws through base-class setters on the UI thread. Dialogs
 * use their loading flag to block repeat taps while a request is pending.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.belrovia.android.simpleroome.base.BaseSwitchKeySetActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.fragment.NewSceneFragment;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.KeyInfoModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.ui.IconNameDialog;
import com.belrovia.android.simpleroome.ui.NumRollerListDialog;
import com.belrovia.android.simpleroome.ui.RoomAddDialog;
import com.belrovia.android.simpleroome.ui.RoomDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.UIUtil;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ZbSwitchKeySetActivity extends BaseSwitchKeySetActivity {
    /**
     * Firmware version handed over in the launching intent under "version"; it is written onto the
     * loaded key data so checkVersion can send it.
     */
    private String mVersion;
    @Override
    protected void getInfo() {
        // Re-read on every getInfo call, so the intent stays the only source of the version.
        mVersion = getIntent().getStringExtra("version");
        showLoading();
        // The query is keyed by the current home id, the base-class mDeviceCode and the key index
        // currentKey.
        SwitchCommand.findKeyInfo(RoomeConstants.getHomeModel().getId(), mDeviceCode, currentKey, new LBCallBack<LBModel<KeyInfoModel>>() {
            @Override
            public void onSuccess(final LBModel<KeyInfoModel> keyInfoModelLBModel) {
                // The version is stamped onto the data before it is passed to setCurrentKey, so
                // the model that checkVersion later reads already carries it.
                keyInfoModelLBModel.data.setFirmWareVersion(mVersion);
                onlyClearLoading();
                // setCurrentKey runs before checkVersion, so the version check only starts after
                // the loaded key has been installed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentKey(keyInfoModelLBModel.data);
                        checkVersion();
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                onlyClearLoading();
                showToast(errorMsg);
            }
        });
    }

    /**
     * Opens a dialog prefilled with the key's current icon and name; confirming sends both values,
     * and on success updates the shared device list, then mModel, then the header via setIconName.
     */
    @Override
    protected void showIconNmeDialog() {
        final IconNameDialog iconDia = new IconNameDialog(this);
        iconDia.setCurrentTitle(getResources().getString(R.string.device_key_name));
        iconDia.setIcon(mModel.getCtrlLampIcon());
        iconDia.setName(mModel.getCtrLampName());
        iconDia.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is rejected with a toast before any request is made.
                if (TextUtils.isEmpty(iconDia.getName())) {
                    showToast(getResources().getString(R.string.device_name_null));
                    return;
                }
                // While a save is pending, further taps are ignored, so only one update request is
                // in flight per dialog.
                if (iconDia.getIsLoading())
                    return;
                iconDia.showLoading();
                // Numeric fields are joined to "" to turn them into form strings, for example a
                // keyOption of 2 is sent as "2".
                RequestBody requestBody = new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mModel.getDeviceCode())
                        .add("keyOption", "" + mModel.getKeyOption())
                        .add("ctrlLampIcon", "" + iconDia.getIcon())
                        .add("ctrLampName", "" + iconDia.getName().toString())
                        .build();

                SwitchCommand.updateSwitchKeyInfo(requestBody, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> zbLock0DAllOptionModelLBModel) {
                        // Every entry whose device code equals mDeviceCode and whose key option
                        // equals currentKey is renamed. Each match posts its own RefreshEvent(4).
                        for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            if (deviceModel.getDeviceCode().equals(mDeviceCode) && deviceModel.getKeyOption() == currentKey) {
                                deviceModel.setUserDeviceName(iconDia.getName().toString());
                                deviceModel.setUserDeviceIcon(iconDia.getIcon());
                                EventBus.getDefault().post(new RefreshEvent(4));
                            }
                        }

                        // mModel is updated after the dialog is dismissed and before setIconName
                        // is called, so the redraw sees the saved values.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iconDia.dismiss();
                                mModel.setCtrLampName(iconDia.getName().toString());
                                mModel.setCtrlLampIcon(iconDia.getIcon());
                                setIconName();
                            }
                        });

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        // On failure the dialog stays open with loading cleared, so the user can
                        // edit and retry.
                        iconDia.clearLoading();
                        showToast(errorMsg);
                    }
                });
            }
        });
        iconDia.show();
    }

    /**
     * Room picker for this key. Its right button opens a room-creation dialog, and its bottom
     * button assigns the selected room. After a room is created, the picker is reopened so it
     * shows the new room.
     */
    @Override
    protected void showRoomDialog() {
        final RoomDialog roomDialog = new RoomDialog(this);
        roomDialog.setCurrentTitle(getResources().getString(R.string.room));
        roomDialog.setRoomId(mModel.getCtrRoomId());
        roomDialog.setShowRight(true);
        roomDialog.setRightStr(getResources().getString(R.string.add_room));
        roomDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is closed before the add dialog opens; every exit from the add dialog
                // calls showRoomDialog again, which builds a fresh picker.
                roomDialog.dismiss();

                final RoomAddDialog roomAddDialog = new RoomAddDialog(ZbSwitchKeySetActivity.this);
                roomAddDialog.setCurrentTitle(getResources().getString(R.string.add_room));

                roomAddDialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Backing out of the add dialog returns to a new picker without creating
                        // anything.
                        roomAddDialog.dismiss();
                        showRoomDialog();

                    }
                });

                roomAddDialog.setBottomClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A room type of -1 means no type has been chosen yet.
                        if (roomAddDialog.getRoomType() == -1) {
                            UIUtil.showToast(ZbSwitchKeySetActivity.this, getResources().getString(R.string.chose_room_type), Toast.LENGTH_SHORT);
                            return;
                        }
                        if (TextUtils.isEmpty(roomAddDialog.getName())) {
                            UIUtil.showToast(ZbSwitchKeySetActivity.this, getResources().getString(R.string.name_null), Toast.LENGTH_SHORT);
                            return;
                        }

                        // Names are compared with exact, case-sensitive equals against the cached
                        // room list, and rooms with a null name are skipped; a duplicate stops the
                        // request.
                        if (RoomeConstants.mRoomModelList != null && RoomeConstants.mRoomModelList.length > 0) {
                            for (RoomModel room : RoomeConstants.mRoomModelList) {
                                if (room.getRoomName() != null && room.getRoomName().equals(roomAddDialog.getName().toString())) {
                                    UIUtil.showToast(ZbSwitchKeySetActivity.this, getResources().getString(R.string.room_name_added), Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                        }

                        if (roomAddDialog.getIsLoading())
                            return;
                        roomAddDialog.showLoading();
                        // next room number is one above the highest existing one
                        int roomNum = 0;
                        // For example, existing nums 1, 3 and 2 give roomNum 3, so "4" is sent. A
                        // null or empty list leaves roomNum at 0, so "1" is sent.
                        if (RoomeConstants.mRoomModelList != null) {
                            for (int i = 0; i < RoomeConstants.mRoomModelList.length; i++) {
                                if (RoomeConstants.mRoomModelList[i].getNum() > roomNum) {
                                    roomNum = RoomeConstants.mRoomModelList[i].getNum();
                                }
                            }
                        }

                        RequestBody requestBody = new FormBody.Builder()
                                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                                .add("roomName", roomAddDialog.getName().toString())
                                .add("roomType", "" + roomAddDialog.getRoomType())
                                .add("roomDescription", getResources().getString(R.string.room_nodevice))
                                .add("num", "" + (roomNum + 1))
                                .build();
                        // Three requests run in a chain: create the room, reload the home's room
                        // list, then assign this key to the new room. Each step starts only from
                        // the previous step's success.
                        HomeCommand.addRoombyHomeId(requestBody, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(final LBModel<String> stringLBModel) {
                                HomeCommand.getRoomInfoListByHoomId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<RoomModel[]>>() {
                                    @Override
                                    public void onSuccess(LBModel<RoomModel[]> roomModel) {
                                        // The shared room list is replaced with the server's copy,
                                        // and RefreshEvent(0) is posted before the key is
                                        // reassigned.
                                        RoomeConstants.setRoomModelList(roomModel.data);
                                        EventBus.getDefault().post(new RefreshEvent(0));
                                        // The new room is taken to be the last element of the
                                        // refreshed list, so the key is assigned to whatever room
                                        // the server lists last.
                                        RequestBody requestBody = new FormBody.Builder()
                                                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                                                .add("deviceCode", "" + mModel.getDeviceCode())
                                                .add("keyOption", "" + mModel.getKeyOption())
                                                .add("ctrRoomId", "" + RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getId())
                                                .build();
                                        SwitchCommand.updateSwitchKeyInfo(requestBody, new LBCallBack<LBModel<String>>() {
                                            @Override
                                            public void onSuccess(LBModel<String> stringLBModel) {
                                                // Cached entries, mModel and the room label are
                                                // updated together on the UI thread, all from the
                                                // same last room in the list.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                                                            if (deviceModel.getDeviceCode().equals(mDeviceCode) && deviceModel.getKeyOption() == currentKey) {
                                                                deviceModel.setRoomName(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getRoomName());
                                                                deviceModel.setRoomId(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getId());
                                                                EventBus.getDefault().post(new RefreshEvent(4));
                                                            }
                                                        }
                                                        mModel.setCtrRoomId(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getId());
                                                        mModel.setCtrRoomName(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getRoomName());
                                                        setRoom();
                                                        roomAddDialog.dismiss();
                                                        // The picker is reopened rather than simply closed,
                                                        // so the user sees the newly created room selected.
                                                        showRoomDialog();
                                                    }
                                                });
                                            }

                                            // The room already exists at this point; only the
                                            // assignment failed, so the add dialog is closed and
                                            // the picker reopened without a toast.
                                            @Override
                                            public void onFailure(String errorMsg) {
                                                super.onFailure(errorMsg);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        roomAddDialog.dismiss();
                                                        showRoomDialog();
                                                    }
                                                });
                                            }
                                        });
                                    }

                                    // The room was created but the list could not be reloaded, so
                                    // the key is not reassigned and the flow returns to the
                                    // picker.
                                    @Override
                                    public void onFailure(String errorMsg) {
                                        super.onFailure(errorMsg);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                roomAddDialog.dismiss();
                                                showRoomDialog();
                                            }
                                        });
                                    }
                                });

                            }

                            // Creation failed, so nothing changed on the server; the add dialog
                            // stays open with loading cleared so the user can retry.
                            @Override
                            public void onFailure(String errorMsg) {
                                super.onFailure(errorMsg);
                                roomAddDialog.clearLoading();
                                showToast(errorMsg);
                            }
                        });
                    }
                });
                // Touches outside the dialog and the back key do not close it, so it only closes
                // through its left button or a finished request chain.
                roomAddDialog.setCanceledOnTouchOutside(false);
                roomAddDialog.setCancelable(false);
                roomAddDialog.show();
            }
        });
        // Confirming sends the picked room id. mModel and the cached entries take the dialog's
        // room id and name only after the server accepts the change.
        roomDialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomDialog.getIsLoading())
                    return;
                roomDialog.showLoading();
                RequestBody requestBody = new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mModel.getDeviceCode())
                        .add("keyOption", "" + mModel.getKeyOption())
                        .add("ctrRoomId", "" + roomDialog.getRoomId())
                        .build();
                SwitchCommand.updateSwitchKeyInfo(requestBody, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> zbLock0DAllOptionModelLBModel) {
                        // These fields are set before the UI-thread block, so setRoom reads the
                        // new room.
                        mModel.setCtrRoomId(roomDialog.getRoomId());
                        mModel.setCtrRoomName(roomDialog.getRoomName());
                        // Matching uses mDeviceCode and currentKey, the same pair used in the name
                        // update.
                        for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            if (deviceModel.getDeviceCode().equals(mDeviceCode) && deviceModel.getKeyOption() == currentKey) {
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
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        // On failure the picker stays open for another choice.
                        roomDialog.clearLoading();
                        showToast(errorMsg);
                    }
                });
            }
        });
        roomDialog.show();
    }

    /**
     * Timers for this key are set through scenes, so this only shows a tip. Its right button opens
     * MainActivity on the scene fragment and finishes this screen. The left button keeps
     * TipDialog's own behaviour, since no listener is set here.
     */
    @Override
    protected void timersClick() {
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
                Intent intent = new Intent(ZbSwitchKeySetActivity.this, MainActivity.class);
                // The "fragment" extra carries NewSceneFragment.FRAGMENT_TAG, which tells
                // MainActivity which fragment to show.
                intent.putExtra("fragment", NewSceneFragment.FRAGMENT_TAG);
                startActivity(intent);
                finish();
            }
        });
        tipDialog_scene.show();
    }

    /**
     * Two rollers pick minutes and seconds, each up to 59, and the dialog stores the result as
     * total seconds. The current value is split to preload them, for example 125 seconds shows as
     * 2 and 5.
     */
    @Override
    protected void showOverTimeDialog() {
        final NumRollerListDialog overTimeDialog = new NumRollerListDialog(this);
        overTimeDialog.setCurrentTitle(getResources().getString(R.string.overtime_auto_close_time));
        overTimeDialog.setRollerNum(2);
        overTimeDialog.setMaxs(59, 59);
        overTimeDialog.setLables(getResources().getString(R.string.time_m), getResources().getString(R.string.time_s));
        overTimeDialog.setCurrentNums(mModel.getOvertimeOffTime() / 60, mModel.getOvertimeOffTime() % 60);
        overTimeDialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 minutes and 0 seconds is rejected with a toast, so a saved overtime is always
                // at least one second.
                if (overTimeDialog.getCurrentNums()[0] == 0 && overTimeDialog.getCurrentNums()[1] == 0) {
                    UIUtil.showToast(ZbSwitchKeySetActivity.this, getResources().getString(R.string.overtime_0), Toast.LENGTH_SHORT);
                    return;
                }
                if (overTimeDialog.getIsLoading())
                    return;
                overTimeDialog.showLoading();
                // The current enable flag is sent unchanged together with the new time. For
                // example, 2 minutes and 5 seconds becomes 2*60+5 = 125.
                RequestBody requestBody = new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mModel.getDeviceCode())
                        .add("keyOption", "" + mModel.getKeyOption())
                        .add("overtimeOffEnable", "" + mModel.getOvertimeOffEnable())
                        .add("overtimeOffTime", "" + (overTimeDialog.getCurrentNums()[0] * 60 + overTimeDialog.getCurrentNums()[1]))
                        .build();
                SwitchCommand.updateSwitchKeyInfo(requestBody, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> zbLock0DAllOptionModelLBModel) {

                        // The time is read from the dialog again in the callback. Only mModel is
                        // updated here, not the shared device list.
                        mModel.setOvertimeOffTime(overTimeDialog.getCurrentNums()[0] * 60 + overTimeDialog.getCurrentNums()[1]);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                overTimeDialog.dismiss();
                                setOverTime();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        // On failure the dialog stays open with loading cleared, and mModel keeps
                        // the previous time.
                        overTimeDialog.clearLoading();
                        showToast(errorMsg);
                    }
                });
            }
        });
        overTimeDialog.show();
    }
    /**
     * Opens the whole-device settings screen for the same device code and key index. This screen
     * is not finished, so going back returns here.
     */
    @Override
    protected void toMainDevice() {
        Intent intent = new Intent(this,ZbSwitchMainSetActivity.class);
        intent.putExtra("deviceCode",mDeviceCode);
        intent.putExtra("keyOption",currentKey);
        startActivity(intent);
    }

    /**
     * Asks the server whether newer firmware exists for this device. It sends the device code and
     * the version held in mModel, and the result drives the update indicator through setCanUpdate.
     */
    @Override
    protected void checkVersion() {


        RequestBody requestBody = new FormBody.Builder()
                .add("deviceCode", ""+mDeviceCode)
                .add("curFirmVersion", mModel.getFirmWareVersion())
                .build();
        DeviceCommand.updateVersion(requestBody, new LBCallBack<LBModel<UpdateVersionModel>>() {
            @Override
            public void onSuccess(final LBModel<UpdateVersionModel> updateVersionModelLBModel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response's hasNewVersion flag is passed straight to setCanUpdate on
                        // the UI thread.
                        setCanUpdate(updateVersionModelLBModel.data.getHasNewVersion());
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed check is treated as no update available.
                        setCanUpdate(false);
                    }
                });
            }
        });
    }

    /**
     * Sends the display flag as "1" or "0" straight from the toggle. mModel and the cached entries
     * change only after the server accepts it.
     */
    @Override
    protected void showChanged(final boolean isShow) {
        RequestBody requestBody = new FormBody.Builder()
                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                .add("deviceCode", "" + mModel.getDeviceCode())
                .add("keyOption", "" + mModel.getKeyOption())
                .add("dispIndex", isShow ? "1" : "0")
                .build();
        SwitchCommand.updateSwitchKeyInfo(requestBody, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> zbLock0DAllOptionModelLBModel) {
                // The int form mirrors the form value: true becomes 1 and false becomes 0.
                mModel.setDispIndex(isShow ? 1 : 0);
                for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    // Matching here uses mModel's device code and key option rather than
                    // mDeviceCode and currentKey.
                    if (deviceModel.getDeviceCode().equals(mModel.getDeviceCode()) && deviceModel.getKeyOption() == mModel.getKeyOption()) {
                        deviceModel.setDispIndex(mModel.getDispIndex());
                        EventBus.getDefault().post(new RefreshEvent(4));
                    }
                }
            }

            // mModel still holds the old flag at this point, because it is only written on
            // success; setShow is called on the UI thread so the control can be redrawn.
            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                showToast(errorMsg);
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
     * Sends the enable flag together with the time passed in by the caller, and stores the enable
     * flag in mModel and the cached entries on success. setOverTime runs after both success and
     * failure.
     */
    @Override
    protected void overTimeChanged(final boolean isOpen,final int overtimeOffTime) {
        RequestBody requestBody = new FormBody.Builder()
                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                .add("deviceCode", "" + mModel.getDeviceCode())
                .add("keyOption", "" + mModel.getKeyOption())
                .add("overtimeOffEnable", isOpen ? "1" : "0")
                .add("overtimeOffTime", ""+overtimeOffTime)
                .build();
        SwitchCommand.updateSwitchKeyInfo(requestBody, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> zbLock0DAllOptionModelLBModel) {
                // The flag is stored as 1 or 0 to match the form value sent.
                mModel.setOvertimeOffEnable(isOpen ? 1 : 0);

                for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if (deviceModel.getDeviceCode().equals(mModel.getDeviceCode()) && deviceModel.getKeyOption() == mModel.getKeyOption()) {
                        deviceModel.setOvertimeOffEnable(mModel.getOvertimeOffEnable());
                        EventBus.getDefault().post(new RefreshEvent(4));
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setOverTime();
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                showToast(errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // mModel keeps its previous enable flag on failure, so this redraw is
                        // based on the unchanged value.
                        setOverTime();
                    }
                });
            }
        });
    }

}
