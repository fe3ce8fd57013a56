/*
 * Drives the clock's sleep aid page under Robolectric and checks each action against the settings
 * read back from the app's cloud through cloud(). Each test starts from a home with a clock on
 * 1.0.8 and opens either the clock screen's sleep aid page or the standalone sleep aid screen. It
 * then waits for the start button to get a click listener before it reads or taps anything. The
 * page's requests finish later than the taps, so results are polled with AppRun.waitFor rather
 * than read at once. name() and deadPlay() inspect the view tree.
 */
package com.belrovia.android.simpleroome.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AlarmSleepAidActivity;
import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.devices.AlarmActivity;
import com.belrovia.android.simpleroome.fragment.SleepAidFragment;
import com.belrovia.android.simpleroome.model.ClockAlbumModel;
import com.belrovia.android.simpleroome.model.device.HelpSleepAndLampSettingModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/**
 * The clock's sleep aid page: starting the sleep sounds of the album shown, and stopping them; its settings sheet
 * names each of its numbers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ClockSleepAidTest {

    /**
     * Fetches afresh on each call, so the polling loops below see every change the page makes;
     * ClockHome.fetch turns the callback request into a returned model.
     */
    private HelpSleepAndLampSettingModel cloud() throws Exception {
        return ClockHome.fetch(cb -> AlarmCommand.findHelpSleepAndLampSetting(ClockHome.CODE, cb));
    }

    /** The words before a number of the sleep settings sheet. */
    private static String name(Dialog sheet, int number) {
        // Takes the first child of the number's parent, so it relies on the label and the number
        // sharing a parent with the label first; any other first child gives "", which fails the
        // equality checks below.
        View first = ((ViewGroup) sheet.findViewById(number).getParent()).getChildAt(0);
        return first instanceof TextView ? ((TextView) first).getText().toString().trim() : "";
    }

    /** Whether the page shows a Play button that nothing listens to. */
    private static boolean deadPlay(View v) {
        // Depth-first over the whole tree, stopping at the first iv_play with no click listener,
        // so a wired Play elsewhere cannot hide an unwired one.
        if (v.getId() == R.id.iv_play && !v.hasOnClickListeners()) return true;
        // The instanceof test in the loop condition makes leaf views skip the loop and fall
        // through to false.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (deadPlay(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    @Test
    public void theSleepAidStartsWithTheAlbumShownAndStops() throws Exception {
        ClockHome.homeWithClock("clock", "1.0.8");
        // Opens the clock's screen; tapping rl_switch3 then brings up the sleep aid fragment that
        // ClockHome.page finds by its tag.
        AlarmActivity screen = ClockHome.open(9, null);
        AppRun.tap(screen.findViewById(R.id.rl_switch3));
        View page = ClockHome.page(screen, SleepAidFragment.FRAGMENT_TAG);
        // The start button's listener is the sign that the page has loaded, so the album name and
        // colours are read only after it.
        AppRun.waitFor(() -> page.findViewById(R.id.tv_sleep_aid).hasOnClickListeners());
        String album = ((TextView) page.findViewById(R.id.tv_channel)).getText().toString();
        assertEquals("Bedtime stories", album);             // the second of the clock's sleep albums is shown first
        assertTrue(Color.luminance(((TextView) page.findViewById(R.id.tv_channel)).getCurrentTextColor()) > 0.5f); // light on the dark blur
        ViewGroup cover = (ViewGroup) page.findViewById(R.id.iv_play).getParent();   // the album's page: its Play word too
        // The last child of the cover's group is read as the Play word; like the album name, its
        // luminance must be above 0.5.
        assertTrue(Color.luminance(((TextView) cover.getChildAt(cover.getChildCount() - 1)).getCurrentTextColor()) > 0.5f);
        assertFalse("a Play that plays nothing", deadPlay(page));

        AppRun.tap(page.findViewById(R.id.iv_sleep_setting));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Volume", name(sheet, R.id.tv_sleep_volume));
        assertEquals("Lamp brightness", name(sheet, R.id.tv_brightness));
        assertEquals("Screen brightness", name(sheet, R.id.tv_screen_brightness));
        TextView screenLight = (TextView) sheet.findViewById(R.id.tv_screen_brightness);
        assertEquals("25", screenLight.getText().toString());      // a new clock's level 1, shown as level x 25
        // Sliding to 0.9 of the bar lands on the top level: shown as 100, that is level 4 x 25,
        // and after OK the cloud must hold 4.
        AppRun.slide(sheet.findViewById(R.id.sb_screen_brightness), 0.9f, 0.5f);
        assertEquals("100", screenLight.getText().toString());
        AppRun.tap(sheet.findViewById(R.id.btn_sure));
        AppRun.waitFor(() -> cloud().getSleepAidBrightness() == 4);

        AppRun.tap(page.findViewById(R.id.tv_sleep_aid));
        // The stop bar appearing marks the start as done, so the cloud read after it sees the
        // enabled state and the album.
        AppRun.waitFor(() -> page.findViewById(R.id.ll_sleep_aid_stop).getVisibility() == View.VISIBLE);
        HelpSleepAndLampSettingModel on = cloud();
        assertEquals(1, on.getSleepAidEnable());
        assertEquals(album, on.getSleepAblumName());
        // A fresh start shows the full 30 minutes left.
        assertEquals("30:00", ((TextView) page.findViewById(R.id.tv_sleep_aid_surplus_time)).getText().toString());
        ViewGroup previous = (ViewGroup) page.findViewById(R.id.iv_pre).getParent();   // hidden while it plays, and its word
        // The word at index 1 beside the previous button must stop being shown while the sounds
        // play.
        AppRun.waitFor(() -> !previous.getChildAt(1).isShown());

        AppRun.tap(page.findViewById(R.id.tv_sleep_aid_stop));
        AppRun.waitFor(() -> page.findViewById(R.id.ll_sleep_aid_start).getVisibility() == View.VISIBLE);
        // Stopping must clear the enable flag in the cloud, not only swap the bars back.
        assertEquals(0, cloud().getSleepAidEnable());
    }

    @Test
    public void theTrackTheClockPlaysIsTheOneShownAndStarted() throws Exception {
        ClockHome.homeWithClock("clock", "1.0.8");
        int stars = cloud().getClockAlbumDOs().get(1).getClockMusicDOs().get(1).getId();   // "Bedtime stories", its second track
        // The track is recorded as now playing before the screen opens, so the page must take it
        // up when it loads rather than start from the first track.
        AppRun.call(cb -> AlarmCommand.nowPlayRecord(ClockHome.CODE, stars, cb));
        AlarmActivity screen = ClockHome.open(9, null);
        AppRun.tap(screen.findViewById(R.id.rl_switch3));
        View page = ClockHome.page(screen, SleepAidFragment.FRAGMENT_TAG);
        AppRun.waitFor(() -> page.findViewById(R.id.tv_sleep_aid).hasOnClickListeners());
        // "(2/2)" is the track's place out of the album's count: index 1 of two tracks.
        assertEquals("Stars  (2/2)", ((TextView) page.findViewById(R.id.tv_desc)).getText().toString());
        AppRun.tap(page.findViewById(R.id.tv_sleep_aid));
        AppRun.waitFor(() -> cloud().getSleepAidEnable() == 1);
        // The track the start sends is the one shown, not the album's first.
        assertEquals(stars, cloud().getNowPlayMusicId());
    }

    @Test
    public void theSleepRitualScreenOpensWithNoSleepAlbums() throws Exception {
        ClockHome.homeWithClock("clock", "1.0.8");
        Object store = AppRun.cloudStore();                 // the cloud has no sleep sounds albums
        // getDeclaredMethod finds remove whatever its access, and setAccessible lets invoke call
        // it.
        Method remove = store.getClass().getDeclaredMethod("remove", String.class, Object.class);
        remove.setAccessible(true);
        // The album list comes from one cloud() read made before the loop, so removing albums from
        // the store does not disturb the iteration.
        for (ClockAlbumModel album : cloud().getClockAlbumDOs()) remove.invoke(store, "album", album.getId());
        // The screen is built directly with only the deviceCode extra; setup() takes it through
        // create, start and resume.
        AlarmSleepAidActivity screen = Robolectric.buildActivity(AlarmSleepAidActivity.class,
                new Intent().putExtra("deviceCode", ClockHome.CODE)).setup().get();
        AppRun.waitFor(() -> screen.findViewById(R.id.tv_sleep_aid).hasOnClickListeners());
        AppRun.tap(screen.findViewById(R.id.iv_play));   // nothing to play, like, list or start
        AppRun.tap(screen.findViewById(R.id.iv_like));
        AppRun.tap(screen.findViewById(R.id.tv_desc));
        AppRun.tap(screen.findViewById(R.id.tv_sleep_aid));
        // Lets the taps' pending work run; the test holds if none of it crashed or closed the
        // screen.
        AppRun.settle();
        assertFalse(screen.isFinishing());
    }
}
