/*
 * Shows and edits a lamp's people-reaction settings, talking to the lamp over BLE through
 * BleConnectHelper and to the server through HomeCommand, DeviceCommand and BulbCommand. Loading
 * starts in getInfo with a query command. A BleGetAutoEvent with command "45" then fills the view
 * and sends a rest-time query, and a TimeRestEvent stores the workday and weekend times it carries
 * in mWorkModel and mWeekendModel. Rest times and the room are edited through nested dialogs,
 * where a child dialog reopens its parent when it closes. Saving sends the settings to the lamp, a
 * BleComEvent with id "45" uploads them, and a BLE disconnect sends the user back to MainActivity.
 */
package com.belrovia.android.simpleroome.nrf;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseLampPeopleReactionActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleGetAutoEvent;
import com.belrovia.android.simpleroome.event.BleStatusChangeEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.event.TimeRestEvent;
import com.belrovia.android.simpleroome.model.HomeDetailModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.TimeModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.PeopleInteractionModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.NumRollerListDialog;
import com.belrovia.android.simpleroome.ui.RestDialog;
import com.belrovia.android.simpleroome.ui.RoomAddDialog;
import com.belrovia.android.simpleroome.ui.RoomDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.UIUtil;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses mModel, mRoomModel, mDeviceCode, mType and the view helpers (setView, setRest, showDay,
 * loading and toast calls) from the base activity, and supplies the BLE and network side of each
 * user action.
 */
public class BtLampPeopleReactionActivity extends BaseLampPeopleReactionActivity{

    /**
     * Workday rest window from the last TimeRestEvent, paired with mWeekendModel below. Both stay
     * null until such an event arrives, and onRestAutoClick sends nothing to the lamp while either
     * one is null.
     */
    private TimeModel mWorkModel;
    private TimeModel mWeekendModel;

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    /**
     * Sends the people-interaction command with the first flag false and all values zero.
     * onSaveClick calls the same builder with true and the real settings. Loading continues in the
     * BleGetAutoEvent handler for command "45".
     */
    @Override
    protected void getInfo() {
        BleConnectHelper.getInstance().SendStr(BleCommand.getBlePeopleInteraction(false,0, 0, 0, 0, 0));
    }

    /**
     * Opens the rest-time dialog for either the home or the office times, chosen by getHomeType()
     * == 0 for home. The four times live in the passed model and are edited in place. Each nested
     * picker writes straight into that model and then calls this method again with the same model,
     * so a fresh RestDialog shows the new values.
     */
    @Override
    protected void onTimeClick(final HomeDetailModel model) {
        final RestDialog restDialog = new RestDialog(this);
        // The workday and weekend objects passed here are picked by the same home/office test that
        // the save and the lamp command use below, so all three must stay in step.
        restDialog.setRest(model.getHomeType(), model.getHomeType() == 0 ? model.getHomeWorkday() :model.getOfficeWorkday(), model.getHomeType() == 0 ? model.getHomeWeekend() :model.getOfficeWeekend());
        restDialog.setCurrentTitle(getResources().getString(model.getHomeType() == 0 ? R.string.set_home_time : R.string.set_work_time));
        restDialog.setTimeClick(new RestDialog.TimeClick() {
            @Override
            protected void OnClick(final int type) {
                restDialog.dismiss();
                final NumRollerListDialog timeDia = new NumRollerListDialog(BtLampPeopleReactionActivity.this);
                timeDia.setRollerNum(2);
                // Two rollers capped at 23 and 59, so any value picked is a valid hour and minute
                // of the day.
                timeDia.setMaxs(23,59);
                timeDia.setLables(getResources().getString(R.string.time_h),getResources().getString(R.string.time_m));
                // If type is outside 0 to 3, no case matches, and the picker opens at 0:00 with no
                // title.
                int h = 0,m = 0;
                switch (type) {
                    case 0:
                        h = model.getHomeType() == 0 ? model.getHomeWorkday().getStartHour() : model.getOfficeWorkday().getStartHour();
                        m = model.getHomeType() == 0 ? model.getHomeWorkday().getStartMinute() : model.getOfficeWorkday().getStartMinute();
                        // For home, a start time is labelled sleep and an end time wake_up. For
                        // office, they are labelled go_to_work and go_off_work. The weekend cases
                        // use the same pairs.
                        timeDia.setCurrentTitle(getResources().getString(R.string.workday) + "  " + getResources().getString(model.getHomeType() == 0 ? R.string.sleep :R.string.go_to_work));
                        break;
                    case 1:
                        h = model.getHomeType() == 0 ? model.getHomeWorkday().getEndHour() : model.getOfficeWorkday().getEndHour();
                        m = model.getHomeType() == 0 ? model.getHomeWorkday().getEndMinute() : model.getOfficeWorkday().getEndMinute();
                        timeDia.setCurrentTitle(getResources().getString(R.string.workday) + "  " + getResources().getString(model.getHomeType() == 0 ? R.string.wake_up : R.string.go_off_work));
                        break;
                    case 2:
                        h = model.getHomeType() == 0 ? model.getHomeWeekend().getStartHour() : model.getOfficeWeekend().getStartHour();
                        m = model.getHomeType() == 0 ? model.getHomeWeekend().getStartMinute() : model.getOfficeWeekend().getStartMinute();
                        timeDia.setCurrentTitle(getResources().getString(R.string.weekend) + "  " + getResources().getString(model.getHomeType() == 0 ? R.string.sleep : R.string.go_to_work));
                        break;
                    case 3:
                        h = model.getHomeType() == 0 ? model.getHomeWeekend().getEndHour() : model.getOfficeWeekend().getEndHour();
                        m = model.getHomeType() == 0 ? model.getHomeWeekend().getEndMinute() : model.getOfficeWeekend().getEndMinute();
                        timeDia.setCurrentTitle(getResources().getString(R.string.weekend) + "  " + getResources().getString(model.getHomeType() == 0 ? R.string.wake_up : R.string.go_off_work));
                        break;
                }
                timeDia.setCurrentNums(new int[]{h,m});
                // Cancelling the picker drops the picked numbers and reopens the rest dialog. The
                // rest dialog was dismissed before the picker opened, so without this the user
                // would be left with neither dialog.
                timeDia.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        timeDia.dismiss();
                        onTimeClick(model);
                    }
                });
                // The left button does the same as cancel: it discards the picked numbers and goes
                // back to the rest dialog unchanged.
                timeDia.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeDia.dismiss();
                        onTimeClick(model);
                    }
                });
                // Saves the two roller values into the hour and minute of the field chosen by
                // type, in the home or office object. The change is in memory only. Nothing
                // reaches the server or the lamp until the rest dialog's own save succeeds.
                timeDia.setBottomClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (type) {
                            case 0:
                                if (model.getHomeType() == 0) {
                                    model.getHomeWorkday().setStartHour(timeDia.getCurrentNums()[0]);
                                    model.getHomeWorkday().setStartMinute(timeDia.getCurrentNums()[1]);
                                } else {
                                    model.getOfficeWorkday().setStartHour(timeDia.getCurrentNums()[0]);
                                    model.getOfficeWorkday().setStartMinute(timeDia.getCurrentNums()[1]);
                                }
                                break;
                            case 1:
                                if (model.getHomeType() == 0) {
                                    model.getHomeWorkday().setEndHour(timeDia.getCurrentNums()[0]);
                                    model.getHomeWorkday().setEndMinute(timeDia.getCurrentNums()[1]);
                                } else {
                                    model.getOfficeWorkday().setEndHour(timeDia.getCurrentNums()[0]);
                                    model.getOfficeWorkday().setEndMinute(timeDia.getCurrentNums()[1]);
                                }
                                break;
                            case 2:
                                if (model.getHomeType() == 0) {
                                    model.getHomeWeekend().setStartHour(timeDia.getCurrentNums()[0]);
                                    model.getHomeWeekend().setStartMinute(timeDia.getCurrentNums()[1]);
                                } else {
                                    model.getOfficeWeekend().setStartHour(timeDia.getCurrentNums()[0]);
                                    model.getOfficeWeekend().setStartMinute(timeDia.getCurrentNums()[1]);
                                }
                                break;
                            case 3:
                                if (model.getHomeType() == 0) {
                                    model.getHomeWeekend().setEndHour(timeDia.getCurrentNums()[0]);
                                    model.getHomeWeekend().setEndMinute(timeDia.getCurrentNums()[1]);
                                } else {
                                    model.getOfficeWeekend().setEndHour(timeDia.getCurrentNums()[0]);
                                    model.getOfficeWeekend().setEndMinute(timeDia.getCurrentNums()[1]);
                                }
                                break;
                        }
                        // The rest dialog is rebuilt from the changed model before the picker is
                        // dismissed, so the new time is already shown when the picker closes.
                        onTimeClick(model);
                        timeDia.dismiss();
                    }
                });
                timeDia.show();
            }
        });
        // Save handler of the rest dialog. It checks lengths, uploads the whole home model, and
        // only after the server accepts it sends the times to the lamp and refreshes the local
        // rest display.
        restDialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the home type gets the length check. Office times go to the server with no
                // minimum span.
                if (model.getHomeType() == 0) {
                    // Each time becomes minutes since midnight: 22:30 gives 22 * 60 + 30 = 1350.
                    // h1/h2 hold the workday pair and w1/w2 the weekend pair.
                    int h1 = model.getHomeWorkday().getStartHour() * 60 + model.getHomeWorkday().getStartMinute();
                    int h2 = model.getHomeWorkday().getEndHour() * 60 + model.getHomeWorkday().getEndMinute();
                    int w1 = model.getHomeWeekend().getStartHour() * 60 + model.getHomeWeekend().getStartMinute();
                    int w2 = model.getHomeWeekend().getEndHour() * 60 + model.getHomeWeekend().getEndMinute();
                    // The rest period must last at least four hours, also across midnight
                    if (h1 < h2) {
                        if ((h2 - h1) < 240) {
                            UIUtil.showToast(BtLampPeopleReactionActivity.this,getResources().getString(R.string.time_rest_tip),Toast.LENGTH_SHORT);
                            return;
                        }
                    } else {
                        // Wrap case example: start 23:00 (1380) and end 02:00 (120) give 1440 -
                        // 1380 + 120 = 180. That is under 240, so the toast shows and nothing is
                        // saved. Equal start and end also land here and count as 1440 minutes,
                        // which passes.
                        if ((1440 - h1 + h2) < 240) {
                            UIUtil.showToast(BtLampPeopleReactionActivity.this,getResources().getString(R.string.time_rest_tip),Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    if (w1 < w2) {
                        if ((w2 - w1) < 240) {
                            UIUtil.showToast(BtLampPeopleReactionActivity.this,getResources().getString(R.string.time_rest_tip),Toast.LENGTH_SHORT);
                            return;
                        }
                    } else {
                        // The weekend pair gets the same test as the workday pair. Either pair
                        // failing stops the save before any request is made.
                        if ((1440 - w1 + w2) < 240) {
                            UIUtil.showToast(BtLampPeopleReactionActivity.this,getResources().getString(R.string.time_rest_tip),Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                }
                // Stops a second tap from sending another request while the first is still
                // pending. clearLoading in onFailure re-arms the button.
                if (restDialog.getIsLoading()) {
                    return;
                }
                restDialog.showLoading();
                Gson gson = new Gson();
                // The whole home model is serialized with Gson. Then userRole and homeUserConut
                // are removed from the JSON before it becomes the request body, so those two
                // fields are not sent to modifyHomeInfoNew.
                String jsonStr = gson.toJson(model);
                JSONObject jsonObject = null;
                RequestBody body = null;
                try {
                    jsonObject = new JSONObject(jsonStr);
                    jsonObject.remove("userRole");
                    jsonObject.remove("homeUserConut");
                    body = RequestBody.create(RoomeConstants.JSON, jsonObject.toString());
                } catch (JSONException e) {

                }
                HomeCommand.modifyHomeInfoNew(body, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> baseModel) {
                        // The BLE send and the dialog changes are posted to the UI thread, because
                        // this callback is not assumed to run there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Home times go to the lamp as workday start, workday end, weekend
                                // start, weekend end. Office times go end before start for each
                                // day, so the lamp's first pair for office is the go-off-work time
                                // and the second is go-to-work. The second argument 1 is the value
                                // onRestAutoClick sends when its switch is unchecked.
                                BleConnectHelper.getInstance().SendStr(BleCommand.getRestCom(true,1,model.getHomeType() == 0 ? model.getHomeWorkday().getStartHour() : model.getOfficeWorkday().getEndHour(), model.getHomeType() == 0 ? model.getHomeWorkday().getStartMinute() : model.getOfficeWorkday().getEndMinute(), model.getHomeType() == 0 ? model.getHomeWorkday().getEndHour() : model.getOfficeWorkday().getStartHour(), model.getHomeType() == 0 ? model.getHomeWorkday().getEndMinute() : model.getOfficeWorkday().getStartMinute(), model.getHomeType() == 0 ? model.getHomeWeekend().getStartHour() : model.getOfficeWeekend().getEndHour(), model.getHomeType() == 0 ? model.getHomeWeekend().getStartMinute() : model.getOfficeWeekend().getEndMinute(), model.getHomeType() == 0 ? model.getHomeWeekend().getEndHour() : model.getOfficeWeekend().getStartHour(), model.getHomeType() == 0 ? model.getHomeWeekend().getEndMinute() : model.getOfficeWeekend().getStartMinute()));
                                setRest();
                                restDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String err) {
                        super.onFailure(err);
                        // On failure the loading state is cleared and the rest dialog stays open
                        // with the edited times, so the user can retry or change them.
                        restDialog.clearLoading();
                        showToast(err);
                    }
                });
            }
        });
        restDialog.show();
    }

    /**
     * A checked switch becomes 0 and an unchecked one becomes 1. That value goes to both the lamp
     * command and mModel's sleep time. The lamp gets the windows from the last TimeRestEvent. If
     * none has arrived, only the local model and the view change.
     */
    @Override
    protected void onRestAutoClick(boolean isChecked, HomeDetailModel model) {
        if (mWorkModel != null && mWeekendModel != null ){
            BleConnectHelper.getInstance().SendStr(BleCommand.getRestCom(true,isChecked ? 0 : 1,mWorkModel.getStartHour(),mWorkModel.getStartMinute(),mWorkModel.getEndHour(),mWorkModel.getEndMinute(),mWeekendModel.getStartHour(),mWeekendModel.getStartMinute(),mWeekendModel.getEndHour(),mWeekendModel.getEndMinute()));
        }
        mModel.setSleepTime(isChecked ? 0 : 1);
        setRest();
    }

    /**
     * Room picker for this device. Saving moves the device to the chosen room on the server and
     * then tells the lamp that room's type. The right button opens an add-room flow that creates a
     * room, moves the device into it, and reopens this picker.
     */
    @Override
    protected void onRoomClick() {
        final RoomDialog roomDialog = new RoomDialog(this);
        roomDialog.setCurrentTitle(getResources().getString(R.string.room));
        // Preselects the room the device is in now, taken from mRoomModel.
        roomDialog.setRoomId(mRoomModel.getId());
        roomDialog.setShowRight(true);
        roomDialog.setRightStr(getResources().getString(R.string.add_room));
        roomDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomDialog.dismiss();
                final RoomAddDialog roomAddDialog = new RoomAddDialog(BtLampPeopleReactionActivity.this);
                roomAddDialog.setCurrentTitle(getResources().getString(R.string.add_room));
                // Going back from the add dialog reopens the room picker, which was dismissed when
                // the add dialog opened.
                roomAddDialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        roomAddDialog.dismiss();
                        onRoomClick();
                    }
                });
                roomAddDialog.setBottomClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // -1 means no room type has been picked yet.
                        if (roomAddDialog.getRoomType() == -1) {
                            UIUtil.showToast(BtLampPeopleReactionActivity.this, getResources().getString(R.string.chose_room_type), Toast.LENGTH_SHORT);
                            return;
                        }
                        if (TextUtils.isEmpty(roomAddDialog.getName())) {
                            UIUtil.showToast(BtLampPeopleReactionActivity.this, getResources().getString(R.string.name_null), Toast.LENGTH_SHORT);
                            return;
                        }
                        // New names are checked against the cached room list with an exact,
                        // case-sensitive equals. If the cache is null or empty, any non-empty name
                        // passes.
                        if (RoomeConstants.mRoomModelList != null && RoomeConstants.mRoomModelList.length > 0) {
                            for (RoomModel roomModel : RoomeConstants.mRoomModelList) {
                                if (roomModel.getRoomName() != null && roomModel.getRoomName().equals(roomAddDialog.getName().toString())) {
                                    UIUtil.showToast(BtLampPeopleReactionActivity.this, getResources().getString(R.string.room_name_added), Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                        }
                        if (roomAddDialog.getIsLoading()) {
                            return;
                        }
                        roomAddDialog.showLoading();
                        // The new room's num is the highest existing num plus one. For nums 1, 3
                        // and 2 the loop ends at 3 and ++num sends 4. With no cached rooms it
                        // sends 1.
                        int num = 0;
                        for (int i = 0; RoomeConstants.mRoomModelList != null && i < RoomeConstants.mRoomModelList.length; i++) {
                            if (RoomeConstants.mRoomModelList[i].getNum() > num) {
                                num = RoomeConstants.mRoomModelList[i].getNum();
                            }
                        }
                        HomeCommand.addRoombyHomeId(new FormBody.Builder()
                                .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                                .add("roomName", roomAddDialog.getName().toString())
                                .add("roomType", roomAddDialog.getRoomType() + "")
                                .add("roomDescription", getResources().getString(R.string.room_nodevice))
                                .add("num", (++num) + "")
                                .build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> result) {
                                // After the room is created, the full room list is fetched again
                                // so the global cache includes the new room with its server id.
                                HomeCommand.getRoomInfoListByHoomId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<RoomModel[]>>() {
                                    @Override
                                    public void onSuccess(LBModel<RoomModel[]> result) {
                                        RoomeConstants.setRoomModelList(result.data);
                                        EventBus.getDefault().post(new RefreshEvent(0));
                                        // The last entry of the refreshed list is taken as the new
                                        // room. It is used both as the target roomId and as the
                                        // room the lamp is told about.
                                        final RoomModel newRoom = RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1];
                                        DeviceCommand.updateDevice(new FormBody.Builder()
                                                .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                                                .add("deviceCode", mDeviceCode + "")
                                                .add("roomId", RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getId() + "")
                                                .build(), new LBCallBack<LBModel<String>>() {
                                            @Override
                                            public void onSuccess(LBModel<String> result) {
                                                // The cached device entry with this device code gets
                                                // the new room's id and name. RefreshEvent(4) is
                                                // posted once for each matching entry.
                                                for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                                                    if (model.getDeviceCode().equals(mDeviceCode)) {
                                                        model.setRoomId(newRoom.getId());
                                                        model.setRoomName(newRoom.getRoomName());
                                                        EventBus.getDefault().post(new RefreshEvent(4));
                                                    }
                                                }
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Tells the lamp the room type of the new room,
                                                        // and keeps that room as the current one.
                                                        BleConnectHelper.getInstance().SendStr(BleCommand.getRoomCom(true, newRoom.getRoomType()));
                                                        mRoomModel = newRoom;
                                                        // roomChangeSet reads mRoomModel, so it must run
                                                        // after it is assigned above.
                                                        roomChangeSet();
                                                        roomAddDialog.dismiss();
                                                        onRoomClick();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure(String err) {
                                                // The room now exists on the server, but the device
                                                // stays in its old room. The add dialog closes and
                                                // the refreshed picker opens, with mRoomModel
                                                // unchanged.
                                                super.onFailure(err);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        roomAddDialog.dismiss();
                                                        onRoomClick();
                                                    }
                                                });
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(String err) {
                                        // If the list refresh fails, the cache still holds the old
                                        // rooms. The room that was selected in the picker is
                                        // looked up there, sent to the lamp and made current, and
                                        // the add dialog closes.
                                        super.onFailure(err);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                for (RoomModel model : RoomeConstants.mRoomModelList) {
                                                    if (model.getId() == roomDialog.getRoomId()) {
                                                        BleConnectHelper.getInstance().SendStr(BleCommand.getRoomCom(true, model.getRoomType()));
                                                        mRoomModel = model;
                                                    }
                                                }
                                                roomChangeSet();
                                                roomAddDialog.dismiss();
                                                onRoomClick();
                                            }
                                        });
                                    }
                                });
                            }

                            // If creating the room fails, the add dialog stays open with loading
                            // cleared, so the user can edit the name or retry.
                            @Override
                            public void onFailure(String err) {
                                super.onFailure(err);
                                roomAddDialog.clearLoading();
                                showToast(err);
                            }
                        });
                    }
                });
                // Neither back nor an outside touch can close the add dialog. It closes only
                // through the left button or the success and refresh paths, and each of those
                // reopens the room picker.
                roomAddDialog.setCanceledOnTouchOutside(false);
                roomAddDialog.setCancelable(false);
                roomAddDialog.show();
            }
        });
        roomDialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomDialog.getIsLoading()) {
                    return;
                }

                roomDialog.showLoading();
                // Moves the device to the room picked in the dialog. The local cache, the lamp and
                // mRoomModel change only after the server accepts the move.
                DeviceCommand.updateDevice(new FormBody.Builder()
                        .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                        .add("deviceCode", mDeviceCode + "")
                        .add("roomId", roomDialog.getRoomId() + "")
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> result) {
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
                                // mRoomModel is replaced only when a cached room has the picked
                                // id. With no match, roomChangeSet still runs, using the previous
                                // room.
                                for (RoomModel model : RoomeConstants.mRoomModelList) {
                                    if (model.getId() == roomDialog.getRoomId()) {
                                        BleConnectHelper.getInstance().SendStr(BleCommand.getRoomCom(true,model.getRoomType()));
                                        mRoomModel = model;
                                    }
                                }
                                roomDialog.dismiss();
                                roomChangeSet();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String err) {
                        super.onFailure(err);
                        roomDialog.clearLoading();
                        showToast(err);
                    }
                });
            }
        });
        roomDialog.show();
    }

    /**
     * Resets the auto-off settings to fit mRoomModel's type and redraws. Type 0 sets daytime speed
     * 1 and night setting 0 and does not call showDay. Types 1 and 2 set daytime speed 3 and 0.
     * Any other non-zero type keeps its speed, and every non-zero type calls showDay(true).
     */
    private void roomChangeSet() {
        if (mRoomModel.getRoomType() == 0) {
            mModel.setDaytimeCloseSpeed(1);
            mModel.setNightCloseSetting(0);
        } else {
            if (mRoomModel.getRoomType() == 1) {
                mModel.setDaytimeCloseSpeed(3);
            } else if (mRoomModel.getRoomType() == 2) {
                mModel.setDaytimeCloseSpeed(0);
            }
            showDay(true);
        }
        setView(mModel);
    }

    /**
     * When specialSetting is 0 and mType is not 13, the user must confirm in a tip dialog first.
     * In every other case the settings go to the lamp at once. The server upload happens later, in
     * the BleComEvent handler.
     */
    @Override
    protected void onSaveClick() {
        if (mModel.getSpecialSetting() == 0 && mType != 13) {
            final TipDialog tipDialog = new TipDialog(this);
            tipDialog.setmTitle(getResources().getString(R.string.tip));
            tipDialog.setLeftColor(R.color.c_999999);
            tipDialog.setRightColor(R.color.home);
            tipDialog.setmTipStr(getResources().getString(R.string.special_off_tip));
            tipDialog.setmRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    // Sends the same command as the direct branch below: first flag true, value
                    // 15, then the daytime and night close setting and speed from mModel.
                    BleConnectHelper.getInstance().SendStr(BleCommand.getBlePeopleInteraction(true,15, mModel.getDaytimeCloseSetting(), mModel.getDaytimeCloseSpeed(), mModel.getNightCloseSetting(), mModel.getNightCloseSpeed()));
                }
            });
            tipDialog.setmLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    // Declining leaves the screen without sending anything to the lamp.
                    finish();
                }
            });
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.show();
        } else {
            BleConnectHelper.getInstance().SendStr(BleCommand.getBlePeopleInteraction(true,15, mModel.getDaytimeCloseSetting(), mModel.getDaytimeCloseSpeed(), mModel.getNightCloseSetting(), mModel.getNightCloseSpeed()));
        }
    }

    /**
     * For command "45", the lamp's people-interaction model is shown, and then a rest-time query
     * (flag false, all zeros) is sent. Loading therefore runs in order: settings first, rest times
     * second. Other command ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetAutoEvent event) {
        switch (event.mCommandId) {
            case "45":
                setView(event.mPeopleInteractionModel);
                BleConnectHelper.getInstance().SendStr(BleCommand.getRestCom(false,0, 0, 0, 0, 0, 0, 0, 0, 0));
                break;
        }
    }

    /**
     * mModel is created here if it is still null, so the sleep time can be stored whichever event
     * comes first. setRest then redraws the rest section from the new windows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimeRestEvent event) {
        if (mModel == null) {
            mModel = new PeopleInteractionModel();
        }
        mModel.setSleepTime(event.mType);
        mWorkModel = event.workModel;
        mWeekendModel = event.weekendModel;
        setRest();
    }

    /**
     * For id "45", the current settings are uploaded to the server. isLoading makes repeats that
     * arrive during a pending request return without another upload. Success and failure both
     * clear the loading state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        switch (event.mId) {
            case "45":
                if (isLoading) {
                    return;
                }
                showLoading();
                BulbCommand.updatePeopleControl(new FormBody.Builder()
                        .add("specialSetting","1")
                        .add("deviceCode", mDeviceCode)
                        .add("roomType", mRoomModel.getRoomType() + "")
                        .add("sleepTime", mModel.getSleepTime() + "")
                        .add("daytimeCloseSetting", mModel.getDaytimeCloseSetting() + "")
                        .add("daytimeCloseSpeed", mModel.getDaytimeCloseSpeed() + "")
                        .add("nightCloseSetting", mModel.getNightCloseSetting() + "")
                        .add("nightCloseSpeed", mModel.getNightCloseSpeed() + "")
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> result) {
                        clearLoading();
                    }

                    @Override
                    public void onFailure(String err) {
                        super.onFailure(err);
                        clearLoading();
                    }
                });
                break;
        }
    }

    /**
     * Only disconnects are handled. A dialog that cannot be dismissed offers one button, which
     * leaves for MainActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusChangeEvent event) {
        if (!event.isDisconnect) {
            return;
        }
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setOneBottom(true);
        tip_dialog.setmTitle(getResources().getString(R.string.ble_disconnect_tip));
        tip_dialog.setmTipStr(getResources().getString(R.string.ble_disconnect_text));
        tip_dialog.setmTipGravity(Gravity.LEFT);
        tip_dialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
                Intent intent = new Intent(BtLampPeopleReactionActivity.this, MainActivity.class);
                // The static flag is set before startActivity so MainActivity can already read it
                // when it starts. This activity then finishes, so it is not left on the back
                // stack.
                MainActivity.isFromAdd = true;
                startActivity(intent);
                finish();
            }
        });
        tip_dialog.setCanceledOnTouchOutside(false);
        tip_dialog.setCancelable(false);
        tip_dialog.show();
    }
}
