package com.belrovia.android.simpleroome.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.devices.AlarmActivity;
import com.belrovia.android.simpleroome.fragment.SmartRemindFragment;
import com.belrovia.android.simpleroome.model.ReminderModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The smart clock's spoken reminders: kept in the clock's TVS cloud and in the app's cloud with the TVS id. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SmartClockReminderTest {

    private TvsAnswerer tvs;

    @After
    public void tearDown() throws Exception {
        if (tvs != null) tvs.stop();
    }

    private ArrayList<ReminderModel> cloud() throws Exception {
        return ClockHome.fetch(cb -> AlarmCommand.findReminderList(ClockHome.CODE, cb));
    }

    @Test
    public void aDailyReminderIsAddedAndDeletedInBothClouds() throws Exception {
        ClockHome.homeWithClock("smart_clock", "1.2.0");
        tvs = new TvsAnswerer();
        TvsAnswerer.freshSdk();
        TvsAnswerer.signedIn("union-1");
        AlarmActivity screen = ClockHome.open(12, "union-1");
        screen.findViewById(R.id.rl_switch2).performClick();
        View page = ClockHome.page(screen, SmartRemindFragment.FRAGMENT_TAG);
        AppRun.waitFor(() -> page.findViewById(R.id.iv_record).hasOnClickListeners());

        tvs.answer = blob -> "{\"iCode\":0,\"vCloudReminderData\":[{\"lReminderId\":7}]}";
        page.findViewById(R.id.iv_record).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_name)).setText("take the medicine");
        add.findViewById(R.id.rb_5m).performClick();
        add.findViewById(R.id.cb_2).performClick();                 // every day
        add.findViewById(R.id.btn_complete).performClick();
        AppRun.waitFor(() -> cloud().size() == 1);
        ReminderModel reminder = cloud().get(0);
        assertEquals(7, reminder.getTxId());
        assertEquals(2, reminder.getTriggerType());
        assertEquals("take the medicine", reminder.getNote());
        assertTrue(Math.abs(reminder.getNextWakeupTime() - (System.currentTimeMillis() / 1000 + 300)) < 70);
        JSONObject sent = new JSONObject(tvs.sent.get(0)).getJSONArray("vCloudReminderData").getJSONObject(0);
        assertEquals(2, sent.getInt("eRepeatType"));
        assertEquals("take the medicine", sent.getString("sNote"));

        RecyclerView list = page.findViewById(R.id.rv_list);
        AppRun.waitFor(() -> list.getChildCount() > 1);
        assertEquals("take the medicine", ((TextView) list.getChildAt(0).findViewById(R.id.tv_music_name)).getText().toString());
        page.findViewById(R.id.tv_edit).performClick();
        AppRun.waitFor(() -> list.getChildAt(0).findViewById(R.id.cb_check).getVisibility() == View.VISIBLE);
        AppRun.tap(list.getChildAt(0).findViewById(R.id.cb_check));
        page.findViewById(R.id.tv_del_check).performClick();
        AppRun.waitFor(() -> cloud().isEmpty());
        assertEquals(2, tvs.sent.size());
        JSONObject deleted = new JSONObject(tvs.sent.get(1));
        assertEquals(2, deleted.getInt("eCloud_type"));
        assertEquals(7, deleted.getJSONArray("vCloudReminderData").getJSONObject(0).getLong("lReminderId"));
    }
}
