/*
 * Drives the smart clock's alarm page and checks each change in two places: the app's cloud, read
 * through cloudAlarms(), and the TVS cloud's kept records for the signed-in account, read through
 * TvsCloud.kept. setUp builds a home with a smart clock on 1.2.0 and a fresh SDK; each test then
 * signs in to TVS or leaves that out, and opens the page with openAlarms(). openAlarms stores the
 * page and its fragment, whose isLoading flag the waits poll so that asserts run after the page's
 * own reload. The last tests cover a TVS refusal, an unreachable TVS and the WeChat authorisation
 * path with its failures.
 */
package com.belrovia.android.simpleroome.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.WeChat;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.datepicker.WheelView;
import com.belrovia.android.simpleroome.devices.AlarmActivity;
import com.belrovia.android.simpleroome.fragment.SmartAlarmFragment;
import com.belrovia.android.simpleroome.model.AlarmModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.ui.SmartAlarmDialog;
import com.belrovia.android.simpleroome.ui.StringRollerListDialog;
import com.google.gson.JsonObject;
import com.tencent.ai.tvs.info.ProductManager;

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

import okhttp3.RequestBody;
import cloud.RoomeCloud;
import tvs.TvsCloud;

/**
 * The smart clock's alarms: each is kept in the clock's TVS cloud (through TVSUtil, the TVS SDK and its WUP
 * transport, answered by the TVS stand-in) and then in the app's cloud with the TVS alarm id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SmartClockAlarmTest {

    /**
     * Set by openAlarms; null until it runs, so tapAdd and the waits on alarms need openAlarms
     * first.
     */
    private View page;
    private SmartAlarmFragment alarms;

    @Before
    public void setUp() throws Exception {
        ClockHome.homeWithClock("smart_clock", "1.2.0");
        ClockHome.freshSdk();
    }

    /**
     * Each test ends with its requests answered: a TVS reply that comes after the test (the bind of a clock the
     * account already had) shows its toast on the next test's main looper before that test's app exists, and fails it.
     */
    @After
    public void requestsAnswered() throws Exception {
        AppRun.settle();
    }

    /**
     * getLatestDialog gives the newest dialog created, so this holds only while the add tap opens
     * one and nothing else opens after it; shown() covers the case where something might.
     */
    private Dialog tapAdd() throws Exception {
        AppRun.tap(page.findViewById(R.id.iv_add));
        Dialog add = ShadowDialog.getLatestDialog();
        return add;
    }

    private void openAlarms() throws Exception {
        AlarmActivity screen = ClockHome.open(12, "wx-c1");
        AppRun.tap(screen.findViewById(R.id.rl_switch1));
        page = ClockHome.page(screen, SmartAlarmFragment.FRAGMENT_TAG);
        // The fragment is kept for its isLoading flag, which the waits check alongside the clouds.
        alarms = (SmartAlarmFragment) screen.getSupportFragmentManager().findFragmentByTag(SmartAlarmFragment.FRAGMENT_TAG);
        AppRun.waitFor(() -> page.findViewById(R.id.iv_add).hasOnClickListeners());   // the list has come
    }

    private List<AlarmModel> cloudAlarms() throws Exception {
        // A new request on each call, so a waiting loop sees the cloud's latest list.
        return ClockHome.fetch(cb -> AlarmCommand.findSmartClockListByDeviceCode(ClockHome.CODE, cb));
    }

    @Test
    public void aDailyAlarmIsAddedEditedSwitchedOffAndDeletedInTheTvsCloudAndTheAppsCloud() throws Exception {
        // The returned account keys the TVS cloud's kept records read below.
        String account = ClockHome.signedInToTvs("c1");
        openAlarms();
        TextView none = page.findViewById(R.id.tv_no_tip);     // no alarm yet, and the page says so
        assertTrue(none.isShown() && none.length() > 0);
        Dialog add = tapAdd();
        assertEquals("Every month", ((TextView) add.findViewById(R.id.cb_4)).getText().toString());
        AppRun.tap(add.findViewById(R.id.cb_2));               // every day
        AppRun.tap(add.findViewById(R.id.btn_sure));
        // Waits on both the cloud's count and the page's loading, so the list checks below see the
        // reloaded page.
        AppRun.waitFor(() -> cloudAlarms().size() == 1 && !alarms.isLoading);

        AlarmModel alarm = cloudAlarms().get(0);
        JsonObject kept = TvsCloud.kept(account, "cloud_alarm").get(0);
        // The app cloud's txId must equal the TVS alarm id, which is what ties the two records
        // together.
        assertEquals(kept.get("lAlarmId").getAsLong(), alarm.getTxId());
        // Every day is repeat type 2 in the TVS record and in the app's cloud alike.
        assertEquals(2, kept.get("eRepeatType").getAsInt());
        assertEquals(2, alarm.getRepeatOptions());
        // Next 07:00: today at 07:00:00, or tomorrow if that has passed; run at 09:30, it is
        // tomorrow 07:00. Milliseconds are not cleared, and the 60-second tolerance absorbs them.
        Calendar seven = Calendar.getInstance();
        seven.set(Calendar.HOUR_OF_DAY, 7);
        seven.set(Calendar.MINUTE, 0);
        seven.set(Calendar.SECOND, 0);
        if (seven.getTimeInMillis() < System.currentTimeMillis()) seven.add(Calendar.DAY_OF_MONTH, 1);
        // getStartTime is in seconds, so the calendar's milliseconds are divided by 1000 before
        // comparing.
        assertTrue("next 07:00, not " + alarm.getStartTime(), Math.abs(alarm.getStartTime() - seven.getTimeInMillis() / 1000) < 60);

        RecyclerView list = page.findViewById(R.id.rv_list);
        // Waits until the first row is laid out and its item visible before reading or tapping it.
        AppRun.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.rl_item).getVisibility() == View.VISIBLE);
        assertEquals("Every day", ((TextView) list.getChildAt(0).findViewById(R.id.tv_repeat)).getText().toString());

        AppRun.tap(list.getChildAt(0).findViewById(R.id.rl_item));
        Dialog edit = ShadowDialog.getLatestDialog();
        AppRun.tap(edit.findViewById(R.id.cb_6));               // weekends
        AppRun.tap(edit.findViewById(R.id.btn_sure));
        // Weekends are repeat type 6, and the wait again covers the app cloud and the page's
        // loading before TVS is read.
        AppRun.waitFor(() -> cloudAlarms().get(0).getRepeatOptions() == 6 && !alarms.isLoading);
        assertEquals(6, TvsCloud.kept(account, "cloud_alarm").get(0).get("eRepeatType").getAsInt());
        Calendar next = Calendar.getInstance();
        // The start time in seconds is turned back into milliseconds; the next start must fall on
        // a Saturday or Sunday, still at 7.
        next.setTimeInMillis(cloudAlarms().get(0).getStartTime() * 1000);
        assertTrue(next.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || next.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        assertEquals(7, next.get(Calendar.HOUR_OF_DAY));

        AppRun.tap(list.getChildAt(0).findViewById(R.id.sv_enable));  // switched off
        AppRun.waitFor(() -> cloudAlarms().get(0).getAlarmEnable() == 0 && !alarms.isLoading);
        TextView off = list.getChildAt(0).findViewById(R.id.tv_time);    // dark words on the off card's light grey
        // Luminance below 0.5 means dark text.
        assertTrue(Color.luminance(off.getCurrentTextColor()) < 0.5f);

        AppRun.tap(list.getChildAt(0).findViewById(R.id.rl_item));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_del));
        AppRun.waitFor(() -> cloudAlarms().isEmpty());
        // Deleting must empty both the app's cloud and the TVS records.
        assertTrue(TvsCloud.kept(account, "cloud_alarm").isEmpty());
    }

    @Test
    public void aWeeklyAlarmTakesTheDayPickedInTheRoller() throws Exception {
        ClockHome.signedInToTvs("c1");
        openAlarms();
        Dialog add = tapAdd();
        AppRun.tap(add.findViewById(R.id.cb_3));               // every week: the day roller opens over the dialog
        Dialog roller = ShadowDialog.getLatestDialog();
        AppRun.tick(() -> roller != add && roller.isShowing());   // a second passes while the user reads it
        AppRun.tap(roller.findViewById(R.id.btn_sure));        // Monday
        AppRun.tap(add.findViewById(R.id.btn_sure));
        AppRun.waitFor(() -> cloudAlarms().size() == 1 && !alarms.isLoading);
        // Weekly is repeat type 3, and the roller's untouched choice gives a Monday start.
        assertEquals(3, cloudAlarms().get(0).getRepeatOptions());
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(cloudAlarms().get(0).getStartTime() * 1000);
        assertEquals(Calendar.MONDAY, next.get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void aWeeklyAlarmMovedToAnotherDayMovesInTheTvsCloudToo() throws Exception {
        String account = ClockHome.signedInToTvs("c1");
        openAlarms();
        Dialog add = tapAdd();
        AppRun.tap(add.findViewById(R.id.cb_3));
        // shown() rather than the newest dialog, since another window's dialog may have opened
        // after the roller.
        AppRun.tap(shown(StringRollerListDialog.class).findViewById(R.id.btn_sure));   // Monday
        AppRun.tap(add.findViewById(R.id.btn_sure));
        AppRun.waitFor(() -> cloudAlarms().size() == 1 && !alarms.isLoading);

        RecyclerView list = page.findViewById(R.id.rv_list);
        AppRun.waitFor(() -> list.getChildCount() > 0);
        AppRun.tap(list.getChildAt(0).findViewById(R.id.rl_item));
        Dialog edit = shown(SmartAlarmDialog.class);
        AppRun.tap(edit.findViewById(R.id.cb_3));
        Dialog roller = shown(StringRollerListDialog.class);
        // The roller's WheelView is found by walking the dialog's decor view.
        WheelView days = wheelIn(roller.getWindow().getDecorView());
        AppRun.roll(days, 4, 3);                                 // dragged one row on: Tuesday
        AppRun.tap(roller.findViewById(R.id.btn_sure));
        AppRun.tap(edit.findViewById(R.id.btn_sure));
        Calendar next = Calendar.getInstance();
        // The calendar is filled inside the wait, so once it passes it still holds the matched
        // start for the asserts after it.
        AppRun.waitFor(() -> {
            next.setTimeInMillis(cloudAlarms().get(0).getStartTime() * 1000);
            return next.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY && !alarms.isLoading;
        });
        assertEquals(7, next.get(Calendar.HOUR_OF_DAY));
        // TVS keeps the moved start in seconds, and it must equal the app cloud's start, so the
        // move reached both.
        assertEquals(next.getTimeInMillis() / 1000, TvsCloud.kept(account, "cloud_alarm").get(0).get("lStartTimeStamp").getAsLong());
    }

    /** The newest dialog of this kind still shown (a home page guide may have come up since, in another window). */
    private static Dialog shown(Class<? extends Dialog> kind) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, skipping dialogs that were dismissed; null when none of the kind is
        // showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (kind.isInstance(shown.get(i)) && shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    private static WheelView wheelIn(View view) {
        // Depth-first in child order, returning the first WheelView met, or null when the tree has
        // none.
        if (view instanceof WheelView) return (WheelView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WheelView w = wheelIn(((ViewGroup) view).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void anAlarmTheTvsCloudLacksIsRefusedThereYetDeletedWhenNoAnswerComesItStays() throws Exception {
        ClockHome.signedInToTvs("c1");
        // Puts an alarm with txId 999 straight into the app's cloud, one the TVS cloud has no
        // record of.
        JSONObject lost = new JSONObject().put("deviceCode", ClockHome.CODE).put("alarmHour", 7).put("repeatOptions", 2).put("txId", 999);
        AppRun.call(cb -> AlarmCommand.updateSmartClock(RequestBody.create(RoomeConstants.JSON, lost.toString()), cb));
        openAlarms();
        RecyclerView list = page.findViewById(R.id.rv_list);
        AppRun.waitFor(() -> list.getChildCount() > 0);
        AppRun.tap(list.getChildAt(0).findViewById(R.id.rl_item));
        Dialog edit = ShadowDialog.getLatestDialog();
        AppRun.tap(edit.findViewById(R.id.cb_6));
        AppRun.tap(edit.findViewById(R.id.btn_sure));
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast carries the TVS refusal with the id 999, and the app cloud keeps repeat type
        // 2, so a refused edit is not saved.
        assertEquals("没有找到闹钟: 999", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cloudAlarms().get(0).getRepeatOptions());

        // Cleared so that the wait below sees only the toast from the delete.
        ShadowToast.reset();
        // Port 1 on the loopback address is unreachable, so the delete gets no answer and the
        // alarm stays in the app's cloud.
        System.setProperty("qrom.wup.proxy", "127.0.0.1:1");     // TVS out of reach
        AppRun.tap(edit.findViewById(R.id.btn_del));
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Network error. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cloudAlarms().size());

        // TvsCloud.start() gives the reachable address back for the retry.
        System.setProperty("qrom.wup.proxy", TvsCloud.start());
        AppRun.tap(edit.findViewById(R.id.btn_del));             // "not found" there: gone here too
        AppRun.waitFor(() -> cloudAlarms().isEmpty());
    }

    @Test
    public void withoutTheWeChatAuthorisationAddingAsksForItAndNeedsTheWeChatApp() throws Exception {
        // No signedInToTvs call here, so the add tap brings up the authorisation request instead
        // of the alarm dialog.
        openAlarms();
        AppRun.tap(page.findViewById(R.id.iv_add));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("Authorize your WeChat account to use the clock's voice services.", ((TextView) ask.findViewById(R.id.tv_tip)).getText().toString());
        AppRun.tap(ask.findViewById(R.id.tv_right));
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
        // Nothing was added while authorisation failed.
        assertTrue(cloudAlarms().isEmpty());
    }

    @Test
    public void withWeChatTheAuthorisationBindsTheAccountAndTheClock() throws Exception {
        WeChat.install();
        openAlarms();
        AppRun.tap(page.findViewById(R.id.iv_add));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        // WeChat grants the code "c9"; the unionId stored below, "wx-c9", comes from it.
        WeChat.grants("c9", "roome_wx_bind");
        // The success toast is matched against the app's own string resource.
        AppRun.waitFor(() -> page.getContext().getString(R.string.alarm_wx_suc).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wx-c9", AppRun.settings().getString("unionId", ""));
        // the toast comes as the bound devices are asked for, before their answer
        AppRun.waitFor(() -> ProductManager.getInstance().pushDeviceInfos != null && !ProductManager.getInstance().pushDeviceInfos.isEmpty());
        // The first device info given to the SDK must carry the clock's code as its DSN.
        assertEquals(ClockHome.CODE, ProductManager.getInstance().pushDeviceInfos.get(0).devInfo.strDSN);
    }

    @Test
    public void whenTheAuthorisationAndThenTheResetFailTheLoadingEndsWithTheError() throws Exception {
        WeChat.install();
        openAlarms();
        AppRun.tap(page.findViewById(R.id.iv_add));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        // The next login by WeChat code is answered empty once, so the sign-in fails and the reset
        // is offered.
        RoomeCloud.answerEmptyOnce("user/loginByWxCode");
        WeChat.grants("c9", "roome_wx_bind");
        String resetTip = page.getContext().getString(R.string.alarm_wx_bind_tip2);
        AppRun.waitFor(() -> {
            TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip);   // the sign-in failed: the reset is offered
            return tip != null && resetTip.equals(tip.getText().toString());
        });
        Dialog reset = ShadowDialog.getLatestDialog();
        // The reset's request is answered empty too, so both steps fail.
        RoomeCloud.answerEmptyOnce("user/clock/recover");
        // Cleared so that the wait sees only the reset's toast.
        ShadowToast.reset();
        AppRun.tap(reset.findViewById(R.id.tv_right));
        // The wait also needs isLoading false, so the loading must end after the error and not
        // stay on.
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null && !alarms.isLoading);
        assertEquals(page.getContext().getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
