/*
 * Drives the settings screen for one multi-key switch device. It loads the switch record, then
 * turns each settings tap from the base class into a dialog or a child activity. Edits go to the
 * server one field at a time through SwitchCommand. Only after a success is the value copied into
 * the inherited mModel, mirrored into the shared RoomeConstants room and device caches, announced
 * with a RefreshEvent, and redrawn on the UI thread. Child activities report back through
 * onActivityResult, keyed by request code. Pushed device notifications arrive through onEvent and
 * keep key states and online status current.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.belrovia.android.simpleroome.autocontrol.BulbLightActivity;
import com.belrovia.android.simpleroome.autocontrol.BulbLightNewActivity;
import com.belrovia.android.simpleroome.base.BaseSwitchMainSetActivity;
import com.belrovia.android.simpleroome.customkey.ZbSwitchCustomKeyActivity;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.intelligence.ZbSwitchLightPerceptionActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.DeviceInfoModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.switchsteer.SwitchCalibrationActivity;
import com.belrovia.android.simpleroome.ui.BottomEditDialog;
import com.belrovia.android.simpleroome.ui.IosBottomTip;
import com.belrovia.android.simpleroome.ui.RoomAddDialog;
import com.belrovia.android.simpleroome.ui.RoomDialog;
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

/**
 * Fills in the hooks of BaseSwitchMainSetActivity, which supplies the shared state used here:
 * mModel, mDeviceCode, mType, keySize, keyOption and the loading helpers. Most edit hooks follow
 * one pattern: skip if a request is already pending, post a single field, and change mModel and
 * the row only after the server accepts. On failure the local model and the screen keep their old
 * values, and the dialog stays open for another try.
 */
public class ZbSwitchMainSetActivity extends BaseSwitchMainSetActivity {

    /**
     * Fetches the switch record for the current home and this device code. The data is handed to
     * setViews and setKeys only inside the success callback, so nothing is drawn from a failed
     * load.
     */
    @Override
    protected void getInfo() {
        showLoading();
        SwitchCommand.findSwitchInfo(RoomeConstants.getHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<SwitchModel>>() {
            @Override
            public void onSuccess(LBModel<SwitchModel> switchModelLBModel) {
                onlyClearLoading();
                // Drawing is posted with runOnUiThread because the network callback may arrive off
                // the main thread. Every callback below that touches views or dialogs uses the
                // same hop.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setViews(switchModelLBModel.data);
                        // Passes true on this initial load. The later single-change redraws in
                        // keyClick and onEvent pass false.
                        setKeys(true);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // A failed load only clears the spinner and shows the server message. There is no
                // retry, so the screen keeps whatever it showed before.
                super.onFailure(message);
                onlyClearLoading();
                showToast(message);
            }
        });
    }

    /**
     * Opens an edit dialog prefilled with the current name. An empty entry is rejected with a
     * toast before any request is built. getIsLoading stops a second update while one is in
     * flight, so repeated taps on the button send only one request.
     */
    @Override
    protected void nameClick() {
        BottomEditDialog dialog = new BottomEditDialog(ZbSwitchMainSetActivity.this);
        dialog.setCurrentTitle(getResources().getString(R.string.name));
        dialog.setEtStr(mModel.getName());
        dialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(dialog.getEtStr())) {
                    showToast(getResources().getString(R.string.device_name_null));
                } else {
                    if (!dialog.getIsLoading()) {
                        dialog.showLoading();
                        // Posts only homeId, deviceCode and name. The other setting hooks below
                        // post their own single field to the same updateSwitchInfo call in the
                        // same way.
                        SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                                        .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                                        .add("deviceCode", mDeviceCode + "")
                                        .add("name", dialog.getEtStr().toString() + "")
                                        .build(),
                                new LBCallBack<LBModel<String>>() {
                                    @Override
                                    public void onSuccess(LBModel<String> model) {
                                        // The new name is written into mModel only on success,
                                        // taken from the dialog text as it is at callback time. On
                                        // failure, clearLoading leaves the dialog open with the
                                        // typed text, so the user can simply tap again.
                                        mModel.setName(dialog.getEtStr().toString());
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                                setName();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        super.onFailure(message);
                                        dialog.clearLoading();
                                        showToast(message);
                                    }
                                });
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the room picker with the device's current room preselected. The bottom button moves
     * the device to the chosen room. The right button starts a nested add-room flow that creates
     * the room, reloads the room list, moves the device into the new room, and finally returns to
     * a fresh picker.
     */
    @Override
    protected void roomClick() {
        RoomDialog dialog = new RoomDialog(ZbSwitchMainSetActivity.this);
        dialog.setCurrentTitle(getResources().getString(R.string.room));
        dialog.setRoomId(mModel.getRoomId());
        dialog.setShowRight(true);
        dialog.setRightStr(getResources().getString(R.string.add_room));
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is dismissed before the add dialog opens. The back button, the full
                // success path and both late failures all call roomClick again, so the user always
                // comes back to a new picker built from the current room cache.
                dialog.dismiss();
                RoomAddDialog roomAddDialog = new RoomAddDialog(ZbSwitchMainSetActivity.this);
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
                        // A value of -1 from getRoomType means no room type was chosen. The checks
                        // run in order (type, then name, then duplicate name), and the first one
                        // that fails returns with a toast, so no request is sent.
                        if (roomAddDialog.getRoomType() == -1) {
                            UIUtil.showToast(ZbSwitchMainSetActivity.this, getResources().getString(R.string.chose_room_type), Toast.LENGTH_SHORT);
                            return;
                        }
                        if (TextUtils.isEmpty(roomAddDialog.getName())) {
                            UIUtil.showToast(ZbSwitchMainSetActivity.this, getResources().getString(R.string.name_null), Toast.LENGTH_SHORT);
                            return;
                        }
                        // The duplicate check compares the typed name with every cached room name
                        // using exact, case-sensitive equals. Rooms with a null name are skipped,
                        // and the whole check is skipped when the cache is null or empty.
                        if (RoomeConstants.mRoomModelList != null && RoomeConstants.mRoomModelList.length > 0) {
                            for (RoomModel model : RoomeConstants.mRoomModelList) {
                                if (model.getRoomName() != null && model.getRoomName().equals(roomAddDialog.getName().toString())) {
                                    UIUtil.showToast(ZbSwitchMainSetActivity.this, getResources().getString(R.string.room_name_added), Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                        }

                        if (!roomAddDialog.getIsLoading()) {
                            roomAddDialog.showLoading();
                            // The new room's num is one more than the largest cached num. For
                            // example, cached nums 1, 3 and 2 give 3, and "4" is sent. If every
                            // num is zero or below, num stays 0 and "1" is sent.
                            int num = 0;
                            for (int i = 0; i < RoomeConstants.mRoomModelList.length; i++) {
                                if (RoomeConstants.mRoomModelList[i].getNum() > num) {
                                    num = RoomeConstants.mRoomModelList[i].getNum();
                                }
                            }
                            HomeCommand.addRoombyHomeId(new FormBody.Builder().add("homeId", RoomeConstants.getHomeModel().getId() + "")
                                            .add("roomName", roomAddDialog.getName().toString() + "")
                                            .add("roomType", roomAddDialog.getRoomType() + "")
                                            .add("roomDescription", getResources().getString(R.string.room_nodevice))
                                            .add("num", (num + 1) + "")
                                            .build(),
                                    new LBCallBack<LBModel<String>>() {
                                        @Override
                                        public void onSuccess(LBModel<String> model) {
                                            // The add call returns only a String, so the full room
                                            // list is fetched again to learn the new room's id
                                            // before the device can be assigned to it.
                                            HomeCommand.getRoomInfoListByHoomId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<RoomModel[]>>() {
                                                @Override
                                                public void onSuccess(LBModel<RoomModel[]> model) {
                                                    // The global room cache is replaced and
                                                    // RefreshEvent(0) is posted before the device is
                                                    // moved. Other screens therefore see the new room
                                                    // even if the move below fails.
                                                    RoomeConstants.setRoomModelList(model.data);
                                                    EventBus.getDefault().post(new RefreshEvent(0));
                                                    // The last entry of the refreshed list is taken as
                                                    // the room just created. onSuccess reads that same
                                                    // index again to set mModel's room id and name, so
                                                    // both reads depend on the cache not being replaced
                                                    // in between.
                                                    SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                                                                    .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                                                                    .add("deviceCode", mModel.getDeviceCode() + "")
                                                                    .add("roomId", RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getId() + "")
                                                                    .build(),
                                                            new LBCallBack<LBModel<String>>() {
                                                                @Override
                                                                public void onSuccess(LBModel<String> model) {
                                                                    // mModel gets the new room's id and name only after
                                                                    // the server accepts the move. setRoom then redraws
                                                                    // the row before the add dialog closes and the
                                                                    // picker reopens.
                                                                    mModel.setRoomId(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getId());
                                                                    mModel.setRoomName(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getRoomName());
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            setRoom();
                                                                            roomAddDialog.dismiss();

                                                                            roomClick();
                                                                        }
                                                                    });
                                                                }

                                                                // Here the room was created but the device was not
                                                                // moved. The add dialog closes and the picker
                                                                // reopens without a toast, and the new room can be
                                                                // picked there by hand.
                                                                @Override
                                                                public void onFailure(String message) {
                                                                    super.onFailure(message);
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            roomAddDialog.dismiss();
                                                                            roomClick();
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                }

                                                // A failure to reload the room list also ends in a
                                                // fresh picker. The room created on the server may
                                                // then be missing from the local cache until the
                                                // list is fetched again.
                                                @Override
                                                public void onFailure(String message) {
                                                    super.onFailure(message);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            roomAddDialog.dismiss();
                                                            roomClick();
                                                        }
                                                    });
                                                }
                                            });
                                        }

                                        // Only a failure of the create call itself keeps the add
                                        // dialog open. Loading is cleared so the same name and
                                        // type can be sent again.
                                        @Override
                                        public void onFailure(String message) {
                                            super.onFailure(message);
                                            roomAddDialog.clearLoading();
                                            showToast(message);
                                        }
                                    });
                        }
                    }
                });
                // Touching outside or pressing back cannot close the add dialog. Only its left
                // button or the request chain above closes it, so every exit returns to the
                // picker.
                roomAddDialog.setCanceledOnTouchOutside(false);
                roomAddDialog.setCancelable(false);
                roomAddDialog.show();
            }
        });
        // Moves the device to whichever room is selected in the picker. The id and name are read
        // from the dialog again on success and copied into mModel, then setRoom redraws the row.
        dialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dialog.getIsLoading()) {
                    dialog.showLoading();
                    SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                                    .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                                    .add("deviceCode", mModel.getDeviceCode() + "")
                                    .add("roomId", dialog.getRoomId() + "")
                                    .build(),
                            new LBCallBack<LBModel<String>>() {
                                @Override
                                public void onSuccess(LBModel<String> model) {
                                    mModel.setRoomId(dialog.getRoomId());
                                    mModel.setRoomName(dialog.getRoomName());
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            setRoom();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(String message) {
                                    super.onFailure(message);
                                    dialog.clearLoading();
                                    showToast(message);
                                }
                            });
                }
            }
        });
        dialog.show();
    }

    /**
     * Edits oriKeyType through a picker dialog seeded with the current value. On success the new
     * value is also pushed into the shared home device list, and RefreshEvent(4) is posted before
     * the row is redrawn.
     */
    @Override
    protected void pianoTypeClick() {
        SwitchPianoTypeDialog dialog = new SwitchPianoTypeDialog(ZbSwitchMainSetActivity.this);
        dialog.setCurrentTitle(getResources().getString(R.string.switch_piano_type_set));
        dialog.setOriKeyType(mModel.getOriKeyType());
        dialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dialog.getIsLoading()) {
                    dialog.showLoading();
                    SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                                    .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                                    .add("deviceCode", mDeviceCode + "")
                                    .add("oriKeyType", dialog.getOriKeyType() + "")
                                    .build(),
                            new LBCallBack<LBModel<String>>() {
                                @Override
                                public void onSuccess(LBModel<String> model) {
                                    // The old value is compared before mModel is overwritten just
                                    // below. This is how the switch from 0 to 1 is detected; only
                                    // that change shows the tip that leads on to the status type
                                    // dialog. Saving the same value, or any other change, shows no
                                    // tip.
                                    if (mModel.getOriKeyType() == 0 && dialog.getOriKeyType() == 1) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showPianoTipDia();
                                            }
                                        });
                                    }
                                    mModel.setOriKeyType(dialog.getOriKeyType());
                                    // Updates every entry in the shared device list that has this
                                    // device code, not just the first match. keyClick shows that
                                    // one device can have an entry per key option.
                                    for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                                        if (deviceModel.getDeviceCode().equals(mDeviceCode))
                                            deviceModel.setOriKeyType(mModel.getOriKeyType());
                                    }
                                    EventBus.getDefault().post(new RefreshEvent(4));
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            setPiano(false);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(String message) {
                                    super.onFailure(message);
                                    dialog.clearLoading();
                                    showToast(message);
                                }
                            });
                }
            }
        });
        dialog.show();
    }

    /**
     * Edits keyStatus with the same pattern. The value from getStatus is posted as keyStatus and
     * stored in mModel only after success, then setStatusType(false) redraws the row.
     */
    @Override
    protected void statusTypeClick() {
        SwitchStatusTypeDialog dialog = new SwitchStatusTypeDialog(ZbSwitchMainSetActivity.this);
        dialog.setCurrentTitle(getResources().getString(R.string.switch_status_type_set));
        dialog.setStatus(mModel.getKeyStatus());
        dialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dialog.getIsLoading()) {
                    dialog.showLoading();
                    SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                                    .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                                    .add("deviceCode", mDeviceCode + "")
                                    .add("keyStatus", dialog.getStatus() + "")
                                    .build(),
                            new LBCallBack<LBModel<String>>() {
                                @Override
                                public void onSuccess(LBModel<String> model) {
                                    mModel.setKeyStatus(dialog.getStatus());
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            setStatusType(false);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(String message) {
                                    super.onFailure(message);
                                    dialog.clearLoading();
                                    showToast(message);
                                }
                            });
                }
            }
        });
        dialog.show();
    }

    /**
     * Empty, so the power-save toggle does nothing on this screen.
     */
    @Override
    protected void powerSaveClick(boolean isOpen) {

    }

    /**
     * For the models switch_zb_1, switch_zb_2 and switch_zb_3, when their firmware passes the
     * check against "2.2.0", key functions are edited in ZbSwitchKeyFunctionActivity. Request code
     * 1111 lets onActivityResult take back the whole edited model. Every other model or firmware
     * uses the inline dialog, which posts only operationType.
     */
    @Override
    protected void controlTypeClick() {
        if ((mModel.getProductModel().equals("switch_zb_1") || mModel.getProductModel().equals("switch_zb_2") || mModel.getProductModel().equals("switch_zb_3")) && VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(), "2.2.0")) {
            Intent intent = new Intent(this, ZbSwitchKeyFunctionActivity.class);
            intent.putExtra("deviceCode", mDeviceCode);
            intent.putExtra("model", mModel);
            startActivityForResult(intent, 1111);
        } else {
            // The dialog is given the type, firmware version and reset flag as well as the current
            // operation type. Only getControlType is read back and saved.
            SwitchControlTypeDialog dialog = new SwitchControlTypeDialog(ZbSwitchMainSetActivity.this);
            dialog.setCurrentTitle(getResources().getString(R.string.switch_control));
            dialog.setType(mType);
            dialog.setVersion(mModel.getFirmWareVersion());
            dialog.setHaveReset(mModel.getIsReset());
            dialog.setControlType(mModel.getOperationType());
            dialog.setBottomClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!dialog.getIsLoading()) {
                        dialog.showLoading();
                        SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                                        .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                                        .add("deviceCode", mDeviceCode + "")
                                        .add("operationType", dialog.getControlType() + "")
                                        .build(),
                                new LBCallBack<LBModel<String>>() {
                                    @Override
                                    public void onSuccess(LBModel<String> model) {
                                        mModel.setOperationType(dialog.getControlType());
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                                setControlType(false);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        super.onFailure(message);
                                        dialog.clearLoading();
                                        showToast(message);
                                    }
                                });
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Request code 1112 pairs with the case in onActivityResult that replaces mModel with the
     * model this activity returns and redraws the distance row.
     */
    @Override
    protected void distanceClick() {
        Intent intent = new Intent(this, ZbGateWayDistanceActivity.class);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("model", mModel);
        startActivityForResult(intent, 1112);
    }

    /**
     * Started without a result. Changes made on the custom key screen are not copied back into
     * mModel here.
     */
    @Override
    protected void customKeyClick() {
        Intent intent = new Intent(this, ZbSwitchCustomKeyActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("keySize", keySize);
        startActivity(intent);
    }

    @Override
    protected void tipsClick() {
        startActivity(new Intent(this, ZbSwitchTipsActivity.class));
    }

    /**
     * Chooses a light screen by product model. switch_zb_2_1, switch_zb_2_2 and switch_zb_2_3 go
     * to the light perception screen with only the device code and key count. Every other model
     * goes to one of the bulb light screens below.
     */
    @Override
    protected void lightClick() {
        if (mModel.getProductModel().equals("switch_zb_2_1") || mModel.getProductModel().equals("switch_zb_2_2") || mModel.getProductModel().equals("switch_zb_2_3")) {
            Intent tourIntent = new Intent(this, ZbSwitchLightPerceptionActivity.class);
            tourIntent.putExtra("deviceCode", mDeviceCode);
            tourIntent.putExtra("keySize", keySize);
            startActivity(tourIntent);
        } else {
            //versionMajor 开关固件主版本  versionMinor 开关固件次版本
            String[] versions = mModel.getFirmWareVersion().split("\\.");
            // The firmware string must have at least three dot-separated integer parts; split gets
            // an escaped dot because it takes a regular expression. For example, "1.3.0" gives
            // major 1, minor 3 and build 0.
            int versionMajor = Integer.parseInt(versions[0]);
            int versionMinor = Integer.parseInt(versions[1]);
            int versionBuild=Integer.parseInt(versions[2]);

            Intent lightIntent;
            // The parsed parts are checked against 1, 3, 0 to pick BulbLightNewActivity or
            // BulbLightActivity. Both receive the same extras, including the three parsed parts.
            if (VersionUtil.getVersionControlFromInt(versionMajor, versionMinor,versionBuild,1, 3,0)) {
                lightIntent = new Intent(this, BulbLightNewActivity.class);
            } else {
                lightIntent = new Intent(this, BulbLightActivity.class);
            }
            lightIntent.putExtra("type", mType);
            lightIntent.putExtra("keymodels", mModel.getSwitchKeys());
            lightIntent.putExtra("currentkey", keyOption);
            lightIntent.putExtra("deviceCode", mDeviceCode);
            lightIntent.putExtra("oriKeyType", mModel.getOriKeyType());
            lightIntent.putExtra("major", versionMajor);
            lightIntent.putExtra("minor", versionMinor);
            lightIntent.putExtra("build",versionBuild);
            // Request code 54 pairs with case 54 in onActivityResult. That case also requires
            // result code 54 and reads enable_off.
            startActivityForResult(lightIntent, 54);
        }
    }

    @Override
    protected void helpClick() {
        String url = StringUtil.getDeviceHelpUrl(mModel.getProductModel());
        // An empty string from getDeviceHelpUrl means there is no help page for this product
        // model. In that case, users whose language is "ko" get the in-app HelpActivity and all
        // others get the feedback screen of the imported feedback SDK. A non-empty URL opens with
        // ACTION_VIEW.
        if ("".equals(url)) {
            if (RoomeConstants.LANGUAGE.equals("ko")) {
                startActivity(new Intent(ZbSwitchMainSetActivity.this, HelpActivity.class));
            } else {
                FeedbackAPI.openFeedbackActivity();
            }
        } else {
            Uri zhihuanURL = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, zhihuanURL);
            startActivity(intent);
        }
    }

    @Override
    protected void devInfoClick() {
        Intent devInfoIntent = new Intent(ZbSwitchMainSetActivity.this, DeviceInfoActivity.class);
        // The info screen gets a new DeviceInfoModel built from mModel's values at tap time, with
        // a fixed 1 as its fourth argument.
        devInfoIntent.putExtra("deviceModel", new DeviceInfoModel(mModel.getProductName(), mDeviceCode, mModel.getProductModel(), 1, mModel.getSignalIntensity(), mModel.getFirmWareVersion()));
        startActivity(devInfoIntent);
    }

    /**
     * Three paths. If mModel's updating flag is 1, only a notice is shown. If both version checks
     * pass, the update screen handles the upgrade. Otherwise the server is asked directly whether
     * newer firmware exists.
     */
    @Override
    protected void updateClick() {
        if (mModel.getUpdating() == 1) {
            TipDialog tip_dialog_3 = new TipDialog(ZbSwitchMainSetActivity.this);
            tip_dialog_3.setmTitle(getResources().getString(R.string.tip));
            tip_dialog_3.setOneBottom(true);
            tip_dialog_3.setmTipStr(getResources().getString(R.string.update_ing_tip));
            tip_dialog_3.setmBottomCenterStr(getResources().getString(R.string.i_know));
            tip_dialog_3.show();
        } else {
            // Both checks must pass: the gateway firmware against "2.2.0" and the switch firmware
            // against "3.2.0". Only then does UpdateCheckActivity open, with type 6 and the
            // gateway's version and device code.
            if (VersionUtil.getVersionControlFromString(mModel.getGateWayFirmwareVersion(), "2.2.0") && VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(), "3.2.0")) {
                Intent otaintent = new Intent(this, UpdateCheckActivity.class);
                otaintent.putExtra("type", 6);
                otaintent.putExtra("deviceCode", mDeviceCode);
                otaintent.putExtra("firmVersion", mModel.getFirmWareVersion());
                otaintent.putExtra("gateWayFirmVersion", mModel.getGateWayFirmwareVersion());
                otaintent.putExtra("gateWayDeviceCode", mModel.getGateWayDeviceCode());
                otaintent.putExtra("deviceModel", mModel.getProductModel());
                startActivity(otaintent);
            } else {
                // Sends the device code and current firmware version. The update dialog opens only
                // when getHasNewVersion is true; otherwise a toast reports the version is current.
                DeviceCommand.updateVersion(new FormBody.Builder().add("deviceCode", mDeviceCode + "")
                                .add("curFirmVersion", mModel.getFirmWareVersion())
                                .build(),
                        new LBCallBack<LBModel<UpdateVersionModel>>() {
                            @Override
                            public void onSuccess(LBModel<UpdateVersionModel> updateVersionModelLBModel) {
                                if (updateVersionModelLBModel.data.getHasNewVersion()) {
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
                            public void onFailure(String message) {
                                super.onFailure(message);
                                showToast(message);
                            }
                        });
            }
        }
    }


    /**
     * Toggles one key on the switch and mirrors the result locally.
     */
    @Override
    protected void keyClick(int keyOption) {
        // getIsKeyLoading stops a new toggle while one is pending.
        if (!getIsKeyLoading()) {
            int onoffStatus = 0;
            // The target state is the inverse of the key's current state: 0 becomes 1 and 1
            // becomes 0. If no key has this keyOption, onoffStatus stays 0 and an off command is
            // sent.
            for (int i = 0; i < mModel.getSwitchKeys().length; i++) {
                if (mModel.getSwitchKeys()[i].getKeyOption() == keyOption) {
                    onoffStatus = 1 - mModel.getSwitchKeys()[i].getOnOffStatus();
                }
            }
            showKeyLoading(keyOption, View.VISIBLE, 5000);
            // Copied into an effectively final local so the anonymous callback can capture it.
            int finalOnoffStatus = onoffStatus;
            SwitchCommand.onOff(mDeviceCode, keyOption, onoffStatus, new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> baseModel) {
                    // The new state is written into mModel's key only after the server confirms,
                    // so the key keeps its old state on failure.
                    for (int i = 0; i < mModel.getSwitchKeys().length; i++) {
                        if (mModel.getSwitchKeys()[i].getKeyOption() == keyOption) {
                            mModel.getSwitchKeys()[i].setOnOffStatus(finalOnoffStatus);
                        }
                    }
                    // The shared home device entry must match both the device code and the key
                    // option. Its lamp state is set, then RefreshEvent(4) is posted so other
                    // screens can pick up the change.
                    for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                        if (mDeviceCode.equals(model.getDeviceCode()) && model.getKeyOption() == keyOption) {
                            model.setLampOnOff(finalOnoffStatus);
                        }
                    }
                    EventBus.getDefault().post(new RefreshEvent(4));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The key spinner is hidden on both success and failure. Only success
                            // redraws the keys with setKeys(false).
                            showKeyLoading(keyOption, View.GONE, 500);
                            setKeys(false);
                        }
                    });
                }

                @Override
                public void onFailure(String err) {
                    super.onFailure(err);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showKeyLoading(keyOption, View.GONE, 500);
                        }
                    });
                    showToast(err);
                }
            });
        }
    }

    /**
     * Asks for confirmation in a bottom sheet. The restore request starts only when confirm is
     * tapped and no base loading is showing.
     */
    @Override
    protected void recoveryClick() {
        IosBottomTip iosBottomTip = new IosBottomTip(ZbSwitchMainSetActivity.this);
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
                if (!isLoading) {
                    showLoading();
                    SwitchCommand.recover(mDeviceCode, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> baseModel) {
                            // On success, RefreshEvent(0) is posted, MainActivity is opened and
                            // this activity finishes, so the settings of the restored device are
                            // not left open.
                            onlyClearLoading();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iosBottomTip.dismiss();
                                    EventBus.getDefault().post(new RefreshEvent(0));
                                    Intent intent = new Intent(ZbSwitchMainSetActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onFailure(String err) {
                            super.onFailure(err);
                            onlyClearLoading();
                            showToast(err);
                        }
                    });
                }
            }
        });
        iosBottomTip.show();
    }

    /**
     * Same confirm-then-request flow as recoveryClick, but it deletes the device from the current
     * home with DeviceCommand.delDevice. On success it returns to MainActivity and closes this
     * screen.
     */
    @Override
    protected void delClick() {
        IosBottomTip iosBottomTip = new IosBottomTip(ZbSwitchMainSetActivity.this);
        iosBottomTip.setmCancel(getResources().getString(R.string.cancel));
        iosBottomTip.setmCancelSize(20);
        iosBottomTip.setmTitle(getString(R.string.del_zb_switch_tip));
        iosBottomTip.setmTitleSize(16);
        iosBottomTip.setmConfirm(getString(R.string.del_zb_device));
        iosBottomTip.setmConfirmSize(20);
        iosBottomTip.setShowTip(false);
        iosBottomTip.setmConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoading) {
                    showLoading();
                    DeviceCommand.delDevice(RoomeConstants.getHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> baseModel) {
                            onlyClearLoading();
                            EventBus.getDefault().post(new RefreshEvent(0));
                            Intent intent = new Intent(ZbSwitchMainSetActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(String err) {
                            super.onFailure(err);
                            onlyClearLoading();
                            showToast(err);
                        }
                    });
                }
            }
        });
        iosBottomTip.show();
    }

    @Override
    protected void calibration() {
        // When the switch firmware passes the check against "2.1.0" and the gateway firmware
        // passes the check against "1.3.0", SwitchCalibrationActivity opens with from=2 and
        // request code 1113. Its result can change oriKeyType and keyStatus here. Otherwise
        // WifiSwitchSteerActivity opens with the steerer type and level, under request code 4.
        if (VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(), "2.1.0") && VersionUtil.getVersionControlFromString(mModel.getGateWayFirmwareVersion(), "1.3.0")) {
            Intent intent = new Intent(this, SwitchCalibrationActivity.class);
            intent.putExtra("from", 2);
            intent.putExtra("keySize", keySize);
            intent.putExtra("deviceCode", mDeviceCode);
            intent.putExtra("type", mType);
            intent.putExtra("orikeytype", mModel.getOriKeyType());
            intent.putExtra("keyStatus", mModel.getKeyStatus());
            intent.putExtra("firmWareVersion", mModel.getFirmWareVersion());
            startActivityForResult(intent, 1113);
        } else {
            Intent intent = new Intent(this, WifiSwitchSteerActivity.class);
            intent.putExtra("deviceCode", mDeviceCode);
            intent.putExtra("steereradjusttype", mModel.getSteererAdjustType());
            intent.putExtra("steererlevel", mModel.getSteererLevel());
            startActivityForResult(intent, 4);
        }
    }

    /**
     * Only sets the new-version marker. A failed request is treated the same as no new version,
     * via setHaveVersion(false), and shows no message.
     */
    @Override
    protected void checkVersion() {
        DeviceCommand.updateVersion(new FormBody.Builder().add("deviceCode", mDeviceCode + "")
                        .add("curFirmVersion", mModel.getFirmWareVersion())
                        .build(),
                new LBCallBack<LBModel<UpdateVersionModel>>() {
                    @Override
                    public void onSuccess(LBModel<UpdateVersionModel> updateVersionModelLBModel) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setHaveVersion(updateVersionModelLBModel.data.getHasNewVersion());
                            }
                        });
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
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
     * Shown after the piano type changes from 0 to 1. The right button closes the tip and opens
     * the status type dialog, so the status type can be set for the new piano type right away.
     */
    private void showPianoTipDia() {
        final TipDialog tipDialog = new TipDialog(ZbSwitchMainSetActivity.this);
        tipDialog.setmTipStr(getResources().getString(R.string.change_switch_type_tip));
        tipDialog.setmBottomLeftStr(getResources().getString(R.string.cancel));
        tipDialog.setmBottomRightStr(getResources().getString(R.string.confirm));
        tipDialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                statusTypeClick();
            }
        });
        tipDialog.show();
    }

    /**
     * The button text and action both depend on getNeedToUpgradeApp. When it is true, the app
     * download URL opens in a viewer. When it is false, a device firmware update is requested for
     * this device in the current home.
     */
    private void showUpdateDialog(UpdateVersionModel model) {
        final TipDialog tip_dialog_4 = new TipDialog(ZbSwitchMainSetActivity.this);
        tip_dialog_4.setmTitle(getResources().getString(R.string.firmware_update));
        tip_dialog_4.setmTipStr("" + model.getDescrip());
        tip_dialog_4.setmTipGravity(Gravity.LEFT);
        tip_dialog_4.setmBottomRightStr(getResources().getString(model.getNeedToUpgradeApp() ? R.string.update_app : R.string.version_update_now));
        tip_dialog_4.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_dialog_4.dismiss();
                if (model.getNeedToUpgradeApp()) {
                    Uri zhihuanURL = Uri.parse(model.getAppDownUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, zhihuanURL);
                    startActivity(intent);
                } else {
                    // The spinner is shown only if it is not already showing. The update request
                    // is sent either way.
                    if (!isLoading) {
                        showLoading();
                    }
                    DeviceCommand.updateVersion(mDeviceCode, 1, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> baseModel) {
                            onlyClearLoading();
                            showToastLong("" + baseModel.data);
                            // On success the server's message is shown as a long toast. Every
                            // cached entry with this device code is marked updating = 1 and
                            // RefreshEvent(4) is posted, then the user is sent to MainActivity and
                            // this screen closes.
                            for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                                if (deviceModel.getDeviceCode().equals(mDeviceCode)) {
                                    deviceModel.setUpdating(1);
                                }
                            }
                            EventBus.getDefault().post(new RefreshEvent(4));

                            Intent intent = new Intent(ZbSwitchMainSetActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(String err) {
                            super.onFailure(err);
                            onlyClearLoading();
                            showToast(err);
                        }
                    });
                }
            }
        });
        tip_dialog_4.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first; after that, each case acts only on its own request code.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 54:
                // Case 54 requires result code 54 and a non-null Intent. A missing enable_off
                // reads as 0.
                if (resultCode == 54 && data != null) {
                    mModel.setEnvlightCloseLampEnable(data.getIntExtra("enable_off", 0));
                    setLight(false);
                }
                break;
            case 1111:
                if (resultCode == 1 && data != null) {
                    // Cases 1111 and 1112 require result code 1 and replace mModel as a whole with
                    // the parcel returned by the child. Any field the child changed therefore
                    // comes back, not just the row that is redrawn.
                    mModel = data.getParcelableExtra("model");
                    setControlType(false);
                }
                break;
            case 1112:
                if (resultCode == 1 && data != null) {
                    mModel = data.getParcelableExtra("model");
                    setDistance(false);
                }
                break;
            case 1113:
                // Case 1113 checks no result code, only that both the Intent and mModel are
                // present.
                if (data != null && mModel != null) {
                    // Each extra defaults to the current value, so a missing extra counts as
                    // unchanged. Each field is stored and redrawn only when it differs. For
                    // example, orikeytype 1 returned while mModel holds 0 sets 1 and calls
                    // setPiano(false).
                    if (mModel.getOriKeyType() != data.getIntExtra("orikeytype", mModel.getOriKeyType())) {
                        mModel.setOriKeyType(data.getIntExtra("orikeytype", mModel.getOriKeyType()));
                        setPiano(false);
                    }
                    if (mModel.getKeyStatus() != data.getIntExtra("keyStatus", mModel.getKeyStatus())) {
                        mModel.setKeyStatus(data.getIntExtra("keyStatus", mModel.getKeyStatus()));
                        setStatusType(false);
                    }
                }
                break;
        }
    }

    /**
     * onEvent below runs only while this activity is registered with EventBus; this override
     * answers the base class with true.
     */
    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        // Delivered on the main thread, so views are updated directly without runOnUiThread.
        // Events that arrive before mModel is loaded, or that carry no notifications, are ignored.
        if (mModel == null || event.notifyDeviceModels == null || event.notifyDeviceModels.length == 0)
            return;
        for (NotifyDeviceModel model : event.notifyDeviceModels) {
            // Acts only on notifications for this device code whose device model is one of the six
            // switch_zb models listed. Other devices in the same batch are skipped.
            if (model.getDeviceCode().equals(mDeviceCode) && (model.getDeviceModel().equals("switch_zb_1") || model.getDeviceModel().equals("switch_zb_2") || model.getDeviceModel().equals("switch_zb_3") || model.getDeviceModel().equals("switch_zb_2_1") || model.getDeviceModel().equals("switch_zb_2_2") || model.getDeviceModel().equals("switch_zb_2_3"))) {
                // Change type 1 syncs a key's on/off state. Change type 2 stores the online value
                // as the wifi status without a redraw. Any other change type is ignored.
                switch (model.getChangeType()) {
                    case 1:
                        for (int i = 0; i < mModel.getSwitchKeys().length; i++) {
                            // A key is updated and redrawn only when the pushed state differs from
                            // the stored one, so repeated notifications for an unchanged key cause
                            // no redraw.
                            if (mModel.getSwitchKeys()[i].getKeyOption() == model.getKeyOption() && mModel.getSwitchKeys()[i].getOnOffStatus() != model.getOnOff()) {
                                mModel.getSwitchKeys()[i].setOnOffStatus(model.getOnOff());
                                setKeys(false);
                            }
                        }
                        break;
                    case 2:
                        mModel.setWifiStatus(model.getOnline());
                        break;
                }
            }
        }
    }
}
