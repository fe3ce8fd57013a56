/*
 * Adds a daily spoken reminder through the smart clock's reminder page and then deletes it. After
 * each step it checks the app's reminder list, read by cloud(), and the TVS cloud's kept reminders
 * for the signed-in account. The page needs a home with the clock, a fresh SDK and a TVS sign-in
 * before it opens. It counts as ready once the record button has its listener.
 */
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
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import tvs.TvsCloud;

/** The smart clock's spoken reminders: kept in the clock's TVS cloud and in the app's cloud with the TVS id. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SmartClockReminderTest {

    private ArrayList<ReminderModel> cloud() throws Exception {
        return ClockHome.fetch(cb -> AlarmCommand.findReminderList(ClockHome.CODE, cb));
    }

    @Test
    public void aDailyReminderIsAddedAndDeletedInBothClouds() throws Exception {
        ClockHome.homeWithClock("smart_clock", "1.2.0");
        ClockHome.freshSdk();
        String account = ClockHome.signedInToTvs("c1");
        AlarmActivity screen = ClockHome.open(12, "wx-c1");
        AppRun.tap(screen.findViewById(R.id.rl_switch2));
        View page = ClockHome.page(screen, SmartRemindFragment.FRAGMENT_TAG);
        AppRun.waitFor(() -> page.findViewById(R.id.iv_record).hasOnClickListeners());

        AppRun.tap(page.findViewById(R.id.iv_record));
        Dialog add = ShadowDialog.getLatestDialog();
        // "Every month" labels cb_4, the box for repeat type 4, as in the alarm dialog.
        assertEquals("Every month", ((TextView) add.findViewById(R.id.cb_4)).getText().toString());
        ((EditText) add.findViewById(R.id.et_name)).setText("take the medicine");
        AppRun.tap(add.findViewById(R.id.rb_5m));
        AppRun.tap(add.findViewById(R.id.cb_2));                 // every day
        AppRun.tap(add.findViewById(R.id.btn_complete));
        AppRun.waitFor(() -> cloud().size() == 1);
        ReminderModel reminder = cloud().get(0);
        JsonObject kept = TvsCloud.kept(account, "cloud_reminder").get(0);
        // The TVS reminder id is kept as the app's txId, and the note and the daily repeat type 2
        // match in both records.
        assertEquals(kept.get("lReminderId").getAsLong(), reminder.getTxId());
        assertEquals(2, reminder.getTriggerType());
        assertEquals("take the medicine", reminder.getNote());
        // The five-minute option puts the first ring at about now plus 300 seconds, checked within
        // 70 seconds to allow for the time the save takes.
        assertTrue(Math.abs(reminder.getNextWakeupTime() - (System.currentTimeMillis() / 1000 + 300)) < 70);
        assertEquals(2, kept.get("eRepeatType").getAsInt());
        assertEquals("take the medicine", kept.get("sNote").getAsString());

        RecyclerView list = page.findViewById(R.id.rv_list);
        // More than one child is awaited, and the new reminder is the first.
        AppRun.waitFor(() -> list.getChildCount() > 1);
        assertEquals("take the medicine", ((TextView) list.getChildAt(0).findViewById(R.id.tv_music_name)).getText().toString());
        AppRun.tap(page.findViewById(R.id.tv_edit));
        // Edit mode shows a check box on each card. Checking the first card and deleting the
        // checked ones empties both clouds.
        AppRun.waitFor(() -> list.getChildAt(0).findViewById(R.id.cb_check).getVisibility() == View.VISIBLE);
        AppRun.tap(list.getChildAt(0).findViewById(R.id.cb_check));
        AppRun.tap(page.findViewById(R.id.tv_del_check));
        AppRun.waitFor(() -> cloud().isEmpty());
        assertTrue(TvsCloud.kept(account, "cloud_reminder").isEmpty());
    }
}
