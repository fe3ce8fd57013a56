/*
 * Shows and edits the people-reaction settings of one Wi-Fi lamp, building on a base activity that
 * holds the settings (mModel), the lamp's room (mRoomModel) and its device code (mDeviceCode).
 * getInfo fetches the settings from the server, and only after they are shown does getRestTime
 * load the home's rest schedule. onTimeClick edits that schedule through a cycle of dialogs that
 * all change the same HomeDetailModel until it is posted as JSON. onRoomClick moves the lamp to an
 * existing or newly created room and updates the cached lists in RoomeConstants. onSaveClick and
 * dataSave post the settings as a form and close the screen; view updates from network callbacks
 * are posted through runOnUiThread.
 */
package com.belrovia.android.simpleroome;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belrovia.android.simpleroome.base.BaseLampPeopleReactionActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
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
import com.belrovia.android.simpleroome.ui.NumRollerListDialog;
import com.belrovia.android.simpleroome.ui.RestDialog;
import com.belrovia.android.simpleroome.ui.RoomAddDialog;
import com.belrovia.android.simpleroome.ui.RoomDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.UIUtil;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiLampPeopleReactionActivity extends BaseLampPeopleReactionActivity {

    /**
     * Set by getRestTime to the home or office rest periods, or to fixed defaults when the server
     * sends none.
     */
    private TimeModel mWorkModel, mWeekendModel;

    /**
     * The settings are fetched first; getRestTime is started only from the success path, after
     * setView has received the settings, so a failed settings fetch also skips the rest schedule
     * request.
     */
    @Override
    protected void getInfo() {
        showLoading();
        // The request is keyed by the lamp's device code and the id of its current room.
        BulbCommand.findPeopleControl(mDeviceCode, mRoomModel.getId(), new LBCallBack<LBModel<PeopleInteractionModel>>() {
            @Override
            public void onSuccess(final LBModel<PeopleInteractionModel> model) {
                WifiLampPeopleReactionActivity.this.onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setView(model.data);
                        getRestTime();
                    }
                });
            }

            // On failure the loading state is cleared and the server message is shown; the screen
            // keeps whatever it showed before.
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                WifiLampPeopleReactionActivity.this.onlyClearLoading();
                WifiLampPeopleReactionActivity.this.showToast(msg);
            }
        });
    }

    /**
     * Uses the home id cached in RoomeConstants. There is no onFailure override here, so a failed
     * request leaves both fields as they were and setRest is not called.
     */
    protected void getRestTime() {
        HomeCommand.getHomeInfoByHomeId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<HomeDetailModel>>() {
            @Override
            public void onSuccess(LBModel<HomeDetailModel> model) {
                // Home type 0 reads the home workday/weekend pair; any other type reads the office
                // pair.
                if (RoomeConstants.getHomeModel().getHomeType() == 0) {
                    mWorkModel = model.data.getHomeWorkday();
                    mWeekendModel = model.data.getHomeWeekend();
                    // If either period is missing, both are replaced, so a present one is
                    // discarded too. Home defaults are 23:00 to 06:00 on workdays and 23:00 to
                    // 08:00 on weekends, both crossing midnight.
                    if (mWorkModel == null || mWeekendModel ==null){
                        mWorkModel = new TimeModel();
                        mWeekendModel = new TimeModel();
                        mWorkModel.setStartHour(23);
                        mWorkModel.setStartMinute(00);
                        mWorkModel.setEndHour(6);
                        mWorkModel.setEndMinute(00);
                        mWeekendModel.setStartHour(23);
                        mWeekendModel.setStartMinute(00);
                        mWeekendModel.setEndHour(8);
                        mWeekendModel.setEndMinute(00);
                    }
                } else {
                    mWorkModel = model.data.getOfficeWorkday();
                    mWeekendModel = model.data.getOfficeWeekend();
                    // Office defaults are 10:00 to 19:00 on workdays and 00:00 to 00:00 on
                    // weekends.
                    if (mWorkModel == null || mWeekendModel ==null){
                        mWorkModel = new TimeModel();
                        mWeekendModel = new TimeModel();
                        mWorkModel.setStartHour(10);
                        mWorkModel.setStartMinute(00);
                        mWorkModel.setEndHour(19);
                        mWorkModel.setEndMinute(00);
                        mWeekendModel.setStartHour(00);
                        mWeekendModel.setStartMinute(00);
                        mWeekendModel.setEndHour(00);
                        mWeekendModel.setEndMinute(00);
                    }
                }
                // setRest runs on the UI thread only after both fields have been set.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRest();
                    }
                });

            }
        });
    }

    /**
     * Each roller dialog opened from here ends by calling onTimeClick again with the same model,
     * which opens a fresh RestDialog. Values picked in the rollers are written straight into that
     * model, so they build up in memory across rounds and reach the server only through the save
     * button below.
     */
    @Override
    protected void onTimeClick(final HomeDetailModel model) {
        final RestDialog restDialog = new RestDialog(this);
        // The dialog gets the workday and weekend periods that match the home type, the same
        // choice getRestTime makes.
        restDialog.setRest(model.getHomeType(), model.getHomeType() == 0 ? model.getHomeWorkday() : model.getOfficeWorkday(), model.getHomeType() == 0 ? model.getHomeWeekend() : model.getOfficeWeekend());
        restDialog.setCurrentTitle(getResources().getString(model.getHomeType() == 0 ? R.string.set_home_time : R.string.set_work_time));
        restDialog.setTimeClick(new RestDialog.TimeClick() {
            @Override
            protected void OnClick(final int type) {
                restDialog.dismiss();
                final NumRollerListDialog timeDia = new NumRollerListDialog(WifiLampPeopleReactionActivity.this);
                // Two rollers, for hours up to 23 and minutes up to 59, labelled by the time_h and
                // time_m strings.
                timeDia.setRollerNum(2);
                timeDia.setMaxs(23, 59);
                timeDia.setLables(getResources().getString(R.string.time_h), getResources().getString(R.string.time_m));
                final int h, m;
                // Type 0 is the workday start, 1 the workday end, 2 the weekend start and 3 the
                // weekend end. Starts are labelled sleep or go to work and ends wake up or go off
                // work, depending on the home type. Any other type starts the rollers at 00:00.
                switch (type) {
                    case 0:
                        h = model.getHomeType() == 0 ? model.getHomeWorkday().getStartHour() : model.getOfficeWorkday().getStartHour();
                        m = model.getHomeType() == 0 ? model.getHomeWorkday().getStartMinute() : model.getOfficeWorkday().getStartMinute();
                        timeDia.setCurrentTitle(getResources().getString(R.string.workday) + "  " + getResources().getString(model.getHomeType() == 0 ? R.string.sleep : R.string.go_to_work));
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
                    default:
                        h = 0;
                        m = 0;
                        break;
                }
                // The rollers open on the time currently stored for the chosen slot.
                timeDia.setCurrentNums(h, m);
                // Cancelling the roller dialog and pressing its left button behave the same: the
                // picked value is dropped and the rest dialog is reopened.
                timeDia.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        timeDia.dismiss();
                        onTimeClick(model);
                    }
                });
                timeDia.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timeDia.dismiss();
                        onTimeClick(model);
                    }
                });
                // Confirming writes roller 0 as the hour and roller 1 as the minute into the
                // period picked by type and home type. For a type outside 0 to 3 nothing is
                // written, but the rest dialog is still reopened.
                timeDia.setBottomClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
                        // The new rest dialog is opened before the roller dialog is dismissed.
                        onTimeClick(model);
                        timeDia.dismiss();
                    }
                });
                timeDia.show();
            }
        });
        // The check that a rest period lasts at least 4 hours runs only for home type 0; office
        // periods are sent without it.
        restDialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model.getHomeType() == 0) {
                    // rest periods are in minutes of the day and must last at least 4 hours, possibly across midnight
                    int workdayStart = model.getHomeWorkday().getStartHour() * 60 + model.getHomeWorkday().getStartMinute(),
                            workdayEnd = model.getHomeWorkday().getEndHour() * 60 + model.getHomeWorkday().getEndMinute();
                    int weekendStart = model.getHomeWeekend().getStartHour() * 60 + model.getHomeWeekend().getStartMinute(),
                            weekendEnd = model.getHomeWeekend().getEndHour() * 60 + model.getHomeWeekend().getEndMinute();

                    // If the start is before the end, the length is end minus start. Otherwise the
                    // period wraps past midnight. For 23:00 to 06:00 that gives (1440 - 1380) +
                    // 360 = 420 minutes, which passes. For 22:00 to 01:00 it gives (1440 - 1320) +
                    // 60 = 180, so the toast is shown and nothing is sent. Equal start and end
                    // count as 1440 minutes and pass.
                    if (workdayStart < workdayEnd) {
                        if (workdayEnd - workdayStart < 240) {
                            UIUtil.showToast(WifiLampPeopleReactionActivity.this, getResources().getString(R.string.time_rest_tip), Toast.LENGTH_SHORT);
                            return;
                        }
                    } else {
                        if ((60 * 24 - workdayStart) + workdayEnd < 240) {
                            UIUtil.showToast(WifiLampPeopleReactionActivity.this, getResources().getString(R.string.time_rest_tip), Toast.LENGTH_SHORT);
                            return;
                        }
                    }

                    // The weekend period gets the same check as the workday period and is checked
                    // only once the workday period has passed.
                    if (weekendStart < weekendEnd) {
                        if (weekendEnd - weekendStart < 240) {
                            UIUtil.showToast(WifiLampPeopleReactionActivity.this, getResources().getString(R.string.time_rest_tip), Toast.LENGTH_SHORT);
                            return;
                        }
                    } else {
                        if ((60 * 24 - weekendStart) + weekendEnd < 240) {
                            UIUtil.showToast(WifiLampPeopleReactionActivity.this, getResources().getString(R.string.time_rest_tip), Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                }
                // Ignores further taps while a save request is pending; showLoading follows.
                if (restDialog.getIsLoading()) {
                    return;
                }
                restDialog.showLoading();
                // The whole model is written to JSON with Gson and parsed again as a JSONObject so
                // that the userRole and homeUserConut keys can be removed before it is sent as a
                // JSON body.
                String json = new Gson().toJson(model);
                RequestBody body = null;
                try {
                    JSONObject object = new JSONObject(json);
                    object.remove("userRole");
                    object.remove("homeUserConut");
                    body = RequestBody.create(RoomeConstants.JSON, object.toString());
                } catch (JSONException e) {
                }
                // On success the rest view is refreshed and the dialog closed on the UI thread. On
                // failure the dialog stays open with its loading state cleared, so the user can
                // try again.
                HomeCommand.modifyHomeInfoNew(body, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setRest();
                                restDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        restDialog.clearLoading();
                        WifiLampPeopleReactionActivity.this.showToast(msg);
                    }
                });
            }
        });
        restDialog.show();
    }

    /**
     * Selecting sets sleepTime to 0 and deselecting sets it to 1. Only mModel changes here; the
     * value reaches the server when dataSave sends sleepTime.
     */
    @Override
    protected void onRestAutoClick(boolean select, HomeDetailModel model) {
        mModel.setSleepTime(select ? 0 : 1);
        setRest();
    }

    /**
     * The room list opens with the lamp's current room preselected. Its bottom button moves the
     * lamp to the chosen room, and its right button swaps it for an add-room dialog that comes
     * back here when it closes.
     */
    @Override
    protected void onRoomClick() {
        final RoomDialog roomDialog = new RoomDialog(this);
        roomDialog.setCurrentTitle(getResources().getString(R.string.room));
        roomDialog.setRoomId(mRoomModel.getId());
        roomDialog.setShowRight(true);
        roomDialog.setRightStr(getResources().getString(R.string.add_room));
        roomDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomDialog.dismiss();
                final RoomAddDialog roomAddDialog = new RoomAddDialog(WifiLampPeopleReactionActivity.this);
                roomAddDialog.setCurrentTitle(getResources().getString(R.string.add_room));
                // Going back from the add dialog closes it and opens a new room dialog.
                roomAddDialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        roomAddDialog.dismiss();
                        onRoomClick();
                    }
                });
                roomAddDialog.setBottomClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The checks run in order: a room type must be chosen (-1 means none), the
                        // name must not be empty, and it must not exactly match a cached room
                        // name. Names in the cached list that are null are skipped.
                        if (roomAddDialog.getRoomType() == -1) {
                            UIUtil.showToast(WifiLampPeopleReactionActivity.this, getResources().getString(R.string.chose_room_type), Toast.LENGTH_SHORT);
                            return;
                        }
                        if (TextUtils.isEmpty(roomAddDialog.getName())) {
                            UIUtil.showToast(WifiLampPeopleReactionActivity.this, getResources().getString(R.string.name_null), Toast.LENGTH_SHORT);
                            return;
                        }
                        if (RoomeConstants.mRoomModelList != null && RoomeConstants.mRoomModelList.length > 0) {
                            for (RoomModel roomModel : RoomeConstants.mRoomModelList) {
                                if (roomModel.getRoomName() != null && roomModel.getRoomName().equals(roomAddDialog.getName().toString())) {
                                    UIUtil.showToast(WifiLampPeopleReactionActivity.this, getResources().getString(R.string.room_name_added), Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                        }
                        // A tap while an add request is pending is ignored.
                        if (roomAddDialog.getIsLoading()) {
                            return;
                        }
                        roomAddDialog.showLoading();
                        // The new room gets a num one above the highest existing num, e.g. nums 1,
                        // 4, 2 give 5. With no rooms, or no cached list, it is 1.
                        int num = 0;
                        for (int i = 0; RoomeConstants.mRoomModelList != null && i < RoomeConstants.mRoomModelList.length; i++) {
                            if (RoomeConstants.mRoomModelList[i].getNum() > num) {
                                num = RoomeConstants.mRoomModelList[i].getNum();
                            }
                        }
                        // The new room is sent with the room_nodevice string as its description.
                        RequestBody body = new FormBody.Builder()
                                .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                                .add("roomName", roomAddDialog.getName().toString())
                                .add("roomType", roomAddDialog.getRoomType() + "")
                                .add("roomDescription", getResources().getString(R.string.room_nodevice))
                                .add("num", (num + 1) + "")
                                .build();
                        // After the room is created, three steps run in order: the room list is
                        // fetched again, the lamp is moved to the new room, and the room dialog is
                        // reopened on that room.
                        HomeCommand.addRoombyHomeId(body, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                // The add call returns only LBModel<String>, so the list is
                                // fetched again. The code treats the last entry of the refreshed
                                // list as the room just added.
                                HomeCommand.getRoomInfoListByHoomId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<RoomModel[]>>() {
                                    @Override
                                    public void onSuccess(LBModel<RoomModel[]> model) {
                                        RoomeConstants.setRoomModelList(model.data);
                                        // The cached room list is replaced and RefreshEvent(0) is
                                        // posted before the lamp is moved.
                                        EventBus.getDefault().post(new RefreshEvent(0));
                                        final RoomModel newRoom = RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1];
                                        RequestBody body = new FormBody.Builder()
                                                .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                                                .add("deviceCode", mDeviceCode + "")
                                                .add("roomId", RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getId() + "")
                                                .build();
                                        DeviceCommand.updateDevice(body, new LBCallBack<LBModel<String>>() {
                                            @Override
                                            public void onSuccess(LBModel<String> model) {
                                                // The cached device entry is updated to the new
                                                // room id sent to the server.
                                                for (final DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                                                    // Every cached device with a matching code is moved,
                                                    // and a RefreshEvent(4) is posted for each match.
                                                    if (deviceModel.getDeviceCode().equals(mDeviceCode)) {
                                                        deviceModel.setRoomId(newRoom.getId());
                                                        deviceModel.setRoomName(newRoom.getRoomName());
                                                        EventBus.getDefault().post(new RefreshEvent(4));
                                                    }
                                                }
                                                // mRoomModel must be switched before roomChangeSet,
                                                // which reads its room type, and before onRoomClick,
                                                // which preselects mRoomModel's id.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mRoomModel = newRoom;
                                                        roomChangeSet();
                                                        roomAddDialog.dismiss();
                                                        onRoomClick();
                                                    }
                                                });
                                            }

                                            // If the move fails, the room still exists but the
                                            // lamp and mRoomModel stay in the old room; the room
                                            // dialog is simply reopened.
                                            @Override
                                            public void onFailure(String msg) {
                                                super.onFailure(msg);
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

                                    // If the list fetch fails, roomChangeSet runs again with the
                                    // unchanged mRoomModel, so its room-type settings are applied
                                    // again before the room dialog reopens.
                                    @Override
                                    public void onFailure(String msg) {
                                        super.onFailure(msg);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                roomChangeSet();
                                                roomAddDialog.dismiss();
                                                onRoomClick();
                                            }
                                        });
                                    }
                                });
                            }

                            // If creating the room fails, the add dialog stays open with its
                            // loading cleared and the server message shown.
                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                roomAddDialog.clearLoading();
                                WifiLampPeopleReactionActivity.this.showToast(msg);
                            }
                        });
                    }
                });
                // Touching outside or pressing back cannot close the add dialog; only its left
                // button or a finished request closes it.
                roomAddDialog.setCanceledOnTouchOutside(false);
                roomAddDialog.setCancelable(false);
                roomAddDialog.show();
            }
        });
        // Moves the lamp to the room chosen in the list; a tap while a move is pending is ignored.
        roomDialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (roomDialog.getIsLoading()) {
                    return;
                }
                roomDialog.showLoading();
                RequestBody body = new FormBody.Builder()
                        .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                        .add("deviceCode", mDeviceCode + "")
                        .add("roomId", roomDialog.getRoomId() + "")
                        .build();
                DeviceCommand.updateDevice(body, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        // Every cached device whose code matches mDeviceCode takes the chosen
                        // room's id and name, and a RefreshEvent(4) is posted for each match.
                        for (final DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            if (deviceModel.getDeviceCode().equals(mDeviceCode)) {
                                deviceModel.setRoomId(roomDialog.getRoomId());
                                deviceModel.setRoomName(roomDialog.getRoomName());
                                EventBus.getDefault().post(new RefreshEvent(4));
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // mRoomModel becomes the cached room whose id matches the chosen
                                // one. If no cached room matches, mRoomModel stays as it was, and
                                // roomChangeSet still runs on it.
                                for (RoomModel roomModel : RoomeConstants.mRoomModelList) {
                                    if (roomModel.getId() == roomDialog.getRoomId()) {
                                        mRoomModel = roomModel;
                                    }
                                }
                                roomDialog.dismiss();
                                roomChangeSet();

                            }
                        });
                    }

                    // On failure the room dialog stays open with its loading cleared.
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        roomDialog.clearLoading();
                        WifiLampPeopleReactionActivity.this.showToast(msg);
                    }
                });
            }
        });
        roomDialog.show();
    }

    /**
     * Applies settings tied to the room type, in mModel only; dataSave later sends them. Type 0
     * sets daytimeCloseSpeed to 1 and nightCloseSetting to 0, without calling showDay. Type 1 sets
     * the speed to 3 and type 2 sets it to 0. Any other type keeps the speed. Every type except 0
     * then calls showDay(true), and setView redraws from mModel.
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
     * When specialSetting is 0 the user must confirm first. The right button saves. The left
     * button closes the screen without sending anything, which also drops the unsaved edits. With
     * any other value the settings are saved at once.
     */
    @Override
    protected void onSaveClick() {
        if (mModel.getSpecialSetting() == 0) {
            final TipDialog tipDialog = new TipDialog(this);
            tipDialog.setmTitle(getResources().getString(R.string.tip));
            tipDialog.setLeftColor(R.color.c_999999);
            tipDialog.setRightColor(R.color.home);
            tipDialog.setmTipStr(getResources().getString(R.string.special_off_tip));
            tipDialog.setmRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipDialog.dismiss();
                    dataSave();
                }
            });
            tipDialog.setmLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipDialog.dismiss();
                    finish();
                }
            });
            // A touch outside does not close the prompt, so the user has to pick one of its two
            // buttons.
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.show();
        } else {
            dataSave();
        }
    }

    /**
     * specialSetting is always sent as "1", whatever mModel holds, so saving from here turns it
     * on. The other fields are sent from mModel as strings.
     */
    private void dataSave() {
        showLoading();
        BulbCommand.updatePeopleControl(new FormBody.Builder()
                .add("specialSetting", "1")
                .add("deviceCode", mDeviceCode)
                .add("roomType", mModel.getRoomType() + "")
                .add("sleepTime", mModel.getSleepTime() + "")
                .add("daytimeCloseSetting", mModel.getDaytimeCloseSetting() + "")
                .add("daytimeCloseSpeed", mModel.getDaytimeCloseSpeed() + "")
                .add("nightCloseSetting", mModel.getNightCloseSetting() + "")
                .add("nightCloseSpeed", mModel.getNightCloseSpeed() + "")
                .build(), new LBCallBack<LBModel<String>>() {
            // The screen closes only after a successful save. On failure it stays open, and the
            // server message is shown.
            @Override
            public void onSuccess(LBModel<String> model) {
                WifiLampPeopleReactionActivity.this.clearLoading();
                WifiLampPeopleReactionActivity.this.finish();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                WifiLampPeopleReactionActivity.this.onlyClearLoading();
                WifiLampPeopleReactionActivity.this.showToast(msg);
            }
        });
    }
}
