/*
 * Settings screen for one Bluetooth switch: loads its record from the server, reads its settings
 * over BLE and lets the user change them. Reads form a chain: getInfo sends a type query, and each
 * BleGetEvent or BleConnectEvent handler stores its reply in mModel, redraws a row and sends the
 * next query. Each setting dialog posts its value with updateSwitchInfo, sends the BLE set command
 * whether or not the server call succeeds, and stays open until a BleComEvent with the matching id
 * commits the value to mModel. The dialog fields mark which change awaits acknowledgement.
 */
package com.belrovia.android.simpleroome.nrf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.belrovia.android.simpleroome.DeviceInfoActivity;
import com.belrovia.android.simpleroome.HelpActivity;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SwitchSteerActivity;
import com.belrovia.android.simpleroome.autocontrol.BulbLightActivity;
import com.belrovia.android.simpleroome.autocontrol.BulbLightNewActivity;
import com.belrovia.android.simpleroome.base.BaseSwitchMainSetActivity;
import com.belrovia.android.simpleroome.customkey.BtSwitchCustomKeyActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleConnectEvent;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.BleStatusEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.intelligence.BtTmSwitchLightPerceptionActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.DeviceInfoModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.LightAutoControlModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.nrf.switchsteer.BleSwitchSteerActivity;
import com.belrovia.android.simpleroome.nrf.switchsteer.SwitchCalibrationActivity;
import com.belrovia.android.simpleroome.ui.BottomEditDialog;
import com.belrovia.android.simpleroome.ui.IosBottomTip;
import com.belrovia.android.simpleroome.ui.RoomAddDialog;
import com.belrovia.android.simpleroome.ui.RoomDialog;
import com.belrovia.android.simpleroome.ui.SwitchBtDistanceDialog;
import com.belrovia.android.simpleroome.ui.SwitchControlTypeDialog;
import com.belrovia.android.simpleroome.ui.SwitchPianoTypeDialog;
import com.belrovia.android.simpleroome.ui.SwitchStatusTypeDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.update.UpdateCheckActivity;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtSwitchMainSetActivity extends BaseSwitchMainSetActivity{

    /**
     * Kept as a field so a second tap cannot open another control dialog, and so the "43"
     * BleComEvent handler can tell that a control-mode change is pending and commit the dialog's
     * value.
     */
    private SwitchControlTypeDialog controlDialog;
    /**
     * Same role for the distance setting: while this dialog is showing, a "42" BleComEvent commits
     * its distance class; when it is not showing, a "42" acknowledgement is treated as the answer
     * to a power-save toggle.
     */
    private SwitchBtDistanceDialog distanceDialog;
    /**
     * Null until a "60", "61", "48" or "49" BleGetEvent arrives or the light screen returns a
     * result; passed unchanged to the light screen as its "model" extra, so it can reach there as
     * null.
     */
    private LightAutoControlModel mLightAutoControlModel;
    //设备版本号
    private String mVersion;
    /**
     * The "52" acknowledgement is shared by key type and key status changes; the handler checks
     * this dialog first and only falls back to statusDialog when it is not showing.
     */
    private SwitchPianoTypeDialog pianoDialog;
    /**
     * Holds the key status dialog so the "52" BleComEvent handler can commit its status and
     * dismiss it.
     */
    private SwitchStatusTypeDialog statusDialog;

    /**
     * Loads the server record, then starts the BLE read chain; the first BLE query is sent only
     * after the record is drawn, so replies always find mModel set.
     */
    @Override
    protected void getInfo() {
        // This intent value becomes the model's firmware version and is also given to the control
        // dialog and the device info screen.
        mVersion = getIntent().getStringExtra("version");
        showLoading();
        // The callback may arrive off the main thread, so the view work is posted with
        // runOnUiThread.
        SwitchCommand.findSwitchInfo(RoomeConstants.getHomeModel().getId(), mDeviceCode,new LBCallBack<LBModel<SwitchModel>>() {
            @Override
            public void onSuccess(LBModel<SwitchModel> switchModelLBModel) {
                onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The firmware version in the server record is replaced by the one passed
                        // in, so every later version check in this class uses the value the caller
                        // supplied.
                        switchModelLBModel.data.setFirmWareVersion(mVersion);
                        setViews(switchModelLBModel.data);
                        // Type query (false, zeros); its "52" reply in the BleGetEvent handler
                        // stores key type and status and sends the next query.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(false,0,0));
                    }
                });
            }

            @Override
            public void onFailure(String s) {
                super.onFailure(s);
                // On failure only a toast is shown; no BLE query is sent, so the read chain never
                // starts.
                onlyClearLoading();
                showToast(s);
            }
        });
    }

    /**
     * Renaming goes to the server only, with no BLE command; the local model and name row change
     * only after the server accepts the new name.
     */
    @Override
    protected void nameClick() {
        final BottomEditDialog dialog = new BottomEditDialog(this);
        dialog.setCurrentTitle(getResources().getString(R.string.name));
        dialog.setEtStr(mModel.getName());
        dialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // 确认
                // An empty name is rejected before any request, leaving the dialog open for
                // correction.
                if (TextUtils.isEmpty(dialog.getEtStr())) {
                    showToast(getResources().getString(R.string.device_name_null));
                    return;
                }
                // Blocks a second submit while the first request is still running.
                if (dialog.getIsLoading()) {
                    return;
                }
                dialog.showLoading();
                SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mDeviceCode)
                        .add("name", "" + dialog.getEtStr().toString())
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> stringLBModel) {
                        // 设置名称
                        mModel.setName(dialog.getEtStr().toString());
                        // The name is set on mModel in the callback thread, but dismissing and
                        // redrawing the row must run on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                // 设置名称名称
                                setName();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String s) {
                        super.onFailure(s);
                        // The dialog stays open with loading cleared, so the user can retry
                        // without retyping.
                        dialog.clearLoading();
                        showToast(s);
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Shows the room picker; its right button swaps it for an add-room dialog, and after a room is
     * added the switch is moved into it and the picker is shown again.
     */
    @Override
    protected void roomClick() {
        final RoomDialog roomDialog = new RoomDialog(this);
        roomDialog.setCurrentTitle(getResources().getString(R.string.room));
        roomDialog.setRoomId(mModel.getRoomId());
        roomDialog.setShowRight(true);
        roomDialog.setRightStr(getResources().getString(R.string.add_room));
        // The picker is dismissed first; every exit from the add-room dialog, including failures
        // after the room is created, reopens the picker by calling roomClick again.
        roomDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roomDialog.dismiss();
                final RoomAddDialog roomAddDialog = new RoomAddDialog(BtSwitchMainSetActivity.this);
                roomAddDialog.setCurrentTitle(getResources().getString(R.string.add_room));
                // Left button cancels the add and goes back to the picker.
                roomAddDialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        roomAddDialog.dismiss();
                        roomClick();
                    }
                });
                // 确认
                roomAddDialog.setBottomClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A room type of -1 is treated as "none chosen", so the request is not
                        // sent.
                        if (roomAddDialog.getRoomType() == -1) {
                            UIUtil.showToast(BtSwitchMainSetActivity.this, getResources().getString(R.string.chose_room_type), Toast.LENGTH_SHORT);
                            return;
                        }

                        if (TextUtils.isEmpty(roomAddDialog.getName())) {
                            UIUtil.showToast(BtSwitchMainSetActivity.this, getResources().getString(R.string.name_null), Toast.LENGTH_SHORT);
                            return;
                        }

                        // Duplicate check is an exact, case-sensitive match against the cached
                        // room list; a name differing only in case passes.
                        if(RoomeConstants.mRoomModelList != null
                                && RoomeConstants.mRoomModelList.length > 0){
                            for(RoomModel model : RoomeConstants.mRoomModelList){
                                if(model.getRoomName() != null && model.getRoomName().equals(roomAddDialog.getName().toString())){
                                    UIUtil.showToast(BtSwitchMainSetActivity.this, getResources().getString(R.string.room_name_added), Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                        }

                        // Checked after validation so an invalid form still shows its toast while
                        // a request is in flight.
                        if (roomAddDialog.getIsLoading()) {
                            return;
                        }
                        roomAddDialog.showLoading();
                        // The new room's num is one above the largest existing num; for rooms
                        // numbered 1, 3 and 2 the loop leaves maxNum at 3 and the request sends 4.
                        int maxNum = 0;
                        for (int i = 0; i < RoomeConstants.mRoomModelList.length; i++) {
                            if (RoomeConstants.mRoomModelList[i].getNum() > maxNum) {
                                maxNum = RoomeConstants.mRoomModelList[i].getNum();
                            }
                        }
                        // Three requests run in sequence: add the room, reload the room list, then
                        // move the switch into the last room of the reloaded list.
                        HomeCommand.addRoombyHomeId(new FormBody.Builder()
                                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                                .add("roomName", "" + roomAddDialog.getName().toString())
                                .add("roomType", "" + roomAddDialog.getRoomType())
                                .add("roomDescription", "" + getResources().getString(R.string.room_nodevice))
                                .add("num", "" + (maxNum + 1))
                                .build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> stringLBModel) {
                                // 获取所有房间信息
                                HomeCommand.getRoomInfoListByHoomId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<RoomModel[]>>() {
                                    // The cached list is replaced before the switch update,
                                    // because the roomId sent below is read from its last entry,
                                    // taken as the room just added.
                                    @Override
                                    public void onSuccess(LBModel<RoomModel[]> roomModelResultModel) {
                                        // 存储所有房间信息
                                        RoomeConstants.setRoomModelList(roomModelResultModel.data);
                                        // 刷新房间名称
                                        EventBus.getDefault().post(new RefreshEvent(0));
                                        // 修改设备房间
                                        SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                                                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                                                .add("deviceCode", "" + mModel.getDeviceCode())
                                                .add("roomId", "" + RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getId())
                                                .build(), new LBCallBack<LBModel<String>>() {
                                            // mModel takes its room id and name from that same
                                            // last list entry, keeping it in step with what was
                                            // sent.
                                            @Override
                                            public void onSuccess(LBModel<String> stringLBModel) {
                                                // 设置房间
                                                mModel.setRoomId(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getId());
                                                // The cached list is read again here, so a change to
                                                // RoomeConstants between the request and this
                                                // callback would show in the stored name.
                                                mModel.setRoomName(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getRoomName());
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        setRoom();
                                                        roomAddDialog.dismiss();
                                                        // 返回选择房间
                                                        roomClick();

                                                    }
                                                });
                                            }

                                            // If moving the switch fails, the new room still
                                            // exists; the dialog closes and the picker reopens
                                            // without an error toast.
                                            @Override
                                            public void onFailure(String s) {
                                                super.onFailure(s);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        roomAddDialog.dismiss();
                                                        // 返回选择房间
                                                        roomClick();
                                                    }
                                                });

                                            }
                                        });
                                    }

                                    // If reloading the room list fails, the switch is not moved
                                    // and the picker is reopened.
                                    @Override
                                    public void onFailure(String s) {
                                        super.onFailure(s);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                roomAddDialog.dismiss();
                                                // 返回选择房间
                                                roomClick();
                                            }
                                        });
                                    }
                                });

                            }

                            // Only a failure to create the room keeps the add dialog open, with
                            // its loading cleared, for a retry.
                            @Override
                            public void onFailure(String s) {
                                super.onFailure(s);
                                roomAddDialog.clearLoading();
                                showToast(s);
                            }
                        });

                    }
                });
                // Not cancelable by touch or back, so it closes only through its own buttons and
                // the request callbacks.
                roomAddDialog.setCanceledOnTouchOutside(false);
                roomAddDialog.setCancelable(false);
                roomAddDialog.show();
            }
        });
        // Confirm moves the switch to the room currently selected in the picker.
        roomDialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (roomDialog.getIsLoading()) {
                    return;
                }
                roomDialog.showLoading();
                SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mModel.getDeviceCode())
                        .add("roomId", "" + roomDialog.getRoomId())
                        .build(), new LBCallBack<LBModel<String>>() {
                    // Both id and name come from the picker so the room row can be drawn without
                    // another lookup.
                    @Override
                    public void onSuccess(LBModel<String> stringLBModel) {
                        // 设置房间
                        mModel.setRoomId(roomDialog.getRoomId());
                        mModel.setRoomName(roomDialog.getRoomName());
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
                        roomDialog.clearLoading();
                        showToast(s);
                    }
                });
            }
        });
        roomDialog.show();
    }

    /**
     * Key type change: the server is updated, then the device; the dialog is dismissed only by the
     * "52" BleComEvent, which also updates mModel and the home list.
     */
    @Override
    protected void pianoTypeClick() {
        // Returns early if the dialog is already open, so the field always points at the dialog
        // whose value the acknowledgement will commit.
        if(pianoDialog != null && pianoDialog.isShowing()){
            return;
        }
        pianoDialog = new SwitchPianoTypeDialog(this);
        pianoDialog.setCurrentTitle(getResources().getString(R.string.switch_piano_type_set));
        pianoDialog.setOriKeyType(mModel.getOriKeyType());
        pianoDialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pianoDialog.getIsLoading()){
                    return;
                }
                pianoDialog.showLoading();
                SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mDeviceCode)
                        .add("oriKeyType", "" + pianoDialog.getOriKeyType())
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> stringLBModel) {
                        // The model stores key type from 0 while the device command takes it from
                        // 1; choosing type 1 sends 2, and a "52" read reply of 2 is stored back as
                        // 1.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(true,pianoDialog.getOriKeyType()+1,mModel.getKeyStatus()));
                    }

                    @Override
                    public void onFailure(String s) {
                        super.onFailure(s);
                        // The same command is sent after a server failure, so the device is
                        // changed even if the server record is not.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(true,pianoDialog.getOriKeyType()+1,mModel.getKeyStatus()));
                    }
                });
            }
        });
        pianoDialog.show();
    }

    /**
     * Key status change, same flow as the key type; the current key type is resent with the new
     * status because the command carries both.
     */
    @Override
    protected void statusTypeClick() {

        if(statusDialog != null && statusDialog.isShowing()){
            return;
        }
        statusDialog = new SwitchStatusTypeDialog(this);
        statusDialog.setCurrentTitle(getResources().getString(R.string.switch_status_type_set));
        statusDialog.setStatus(mModel.getKeyStatus());
        statusDialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(statusDialog.getIsLoading()){
                    return;
                }
                statusDialog.showLoading();
                SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mDeviceCode)
                        .add("keyStatus", "" + statusDialog.getStatus())
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> stringLBModel) {
                        // Uses mModel's stored key type plus 1, unchanged, with the status picked
                        // in the dialog.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(true,mModel.getOriKeyType()+1,statusDialog.getStatus()));
                    }

                    @Override
                    public void onFailure(String s) {
                        super.onFailure(s);
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(true,mModel.getOriKeyType()+1,statusDialog.getStatus()));
                    }
                });
            }
        });
        statusDialog.show();
    }

    /**
     * Control mode change; the dialog gets mType and the firmware version, and its choice is
     * committed by the "43" BleComEvent.
     */
    @Override
    protected void controlTypeClick() {

        if(controlDialog != null && controlDialog.isShowing()){
            return;
        }
        controlDialog = new SwitchControlTypeDialog(this);
        controlDialog.setCurrentTitle(getResources().getString(R.string.switch_control));
        controlDialog.setControlType(mModel.getOperationType());
        controlDialog.setType(mType);
        controlDialog.setVersion(mVersion);
        controlDialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(controlDialog.getIsLoading()){
                    return;
                }
                controlDialog.showLoading();
                SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mDeviceCode)
                        .add("operationType", "" + controlDialog.getControlType())
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> stringLBModel) {
                        // Sent on both server success and failure; the control type is passed to
                        // the device without the offset used for key type.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchControlCom(true,controlDialog.getControlType()));

                    }

                    @Override
                    public void onFailure(String s) {
                        super.onFailure(s);
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchControlCom(true,controlDialog.getControlType()));
                    }
                });
            }
        });
        controlDialog.show();
    }

    /**
     * Distance class change; which BLE command is sent depends on mType and a firmware version
     * check.
     */
    @Override
    protected void distanceClick() {
        if(distanceDialog != null && distanceDialog.isShowing()){
            return;
        }
        distanceDialog = new SwitchBtDistanceDialog(this);
        distanceDialog.setCurrentTitle(getResources().getString(R.string.ble_distance));
        distanceDialog.setDistanceClass(mModel.getPowerDegree());
        distanceDialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (distanceDialog.getIsLoading()) {
                    return;
                }
                distanceDialog.showLoading();
                SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                        .add("deviceCode", "" + mDeviceCode)
                        .add("powerDegree", "" + distanceDialog.getDistanceClass())
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> stringLBModel) {
                        // Types 8 and 11 always take this first branch, so the else-if below only
                        // applies to type 5 passing the 3.0.0 check but not 3.2.3; any other case
                        // sends nothing. The newer command also carries the current auto power
                        // save value along with the distance class.
                        if(((mType == 5
                                && VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(),"3.2.3"))
                                || mType == 8
                                || mType == 11)){
                            BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchPowerSetCom(true, distanceDialog.getDistanceClass(), mModel.getAutoPowerSave()));
                        }else if(((mType == 5
                                && VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(),"3.0.0"))
                                || mType == 8
                                || mType == 11)){
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchPowerSetCom(true,distanceDialog.getDistanceClass()));
                        }

                    }

                    // Same choice as on success, written without the 8 and 11 terms in the
                    // else-if, which the first branch already covers.
                    @Override
                    public void onFailure(String s) {
                        super.onFailure(s);
                        if(((mType == 5
                                && VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(),"3.2.3"))
                                || mType == 8
                                || mType == 11)){
                            BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchPowerSetCom(true, distanceDialog.getDistanceClass(), mModel.getAutoPowerSave()));
                        }else if(mType == 5
                                && VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(),"3.0.0")){
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchPowerSetCom(true,distanceDialog.getDistanceClass()));
                        }
                    }
                });

            }
        });
        distanceDialog.show();
    }

    /**
     * Power save toggle: mModel is updated before any reply, the server call ignores its result,
     * and the BLE command is sent at once without waiting for the server.
     */
    @Override
    protected void powerSaveClick(final boolean isChecked) {
        mModel.setAutoPowerSave(isChecked ? 1 : 0);
        SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                .add("deviceCode", "" + mDeviceCode)
                .add("smartPower", "" + (isChecked ? 1 : 0))
                .build(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> stringLBModel) {
            }
        });
        // Resends the stored distance class together with the new flag; the "42" acknowledgement,
        // with no distance dialog showing, syncs mModel from the toggle again.
        BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchPowerSetCom(true, mModel.getPowerDegree(), isChecked ? 1 : 0));
    }

    @Override
    protected void customKeyClick() {
        // Custom key screen gets the type, device code and key count.
        Intent intent = new Intent(this, BtSwitchCustomKeyActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("deviceCode",mDeviceCode);
        intent.putExtra("keySize",keySize);
        startActivity(intent);
    }

    @Override
    protected void tipsClick() {
        startActivity(new Intent(this, BtSwitchTipsActivity.class));
    }

    /**
     * Three product models open the light perception screen; every other model opens one of two
     * light screens chosen by firmware version and returns its result under request code 54.
     */
    @Override
    protected void lightClick() {
        // Exact string matches against the product model.
        if(mModel.getProductModel().equals("switch_tmall_2_1")||mModel.getProductModel().equals("switch_tmall_2_2")||mModel.getProductModel().equals("switch_tmall_2_3")){
            Intent intent1 = new Intent(this, BtTmSwitchLightPerceptionActivity.class);
            intent1.putExtra("deviceCode",mDeviceCode);
            intent1.putExtra("keySize",keySize);
            startActivity(intent1);
        }else{
            // The dot is escaped because split takes a regex; "3.2.5" gives major 3, minor 2,
            // build 5. The version string must have at least three numeric parts.
            String[] versionParts = mModel.getFirmWareVersion().split("\\.");
            int major = Integer.parseInt(versionParts[0]);
            int minor =Integer.parseInt(versionParts[1]);
            int build =Integer.parseInt(versionParts[2]);

            Intent intent1;
            // getVersionControlFromInt compares the parsed version with 3.2.2 and picks the newer
            // screen when its check passes.
            if(VersionUtil.getVersionControlFromInt(major, minor,build,3,2,2)){
                intent1 = new Intent(this, BulbLightNewActivity.class);
            }else{
                intent1 = new Intent(this, BulbLightActivity.class);
            }
            intent1.putExtra("type",mType);
            intent1.putExtra("deviceCode",mDeviceCode);
            intent1.putExtra("currentkey",keyOption);
            intent1.putExtra("keymodels",mModel.getSwitchKeys());
            // Passes the last light data received, which is still null if no light reply has
            // arrived yet.
            intent1.putExtra("model",mLightAutoControlModel);
            intent1.putExtra("oriKeyType",mModel.getOriKeyType());
            intent1.putExtra("major", major);
            intent1.putExtra("minor", minor);
            intent1.putExtra("build", build);
            // Request code 54; onActivityResult reads the changed light model only when the result
            // code is also 54.
            startActivityForResult(intent1,54);
        }
    }

    /**
     * An empty help url means no page for this product model: the Korean locale opens the in-app
     * help screen, any other locale opens the feedback screen; otherwise the url opens in an
     * ACTION_VIEW handler.
     */
    @Override
    protected void helpClick() {
        String url = StringUtil.getDeviceHelpUrl(mModel.getProductModel());
        if("".equals(url)){
            if(RoomeConstants.LANGUAGE.equals("ko")){
                startActivity(new Intent(this, HelpActivity.class));
            }else{
                FeedbackAPI.openFeedbackActivity();
            }
        }else{
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }

    @Override
    protected void devInfoClick() {
        Intent intent = new Intent(this, DeviceInfoActivity.class);
        // Built from mVersion, the same value getInfo wrote into the model's firmware version.
        intent.putExtra("deviceModel", new DeviceInfoModel(mModel.getProductName(),mDeviceCode,mModel.getProductModel(),1,mModel.getSignalIntensity(),mVersion));
        startActivity(intent);
    }

    @Override
    protected void updateClick() {
        // 跳转至更新
        Intent intent = new Intent(this, UpdateCheckActivity.class);
        intent.putExtra("firmVersion", mModel.getFirmWareVersion());
        // Key count is taken from the switch key array length, not from keySize.
        intent.putExtra("keySize", mModel.getSwitchKeys().length);
        intent.putExtra("type", mType);
        intent.putExtra("deviceModel", mModel.getProductModel());
        intent.putExtra("deviceCode", mDeviceCode);
        startActivity(intent);
    }

    /**
     * Toggles one key: flips its on/off state in mModel and in the home list, redraws, and sends
     * the new state over BLE.
     */
    @Override
    protected void keyClick(int k) {
        // Key options 1, 2 and 4 map to indexes 0, 1 and 2 for the BLE command; any other option
        // falls through and sends index 0.
        int type = 0;
        switch (k){
            case 1:
                type = 0;
                break;
            case 2:
                type = 1;
                break;
            case 4:
                type = 2;
                break;
            default:
                break;
        }
        // Stays 0 if no key has option k, so a missing key sends an off command.
        int lightStatus = 0;
        for(int i = 0; i < mModel.getSwitchKeys().length; i++){
            //修改界面显示状态
            if(mModel.getSwitchKeys()[i].getKeyOption() == k){
                // 1 minus the current state flips it: 0 becomes 1 and 1 becomes 0.
                lightStatus = 1 - mModel.getSwitchKeys()[i].getOnOffStatus();
                mModel.getSwitchKeys()[i].setOnOffStatus(lightStatus);
            }
        }
        //设置首页状态 是否开灯
        for(DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
            // Updates the cached home entry for this device and key so the main screen, refreshed
            // by RefreshEvent(4), matches before the device replies.
            if(mDeviceCode.equals(deviceModel.getDeviceCode()) && deviceModel.getKeyOption() == k){
                deviceModel.setLampOnOff(lightStatus);
            }
        }
        showKeyLoading(k,0,500);
        // 刷新首页
        EventBus.getDefault().post(new RefreshEvent(4));
        // The UI is changed before the device answers; a later BleStatusEvent overwrites the key
        // states with what the device reports.
        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(true, lightStatus,1,type));
        setKeys(false);
    }

    /**
     * Factory reset: the server is reset first, and the BLE reset command is sent only after the
     * server succeeds, then the app returns to the main screen.
     */
    @Override
    protected void recoveryClick() {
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
                // Shared loading flag blocks repeat confirms while the request runs.
                if (isLoading) {
                    return;
                }
                showLoading();
                SwitchCommand.recover(mDeviceCode,new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> homeModelLBModel) {
                        onlyClearLoading();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iosBottomTip.dismiss();
                                // 刷新首页
                                EventBus.getDefault().post(new RefreshEvent(0));
                                // Posted on the main thread together with the refresh, then
                                // MainActivity is started and this screen finished.
                                BleConnectHelper.getInstance().SendStr(BleCommand.getRecoveryCom(true));
                                Intent intent = new Intent(BtSwitchMainSetActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String s) {
                        // On failure the tip stays open and the device is not told to reset.
                        super.onFailure(s);
                        onlyClearLoading();
                        showToast(s);
                    }
                });
            }
        });
        iosBottomTip.show();
    }

    /**
     * Deletes the device on the server; on success the home screen is refreshed, the BLE link is
     * closed and the app returns to the main screen.
     */
    @Override
    protected void delClick() {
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
                if(isLoading){
                    return;
                }
                showLoading();
                // The BLE link is dropped only after the server confirms deletion, so a failed
                // delete keeps the connection.
                DeviceCommand.delDevice(RoomeConstants.getHomeModel().getId(),mDeviceCode,new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> homeModelLBModel) {
                        onlyClearLoading();
                        // 刷新首页
                        EventBus.getDefault().post(new RefreshEvent(0));
                        BleConnectHelper.getInstance().disConnect();
                        Intent intent = new Intent(BtSwitchMainSetActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String s) {
                        super.onFailure(s);
                        onlyClearLoading();
                        showToast(s);
                    }
                });
            }
        });
        iosBottomTip.show();
    }

    /**
     * Picks one of three calibration screens by type and firmware version; only the first returns
     * a result, under request code 1113.
     */
    @Override
    protected void calibration() {
        // Types 11 and 8 always use the calibration screen, and type 5 does when the 3.2.5 check
        // passes.
        if(mType == 11
                || mType == 8
                || (mType == 5
                    && VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(), "3.2.5"))){
            Intent intent = new Intent(this, SwitchCalibrationActivity.class);
            intent.putExtra("from",2);
            intent.putExtra("keySize",keySize);
            intent.putExtra("deviceCode",mDeviceCode);
            intent.putExtra("type",mType);
            intent.putExtra("orikeytype",mModel.getOriKeyType());
            intent.putExtra("keyStatus",mModel.getKeyStatus());
            // Current key type and status go in so the screen can change them; onActivityResult
            // applies any differences it sends back.
            startActivityForResult(intent,1113);
        }else if(VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(), "3.0.0")){
            // Same parse as in lightClick, here for the steer screen, which gets the version as
            // three ints.
            String[] versionParts = mModel.getFirmWareVersion().split("\\.");
            int major = Integer.parseInt(versionParts[0]);
            int minor =Integer.parseInt(versionParts[1]);
            int build =Integer.parseInt(versionParts[2]);

            Intent intent = new Intent(this, BleSwitchSteerActivity.class);
            intent.putExtra("keySize",mModel.getSwitchKeys().length);
            intent.putExtra("deviceCode",mDeviceCode);
            intent.putExtra("major", major);
            intent.putExtra("minor", minor);
            intent.putExtra("build", build);
            startActivity(intent);
        }else{
            // The remaining case gets no extras.
            startActivity(new Intent(this, SwitchSteerActivity.class));
        }
    }

    /**
     * Asks the server whether newer firmware exists for the current version and shows the result;
     * a failure is shown as no new version.
     */
    @Override
    protected void checkVersion(){
        DeviceCommand.updateVersion(new FormBody.Builder()
                .add("deviceCode", "" + mDeviceCode)
                .add("curFirmVersion", mModel.getFirmWareVersion()).build(), new LBCallBack<LBModel<UpdateVersionModel>>() {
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
            public void onFailure(String s) {
                super.onFailure(s);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setHaveVersion(false);
                    }
                });
            }
        });
    }

    /**
     * 改变开关键状态
     * @param status
     */
    private void SwitchStatus(String status){
        //修改三键开关状态
        for(int i = 0; i < mModel.getSwitchKeys().length; i++){
            // status is a 4-character bit string, highest bit first: character 3 is option 1, 2 is
            // option 2, 1 is option 4 and 0 is option 8. For "0101", options 1 and 4 are on and 2
            // and 8 off; other options are left unchanged. Callers left-pad to 4 characters first.
            switch (mModel.getSwitchKeys()[i].getKeyOption()){
                case 1:
                    mModel.getSwitchKeys()[i].setOnOffStatus(status.substring(3).equals("1") ? 1 : 0);
                    break;
                case 2:
                    mModel.getSwitchKeys()[i].setOnOffStatus(status.substring(2,3).equals("1") ? 1 : 0);
                    break;
                case 4:
                    mModel.getSwitchKeys()[i].setOnOffStatus(status.substring(1,2).equals("1") ? 1 : 0);
                    break;
                case 8:
                    mModel.getSwitchKeys()[i].setOnOffStatus(status.substring(0,1).equals("1") ? 1 : 0);
                    break;
            }
        }
    }

    /**
     * Firmware update prompt: its right button either opens the app download url, when an app
     * upgrade is needed first, or starts the BLE updater with the download url and a storage path.
     */
    private void showUpdateDialog(final UpdateVersionModel model){
        final String downUrl = model.getDownUrl();
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setmTitle(getResources().getString(R.string.firmware_update));
        tip_dialog.setmTipStr(model.getDescrip());
        tip_dialog.setmTipGravity(Gravity.LEFT);
        tip_dialog.setmBottomRightStr(model.getNeedToUpgradeApp() ? getResources().getString(R.string.update_app) : getResources().getString(R.string.version_update_now));
        tip_dialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tip_dialog.dismiss();
                if (model.getNeedToUpgradeApp()) {
                    Uri uri = Uri.parse(model.getAppDownUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    // Type 11 uses its own updater activity; all other types use
                    // BleUpdateActivity.
                    Class<?> activity = mType == 11 ? NrfTMUpdateActivity.class : BleUpdateActivity.class;
                    Intent intent = new Intent(BtSwitchMainSetActivity.this, activity);
                    intent.putExtra("downLoadUrl", downUrl);
                    // Target folder under external storage where the firmware file is placed.
                    intent.putExtra("path", Environment.getExternalStorageDirectory() + "/bleupdate/switch/");
                    // Newer devices get the latest version from the server, older ones their
                    // current firmware version.
                    if((VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(),"3.0.0")
                            && mType == 5)
                            || mType == 8
                            || mType == 11){
                        intent.putExtra("version", model.getLatestVersion());
                    }else{
                        intent.putExtra("version", mModel.getFirmWareVersion());
                    }
                    intent.putExtra("keySize", mModel.getSwitchKeys().length);
                    intent.putExtra("type", mType);
                    startActivity(intent);
                }
            }
        });
        tip_dialog.show();
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    /**
     * Applies key states from a connect event carrying a status model, then sends the distance
     * query for the device's type and version, or goes straight to the light query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleConnectEvent bleConnectEvent){
        if(bleConnectEvent.mSwitchStatusModel != null){
            // onOff is turned into a binary string and left-padded to 4 characters; 5 gives "101",
            // padded to "0101".
            String keyBits = Integer.toBinaryString(bleConnectEvent.mSwitchStatusModel.getOnOff());
            // The limit is recomputed from the unpadded string each time, so exactly 4 minus its
            // length zeros are added.
            for(int j = 0;j < 4 - Integer.toBinaryString(bleConnectEvent.mSwitchStatusModel.getOnOff()).length() ; j++){
                keyBits = "0" + keyBits;
            }
            SwitchStatus(keyBits);
            setKeys(true);
            // Types 8 and 11 match the first test, so the else-if only catches type 5 between the
            // 3.0.0 and 3.2.3 checks; every other case skips the distance query.
            if((mType == 5 && VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(),"3.2.3"))
                    || mType == 8 ||
                    mType == 11){
                //获取距离等级
                BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchPowerSetCom(false, 0, 0));
            }else if((mType == 5 && VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(),"3.0.0"))
                    || mType == 8 ||
                    mType == 11){
                //获取距离等级
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchPowerSetCom(false,0));
            }else{
                // With no distance query, the chain continues with the light query, which itself
                // sends only for type 5.
                getLight();
            }
        }
    }

    /**
     * Read replies, keyed by mId; each case stores its values, redraws its rows and, where shown,
     * sends the next query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent bleGetEvent){
        switch (bleGetEvent.mId) {
            case "52":
                // The device counts key type from 1 and the model from 0, so 1 is subtracted; a
                // reply of 2 is stored as 1.
                mModel.setOriKeyType(bleGetEvent.mOriKeyType - 1);
                mModel.setKeyStatus(bleGetEvent.mKeyStatus);
                setPiano(true);
                setStatusType(true);
                // Next step of the chain: asks for the current key states.
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(false, 0,0,0));
                break;
            case "42":
                mModel.setPowerDegree(bleGetEvent.mDistanceClass);
                mModel.setAutoPowerSave(bleGetEvent.mPowersavekey);
                // Only these type and version combinations get the control-mode query; the rest go
                // straight to the light query.
                if((mType == 5 && VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(),"3.1.0"))
                        ||(mType == 8 && VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(),"3.5.0")) ||
                        mType == 11){
                    //获取控制模式
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchControlCom(false,0));
                }else{
                    getLight();
                }
                setDistance(true);
                setPowerSave(true);
                break;
            case "43":
                mModel.setOperationType(bleGetEvent.mSwitchControlType);
                setControlType(true);
                getLight();
                break;
            case "60":
                LightAutoControlModel autoControlModel = bleGetEvent.mLightAutoControlModel;
                // The first light reply is kept whole; later ones copy only these seven fields, so
                // other fields such as the close-lamp flag keep their earlier values.
                if(mLightAutoControlModel == null){
                    mLightAutoControlModel = autoControlModel;
                }else{
                    mLightAutoControlModel.setEnvBright(autoControlModel.getEnvBright());
                    mLightAutoControlModel.setLight(autoControlModel.getLight());
                    mLightAutoControlModel.setDayMax(autoControlModel.getDayMax());
                    mLightAutoControlModel.setDayMin(autoControlModel.getDayMin());
                    mLightAutoControlModel.setLightStd(autoControlModel.getLightStd());
                    mLightAutoControlModel.setInCurRoom(autoControlModel.getInCurRoom());
                    mLightAutoControlModel.setSwitchKeyThresholds(autoControlModel.getSwitchKeyThresholds());
                }
                break;
            case "61":
            case "48":
            case "49":
                // These replies replace the whole light model, and the close-lamp flag is mirrored
                // into mModel before the row is redrawn.
                mLightAutoControlModel = bleGetEvent.mLightAutoControlModel;
                mModel.setEnvlightCloseLampEnable(mLightAutoControlModel.getEnvlightCloseLampEnable());
                setLight(true);
                // Only "61" asks for the ambient light data afterwards.
                if(bleGetEvent.mId.equals("61")){
                    //获取环境灯数据
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightDataGetCom(false));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Acknowledgements of set commands; a value is committed only while the dialog that sent it is
     * showing, otherwise the reply changes nothing except the power-save case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent comEvent){
        switch (comEvent.mId){
            case "52":
                if(null != pianoDialog && pianoDialog.isShowing()){
                    //修改类型
                    if(mModel.getOriKeyType() == 0 && pianoDialog.getOriKeyType() == 1){
                        showPianoTipDia();
                    }
                    mModel.setOriKeyType(pianoDialog.getOriKeyType());
                    pianoDialog.dismiss();
                    //设置首页状态 按键原始类型
                    for(DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                        // Copies the new key type into the home list for this device so the main
                        // screen, refreshed by RefreshEvent(4), draws the right keys.
                        if(deviceModel.getDeviceCode().equals(mDeviceCode)){
                            deviceModel.setOriKeyType(mModel.getOriKeyType());
                        }
                    }
                    EventBus.getDefault().post(new RefreshEvent(4));
                    setPiano(false);
                }else if(null != statusDialog && statusDialog.isShowing()){
                    mModel.setKeyStatus(statusDialog.getStatus());
                    statusDialog.dismiss();
                    setStatusType(false);
                }
                break;
            case "43":
                if(null != controlDialog && controlDialog.isShowing()){
                    mModel.setOperationType(controlDialog.getControlType());
                    controlDialog.dismiss();
                    setControlType(false);
                }
                break;
            case "42":
                if(null != distanceDialog && distanceDialog.isShowing()){
                    mModel.setPowerDegree(distanceDialog.getDistanceClass());
                    distanceDialog.dismiss();
                    setDistance(false);
                } else {
                    // With no distance dialog open, the "42" reply is taken as the answer to a
                    // power-save toggle and mModel follows the toggle's state.
                    mModel.setAutoPowerSave(getAutoPowerSave() ? 1 : 0);
                }
                break;
        }
    }

    /**
     * On confirm the tip closes and the key status dialog opens.
     */
    private void showPianoTipDia(){
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setmTipStr(getResources().getString(R.string.change_switch_type_tip));
        tipDialog.setmBottomLeftStr(getResources().getString(R.string.cancel));
        tipDialog.setmBottomRightStr(getResources().getString(R.string.confirm));
        tipDialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
                statusTypeClick();
            }
        });
        tipDialog.show();
    }

    /**
     * Device-reported key states: pads the bits to 4 characters as in the connect handler, for
     * example 6 gives "110" then "0110", so options 2 and 4 are on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusEvent bleStatusEvent){
        String keyBits = Integer.toBinaryString(bleStatusEvent.key);
        for(int j = 0;j < 4 - Integer.toBinaryString(bleStatusEvent.key).length() ; j++){
            keyBits = "0" + keyBits;
        }
        SwitchStatus(keyBits);
        setKeys(false);
    }

    /**
     * Light query, sent only for type 5; the firmware checks are tried from newest, 3.2.2 then
     * 3.1.6, and the oldest command is the fallback.
     */
    private void getLight(){
        if(mType == 5){
            if(VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(),"3.2.2")){
                // false with all-zero values, as in the other queries in this class, asks the
                // device for its current light settings.
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightSetCom(false, 0, 0,0
                        ,0, 0, 0,0, 0, 0,0, 0, 0,0));
            }else if(VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(),"3.1.6")){
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightNewCom(false, 0, 0,0
                        ,0, 0, 0,0, 0, 0,0, 0, 0,0));
            }else{
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightCom(false, 0, 0,0,0, 0, 0,0));
            }
        }
    }

    /**
     * Dismisses any open setting dialog before the activity goes, so none stays attached to a
     * destroyed window.
     */
    @Override
    protected void onDestroy() {
        if(null != pianoDialog && pianoDialog.isShowing()){
            pianoDialog.dismiss();
        }
        if(null != statusDialog && statusDialog.isShowing()){
            statusDialog.dismiss();
        }
        if(null != controlDialog && controlDialog.isShowing()){
            controlDialog.dismiss();
        }
        if(null != distanceDialog && distanceDialog.isShowing()){
            distanceDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 54://感光
                // Only a result code of 54 with data is applied; the returned light model replaces
                // the stored one and its close-lamp flag is copied to mModel.
                if(resultCode == 54 && data != null ){
                    mLightAutoControlModel = data.getParcelableExtra("model");
                    mModel.setEnvlightCloseLampEnable(mLightAutoControlModel.getEnvlightCloseLampEnable());
                    setLight(false);
                }
                break;
            case 1113://校准
                if(data != null){
                    // Each extra defaults to the current value, so a missing extra counts as no
                    // change; only changed values redraw their row.
                    if(mModel.getOriKeyType() != data.getIntExtra("orikeytype",mModel.getOriKeyType())){
                        mModel.setOriKeyType(data.getIntExtra("orikeytype",mModel.getOriKeyType()));
                        setPiano(false);
                    }
                    if(mModel.getKeyStatus() != data.getIntExtra("keyStatus",mModel.getKeyStatus())){
                        mModel.setKeyStatus(data.getIntExtra("keyStatus",mModel.getKeyStatus()));
                        setStatusType(false);
                        // After a key status change the key states are read again from the device.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(false,0,0,0));
                    }
                }
                break;
        }
    }
}
