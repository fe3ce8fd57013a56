/*
 * Lets the user view and edit two daily time windows, one for workdays and one for weekends,
 * either as sleep and wake times for a home or as start and end of work for an office, chosen by
 * mHomeType. The windows come from intent extras when mFrom is 0 or 1, or otherwise from a server
 * fetch in getCurrentHomeTime, with built-in defaults when either is missing. The hour and minute
 * TextViews hold the working values: showTimeDialog writes picked times into them, and the save
 * button parses them back into mWorkDay and mWeekend. Saving either returns the pair to the
 * caller, or, when mFrom is 3 or 4, uploads the whole home record and then pushes the times to a
 * matching Bluetooth device through setBleRestTime.
 */
package com.belrovia.android.simpleroome.home;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.HomeDetailModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.TimeModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TimeDialog;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the save button and the four time rows; the listeners are attached only in
 * initView, so nothing is clickable until the data is ready.
 */
public class HomeRestTimeActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_workday_title)
    TextView tv_workday_title;
    @Bind(R.id.tv_weekend_title)
    TextView tv_weekend_title;
    @Bind(R.id.ll_sleep)
    LinearLayout ll_sleep;
    @Bind(R.id.tv_sleep_h)
    TextView tv_sleep_h;
    @Bind(R.id.tv_sleep_m)
    TextView tv_sleep_m;
    @Bind(R.id.ll_wakeup)
    LinearLayout ll_wakeup;
    @Bind(R.id.tv_wakeup_h)
    TextView tv_wakeup_h;
    @Bind(R.id.tv_wakeup_m)
    TextView tv_wakeup_m;
    @Bind(R.id.tv_workday_no_sleep_time)
    TextView tv_workday_no_sleep_time;
    @Bind(R.id.ll_sleep_2)
    LinearLayout ll_sleep_2;
    @Bind(R.id.tv_sleep_h_2)
    TextView tv_sleep_h_2;
    @Bind(R.id.tv_sleep_m_2)
    TextView tv_sleep_m_2;
    @Bind(R.id.ll_wakeup_2)
    LinearLayout ll_wakeup_2;
    @Bind(R.id.tv_wakeup_h_2)
    TextView tv_wakeup_h_2;
    @Bind(R.id.tv_wakeup_m_2)
    TextView tv_wakeup_m_2;
    @Bind(R.id.tv_weekend_no_sleep_time)
    TextView tv_weekend_no_sleep_time;
    @Bind(R.id.tv_workday_start_title)
    TextView tv_workday_start_title;
    @Bind(R.id.tv_workday_end_title)
    TextView tv_workday_end_title;
    @Bind(R.id.tv_weekend_start_title)
    TextView tv_weekend_start_title;
    @Bind(R.id.tv_weekend_end_title)
    TextView tv_weekend_end_title;
    @Bind(R.id.v_line_sleep)
    View v_line_sleep;
    @Bind(R.id.v_line_wakeup)
    View v_line_wakeup;
    @Bind(R.id.v_line_sleep_2)
    View v_line_sleep_2;
    @Bind(R.id.v_line_wakeup_2)
    View v_line_wakeup_2;

    /**
     * Workday window: start is the sleep or go-to-work time, end is the wake-up or go-off-work
     * time; rewritten from the TextViews on each save.
     */
    private TimeModel mWorkDay;
    private TimeModel mWeekend;
    /**
     * Entry mode from the "from" extra: 0 or 1 take the windows from the intent, any other value
     * fetches them from the server, and 3 or 4 also upload on save.
     */
    private int mFrom;
    private int mHomeType; //0是家里 1是公司
    /**
     * Set only by getCurrentHomeTime, so it stays null when mFrom is 0 or 1; the upload branch for
     * 3 or 4 relies on the fetch having filled it.
     */
    private HomeDetailModel mHomeDetailModel;

    /**
     * Lazily built icon cache; see getLeftDrableList for the index order.
     */
    private ArrayList<Drawable> leftDrableList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_time_table);

        // Both extras default to 0 when absent, so a bare intent behaves as a home window passed
        // by the caller.
        this.mFrom = getIntent().getIntExtra("from", 0);
        this.mHomeType = getIntent().getIntExtra("homeType", 0);
        if (mFrom == 0 || mFrom == 1) {
            this.mWorkDay = getIntent().getParcelableExtra("workday");
            this.mWeekend = getIntent().getParcelableExtra("weekend");
            // If either window is missing, both are replaced with defaults, so a caller's single
            // valid window is discarded as well.
            if (mWorkDay == null || mWeekend == null) {
                mWorkDay = new TimeModel();
                mWeekend = new TimeModel();
                // Home defaults are 23:00 to 06:00 on workdays and 23:00 to 08:00 on weekends;
                // office defaults are 10:00 to 19:00 on workdays and 00:00 to 00:00 on weekends.
                if (mHomeType == 0) {
                    mWorkDay.setStartHour(23);
                    mWorkDay.setStartMinute(0);
                    mWorkDay.setEndHour(6);
                    mWorkDay.setEndMinute(0);

                    mWeekend.setStartHour(23);
                    mWeekend.setStartMinute(0);
                    mWeekend.setEndHour(8);
                    mWeekend.setEndMinute(0);
                } else {
                    mWorkDay.setStartHour(10);
                    mWorkDay.setStartMinute(0);
                    mWorkDay.setEndHour(19);
                    mWorkDay.setEndMinute(0);

                    mWeekend.setStartHour(0);
                    mWeekend.setStartMinute(0);
                    mWeekend.setEndHour(0);
                    mWeekend.setEndMinute(0);
                }
            }
            initView();
        } else {
            // Any other mode loads the windows asynchronously; initView runs only once the fetch
            // succeeds.
            getCurrentHomeTime();
        }
    }

    /**
     * Fills the views before attaching listeners, so the first click already sees populated
     * TextViews that Integer.parseInt can read.
     */
    private void initView() {
        initData();
        rl_right.setVisibility(View.VISIBLE);
        rl_right.setOnClickListener(this);
        ll_sleep.setOnClickListener(this);
        ll_wakeup.setOnClickListener(this);
        ll_sleep_2.setOnClickListener(this);
        ll_wakeup_2.setOnClickListener(this);
    }

    /**
     * Chooses home or office titles, writes both windows into the hour and minute TextViews and
     * builds each summary line; the TextViews become the source later read back on save.
     */
    private void initData() {
        tv_center.setText(getResources().getText(mHomeType == 0 ? R.string.set_home_time : R.string.set_work_time));

        tv_workday_title.setText(getResources().getText(mHomeType == 0 ? R.string.work_rest : R.string.work_office));
        tv_weekend_title.setText(getResources().getText(mHomeType == 0 ? R.string.weekend_rest : R.string.weekend_office));

        tv_sleep_h.setText(IntegerUtil.getDoubleStr(mWorkDay.getStartHour()));
        tv_sleep_m.setText(IntegerUtil.getDoubleStr(mWorkDay.getStartMinute()));
        tv_wakeup_h.setText(IntegerUtil.getDoubleStr(mWorkDay.getEndHour()));
        tv_wakeup_m.setText(IntegerUtil.getDoubleStr(mWorkDay.getEndMinute()));
        // The format string gets the end time first and the start time second, each built from the
        // displayed text, e.g. a 23:00 to 06:00 window yields arguments from the wake-up fields
        // then the sleep fields; showTimeDialog rebuilds this same line after each edit.
        tv_workday_no_sleep_time.setText(String.format(getResources().getString(mHomeType == 0 ? R.string.workday_no_sleep_time : R.string.workday_rest_time),
                tv_wakeup_h.getText().toString() + ":" + tv_wakeup_m.getText().toString(),
                tv_sleep_h.getText().toString() + ":" + tv_sleep_m.getText().toString()));


        tv_sleep_h_2.setText(IntegerUtil.getDoubleStr(mWeekend.getStartHour()));
        tv_sleep_m_2.setText(IntegerUtil.getDoubleStr(mWeekend.getStartMinute()));
        tv_wakeup_h_2.setText(IntegerUtil.getDoubleStr(mWeekend.getEndHour()));
        tv_wakeup_m_2.setText(IntegerUtil.getDoubleStr(mWeekend.getEndMinute()));
        tv_weekend_no_sleep_time.setText(String.format(getResources().getString(mHomeType == 0 ? R.string.weekend_no_sleep_time : R.string.weekend_rest_time),
                tv_wakeup_h_2.getText().toString() + ":" + tv_wakeup_m_2.getText().toString(),
                tv_sleep_h_2.getText().toString() + ":" + tv_sleep_m_2.getText().toString()));

        // Home mode uses the sleep and wake-up icons at indexes 0 and 1, office mode the working
        // and non-working icons at 2 and 3.
        if (mHomeType == 0) {
            tv_workday_start_title.setText(R.string.sleep);
            tv_workday_start_title.setCompoundDrawables(getLeftDrableList().get(0), null, null, null);
            tv_workday_end_title.setText(R.string.wake_up);
            tv_workday_end_title.setCompoundDrawables(getLeftDrableList().get(1), null, null, null);

            tv_weekend_start_title.setText(R.string.sleep);
            tv_weekend_start_title.setCompoundDrawables(getLeftDrableList().get(0), null, null, null);
            tv_weekend_end_title.setText(R.string.wake_up);
            tv_weekend_end_title.setCompoundDrawables(getLeftDrableList().get(1), null, null, null);
        } else {
            tv_workday_start_title.setText(R.string.go_to_work);
            tv_workday_start_title.setCompoundDrawables(getLeftDrableList().get(2), null, null, null);
            tv_workday_end_title.setText(R.string.go_off_work);
            tv_workday_end_title.setCompoundDrawables(getLeftDrableList().get(3), null, null, null);

            tv_weekend_start_title.setText(R.string.go_to_work);
            tv_weekend_start_title.setCompoundDrawables(getLeftDrableList().get(2), null, null, null);
            tv_weekend_end_title.setText(R.string.go_off_work);
            tv_weekend_end_title.setCompoundDrawables(getLeftDrableList().get(3), null, null, null);
        }
    }

    /**
     * Routes the save button to validation and saving, and each time row to a picker bound to that
     * row's TextViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                // Values are read from the TextViews, not from the models, because the picker
                // edits only the views; the models are overwritten here before validation, so a
                // rejected save still leaves them holding the new times.
                int workdaySleepHour = Integer.parseInt(tv_sleep_h.getText().toString());
                int workdaySleepMinute = Integer.parseInt(tv_sleep_m.getText().toString());
                int workdayWakeupHour = Integer.parseInt(tv_wakeup_h.getText().toString());
                int workdayWakeupMinute = Integer.parseInt(tv_wakeup_m.getText().toString());
                mWorkDay.setStartHour(Integer.parseInt(tv_sleep_h.getText().toString()));
                mWorkDay.setStartMinute(Integer.parseInt(tv_sleep_m.getText().toString()));
                mWorkDay.setEndHour(Integer.parseInt(tv_wakeup_h.getText().toString()));
                mWorkDay.setEndMinute(Integer.parseInt(tv_wakeup_m.getText().toString()));

                int weekendSleepHour = Integer.parseInt(tv_sleep_h_2.getText().toString());
                int weekendSleepMinute = Integer.parseInt(tv_sleep_m_2.getText().toString());
                int weekendWakeupHour = Integer.parseInt(tv_wakeup_h_2.getText().toString());
                int weekendWakeupMinute = Integer.parseInt(tv_wakeup_m_2.getText().toString());
                mWeekend.setStartHour(Integer.parseInt(tv_sleep_h_2.getText().toString()));
                mWeekend.setStartMinute(Integer.parseInt(tv_sleep_m_2.getText().toString()));
                mWeekend.setEndHour(Integer.parseInt(tv_wakeup_h_2.getText().toString()));
                mWeekend.setEndMinute(Integer.parseInt(tv_wakeup_m_2.getText().toString()));

                // Only home windows are validated: each must span at least 240 minutes, with a
                // negative same-day difference treated as crossing midnight.
                if (mHomeType == 0) {
                    // Difference in minutes on the same day, e.g. sleep 01:00 and wake 04:00 give
                    // 240 minus 60 equals 180, which is under 240 and rejected; equal times give 0
                    // and are rejected too.
                    int workdayRemain = (workdayWakeupHour * 60 + workdayWakeupMinute) - (workdaySleepHour * 60 + workdaySleepMinute);
                    if (workdayRemain >= 0 && workdayRemain < 240) {
                        UIUtil.showToast(HomeRestTimeActivity.this, getResources().getString(R.string.time_rest_tip), Toast.LENGTH_SHORT);
                        return;
                    } else {
                        // The weekend same-day check runs before either midnight-wrap check, so a
                        // short window on either day is refused with the same toast.
                        int weekendRemain = (weekendWakeupHour * 60 + weekendWakeupMinute) - (weekendSleepHour * 60 + weekendSleepMinute);
                        if (weekendRemain >= 0 && weekendRemain < 240) {
                            UIUtil.showToast(HomeRestTimeActivity.this, getResources().getString(R.string.time_rest_tip), Toast.LENGTH_SHORT);
                            return;
                        }
                        if (workdayRemain < 0) {
                            // Adds a day to the wake-up hour, e.g. sleep 23:00 and wake 06:00 give
                            // 360 minus 1380 equals -1020, then 1800 minus 1380 equals 420, which
                            // passes.
                            workdayRemain = ((workdayWakeupHour + 24) * 60 + workdayWakeupMinute) - (workdaySleepHour * 60 + workdaySleepMinute);
                            if (workdayRemain < 240) {
                                UIUtil.showToast(HomeRestTimeActivity.this, getResources().getString(R.string.time_rest_tip), Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                        if (weekendRemain < 0) {
                            weekendRemain = ((weekendWakeupHour + 24) * 60 + weekendWakeupMinute) - (weekendSleepHour * 60 + weekendSleepMinute);
                            if (weekendRemain < 240) {
                                UIUtil.showToast(HomeRestTimeActivity.this, getResources().getString(R.string.time_rest_tip), Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                    }
                }

                // Modes 3 and 4 persist to the server; every other mode hands the windows back to
                // the caller without any network call.
                if (mFrom == 3 || mFrom == 4) {
                    // A tap while isLoading is true returns without sending another request.
                    if (isLoading) {
                        return;
                    }
                    showLoading();
                    // The edited pair is stored in the home or office fields of the full record,
                    // leaving the other pair as fetched, so the whole record can be sent back.
                    if (mHomeType == 0) {
                        mHomeDetailModel.setHomeWorkday(mWorkDay);
                        mHomeDetailModel.setHomeWeekend(mWeekend);
                    } else {
                        mHomeDetailModel.setOfficeWorkday(mWorkDay);
                        mHomeDetailModel.setOfficeWeekend(mWeekend);
                    }

                    // Serializes the record with Gson and strips the "userRole" and
                    // "homeUserConut" keys before wrapping it as a JSON request body.
                    Gson gson = new Gson();
                    String json = gson.toJson(mHomeDetailModel);
                    JSONObject object = null;
                    RequestBody body = null;
                    try {
                        object = new JSONObject(json);
                        object.remove("userRole");
                        object.remove("homeUserConut");
                        body = RequestBody.create(RoomeConstants.JSON, object.toString());
                    } catch (JSONException e) {
                    }
                    HomeCommand.modifyHomeInfoNew(body, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> data) {
                            // On success the device is updated first; only mode 3 returns the new
                            // windows to the caller with result code 1, while mode 4 sets no
                            // result.
                            setBleRestTime();
                            if (mFrom == 3) {
                                Intent intent = new Intent();
                                intent.putExtra("workday", mWorkDay);
                                intent.putExtra("weekend", mWeekend);
                                setResult(1, intent);
                            }
                            clearLoading();
                        }

                        @Override
                        public void onFailure(String message) {
                            super.onFailure(message);
                            // On failure the loading indicator is cleared and the server message
                            // shown, leaving the screen open for another attempt.
                            onlyClearLoading();
                            showToast(message);
                        }
                    });
                } else {
                    // Result code 0 with both windows, after which the activity closes at once.
                    Intent intent = new Intent();
                    intent.putExtra("workday", mWorkDay);
                    intent.putExtra("weekend", mWeekend);
                    setResult(0, intent);
                    finish();
                }
                break;
            // Each row passes its own hour and minute views plus flags for workday versus weekend
            // and start versus end, which drive the dialog title and which summary line is
            // refreshed.
            case R.id.ll_sleep:
                showTimeDialog(tv_sleep_h, tv_sleep_m, true, true);
                break;
            case R.id.ll_wakeup:
                showTimeDialog(tv_wakeup_h, tv_wakeup_m, true, false);
                break;
            case R.id.ll_sleep_2:
                showTimeDialog(tv_sleep_h_2, tv_sleep_m_2, false, true);
                break;
            case R.id.ll_wakeup_2:
                showTimeDialog(tv_wakeup_h_2, tv_wakeup_m_2, false, false);
                break;
        }
    }

    /**
     * Sends the windows to the device only when a MAC is set, the current home is the one just
     * edited and device data is loaded; the device list is scanned for that MAC and the command
     * goes to the first match only.
     */
    private void setBleRestTime() {
        if (RoomeConstants.mMac != null && !RoomeConstants.mMac.equals("")
                && RoomeConstants.getHomeModel().getId() == mHomeDetailModel.getId()
                && RoomeConstants.mHomeDeviceModel != null) {
            if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() != null) {
                for (DeviceModel d : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if (d.getMacAddress() != null && d.getMacAddress().equals(RoomeConstants.mMac)) {
                        // For home windows the start and end pairs are sent as they are, while for
                        // office windows they are swapped, so the sent range is the time off; e.g.
                        // office 10:00 to 19:00 sends 19:00 as the first pair and 10:00 as the
                        // second.
                        BleConnectHelper.getInstance().SendStr(
                                BleCommand.getRestCom(
                                        true,
                                        1,
                                        mHomeType == 0 ? mWorkDay.getStartHour() : mWorkDay.getEndHour(),
                                        mHomeType == 0 ? mWorkDay.getStartMinute() : mWorkDay.getEndMinute(),
                                        mHomeType == 0 ? mWorkDay.getEndHour() : mWorkDay.getStartHour(),
                                        mHomeType == 0 ? mWorkDay.getEndMinute() : mWorkDay.getStartMinute(),
                                        mHomeType == 0 ? mWeekend.getStartHour() : mWeekend.getEndHour(),
                                        mHomeType == 0 ? mWeekend.getStartMinute() : mWeekend.getEndMinute(),
                                        mHomeType == 0 ? mWeekend.getEndHour() : mWeekend.getStartHour(),
                                        mHomeType == 0 ? mWeekend.getEndMinute() : mWeekend.getStartMinute()));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds the four icons once and reuses them; indexes are 0 sleep, 1 wake-up, 2 working and 3
     * non-working, which initData depends on.
     */
    private ArrayList<Drawable> getLeftDrableList() {
        if (leftDrableList == null) {
            leftDrableList = new ArrayList<>();
            Drawable sleepIcon = getResources().getDrawable(R.mipmap.index_sleep);
            Drawable wakeupIcon = getResources().getDrawable(R.mipmap.index_wakeup);
            Drawable workingIcon = getResources().getDrawable(R.mipmap.home_working);
            Drawable nonworkingIcon = getResources().getDrawable(R.mipmap.home_nonworking);
            // setCompoundDrawables draws with the drawable's existing bounds, so each icon is
            // sized to its minimum size here or it would not appear at its natural size.
            sleepIcon.setBounds(0, 0, sleepIcon.getMinimumWidth(), sleepIcon.getMinimumHeight());
            wakeupIcon.setBounds(0, 0, wakeupIcon.getMinimumWidth(), wakeupIcon.getMinimumHeight());
            workingIcon.setBounds(0, 0, workingIcon.getMinimumWidth(), workingIcon.getMinimumHeight());
            nonworkingIcon.setBounds(0, 0, nonworkingIcon.getMinimumWidth(), nonworkingIcon.getMinimumHeight());
            leftDrableList.add(sleepIcon);
            leftDrableList.add(wakeupIcon);
            leftDrableList.add(workingIcon);
            leftDrableList.add(nonworkingIcon);
        }
        return leftDrableList;
    }

    /**
     * Opens a picker seeded from the given TextViews and, on confirm, writes the picked values
     * back to them; the models are not touched until the save button reads the views.
     */
    private void showTimeDialog(final TextView tv_h, final TextView tv_m, final boolean isWorkDay, final boolean isStart) {
        final TimeDialog time_dialog = new TimeDialog(this);
        // Title combines the day kind with the start or end label, e.g. the workday label plus the
        // go-to-work label for an office start time.
        time_dialog.setmCenterStr((isWorkDay ? getResources().getString(R.string.workday) : getResources().getString(R.string.weekend)) + " " +
                (isStart ? getResources().getString(mHomeType == 1 ? R.string.go_to_work : R.string.sleep) : getResources().getString(mHomeType == 1 ? R.string.go_off_work : R.string.wake_up)));

        time_dialog.setmTime1(getResources().getString(R.string.time_h));
        time_dialog.setmTime2(getResources().getString(R.string.time_m));
        // Caps the hour column at 23; the minute column keeps whatever limit TimeDialog applies by
        // default.
        time_dialog.setMaxtTime1(23);
        // The dialog starts at the currently displayed time, parsed from the view text.
        time_dialog.setmCurrentTime1(Integer.parseInt(tv_h.getText().toString()));
        time_dialog.setmCurrentTime2(Integer.parseInt(tv_m.getText().toString()));

        time_dialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_dialog.dismiss();
                tv_h.setText(IntegerUtil.getDoubleStr(time_dialog.getmCurrentTime1()));
                tv_m.setText(IntegerUtil.getDoubleStr(time_dialog.getmCurrentTime2()));

                // Only the summary line for the edited day is rebuilt, from the current values of
                // that day's four TextViews.
                if (isWorkDay) {
                    tv_workday_no_sleep_time.setText(String.format(getResources().getString(mHomeType == 0 ? R.string.workday_no_sleep_time : R.string.workday_rest_time),
                            tv_wakeup_h.getText().toString() + ":" + tv_wakeup_m.getText().toString(),
                            tv_sleep_h.getText().toString() + ":" + tv_sleep_m.getText().toString()));
                } else {
                    tv_weekend_no_sleep_time.setText(String.format(getResources().getString(mHomeType == 0 ? R.string.weekend_no_sleep_time : R.string.weekend_rest_time),
                            tv_wakeup_h_2.getText().toString() + ":" + tv_wakeup_m_2.getText().toString(),
                            tv_sleep_h_2.getText().toString() + ":" + tv_sleep_m_2.getText().toString()));
                }

            }
        });
        time_dialog.show();
    }

    /**
     * Loads the current home's record, keeps it for later upload, and picks the home or office
     * pair by mHomeType, using the same defaults as onCreate when either is missing.
     */
    private void getCurrentHomeTime() {
        HomeCommand.getHomeInfoByHomeId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<HomeDetailModel>>() {
            @Override
            public void onSuccess(LBModel<HomeDetailModel> data) {
                // Both windows are taken from the server record, so a later save sends back the
                // same objects, now edited.
                mHomeDetailModel = data.data;
                if (mHomeType == 0) {
                    mWorkDay = data.data.getHomeWorkday();
                    mWeekend = data.data.getHomeWeekend();
                    if (mWorkDay == null || mWeekend == null) {
                        mWorkDay = new TimeModel();
                        mWeekend = new TimeModel();
                        mWorkDay.setStartHour(23);
                        mWorkDay.setStartMinute(0);
                        mWorkDay.setEndHour(6);
                        mWorkDay.setEndMinute(0);

                        mWeekend.setStartHour(23);
                        mWeekend.setStartMinute(0);
                        mWeekend.setEndHour(8);
                        mWeekend.setEndMinute(0);
                    }
                } else {
                    mWorkDay = data.data.getOfficeWorkday();
                    mWeekend = data.data.getOfficeWeekend();
                    if (mWorkDay == null || mWeekend == null) {
                        mWorkDay = new TimeModel();
                        mWeekend = new TimeModel();
                        mWorkDay.setStartHour(10);
                        mWorkDay.setStartMinute(0);
                        mWorkDay.setEndHour(19);
                        mWorkDay.setEndMinute(0);

                        mWeekend.setStartHour(0);
                        mWeekend.setStartMinute(0);
                        mWeekend.setEndHour(0);
                        mWeekend.setEndMinute(0);
                    }
                }
                // initView touches views, so it is posted to the main thread instead of running on
                // whatever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // On failure only a toast appears; initView never runs, so the screen keeps no
                // listeners and the save button is never made visible by this activity.
                super.onFailure(message);
                showToast(message);
            }
        });
    }


}
