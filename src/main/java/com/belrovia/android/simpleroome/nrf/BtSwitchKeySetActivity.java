/*
 * Shows and edits the settings of one key of a Bluetooth wall switch. Most edits follow the same
 * order: send the change to the server with SwitchCommand.updateSwitchKeyInfo, copy it into
 * mModel, and mirror it into the shared RoomeConstants.mHomeDeviceModel list, posting
 * RefreshEvent(4) so other screens redraw. The overtime auto-close setting also goes to the switch
 * itself through BleConnectHelper. Replies from the switch come back as EventBus events handled on
 * the main thread. getInfo must finish before the other actions, because they all read mModel and
 * its Bluetooth key option.
 */
package com.belrovia.android.simpleroome.nrf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseSwitchKeySetActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleGetEvent;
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
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.IconNameDialog;
import com.belrovia.android.simpleroome.ui.NumRollerListDialog;
import com.belrovia.android.simpleroome.ui.RoomAddDialog;
import com.belrovia.android.simpleroome.ui.RoomDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.UIUtil;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Supplies the concrete actions behind the hooks of BaseSwitchKeySetActivity: loading, the name,
 * icon and room dialogs, timers, visibility, overtime and firmware checks.
 */
public class BtSwitchKeySetActivity extends BaseSwitchKeySetActivity {

    /**
     * Firmware version received as the "version" intent extra. It is stamped onto the fetched key
     * info so checkVersion can send it, and it is passed on to the main settings screen.
     */
    private String mVersion;

    /**
     * Kept as a field rather than a local so the BleComEvent handler can read the chosen minutes
     * and seconds and dismiss the dialog, and so onDestroy can close it.
     */
    private NumRollerListDialog overTimeDialog;

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    /**
     * Fetches the current key's info for the current home and device code. It fills the model,
     * then starts the firmware check and queries the switch for its overtime values.
     */
    @Override
    protected void getInfo() {
        mVersion = getIntent().getStringExtra("version");
        showLoading();
        SwitchCommand.findKeyInfo(RoomeConstants.getHomeModel().getId(), mDeviceCode, currentKey, new LBCallBack<LBModel<KeyInfoModel>>() {
            @Override
            public void onSuccess(final LBModel<KeyInfoModel> keyInfoModelLBModel) {
                onlyClearLoading();
                // Setting the key, checking the version and sending the Bluetooth command are
                // posted to the UI thread together, so they run in that order after the model
                // exists.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Must happen before setCurrentKey and checkVersion, because checkVersion
                        // posts mModel.getFirmWareVersion() as curFirmVersion.
                        keyInfoModelLBModel.data.setFirmWareVersion(mVersion);
                        setCurrentKey(keyInfoModelLBModel.data);
                        checkVersion();
                        // Sends an overtime command to the switch with the first flag false and
                        // zero values, using the key's Bluetooth option. Overtime values the
                        // switch reports with id "4f" are applied in the BleGetEvent handler.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(false,0,mModel.getBleKeyOption(),0,0));
                    }
                });
            }

            @Override
            public void onFailure(String s) {
                // On failure the loading state is cleared and the server message shown. The model
                // stays unset.
                super.onFailure(s);
                onlyClearLoading();
                showToast(s);
            }
        });
    }

    /**
     * Opens a dialog pre-filled with the key's current icon and name. Confirming validates the
     * input and saves it to the server before anything local changes.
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
                // Ignores repeated taps while a save is already in flight, so only one request is
                // sent per confirm.
                if (iconDia.getIsLoading()){
                    return;
                }
                iconDia.showLoading();
                SwitchCommand.updateSwitchKeyInfo(new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mModel.getDeviceCode())
                        .add("keyOption", "" + mModel.getKeyOption())
                        .add("ctrlLampIcon", "" + iconDia.getIcon())
                        .add("ctrLampName", "" + iconDia.getName().toString())
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        // Mirrors the new name and icon into every shared device entry with this
                        // device code and key option. One RefreshEvent(4) is posted per match, so
                        // other lists redraw.
                        for (DeviceModel model1 : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                            if (model1.getDeviceCode().equals(mDeviceCode) && model1.getKeyOption() == currentKey){
                                model1.setUserDeviceName(iconDia.getName().toString());
                                model1.setUserDeviceIcon(iconDia.getIcon());
                                EventBus.getDefault().post(new RefreshEvent(4));
                            }
                        }

                        // Dialog dismissal and the on-screen model update run on the UI thread.
                        // setIconName then redraws the row from mModel.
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
                    public void onFailure(String s) {
                        super.onFailure(s);
                        // On failure the dialog stays open with its loading cleared, so the user
                        // can edit and retry.
                        iconDia.clearLoading();
                        showToast(s);
                    }
                });
            }
        });
        iconDia.show();
    }

    /**
     * Lets the user pick the room this key belongs to. The right button instead creates a new room
     * and assigns the key to it.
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
                // The picker is closed while the add dialog is open. Every way out of the add flow
                // reopens showRoomDialog, so the picker is rebuilt with the latest room list.
                roomDialog.dismiss();
                final RoomAddDialog roomAddDialog = new RoomAddDialog(BtSwitchKeySetActivity.this);
                roomAddDialog.setCurrentTitle(getResources().getString(R.string.add_room));
                roomAddDialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        roomAddDialog.dismiss();
                        showRoomDialog();
                    }
                });
                roomAddDialog.setBottomClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A room type of -1 means none has been chosen yet, so nothing is sent.
                        if (-1 == roomAddDialog.getRoomType()) {
                            UIUtil.showToast(BtSwitchKeySetActivity.this,
                                    BtSwitchKeySetActivity.this.getResources().getString(R.string.chose_room_type),
                                    Toast.LENGTH_SHORT);
                            return;
                        }
                        if (TextUtils.isEmpty(roomAddDialog.getName())) {
                            UIUtil.showToast(BtSwitchKeySetActivity.this, BtSwitchKeySetActivity.this.getResources()
                                            .getString(R.string.name_null),
                                    Toast.LENGTH_SHORT);
                            return;
                        }
                        // Rejects a name that exactly equals an existing cached room name. Rooms
                        // with a null name are skipped in the comparison.
                        if (RoomeConstants.mRoomModelList != null && RoomeConstants.mRoomModelList.length > 0) {
                            for (RoomModel roomModel : RoomeConstants.mRoomModelList) {
                                if (roomModel.getRoomName() != null
                                        && roomModel.getRoomName().equals(roomAddDialog.getName().toString())) {
                                    UIUtil.showToast(BtSwitchKeySetActivity.this, BtSwitchKeySetActivity.this.getResources()
                                                    .getString(R.string.room_name_added),
                                            Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                        }
                        if (roomAddDialog.getIsLoading()){
                            return;
                        }
                        // From here the dialog shows loading until one of the callbacks below
                        // dismisses it or clears it.
                        roomAddDialog.showLoading();
                        // The new room's num is one above the highest existing num. For example,
                        // nums 1, 3 and 2 give maxNum 3, so "4" is sent.
                        int maxNum = 0;
                        for (int i = 0; i < RoomeConstants.mRoomModelList.length; i++) {
                            if (RoomeConstants.mRoomModelList[i].getNum() > maxNum){
                                maxNum = RoomeConstants.mRoomModelList[i].getNum();
                            }
                        }
                        // Three chained requests: create the room, reload the home's room list,
                        // then assign this key to the new room.
                        HomeCommand.addRoombyHomeId(new FormBody.Builder()
                                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                                        .add("roomName", "" + roomAddDialog.getName().toString())
                                        .add("roomType", "" + roomAddDialog.getRoomType())
                                        .add("roomDescription", "" + BtSwitchKeySetActivity.this.getResources()
                                                .getString(R.string.room_nodevice))
                                        .add("num","" + (maxNum + 1))
                                        .build(),
                                new LBCallBack<LBModel<String>>() {

                                    @Override
                                    public void onSuccess(LBModel<String> model) {
                                        // The list is reloaded so the cached rooms include the id
                                        // the server gave the new room.
                                        HomeCommand.getRoomInfoListByHoomId(RoomeConstants.getHomeModel().getId(),
                                                new LBCallBack<LBModel<RoomModel[]>>() {
                                                    @Override
                                                    public void onSuccess(LBModel<RoomModel[]> model) {
                                                        // Replaces the cached room list and posts
                                                        // RefreshEvent(0) before the key is reassigned.
                                                        RoomeConstants.setRoomModelList(model.data);
                                                        EventBus.getDefault().post(new RefreshEvent(0));
                                                        // The key is assigned to the last room in the
                                                        // reloaded array. This flow treats that room as the
                                                        // one just created.
                                                        SwitchCommand.updateSwitchKeyInfo(new FormBody.Builder()
                                                                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                                                                        .add("deviceCode", "" + mModel.getDeviceCode())
                                                                        .add("keyOption", "" + mModel.getKeyOption())
                                                                        .add("ctrRoomId", ""
                                                                                + RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length
                                                                                - 1].getId())
                                                                        .build(),
                                                                new LBCallBack<LBModel<String>>() {
                                                                    @Override
                                                                    public void onSuccess(LBModel<String> model) {
                                                                        runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // Copies the new room's name and id into every
                                                                                // matching shared device entry, posting
                                                                                // RefreshEvent(4) for each.
                                                                                for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                                                                                    if (model.getDeviceCode().equals(mDeviceCode)
                                                                                            && model.getKeyOption() == currentKey){
                                                                                        model.setRoomName(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList
                                                                                                .length - 1].getRoomName());
                                                                                        model.setRoomId(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList
                                                                                                .length - 1].getId());
                                                                                        EventBus.getDefault().post(new RefreshEvent(4));
                                                                                    }
                                                                                }
                                                                                // Updates the on-screen model, redraws the room row,
                                                                                // then reopens the picker so the new room can be
                                                                                // seen.
                                                                                mModel.setCtrRoomId(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList
                                                                                        .length - 1].getId());
                                                                                mModel.setCtrRoomName(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList
                                                                                        .length - 1].getRoomName());
                                                                                setRoom();
                                                                                roomAddDialog.dismiss();
                                                                                showRoomDialog();
                                                                            }
                                                                        });
                                                                    }

                                                                    @Override
                                                                    public void onFailure(String s) {
                                                                        super.onFailure(s);
                                                                        // Reached when the room was created but assigning
                                                                        // the key failed. The key keeps its old room and the
                                                                        // picker is reopened.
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

                                                    @Override
                                                    public void onFailure(String s) {
                                                        super.onFailure(s);
                                                        // Reloading the room list failed after the room was
                                                        // created. The key is not reassigned and the picker
                                                        // is reopened.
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

                                    @Override
                                    public void onFailure(String s) {
                                        super.onFailure(s);
                                        // Creating the room failed. The add dialog stays open with
                                        // loading cleared for another attempt.
                                        roomAddDialog.clearLoading();
                                        showToast(s);
                                    }
                                });

                    }
                });
                // The add dialog cannot be closed by touching outside it or pressing back. It is
                // left only through its own buttons, which reopen the picker.
                roomAddDialog.setCanceledOnTouchOutside(false);
                roomAddDialog.setCancelable(false);
                roomAddDialog.show();
            }
        });
        roomDialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second assignment request while one is pending.
                if (roomDialog.getIsLoading()){
                    return;
                }
                roomDialog.showLoading();
                SwitchCommand.updateSwitchKeyInfo(new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mModel.getDeviceCode())
                        .add("keyOption", "" + mModel.getKeyOption())
                        .add("ctrRoomId", "" + roomDialog.getRoomId())
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        // On success the model and the matching shared entries take the picked
                        // room's id and name. The dialog closes and the row redraws on the UI
                        // thread.
                        mModel.setCtrRoomId(roomDialog.getRoomId());
                        mModel.setCtrRoomName(roomDialog.getRoomName());
                        for (DeviceModel model1 : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                            if (model1.getDeviceCode().equals(mDeviceCode)
                                    && model1.getKeyOption() == currentKey){
                                model1.setRoomId(roomDialog.getRoomId());
                                model1.setRoomName(roomDialog.getRoomName());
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
                    public void onFailure(String s) {
                        super.onFailure(s);
                        // On failure the picker stays open with loading cleared, and the server
                        // message is shown.
                        roomDialog.clearLoading();
                        showToast(s);
                    }
                });
            }
        });
        roomDialog.show();
    }

    /**
     * Decides by key type. Types 5 and 8 show a tip offering to go to the scene screen, and type
     * 11 opens the key's timer list. Any other type does nothing.
     */
    @Override
    protected void timersClick() {
        if (this.mType == 5 || this.mType == 8) {
            final TipDialog tipDialog_scene = new TipDialog(this);
            tipDialog_scene.setmTitle(getResources().getString(R.string.time_scene));
            tipDialog_scene.setmTipStr( getResources().getString(R.string.go_time_scene));
            tipDialog_scene.setmBottomLeftStr( getResources().getString(R.string.i_know));
            tipDialog_scene.setmBottomRightStr( getResources().getString(R.string.take_me_there));
            tipDialog_scene.setRightColor(R.color.home);
            tipDialog_scene.setmRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog_scene.dismiss();
                    // Opens MainActivity on the scene fragment and finishes this screen, so back
                    // does not return here.
                    Intent intent4 = new Intent(BtSwitchKeySetActivity.this, MainActivity.class);
                    intent4.putExtra("fragment", NewSceneFragment.FRAGMENT_TAG);
                    startActivity(intent4);
                    finish();
                }
            });
            tipDialog_scene.show();
        } else if (this.mType == 11){
            // The timer list gets the key option, device code and type it needs to load this key's
            // timers.
            Intent intent = new Intent(this, BtSwitchTimerListActivity.class);
            intent.putExtra("keyOption", mModel.getKeyOption());
            intent.putExtra("deviceCode", mDeviceCode);
            intent.putExtra("type", this.mType);
            startActivity(intent);
        }
    }



    /**
     * Edits the overtime auto-close delay as minutes and seconds, each 0 to 59. The stored total
     * in seconds is split to fill the rollers, so 125 seconds shows as 2 min 5 s.
     */
    @Override
    protected void showOverTimeDialog() {
        overTimeDialog = new NumRollerListDialog(this);
        overTimeDialog.setCurrentTitle(getResources().getString(R.string.overtime_auto_close_time));
        overTimeDialog.setRollerNum(2);
        overTimeDialog.setMaxs(59,59);
        overTimeDialog.setLables(getResources().getString(R.string.time_m),getResources().getString(R.string.time_s));
        overTimeDialog.setCurrentNums(mModel.getOvertimeOffTime()/60,mModel.getOvertimeOffTime()%60);
        overTimeDialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero duration is refused with a toast and no request is sent.
                if (overTimeDialog.getCurrentNums()[0] == 0 && overTimeDialog.getCurrentNums()[1] == 0) {
                    UIUtil.showToast(BtSwitchKeySetActivity.this, getResources().getString(R.string.overtime_0), Toast.LENGTH_SHORT);
                    return;
                }
                if (overTimeDialog.getIsLoading()){
                    return;
                }
                overTimeDialog.showLoading();
                // Saves the total seconds, minutes × 60 + seconds, to the server. The enable flag
                // is sent unchanged from the model.
                SwitchCommand.updateSwitchKeyInfo(new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mModel.getDeviceCode())
                        .add("keyOption", "" + mModel.getKeyOption())
                        .add("overtimeOffEnable", "" + mModel.getOvertimeOffEnable())
                        .add("overtimeOffTime", "" + (overTimeDialog.getCurrentNums()[0] * 60 + overTimeDialog.getCurrentNums()[1]))
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        // After the server accepts, sends the same total to the switch as two
                        // bytes, high then low. For example, 2:05 is 125, sent as 0 and 125, and
                        // 59:59 is 3599, sent as 14 and 15. The dialog stays loading until the
                        // BleComEvent for "4f" arrives.
                        int sec = (overTimeDialog.getCurrentNums()[0] * 60 + overTimeDialog.getCurrentNums()[1]);
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true,mModel.getOvertimeOffEnable()
                                ,mModel.getBleKeyOption(),sec/256 ,sec%256));
                    }

                    @Override
                    public void onFailure(String s) {
                        super.onFailure(s);
                        // A server failure clears the dialog's loading state, so the user can
                        // resend.
                        overTimeDialog.clearLoading();
                        showToast(s);
                    }
                });
            }
        });
        overTimeDialog.show();
    }

    /**
     * Opens the device-level settings with the device code, firmware version and current key, so
     * that screen can return to the same key.
     */
    @Override
    protected void toMainDevice() {
        Intent intent = new Intent(this, BtSwitchMainSetActivity.class);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("version", mVersion);
        intent.putExtra("keyOption", currentKey);
        startActivity(intent);
    }

    /**
     * Asks the server whether newer firmware exists for this device's current version, and sets
     * the update indicator from the answer.
     */
    @Override
    protected void checkVersion() {
        DeviceCommand.updateVersion(new FormBody.Builder().add("deviceCode", "" + mDeviceCode)
                .add("curFirmVersion", mModel.getFirmWareVersion()).build(), new LBCallBack<LBModel<UpdateVersionModel>>() {
            @Override
            public void onSuccess(final LBModel<UpdateVersionModel> updateVersionModelLBModel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCanUpdate(updateVersionModelLBModel.data.getHasNewVersion());
                    }
                });
            }

            @Override
            public void onFailure(String s) {
                super.onFailure(s);
                // A failed check is treated as no update available, so the indicator is turned off
                // rather than left stale.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCanUpdate(false);
                    }
                });
            }
        });
    }

    /**
     * Saves whether this key is shown, sent as dispIndex "1" or "0". The model and shared entries
     * change only after the server accepts.
     */
    @Override
    protected void showChanged(final boolean isShow) {
        SwitchCommand.updateSwitchKeyInfo(new FormBody.Builder()
                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                .add("deviceCode", "" + mModel.getDeviceCode())
                .add("keyOption", "" + mModel.getKeyOption())
                .add("dispIndex", isShow ? "1" : "0")
                .build(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                mModel.setDispIndex(isShow ? 1 : 0);
                // Matches shared entries on the model's own device code and key option, and posts
                // RefreshEvent(4) for each one updated.
                for (DeviceModel model1 : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                    if (model1.getDeviceCode().equals(mModel.getDeviceCode())
                            && model1.getKeyOption() == mModel.getKeyOption()){
                        model1.setDispIndex(mModel.getDispIndex());
                        EventBus.getDefault().post(new RefreshEvent(4));
                    }
                }

            }

            @Override
            public void onFailure(String s) {
                super.onFailure(s);
                showToast(s);
                // On failure the model was never changed, so setShow redraws the toggle from it
                // after the error toast.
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
     * Saves the overtime on/off flag together with the given time. On success it updates the
     * model, tells the switch, and mirrors the flag into the shared entries.
     */
    @Override
    protected void overTimeChanged(final boolean isOpen, final int overtimeOffTime) {
        SwitchCommand.updateSwitchKeyInfo(new FormBody.Builder()
                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                .add("deviceCode", "" + mModel.getDeviceCode())
                .add("keyOption", "" + mModel.getKeyOption())
                .add("overtimeOffEnable", isOpen ? "1" : "0")
                .add("overtimeOffTime", "" + overtimeOffTime)
                .build(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                mModel.setOvertimeOffEnable(isOpen ? 1 : 0);
                // The Bluetooth command carries the new enable flag plus the model's stored
                // overtime seconds, split into a high byte and a low byte as in
                // showOverTimeDialog.
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true,mModel.getOvertimeOffEnable()
                        ,mModel.getBleKeyOption(),mModel.getOvertimeOffTime()/256 ,mModel.getOvertimeOffTime()%256));
                for (DeviceModel model1 : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                    if (model1.getDeviceCode().equals(mModel.getDeviceCode())
                            && model1.getKeyOption() == mModel.getKeyOption()){
                        model1.setOvertimeOffEnable(mModel.getOvertimeOffEnable());
                        EventBus.getDefault().post(new RefreshEvent(4));
                    }
                }
                // The overtime row is redrawn from the model on both success and failure. After a
                // failure it shows the unchanged setting again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setOverTime();
                    }
                });
            }

            @Override
            public void onFailure(String s) {
                super.onFailure(s);
                showToast(s);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setOverTime();
                    }
                });
            }
        });
    }

    /**
     * Applies the overtime enable flag and seconds that the switch reports with id "4f", then
     * redraws. Other ids are ignored. It runs on the main thread because of ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent event) {
        switch (event.mId) {
            case "4f":
                mModel.setOvertimeOffEnable(event.overTimeEnable);
                mModel.setOvertimeOffTime(event.overTimeSeconds);
                setOverTime();
                break;
        }
    }

    /**
     * Completes a pending overtime edit. It acts only if the overtime dialog exists and is still
     * loading, so a "4f" confirmation with no pending edit changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        switch (event.mId) {
            case "4f":
                // the switch confirmed the new overtime setting
                if (overTimeDialog != null && overTimeDialog.getIsLoading()){
                    // The model takes the seconds from the rollers, not from the event, so it
                    // matches exactly what was sent to the switch.
                    mModel.setOvertimeOffTime(overTimeDialog.getCurrentNums()[0] * 60 + overTimeDialog.getCurrentNums()[1]);
                    overTimeDialog.dismiss();
                    setOverTime();
                }
                break;
        }
    }

    private void sendRoomCommand(int roomId) {
        if (this.mType == 5) {
            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchRoomCom(true, currentKey, roomId));
        }
    }

    /**
     * A still-showing overtime dialog is dismissed before the activity goes away, so it is not
     * left attached to a destroyed window.
     */
    @Override
    protected void onDestroy() {
        if (overTimeDialog != null && overTimeDialog.isShowing()){
            overTimeDialog.dismiss();
        }
        super.onDestroy();
    }
}
