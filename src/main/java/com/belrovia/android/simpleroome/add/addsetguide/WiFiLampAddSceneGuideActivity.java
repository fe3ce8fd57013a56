/*
 * Runs the scene step after a Wi-Fi bulb is added, showing the home's rest schedule and a
 * use-scene choice. getInfo loads the home details and passes them to setRest. restClick opens a
 * RestDialog for the workday and weekend times. Each time chip opens a two-roller hour and minute
 * picker, which writes into the same HomeDetailModel and reopens the RestDialog. Saving the
 * schedule checks its length, sends the model to the server and calls setRest again. nextClick
 * sends a people-control setting for the device, then goes to the main screen.
 */
package com.belrovia.android.simpleroome.add.addsetguide;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addsetguide.base.BaseAddLampSceneGuideActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.HomeDetailModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.NumRollerListDialog;
import com.belrovia.android.simpleroome.ui.RestDialog;
import com.belrovia.android.simpleroome.util.UIUtil;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WiFiLampAddSceneGuideActivity extends BaseAddLampSceneGuideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title, label and image are set only when mType is 0; for other types this screen keeps
        // whatever the base activity set.
        if (mType == 0) {
            setCurrentTitle(getResources().getString(R.string.roome_light_set));
            setTv1Text(getResources().getString(R.string.roome_light_use_scene));
            setImageDev(R.mipmap.add_dev_light);
        }
    }

    @Override
    protected void getInfo() {
        showLoading();
        // Loads the current home's details so the rest schedule can be shown. On success setRest
        // runs on the UI thread with the server data.
        HomeCommand.getHomeInfoByHomeId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<HomeDetailModel>>() {
            @Override
            public void onSuccess(final LBModel<HomeDetailModel> model) {
                onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRest(model.data);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                onlyClearLoading();
                // On failure the screen is still filled, using an empty HomeDetailModel in place
                // of server data.
                setRest(new HomeDetailModel());
            }
        });
    }

    /**
     * 调用dialog设置作息时间
     */
    @Override
    protected void restClick(final HomeDetailModel model) {
        // homeType selects the schedule pair. With 0 the home workday and weekend are used. Any
        // other value uses the office workday and weekend. The same choice picks the dialog title.
        final RestDialog restDialog = new RestDialog(this);
        restDialog.setRest(
                model.getHomeType(),
                model.getHomeType() == 0 ? model.getHomeWorkday() : model.getOfficeWorkday(),
                model.getHomeType() == 0 ? model.getHomeWeekend() : model.getOfficeWeekend()
        );
        restDialog.setCurrentTitle(
                getResources().getString(
                        model.getHomeType() == 0
                                ? R.string.set_home_time
                                : R.string.set_work_time)
        );
        // The type passed to OnClick selects the field: 0 is the workday start, 1 the workday end,
        // 2 the weekend start and 3 the weekend end. The RestDialog is dismissed before the picker
        // opens.
        restDialog.setTimeClick(
                new RestDialog.TimeClick() {
                    @Override
                    protected void OnClick(final int type) {
                        restDialog.dismiss();
                        final NumRollerListDialog timeDia = new NumRollerListDialog(WiFiLampAddSceneGuideActivity.this);
                        // Two rollers give hour and minute, capped at 23 and 59, so a value can
                        // run from 00:00 to 23:59.
                        timeDia.setRollerNum(2);
                        timeDia.setMaxs(23, 59);
                        timeDia.setLables(
                                getResources().getString(R.string.time_h),
                                getResources().getString(R.string.time_m)
                        );

                        // The picker starts at the stored time for the chosen field. For a home
                        // schedule, starts are titled with the sleep string and ends with the
                        // wake-up string. For an office schedule they are titled with the
                        // go-to-work and go-off-work strings.
                        int nums[] = new int[]{0, 0};
                        switch (type) {
                            case 0:
                                nums[0] = model.getHomeType() == 0 ? model.getHomeWorkday().getStartHour() : model.getOfficeWorkday().getStartHour();
                                nums[1] = model.getHomeType() == 0 ? model.getHomeWorkday().getStartMinute() : model.getOfficeWorkday().getStartMinute();
                                timeDia.setCurrentTitle(
                                        getResources().getString(R.string.workday)
                                                + "  " +
                                                getResources().getString(model.getHomeType() == 0 ? R.string.sleep : R.string.go_to_work));
                                break;
                            case 1:
                                nums[0] = model.getHomeType() == 0 ? model.getHomeWorkday().getEndHour() : model.getOfficeWorkday().getEndHour();
                                nums[1] = model.getHomeType() == 0 ? model.getHomeWorkday().getEndMinute() : model.getOfficeWorkday().getEndMinute();
                                timeDia.setCurrentTitle(
                                        getResources().getString(R.string.workday)
                                                + "  " +
                                                getResources().getString(model.getHomeType() == 0 ? R.string.wake_up : R.string.go_off_work));
                                break;
                            case 2:
                                nums[0] = model.getHomeType() == 0 ? model.getHomeWeekend().getStartHour() : model.getOfficeWeekend().getStartHour();
                                nums[1] = model.getHomeType() == 0 ? model.getHomeWeekend().getStartMinute() : model.getOfficeWeekend().getStartMinute();
                                timeDia.setCurrentTitle(
                                        getResources().getString(R.string.weekend)
                                                + "  " +
                                                getResources().getString(model.getHomeType() == 0 ? R.string.sleep : R.string.go_to_work));
                                break;
                            case 3:
                                nums[0] = model.getHomeType() == 0 ? model.getHomeWeekend().getEndHour() : model.getOfficeWeekend().getEndHour();
                                nums[1] = model.getHomeType() == 0 ? model.getHomeWeekend().getEndMinute() : model.getOfficeWeekend().getEndMinute();
                                timeDia.setCurrentTitle(
                                        getResources().getString(R.string.weekend)
                                                + "  " +
                                                getResources().getString(model.getHomeType() == 0 ? R.string.wake_up : R.string.go_off_work));
                                break;
                        }

                        timeDia.setCurrentNums(nums[0], nums[1]);
                        // Cancelling or pressing the left button throws away the picked value and
                        // reopens the RestDialog with the model unchanged.
                        timeDia.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                timeDia.dismiss();
                                restClick(model);
                            }
                        });
                        timeDia.setLeftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timeDia.dismiss();
                                restClick(model);
                            }
                        });
                        // Confirming copies the two roller values into the chosen field of the
                        // shared model, then reopens the RestDialog so it shows the new time.
                        // Nothing is sent to the server until the RestDialog is saved.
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
                                restClick(model);
                                timeDia.dismiss();
                            }
                        });
                        timeDia.show();
                    }
                }
        );

        restDialog.setBottomClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only home schedules (homeType 0) are checked, and office times are saved
                        // as they are. Each time becomes minutes since midnight, so 22:30 gives 22
                        // * 60 + 30 = 1350.
                        if (model.getHomeType() == 0) {
                            int wStart = model.getHomeWorkday().getStartHour()
                                    * 60
                                    + model.getHomeWorkday().getStartMinute();
                            int wEnd = model.getHomeWorkday().getEndHour()
                                    * 60
                                    + model.getHomeWorkday().getEndMinute();

                            int weStart = model.getHomeWeekend().getStartHour()
                                    * 60
                                    + model.getHomeWeekend().getStartMinute();
                            int weEnd = model.getHomeWeekend().getEndHour()
                                    * 60
                                    + model.getHomeWeekend().getEndMinute();

                            // rest time must span at least 240 minutes, wrapping over midnight (1440 minutes a day)
                            if (wStart < wEnd) {
                                if ((wEnd - wStart) < 240) {
                                    UIUtil.showToast(WiFiLampAddSceneGuideActivity.this, getResources().getString(R.string.time_rest_tip), Toast.LENGTH_SHORT);
                                    return;
                                }
                            } else {
                                // With wStart at 23:00 (1380) and wEnd at 07:00 (420), the span is
                                // (1440 - 1380) + 420 = 480, so it passes. An equal start and end
                                // also takes this branch and counts as 1440 minutes.
                                if (((1440 - wStart) + wEnd) < 240) {
                                    UIUtil.showToast(WiFiLampAddSceneGuideActivity.this, getResources().getString(R.string.time_rest_tip), Toast.LENGTH_SHORT);
                                    return;
                                }
                            }


                            // The weekend pair follows the same rule as the workday pair, and the
                            // first failing check shows the toast and stops the save.
                            if (weStart < weEnd) {
                                if ((weEnd - weStart) < 240) {
                                    UIUtil.showToast(WiFiLampAddSceneGuideActivity.this, getResources().getString(R.string.time_rest_tip), Toast.LENGTH_SHORT);
                                    return;
                                }
                            } else {
                                if (((1440 - weStart) + weEnd) < 240) {
                                    UIUtil.showToast(WiFiLampAddSceneGuideActivity.this, getResources().getString(R.string.time_rest_tip), Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                        }

                        // Further save taps do nothing while a save request is in flight.
                        if (restDialog.getIsLoading())
                            return;

                        restDialog.showLoading();
                        // The whole model is serialized with Gson, then the userRole and
                        // homeUserConut keys are removed before the JSON is sent as the request
                        // body.
                        String jsonString = new Gson().toJson(model);
                        RequestBody body = null;
                        try {
                            JSONObject jSon = new JSONObject(jsonString);
                            jSon.remove("userRole");
                            jSon.remove("homeUserConut");
                            body = RequestBody.create(RoomeConstants.JSON, jSon.toString());
                        } catch (JSONException e) {
                        }

                        // After the server accepts the change, the screen is updated with the
                        // edited model and the dialog is closed, both on the UI thread.
                        HomeCommand.modifyHomeInfoNew(body, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> response) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setRest(model);
                                        restDialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String message) {
                                super.onFailure(message);
                                // On failure the dialog stays open with its edits, so the user can
                                // save again.
                                restDialog.clearLoading();
                                showToast(message);
                            }
                        });
                    }
                }
        );

        restDialog.show();
    }

    @Override
    protected void nextClick() {
        if (isLoading)
            return;
        showLoading();
        // The form sets both the daytime and night close speed to 1 when getCurrentUseScene() is
        // 1, and to 0 otherwise. The other settings are sent as fixed values.
        RequestBody body = new FormBody.Builder()
                .add("specialSetting", "1")
                .add("roomType", "0")
                .add("deviceCode", mDeviceCode)
                .add("daytimeCloseSetting", "1")
                .add("daytimeCloseSpeed", "" + (getCurrentUseScene() == 1 ? 1 : 0))
                .add("nightCloseSetting", "1")
                .add("nightCloseSpeed", "" + (getCurrentUseScene() == 1 ? 1 : 0))
                .build();

        // The request is sent but not awaited. The refresh, navigation and finish below run
        // straight away, and the callbacks only clear the loading state.
        BulbCommand.updatePeopleControl(body, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                onlyClearLoading();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                onlyClearLoading();
            }
        });
        //回调更新列表
        EventBus.getDefault().post(new RefreshEvent(0));
        Intent intent = new Intent(this, MainActivity.class);
        MainActivity.isFromAdd = true;
        startActivity(intent);
        finish();
    }
}
