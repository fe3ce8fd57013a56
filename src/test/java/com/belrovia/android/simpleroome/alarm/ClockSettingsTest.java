/*
 * Each test starts with a home holding a clock on firmware 1.0.8, with 1.1.0 published for that
 * model, and opens the clock's screen through ClockHome. The test then drives the clock's screens
 * with AppRun's taps, slides and rolls. Results are read back from the cloud through the app's own
 * requests rather than from the screens, so each check sees what was saved.
 */
package com.belrovia.android.simpleroome.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AlarmFileManagerActivity;
import com.belrovia.android.simpleroome.AlarmRecordSetActivity;
import com.belrovia.android.simpleroome.AlarmSetActivity;
import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.datepicker.WheelView;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.devices.AlarmActivity;
import com.belrovia.android.simpleroome.fragment.NightLightFragment;
import com.belrovia.android.simpleroome.model.ClockMusicSyncModel;
import com.belrovia.android.simpleroome.model.device.ClockDetailModel;
import com.belrovia.android.simpleroome.model.device.HelpSleepAndLampSettingModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.update.AlarmUpdateActivity;
import com.belrovia.android.simpleroome.update.UpdateCheckActivity;
import com.belrovia.android.simpleroome.util.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import cloud.RoomeCloud;

/** The clock's settings screen (reached from the clock's screen): saving settings, its sound files, and its firmware update. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ClockSettingsTest {

    @Before
    public void setUp() throws Exception {
        // 1.0.8 is the version the settings screen shows, and the published 1.1.0 gives the
        // firmware row a newer version to find.
        ClockHome.homeWithClock("clock", "1.0.8");
        RoomeCloud.publishFirmware("clock", "1.1.0");
    }

    private ClockDetailModel cloud() throws Exception {
        // Fetches the clock's details for the current home with the request the app itself uses,
        // so the asserts see what the cloud stored.
        return ClockHome.fetch(cb -> AlarmCommand.findClockDetail(ClockHome.CODE, RoomeConstants.getHomeModel().getId(), cb));
    }

    private HelpSleepAndLampSettingModel lampAndSound() throws Exception {
        // The lamp and sleep-aid settings, asked for by device code alone.
        return ClockHome.fetch(cb -> AlarmCommand.findHelpSleepAndLampSetting(ClockHome.CODE, cb));
    }

    @Test
    public void theFirmwareUpdateOpensAndSettingsAreSaved() throws Exception {
        // The same 9 comes back later as the "type" extra of the update check's intent.
        AlarmActivity clock = ClockHome.open(9, null);
        // the clock's first page, its lamp and volume: a finger at the top of each bar turns the lamp full on and
        // the sound full up
        View light = ClockHome.page(clock, NightLightFragment.FRAGMENT_TAG);
        SeekBar lamp = light.findViewById(R.id.vsb_brightness);
        // The slide waits until the bar shows its loaded value.
        AppRun.waitFor(() -> lamp.getProgress() == 9);
        // The bar is vertical with its top as full: down at its middle and lifted at its top
        // centre, so the cloud gets lampOn 1 and brightness 100.
        AppRun.slide(lamp, 0.5f, 0f);
        AppRun.waitFor(() -> lampAndSound().getLampOn() == 1);
        assertEquals(100, lampAndSound().getLampBrightness());
        AppRun.slide(light.findViewById(R.id.vsb_volume), 0.5f, 0f);
        // The volume is saved asynchronously, so this waits for any change before reading the
        // exact value.
        AppRun.waitFor(() -> lampAndSound().getDeviceVolume() != 8); // a new clock's
        assertEquals(100, lampAndSound().getDeviceVolume());

        // rl_right in the clock's title bar opens the settings screen.
        AppRun.tap(clock.findViewById(R.id.rl_right));
        Activity settings = AppRun.follow(clock);
        assertEquals(AlarmSetActivity.class, settings.getClass());
        TextView version = settings.findViewById(R.id.tv_firmware_version);
        AppRun.waitFor(() -> version.length() > 0);
        assertEquals("Current version: V1.0.8", version.getText().toString());
        // The default window is shown even while screen sleep is off.
        assertEquals("22:00 to 06:00", ((TextView) settings.findViewById(R.id.tv_screen_sleep_time)).getText().toString());
        // screen sleep is off on this clock: its screen shows the switch, and the start and end rows only once it is on
        AppRun.tap(settings.findViewById(R.id.rl_screen_sleep));
        Activity sleep = AppRun.follow(settings);
        assertFalse(sleep.findViewById(R.id.tv_start).isShown());
        AppRun.tap(sleep.findViewById(R.id.sv_screen_sleep));
        assertTrue(sleep.findViewById(R.id.tv_start).isShown());

        // follow already took the sleep screen's intent, so the next started intent is the
        // check's. Reading the intent without follow leaves the check screen unbuilt.
        AppRun.tap(settings.findViewById(R.id.rl_firmware_version));
        Intent check = shadowOf(settings).getNextStartedActivity();
        assertEquals(UpdateCheckActivity.class.getName(), check.getComponent().getClassName());
        // firmVersion carries the clock's current version, not the published one.
        assertEquals(9, check.getIntExtra("type", 0));
        assertEquals("1.0.8", check.getStringExtra("firmVersion"));

        ((EditText) settings.findViewById(R.id.et_device_name)).setText("Bedside clock");
        // Each switch tap flips its value. The save below expects twentyFourHour 0 and hotEnable
        // 1.
        AppRun.tap(settings.findViewById(R.id.sv_24_hour));
        AppRun.tap(settings.findViewById(R.id.sv_hot));
        // the lamp's turn-off speed set by hand, a finger at its bar's end: the last step, 4
        AppRun.tap(settings.findViewById(R.id.sv_auto));
        // A horizontal bar, so 1f across at mid height is its right end.
        AppRun.slide(settings.findViewById(R.id.sb_close_speed), 1f, 0.5f);
        AppRun.tap(settings.findViewById(R.id.rl_right));
        // The save is asynchronous, so this waits for the new name before fetching the details.
        AppRun.waitFor(() -> "Bedside clock".equals(ClockHome.clock().getUserDeviceName()));
        ClockDetailModel saved = cloud();
        assertEquals("Bedside clock", saved.getUserDeviceName());
        assertEquals(0, saved.getTwentyFourHour());
        assertEquals(1, saved.getHotEnable());
        assertEquals(4, saved.getAutoLampOffSpeed());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aFingerLiftedFromTheLampsThumbKeepsItsBrightness() throws Exception {
        // Saved through the app's request before the screen opens, so the bar loads at 40 and not
        // at a new clock's value.
        AppRun.call(cb -> AlarmCommand.updateHelpSleepAndLampSetting(RequestBody.create(RoomeConstants.JSON,
                "{\"deviceCode\":\"" + ClockHome.CODE + "\",\"lampOn\":1,\"lampBrightness\":40}"), cb));
        AlarmActivity clock = ClockHome.open(9, null);
        SeekBar lamp = ClockHome.page(clock, NightLightFragment.FRAGMENT_TAG).findViewById(R.id.vsb_brightness);
        // A progress above 9 means the saved 40 has loaded.
        AppRun.waitFor(() -> lamp.getProgress() > 9);
        // the finger goes down where the thumb is drawn (the bar's bottom padding edge is 0) and is lifted unmoved
        float length = lamp.getHeight() - lamp.getPaddingLeft() - lamp.getPaddingRight();
        // The bar is turned upright, so its left and right padding lie along its height. For
        // example, with height 300, paddings of 20, length 260, progress 40 and a max of 100, down
        // = (300 - 20 - 104) / 300 ≈ 0.59.
        AppRun.slide(lamp, 0.5f, (lamp.getHeight() - lamp.getPaddingLeft() - length * lamp.getProgress() / lamp.getMax()) / lamp.getHeight());
        // Waits for any request the lift sends before the brightness is read.
        AppRun.settle();
        assertEquals(40, lampAndSound().getLampBrightness());
    }

    @Test
    public void theSoundFilesShowTheirKindAndARecordingsTimeCanBeSwitchedOnAndOff() throws Exception {
        // A recording of kind 4, 65 s long, so kind 4's list has exactly one row.
        AppRun.call(cb -> AlarmCommand.addMusic(RequestBody.create(RoomeConstants.JSON,
                "{\"typeId\":4,\"sec\":65,\"url\":\"rec/a.wav\",\"title\":\"Morning note\"}"), cb));
        AlarmActivity clock = ClockHome.open(9, null);
        AppRun.tap(clock.findViewById(R.id.rl_right));
        Activity settings = AppRun.follow(clock);
        AppRun.tap(settings.findViewById(R.id.rl_file_manager));
        Activity files = AppRun.follow(settings);
        assertEquals(AlarmFileManagerActivity.class, files.getClass());
        // the kind it opens on is marked, by a line under its word; an empty kind says so
        TextView soft = files.findViewById(R.id.tv_type2);
        // A LayerDrawable background is the underline that marks the selected kind.
        assertTrue(soft.getBackground() instanceof LayerDrawable);
        TextView tip = files.findViewById(R.id.tv_tip);
        AppRun.waitFor(tip::isShown);
        assertTrue(tip.length() > 0);

        // Switches to kind 4, which holds the recording added above.
        AppRun.tap(files.findViewById(R.id.tv_type4));
        RecyclerView rows = files.findViewById(R.id.rv_music);
        AppRun.waitFor(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        // The detail text must lie to the right of the icon, not over it.
        assertTrue(row.findViewById(R.id.tv_music_detail).getLeft() > row.findViewById(R.id.iv_music).getRight());
        // The row's more button opens that recording's settings.
        AppRun.tap(row.findViewById(R.id.iv_more));
        Activity recording = AppRun.follow(files);
        assertEquals(AlarmRecordSetActivity.class, recording.getClass());
        // the switch shows the date and time rows, and hides them again without hiding itself
        View date = recording.findViewById(R.id.rl_change_data);
        assertFalse(date.isShown());
        AppRun.tap(recording.findViewById(R.id.sv_time));
        assertTrue(date.isShown());
        AppRun.tap(recording.findViewById(R.id.sv_time));
        assertFalse(date.isShown());
        AppRun.tap(recording.findViewById(R.id.sv_time));
        assertTrue(date.isShown());
        // switched off again and confirmed: the screen closes, and no time is set for the recording
        AppRun.tap(recording.findViewById(R.id.sv_time));
        AppRun.tap(recording.findViewById(R.id.btn_complete));
        AppRun.waitFor(recording::isFinishing);
        ClockMusicSyncModel music = ClockHome.fetch(cb -> AlarmCommand.findMyDeviceMusic(ClockHome.CODE, cb));
        // An empty list of times means the switched-off time was not saved for the recording.
        assertTrue(music.getDiyMusicTimeDTOS().isEmpty());
    }

    @Test
    public void theUpdateScreenFollowsTheClocksProgress() throws Exception {
        // what the settings screen's update does before it opens the progress screen
        long homeId = RoomeConstants.getHomeModel().getId();
        // Marks the clock as updating for this home, as the settings screen's update does.
        AppRun.call(cb -> DeviceCommand.updateVersion(ClockHome.CODE, 1, homeId, cb));
        // meanwhile the settings say it updates, with no mark of a new version to install: no check is made then
        AlarmActivity clock = ClockHome.open(9, null);
        AppRun.tap(clock.findViewById(R.id.rl_right));
        Activity settings = AppRun.follow(clock);
        TextView version = settings.findViewById(R.id.tv_firmware_version);
        // While an update runs, the version row shows the updating text and no new-version mark.
        AppRun.waitFor(() -> settings.getString(R.string.update_ing).equals(version.getText().toString()));
        assertFalse(settings.findViewById(R.id.iv_version_tip).isShown());
        // Sets the clock's progress to 0, using the hex form of its code.
        AlarmCommand.setProgress(StringUtil.getHexIdfroIntId(ClockHome.CODE), 0);
        // Built directly with the deviceCode and devicemodel extras that the progress screen is
        // given.
        Activity update = Robolectric.buildActivity(AlarmUpdateActivity.class, new Intent()
                .putExtra("deviceCode", ClockHome.CODE).putExtra("devicemodel", "clock")).setup().get();
        TextView progress = update.findViewById(R.id.tv_progress);
        // Each step lets 3 s of the main looper's clock pass, until the screen reads 99%.
        AppRun.waitFor(() -> {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            return progress.getText().toString().equals("99%");
        });
    }

    /** Opens the screen sleep screen from the clock's settings, changes it there, confirms it and saves the settings. */
    private void screenSleep(AlarmActivity clock, Change change) throws Exception {
        AppRun.tap(clock.findViewById(R.id.rl_right));
        Activity settings = AppRun.follow(clock);
        TextView version = settings.findViewById(R.id.tv_firmware_version);
        AppRun.waitFor(() -> version.length() > 0);
        AppRun.tap(settings.findViewById(R.id.rl_screen_sleep));
        Activity sleep = AppRun.follow(settings);
        change.on(sleep);
        // rl_right confirms the sleep screen and sets its result.
        AppRun.tap(sleep.findViewById(R.id.rl_right));
        // The sleep screen's result code and intent are handed to the settings screen directly, so
        // its onActivityResult takes the new times before the save.
        shadowOf(settings).receiveResult(sleep.getIntent(), shadowOf(sleep).getResultCode(), shadowOf(sleep).getResultIntent());
        AppRun.tap(settings.findViewById(R.id.rl_right));
        AppRun.waitFor(settings::isFinishing);
    }

    /**
     * The step taken on the sleep screen between opening it and confirming it. It may throw, so
     * AppRun's taps can be used inside it.
     */
    interface Change {
        void on(Activity sleep) throws Exception;
    }

    @Test
    public void screenSleepFromOneAtNightIsSavedAndSwitchedOffAgain() throws Exception {
        // One clock screen serves both rounds, and each round opens a new settings screen from it.
        AlarmActivity clock = ClockHome.open(9, null);
        // switched on, and its start (22:00 to 06:00) dragged three rows on: from 01:00, five hours
        screenSleep(clock, sleep -> {
            AppRun.tap(sleep.findViewById(R.id.sv_screen_sleep));
            AppRun.tap(sleep.findViewById(R.id.tv_start));
            Dialog start = ShadowDialog.getLatestDialog();
            WheelView hour = start.findViewById(R.id.v_time_1);
            // The wheel's height splits into 7 rows. With a height of 700, a row is 100, the
            // finger goes down at y 600 and lifts at 300, three rows on. The start hour becomes 22
            // + 3 = 25, which is 01:00, and the end stays at 06:00, so the total is 5 hours.
            AppRun.roll(hour, 6, 3);
            // rl_top_right confirms the time dialog.
            AppRun.tap(start.findViewById(R.id.rl_top_right));
        });
        ClockDetailModel saved = cloud();
        assertEquals(1, saved.getScreenSleepEnable());
        assertEquals(1, saved.getScreenSleepStartHour());
        assertEquals(5, saved.getScreenSleepTotalHours());
        // and switched off
        screenSleep(clock, sleep -> AppRun.tap(sleep.findViewById(R.id.sv_screen_sleep)));
        assertEquals(0, cloud().getScreenSleepEnable());
    }
}
