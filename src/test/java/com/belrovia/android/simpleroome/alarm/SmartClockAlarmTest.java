package com.belrovia.android.simpleroome.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.devices.AlarmActivity;
import com.belrovia.android.simpleroome.fragment.SmartAlarmFragment;
import com.belrovia.android.simpleroome.model.AlarmModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/**
 * The smart clock's alarms: each is kept in the clock's TVS cloud (through TVSUtil, the TVS SDK and its WUP
 * transport, answered here by a local WUP answerer) and then in the app's cloud with the TVS alarm id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SmartClockAlarmTest {

    private TvsAnswerer tvs;
    private View page;
    private SmartAlarmFragment alarms;

    @Before
    public void setUp() throws Exception {
        ClockHome.homeWithClock("smart_clock", "1.2.0");
        tvs = new TvsAnswerer();
        TvsAnswerer.freshSdk();
    }

    @After
    public void tearDown() throws Exception {
        tvs.stop();
    }

    private Dialog tapAdd() {
        page.findViewById(R.id.iv_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        return add;
    }

    private void openAlarms() throws Exception {
        AlarmActivity screen = ClockHome.open(12, "union-1");
        screen.findViewById(R.id.rl_switch1).performClick();
        page = ClockHome.page(screen, SmartAlarmFragment.FRAGMENT_TAG);
        alarms = (SmartAlarmFragment) screen.getSupportFragmentManager().findFragmentByTag(SmartAlarmFragment.FRAGMENT_TAG);
        AppRun.waitFor(() -> page.findViewById(R.id.iv_add).hasOnClickListeners());   // the list has come
    }

    private List<AlarmModel> cloudAlarms() throws Exception {
        return ClockHome.fetch(cb -> AlarmCommand.findSmartClockListByDeviceCode(ClockHome.CODE, cb));
    }

    @Test
    public void aDailyAlarmIsAddedEditedSwitchedOffAndDeletedInTheTvsCloudAndTheAppsCloud() throws Exception {
        TvsAnswerer.signedIn("union-1");
        openAlarms();
        tvs.answer = blob -> "{\"iCode\":0,\"vCloudAlarmData\":[{\"lAlarmId\":777}]}";
        Dialog add = tapAdd();
        add.findViewById(R.id.cb_2).performClick();               // every day
        add.findViewById(R.id.btn_sure).performClick();
        AppRun.waitFor(() -> cloudAlarms().size() == 1 && !alarms.isLoading);

        AlarmModel alarm = cloudAlarms().get(0);
        assertEquals(777, alarm.getTxId());
        assertEquals(2, alarm.getRepeatOptions());
        Calendar seven = Calendar.getInstance();
        seven.set(Calendar.HOUR_OF_DAY, 7);
        seven.set(Calendar.MINUTE, 0);
        seven.set(Calendar.SECOND, 0);
        if (seven.getTimeInMillis() < System.currentTimeMillis()) seven.add(Calendar.DAY_OF_MONTH, 1);
        assertTrue("next 07:00, not " + alarm.getStartTime(), Math.abs(alarm.getStartTime() - seven.getTimeInMillis() / 1000) < 60);
        JSONObject sent = new JSONObject(tvs.sent.get(0));
        assertEquals(1, sent.getInt("eCloud_type"));
        assertEquals(2, sent.getJSONArray("vCloudAlarmData").getJSONObject(0).getInt("eRepeatType"));

        RecyclerView list = page.findViewById(R.id.rv_list);
        AppRun.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.rl_item).getVisibility() == View.VISIBLE);
        assertEquals("Repeat type 2", ((TextView) list.getChildAt(0).findViewById(R.id.tv_repeat)).getText().toString());

        tvs.answer = blob -> "{\"iCode\":0}";
        AppRun.tap(list.getChildAt(0).findViewById(R.id.rl_item));
        Dialog edit = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.cb_6).performClick();               // weekends
        edit.findViewById(R.id.btn_sure).performClick();
        AppRun.waitFor(() -> cloudAlarms().get(0).getRepeatOptions() == 6 && !alarms.isLoading);
        JSONObject updated = new JSONObject(tvs.sent.get(1));
        assertEquals(3, updated.getInt("eCloud_type"));
        assertEquals(777, updated.getJSONArray("vCloudAlarmData").getJSONObject(0).getLong("lAlarmId"));
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(cloudAlarms().get(0).getStartTime() * 1000);
        assertTrue(next.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || next.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        assertEquals(7, next.get(Calendar.HOUR_OF_DAY));

        AppRun.tap(list.getChildAt(0).findViewById(R.id.sv_enable));  // switched off
        AppRun.waitFor(() -> cloudAlarms().get(0).getAlarmEnable() == 0 && !alarms.isLoading);

        AppRun.tap(list.getChildAt(0).findViewById(R.id.rl_item));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_del).performClick();
        AppRun.waitFor(() -> cloudAlarms().isEmpty());
        JSONObject deleted = new JSONObject(tvs.sent.get(2));
        assertEquals(2, deleted.getInt("eCloud_type"));
        assertEquals(777, deleted.getJSONArray("vCloudAlarmData").getJSONObject(0).getLong("lAlarmId"));
    }

    @Test
    public void aTvsRefusalOrNoAnswerShowsItsMessageAndKeepsNothing() throws Exception {
        TvsAnswerer.signedIn("union-1");
        openAlarms();
        tvs.answer = blob -> "{\"iCode\":-3,\"sErrMsg\":\"the clock is not bound\"}";
        Dialog add = tapAdd();
        add.findViewById(R.id.btn_sure).performClick();
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("the clock is not bound", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        tvs.stop();
        add.findViewById(R.id.btn_sure).performClick();
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Net error", ShadowToast.getTextOfLatestToast());
        assertTrue(cloudAlarms().isEmpty());
    }

    @Test
    public void withoutTheWeChatAuthorisationAddingAsksForItAndNeedsTheWeChatApp() throws Exception {
        openAlarms();
        page.findViewById(R.id.iv_add).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("Alarm wx bind tip1", ((TextView) ask.findViewById(R.id.tv_tip)).getText().toString());
        ask.findViewById(R.id.tv_right).performClick();
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Tvs wx error0", ShadowToast.getTextOfLatestToast());
        assertTrue(cloudAlarms().isEmpty());
    }
}
