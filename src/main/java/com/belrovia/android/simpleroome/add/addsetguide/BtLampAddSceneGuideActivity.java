/*
 * Runs the last set-up step for a Bluetooth lamp of type 3 or 13: it shows the home's rest
 * schedule, lets the user edit it, and applies the chosen use scene to the lamp. getInfo passes
 * the home detail to setRest. restClick opens a rest dialog whose time rows open an hour/minute
 * picker that edits the same HomeDetailModel in place. Confirming the rest dialog saves the model
 * to the server and then sends the rest times to the lamp over BLE. nextClick sends the scene
 * setting and returns to MainActivity, and a BLE disconnect forces the user back there too.
 */
package com.belrovia.android.simpleroome.add.addsetguide;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addsetguide.base.BaseAddLampSceneGuideActivity;
import com.belrovia.android.simpleroome.event.BleStatusChangeEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.HomeDetailModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.NumRollerListDialog;
import com.belrovia.android.simpleroome.ui.RestDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BtLampAddSceneGuideActivity extends BaseAddLampSceneGuideActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only types 3 and 13 get their own title, scene text and image; any other value keeps
        // what the base class set.
        switch (mType) {
            case 3:
                setCurrentTitle(getResources().getString(R.string.roome_mini_set));
                setTv1Text(getResources().getString(R.string.roome_mini_use_scene));
                setImageDev(R.mipmap.add_dev_mini);
                break;
            case 13:
                setCurrentTitle(getResources().getString(R.string.roome_mgb_set));
                setTv1Text(getResources().getString(R.string.roome_mgb_use_scene));
                setImageDev(R.mipmap.mgb_select_device);
                break;
        }
    }

    @Override
    protected void getInfo() {
        // Loads the detail of the current home so the rest row can show its schedule.
        showLoading();
        HomeCommand.getHomeInfoByHomeId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<HomeDetailModel>>() {
            @Override
            public void onSuccess(LBModel<HomeDetailModel> homeDetailModelLBModel) {
                onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRest(homeDetailModelLBModel.data);
                    }
                });

            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                onlyClearLoading();
                // On failure an empty HomeDetailModel goes to setRest so the rest row still gets a
                // model. Unlike the success path, this call is not wrapped in runOnUiThread.
                HomeDetailModel model = new HomeDetailModel();
                setRest(model);
            }
        });
    }

    @Override
    protected void restClick(final HomeDetailModel model) {
        final RestDialog restDialog = new RestDialog(this);
        // The dialog gets the home type plus the workday and weekend periods for that type, and
        // its title switches between home time and work time.
        restDialog.setRest(model.getHomeType(), model.getHomeType() == 0 ? model.getHomeWorkday() : model.getOfficeWorkday(), model.getHomeType() == 0 ? model.getHomeWeekend() : model.getOfficeWeekend());
        restDialog.setCurrentTitle(getResources().getString(model.getHomeType() == 0 ? R.string.set_home_time : R.string.set_work_time));
        restDialog.setTimeClick(new RestDialog.TimeClick() {
            @Override
            protected void OnClick(final int type) {
                restDialog.dismiss();
                // type says which time row was tapped: 0 workday start, 1 workday end, 2 weekend
                // start, 3 weekend end. It matches the branches here and in the confirm handler.
                final NumRollerListDialog timeDia = new NumRollerListDialog(BtLampAddSceneGuideActivity.this);
                timeDia.setRollerNum(2);
                // Two rollers, hours capped at 23 and minutes at 59, start at the period's current
                // time.
                timeDia.setMaxs(23, 59);
                timeDia.setLables(getResources().getString(R.string.time_h), getResources().getString(R.string.time_m));
                int h = 0;
                int m = 0;
                switch (type) {
                    case 0://workday startTime
                        h = model.getHomeType() == 0 ? model.getHomeWorkday().getStartHour() : model.getOfficeWorkday().getStartHour();
                        m = model.getHomeType() == 0 ? model.getHomeWorkday().getStartMinute() : model.getOfficeWorkday().getStartMinute();
                        timeDia.setCurrentTitle(getResources().getString(R.string.workday) + "  " + getResources().getString(model.getHomeType() == 0 ? R.string.sleep : R.string.go_to_work));
                        break;
                    case 1://workday endTime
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
                timeDia.setCurrentNums(h, m);
                // Cancel and the left button drop the picked value and reopen the rest dialog,
                // which was dismissed before the picker opened. Earlier confirmed edits stay in
                // the model.
                timeDia.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        timeDia.dismiss();
                        restClick(model);
                    }
                });
                timeDia.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timeDia.dismiss();
                        restClick(model);
                    }
                });
                // Confirm writes getCurrentNums()[0] as the hour and [1] as the minute into the
                // period chosen by type and homeType. It then reopens the rest dialog from the
                // edited model so the new time shows.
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
                        restClick(model);
                        timeDia.dismiss();
                    }
                });
                timeDia.show();
            }
        });
        restDialog.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four-hour minimum is checked only for homeType 0; office schedules skip it.
                // Times are minutes since midnight, and a start at or after the end wraps past
                // midnight. For example, 22:00 (1320) to 07:00 (420) gives 1440 - 1320 + 420 = 540
                // and passes, while 01:00 to 03:00 gives 180 and shows the tip. Equal start and
                // end count as a full 1440 minutes.
                if (model.getHomeType() == 0){

                    // 休息时段至少需要 4 小时
                    int hws = model.getHomeWorkday().getStartHour() * 60 + model.getHomeWorkday().getStartMinute();
                    int hwe = model.getHomeWorkday().getEndHour() * 60 + model.getHomeWorkday().getEndMinute();

                    int hes = model.getHomeWeekend().getStartHour() * 60 + model.getHomeWeekend().getStartMinute();
                    int hee = model.getHomeWeekend().getEndHour() * 60 + model.getHomeWeekend().getEndMinute();
                    if (hws >= hwe){
                        if ((60 * 24 - hws +hwe) < 4*60){
                            UIUtil.showToast(BtLampAddSceneGuideActivity.this,getResources().getString(R.string.time_rest_tip),Toast.LENGTH_SHORT);
                            return;
                        }
                    }else{
                        if ((hwe - hws) <  4*60){
                            UIUtil.showToast(BtLampAddSceneGuideActivity.this,getResources().getString(R.string.time_rest_tip),Toast.LENGTH_SHORT);
                            return;
                        }
                    }

                    if (hes >= hee){
                        if ((60 * 24 - hes +hee) < 4*60){
                            UIUtil.showToast(BtLampAddSceneGuideActivity.this,getResources().getString(R.string.time_rest_tip),Toast.LENGTH_SHORT);
                            return;
                        }
                    }else{
                        if ((hee - hes) <  4*60){
                            UIUtil.showToast(BtLampAddSceneGuideActivity.this,getResources().getString(R.string.time_rest_tip),Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                }
                // Blocks a second save while this dialog's request is in flight.
                if (restDialog.getIsLoading())
                    return;
                restDialog.showLoading();
                Gson gson = new Gson();
                // The model is serialised with Gson and then userRole and homeUserConut are
                // removed, so the server gets every other field of the model as it stands after
                // editing.
                String modelStr = gson.toJson(model);
                RequestBody body = null;
                try {
                    JSONObject jsonObject = new JSONObject(modelStr);
                    jsonObject.remove("userRole");
                    jsonObject.remove("homeUserConut");
                    body = RequestBody.create(RoomeConstants.JSON, jsonObject.toString());
                } catch (JSONException e) {

                }
                // The lamp is told the new times only after the server accepts the change. Both
                // the BLE send and the redraw run on the UI thread.
                HomeCommand.modifyHomeInfoNew(body, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> homeDetailModelLBModel) {
                        // For homeType 0 each period is sent start first. For other types the
                        // office end time fills each start slot and the start time fills each end
                        // slot. setRest then redraws the row from the saved model before the
                        // dialog closes.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //发送指令
                                BleConnectHelper.getInstance().SendStr(BleCommand.getRestCom(true, 1, model.getHomeType() == 0 ? model.getHomeWorkday().getStartHour() : model.getOfficeWorkday().getEndHour(), model.getHomeType() == 0 ? model.getHomeWorkday().getStartMinute() : model.getOfficeWorkday().getEndMinute(),
                                        model.getHomeType() == 0 ? model.getHomeWorkday().getEndHour() : model.getOfficeWorkday().getStartHour(), model.getHomeType() == 0 ? model.getHomeWorkday().getEndMinute() : model.getOfficeWorkday().getStartMinute(),
                                        model.getHomeType() == 0 ? model.getHomeWeekend().getStartHour() : model.getOfficeWeekend().getEndHour(), model.getHomeType() == 0 ? model.getHomeWeekend().getStartMinute() : model.getOfficeWeekend().getEndMinute(),
                                        model.getHomeType() == 0 ? model.getHomeWeekend().getEndHour() : model.getOfficeWeekend().getStartHour(), model.getHomeType() == 0 ? model.getHomeWeekend().getEndMinute() : model.getOfficeWeekend().getStartMinute()));
                                setRest(model);
                                restDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // On failure the dialog stays open with the edits still in the model, so
                        // confirming again retries the same data.
                        restDialog.clearLoading();
                        showToast(msg);
                    }
                });
            }
        });
        restDialog.show();
    }

    @Override
    protected void nextClick() {
        if (isLoading)
            return;

        // The branch picks the command set. Type 13 always, and type 3 when
        // VersionUtil.getVersionControlFromInt accepts mMajor.mMinor.mBuild against 0.3.8, use the
        // people-interaction command plus a server update. Every other case sends only the
        // no-people-off command, where scene 1 maps to 0 and any other scene to 3.
        if (mType != 13 && (mType != 3 || !VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 0, 3, 8))) {
            //发送指令
            BleConnectHelper.getInstance().SendStr(BleCommand.getNoPeopleOffCom(true, 1, 1, getCurrentUseScene() == 1 ? 0 : 3));
        } else {
            showLoading();
            // mgb 及 0.3.8 以上的 mini 使用人体互动设置
            BleConnectHelper.getInstance().SendStr(BleCommand.getBlePeopleInteraction(true, 15, 1, getCurrentUseScene() == 1 ? 1 : 0, 1, getCurrentUseScene() == 1 ? 1 : 0));

            // Scene 1 sends speed 1 for both daytime and night close and any other scene sends 0,
            // matching the values in the BLE command just sent.
            BulbCommand.updatePeopleControl(new FormBody.Builder()
                            .add("specialSetting", "1")
                            .add("roomType", "0")
                            .add("deviceCode", mDeviceCode)
                            .add("daytimeCloseSetting", "1")
                            .add("daytimeCloseSpeed", "" + (getCurrentUseScene() == 1 ? 1 : 0))
                            .add("nightCloseSetting", "1")
                            .add("nightCloseSpeed", "" + (getCurrentUseScene() == 1 ? 1 : 0))
                            .build(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> model) {
                            onlyClearLoading();
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            onlyClearLoading();
                        }
                    });
        }
        // Navigation does not wait for the server reply, so this screen finishes while
        // updatePeopleControl may still be running.
        EventBus.getDefault().post(new RefreshEvent(0));
        Intent mainIntent = new Intent(BtLampAddSceneGuideActivity.this, MainActivity.class);
        MainActivity.isFromAdd = true;
        startActivity(mainIntent);
        BtLampAddSceneGuideActivity.this.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusChangeEvent event) {
        if (!event.isDisconnect)//这里只处理断开连接
            return;
        // The dialog can't be closed by back or an outside touch. Its single button is the only
        // way out, and it always returns to MainActivity with isFromAdd set.
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setOneBottom(true);
        tip_dialog.setmTitle(getResources().getString(R.string.ble_disconnect_tip));
        tip_dialog.setmTipStr(getResources().getString(R.string.ble_disconnect_text));
        tip_dialog.setmTipGravity(Gravity.LEFT);
        tip_dialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
                Intent mainIntent = new Intent(BtLampAddSceneGuideActivity.this, MainActivity.class);
                MainActivity.isFromAdd = true;
                startActivity(mainIntent);
                BtLampAddSceneGuideActivity.this.finish();
            }
        });
        tip_dialog.setCancelable(false);
        tip_dialog.setCanceledOnTouchOutside(false);
        tip_dialog.show();
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }
}
