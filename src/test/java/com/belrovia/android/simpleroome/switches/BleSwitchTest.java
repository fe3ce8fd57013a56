/*
 * Drives a Bluetooth switch's settings screens end to end under Robolectric, against a simulated
 * BleDevice held in the field device. Each test sets the device's fields (version, angles,
 * strength, light, tips, function keys) and then calls settings(). That call prepares the device,
 * builds the home, connects from the tile and walks control, key and main-settings screens. The
 * test then taps through one settings screen and checks two things: what the device recorded
 * (steer, angles, strength, light, version, heard frames) and what the cloud store keeps. Cloud
 * entries are read reflectively through AppRun.cloudStore() while holding the store's monitor, in
 * cloudSteerer or inline.
 */
package com.belrovia.android.simpleroome.switches;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.BleDevice;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.autocontrol.BulbLightActivity;
import com.belrovia.android.simpleroome.autocontrol.BulbLightNewActivity;
import com.belrovia.android.simpleroome.customkey.BtSwitchCustomKeyActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.LightAutoControlModel;
import com.belrovia.android.simpleroome.model.device.SwitchRestoreSettingsModel;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.BtSwitchMainSetActivity;
import com.belrovia.android.simpleroome.nrf.BtSwitchTipsActivity;
import com.belrovia.android.simpleroome.nrf.service.DfuService;
import com.belrovia.android.simpleroome.nrf.switchsteer.BleSwitchSteerActivity;
import com.belrovia.android.simpleroome.nrf.switchsteer.HighSwitchSteerActivity;
import com.belrovia.android.simpleroome.nrf.switchsteer.SwitchCalibrationActivity;
import com.belrovia.android.simpleroome.nrf.switchsteer.SwitchCalibrationSucActivity;
import com.belrovia.android.simpleroome.update.Updates;
import com.belrovia.android.simpleroome.upgrade.BtSwitchUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.BtTmSwitchUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.UpgradeResultActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import cloud.RoomeCloud;


/**
 * A Bluetooth switch's settings over Bluetooth from the home tab: its calibration, power saving, custom keys and
 * firmware update (a touch switch's by the chip maker's update).
 */
@RunWith(RobolectricTestRunner.class)
public class BleSwitchTest {

    /**
     * Device code under which the home and the cloud hold the switch; cloudSteerer builds its
     * cloud key as CODE + ":" + key option, for example "bt0005:1" for the first key.
     */
    private static final String CODE = "bt0005";

    /**
     * JUnit makes a fresh test instance per method, so every test starts from a new simulated
     * switch; Switches.MAC ties it to the switch the home lists.
     */
    private final BleDevice device = new BleDevice(Switches.MAC, "RoomeSwitch2", 5);

    @Test
    public void theLeftKeyIsCalibratedByHoldingTheButtonTwiceAndItsAnglesAreStoredOnTheSwitch() throws Exception {
        Activity set = settings();
        // The steer row is tapped only once it has a click listener, since a tap on a row without
        // one does nothing and follow would find no new screen.
        AppRun.waitFor(() -> set.findViewById(R.id.rl_steer).hasOnClickListeners());
        AppRun.tap(set.findViewById(R.id.rl_steer));
        Activity cal = AppRun.follow(set);
        assertEquals(SwitchCalibrationActivity.class, cal.getClass());
        // by hand, the power off, the left key: the switch confirms and turns the steerer to the middle
        AppRun.tap(cal.findViewById(R.id.btn_1));
        AppRun.tap(cal.findViewById(R.id.rl_check));
        AppRun.tap(cal.findViewById(R.id.btn_1));
        AppRun.tap(cal.findViewById(R.id.rl_step3_2_1));
        // 44 is the middle the existing comment names; the sweep that follows swings around it,
        // and the button text must reach step 4 before the first hold.
        AppRun.tick(() -> device.steer == 44);
        TextView button = cal.findViewById(R.id.tv_calibration);
        assertEquals(cal.getString(R.string.switch_calibration_step4_btn), button.getText().toString());

        // held, the steerer sweeps round the middle (40, 50, 34, 56 ...) until the key clicks; then back the
        // other way from there
        hold(cal, () -> device.steer == 56);
        AppRun.tick(() -> cal.getString(R.string.switch_calibration_step7_btn).equals(button.getText().toString()));
        // Checked between the two holds because the second hold reuses the same fl_start view and
        // finds its centre from its size.
        assertNotNull(cal.findViewById(R.id.fl_start).getBackground()); // the hold button keeps its round shape for the second hold
        hold(cal, () -> device.steer == 40);
        Activity suc = AppRun.follow(cal);
        assertEquals(SwitchCalibrationSucActivity.class, suc.getClass());
        TextView status = suc.findViewById(R.id.tv_status);
        assertEquals(suc.getString(R.string.opened), status.getText().toString());
        // Tapping on/off on the result screen drives the steerer to 56, the first end found, and
        // the status flips from opened to closed.
        AppRun.tap(suc.findViewById(R.id.rrl_on_off));
        AppRun.waitFor(() -> device.steer == 56);
        assertEquals(suc.getString(R.string.closed), status.getText().toString());

        AppRun.tap(suc.findViewById(R.id.btn_1));
        // btn_1 saves the calibration; waiting for this frame in device.heard makes sure the
        // switch has been told before its angles are checked.
        AppRun.waitFor(() -> device.heard.contains("01550401"));
        // Only the left key (index 0) was calibrated, so the right key's pair stays at its initial
        // {0, 0}.
        assertArrayEquals(new int[]{56, 40}, device.angles[0]);
        assertArrayEquals(new int[]{0, 0}, device.angles[1]);
        // Hands the success screen's result back to the calibration screen, which then marks the
        // left key's step as complete.
        Switches.returnResult(cal, suc);
        assertEquals(cal.getString(R.string.switch_calibration_step3_left_complete),
                ((TextView) cal.findViewById(R.id.tv_step3_2_1)).getText().toString());
    }

    /**
     * From version 3.2.2 the steer row opens BleSwitchSteerActivity, the press-strength screen,
     * instead of the calibration screen; strength 0 shows as cb_low and 1 as cb_medium.
     */
    @Test
    public void anOlderSwitchsPressStrengthIsChosenOnItsRowWhichTicksIt() throws Exception {
        // before the calibration: the press strength screen, which from 3.2.2 hands the keys' angles to the cloud
        device.version = new int[]{3, 2, 2};
        device.strength = 0;
        // Angles set here are what the switch reports once Done is tapped, so cloudSteerer(1) and
        // (2) should end up holding exactly these pairs.
        device.angles[0] = new int[]{62, 28};
        device.angles[1] = new int[]{56, 34};
        Activity set = settings();
        AppRun.waitFor(() -> set.findViewById(R.id.rl_steer).hasOnClickListeners());
        AppRun.tap(set.findViewById(R.id.rl_steer));
        Activity steer = AppRun.follow(set);
        assertEquals(BleSwitchSteerActivity.class, steer.getClass());
        // the switch's level is ticked
        AppRun.waitFor(((CheckBox) steer.findViewById(R.id.cb_low))::isChecked);
        // each level is offered once, its tick box in its own row
        java.util.ArrayList<View> medium = new java.util.ArrayList<>();
        steer.getWindow().getDecorView().findViewsWithText(medium, steer.getString(R.string.label_medium), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view carries the medium label, which catches the level being listed twice.
        assertEquals(1, medium.size());
        AppRun.tap(steer.findViewById(R.id.rl_m));
        CheckBox box = steer.findViewById(R.id.cb_medium);
        assertTrue(box.isChecked() && box.isShown());
        // while a test runs (ten seconds) Save does nothing, and looks it
        TextView save = (TextView) ((ViewGroup) steer.findViewById(R.id.rl_right)).getChildAt(0);
        int ready = save.getCurrentTextColor();
        AppRun.tap(steer.findViewById(R.id.btn_test));
        assertNotEquals(ready, save.getCurrentTextColor());
        // the switch's answer ends the test; Done: the switch keeps the level, the screen closes once the cloud
        // holds the keys' angles the switch then reports
        AppRun.tick(() -> save.getCurrentTextColor() == ready);
        // Choosing a row and running a test leave the switch's stored strength at 0; only Done
        // below writes it, after which it reads 1 (medium).
        assertEquals(0, device.strength);
        AppRun.tap(steer.findViewById(R.id.rl_right));
        AppRun.waitFor(steer::isFinishing);
        assertEquals(1, device.strength);
        // Key option is the array index plus one: angles[0] is held under "bt0005:1" and angles[1]
        // under "bt0005:2".
        assertArrayEquals(new int[]{62, 28}, cloudSteerer(1));
        assertArrayEquals(new int[]{56, 34}, cloudSteerer(2));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aKeyIsSteeredFinelyThroughItsStepsToTestAndTheCloudHoldsItsAnglesAtExit() throws Exception {
        // Version 3.2.2 routes through the press-strength screen, whose rl_steer row then opens
        // HighSwitchSteerActivity.
        device.version = new int[]{3, 2, 2}; // the press strength screen, with its row to the fine steering
        Activity set = settings();
        AppRun.waitFor(() -> set.findViewById(R.id.rl_steer).hasOnClickListeners());
        AppRun.tap(set.findViewById(R.id.rl_steer));
        Activity strength = AppRun.follow(set);
        AppRun.tap(strength.findViewById(R.id.rl_steer));
        Activity fine = AppRun.follow(strength);
        assertEquals(HighSwitchSteerActivity.class, fine.getClass());
        Button next = fine.findViewById(R.id.btn_1);
        AppRun.tap(next); // fitted: the keys to choose from
        AppRun.tap(fine.findViewById(R.id.cb_step2_2_1));
        // started, the switch moves on to the on end, then the off end: each is the steerer's angle when confirmed
        AppRun.tap(next);
        AppRun.waitFor(() -> fine.findViewById(R.id.rl_step3).isShown());
        // The on end is whatever steer holds when step 3 is confirmed, so setting 62 here makes 62
        // the stored first angle.
        device.steer = 62;
        AppRun.tap(next);
        AppRun.waitFor(() -> fine.findViewById(R.id.rl_step4).isShown());
        // Likewise the off end: 28 at confirmation gives angles[0] = {62, 28}.
        device.steer = 28;
        Thread.sleep(600); // a moment later, as a user's: the app drops the same frame sent again within half a second
        AppRun.tap(next);
        Button test = fine.findViewById(R.id.btn_2);
        AppRun.tap(test);
        // The test button is disabled while the switch runs the test and re-enabled, relabelled
        // "test again", when it answers.
        AppRun.waitFor(test::isEnabled);
        assertEquals(fine.getString(R.string.test_again), test.getText().toString());
        assertTrue(next.isEnabled());
        AppRun.tap(next); // Done: back at the keys, this one steered
        AppRun.waitFor(() -> fine.findViewById(R.id.rl_step2).isShown());
        assertArrayEquals(new int[]{62, 28}, device.angles[0]);
        // leaving, the screen reads the keys' angles from the switch and hands them to the cloud
        AppRun.tap(fine.findViewById(R.id.rl_right));
        AppRun.waitFor(fine::isFinishing);
        assertArrayEquals(new int[]{62, 28}, cloudSteerer(1));
    }

    /** The steerer's ends (on, off) that the cloud keeps for a key of the switch, or null. */
    private static int[] cloudSteerer(int keyOption) throws Exception {
        Object store = AppRun.cloudStore();
        // The store's private get(String, Object) is looked up reflectively; the first argument
        // names the kind of entry ("key" here, "device" elsewhere).
        Method get = store.getClass().getDeclaredMethod("get", String.class, Object.class);
        get.setAccessible(true);
        // Every reflective read or removal on the store in these tests holds its monitor for the
        // duration of the call.
        synchronized (store) {
            JsonObject key = (JsonObject) get.invoke(store, "key", CODE + ":" + keyOption);
            // Returns null when the key has no entry or no steererLevelOn, so assertArrayEquals
            // against an expected pair then fails rather than throwing here.
            return key == null || !key.has("steererLevelOn") ? null
                    : new int[]{key.get("steererLevelOn").getAsInt(), key.get("steererLevelOff").getAsInt()};
        }
    }

    /** Holds the calibration's button, at its centre through the window, until done. */
    private static void hold(Activity cal, Callable<Boolean> done) throws Exception {
        View start = cal.findViewById(R.id.fl_start);
        int[] at = new int[2];
        // Window coordinates plus half the view's size give its centre; for example a view at
        // (100, 500) of 200 x 120 is pressed at (200, 560).
        start.getLocationInWindow(at);
        float x = at[0] + start.getWidth() / 2f, y = at[1] + start.getHeight() / 2f;
        // The events go to the root view so they are routed by hit-testing to fl_start, as a real
        // touch would be.
        View root = start.getRootView();
        long now = SystemClock.uptimeMillis();
        // A wall-clock start is kept apart from the uptime one because the screen measures the
        // hold by the wall clock, not by event times.
        long held = System.currentTimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The button stays down while the looper is ticked until the device reaches the wanted
        // steer.
        AppRun.tick(done);
        // the screen times the hold by the wall clock: a second at least, or it was only a tap
        Thread.sleep(Math.max(0, held + 1100 - System.currentTimeMillis()));
        // The release reuses the press's downTime, so the view sees one gesture from down to up.
        root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The home with the switch, connected from its tile, and its settings screen opened from its control screen. */
    private Activity settings() throws Exception {
        // The default model is a plain Bluetooth switch of two keys; the touch-switch tests pass
        // "switch_tmall_2_2" instead.
        return settings("switch_bt_2");
    }

    private Activity settings(String model) throws Exception {
        // prepare() runs before the home is built, so the simulated switch is ready when the
        // tile's tap starts connecting.
        device.prepare();
        Activity main = Switches.homeWithSwitch(CODE, model, "Hall", "Porch");
        View item = (View) Switches.shown(main, R.id.tv_item_name, "Hall").getParent();
        // Tapping the tile starts the Bluetooth connection; answerConnection then completes it
        // before the long click opens the control screen.
        AppRun.tap(item);
        device.answerConnection();
        item.performLongClick();
        Activity control = AppRun.follow(main);
        ViewGroup bottom = control.findViewById(R.id.ll_bottom);
        // The last button in the control screen's bottom bar opens the key screen.
        AppRun.tap(bottom.getChildAt(bottom.getChildCount() - 1));
        Activity key = AppRun.follow(control);
        // The main-device row gets its listener only once the key screen is ready; tapping before
        // that would open nothing.
        AppRun.waitFor(() -> key.findViewById(R.id.rl_main_device).hasOnClickListeners());
        AppRun.tap(key.findViewById(R.id.rl_main_device));
        Activity set = AppRun.follow(key);
        assertEquals(BtSwitchMainSetActivity.class, set.getClass());
        return set;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen: the key choices are finger-sized on it
    public void theCustomKeysAreReadFromTheSwitchAndAKeysFunctionChosenIsReadBack() throws Exception {
        // the second function key turns the right key off after 20 minutes; the others are not set
        device.functionKeys[1] = new int[]{1, 2, 1200};
        // a touch switch of two keys: its settings have the custom keys
        Activity set = settings("switch_tmall_2_2");
        View custom = set.findViewById(R.id.rl_custom_key);
        AppRun.waitFor(() -> custom.hasOnClickListeners() && custom.isShown());
        AppRun.tap(custom);
        Activity keys = AppRun.follow(set);
        assertEquals(BtSwitchCustomKeyActivity.class, keys.getClass());
        TextView second = keys.findViewById(R.id.tv_2);
        AppRun.waitFor(() -> second.getText().length() > 0);
        // Read back from the switch: the second row shows the right key's 20-minute off, while the
        // first row, all zero, shows not set.
        assertEquals("right key: turns off after 0 h 20 min", second.getText().toString());
        assertEquals(keys.getString(R.string.not_set), ((TextView) keys.findViewById(R.id.tv_1)).getText().toString());

        // it is made to turn both keys off after 30 minutes; the switch keeps it, and the list, opened again, reads it
        AppRun.tap(keys.findViewById(R.id.rl_2));
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure) != null); // the key's dialog, not a loading one
        Dialog choose = ShadowDialog.getLatestDialog();
        AppRun.tap(Switches.shown(choose, "30min"));
        AppRun.tap(Switches.shown(choose, "Key1"));
        AppRun.tap(choose.findViewById(R.id.btn_sure));
        AppRun.waitFor(() -> !choose.isShowing());
        // The middle value 3 is read back as both keys and 1800 s as 30 minutes, matching the list
        // text checked after reopening.
        assertArrayEquals(new int[]{1, 3, 1800}, device.functionKeys[1]);
        // the unset first key is made to turn the left key alone off after 10 minutes: the switch keeps it on
        AppRun.tap(keys.findViewById(R.id.rl_1));
        // The new dialog must differ from the one just closed, or the wait could pass on the old
        // dialog before the new one appears.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != choose && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure) != null);
        Dialog first = ShadowDialog.getLatestDialog();
        AppRun.tap(Switches.shown(first, "10min"));
        AppRun.tap(Switches.shown(first, "Key2"));
        AppRun.tap(first.findViewById(R.id.btn_sure));
        AppRun.waitFor(() -> !first.isShowing());
        // A middle value of 1 is shown as the left key alone, with 600 s as 10 minutes.
        assertArrayEquals(new int[]{1, 1, 600}, device.functionKeys[0]);
        assertEquals("left key: turns off after 0 h 10 min", ((TextView) keys.findViewById(R.id.tv_1)).getText().toString());
        // Closing and reopening the list proves the text comes from reading the switch again, not
        // from the screen's own state.
        keys.finish();
        AppRun.tap(custom);
        Activity again = AppRun.follow(set);
        TextView back = again.findViewById(R.id.tv_2);
        AppRun.waitFor(() -> back.getText().length() > 0);
        assertEquals("left key、right key: turns off after 0 h 30 min", back.getText().toString());
    }

    @Test
    public void powerSavingIsTurnedOnThroughTheSwitchAndKeptByTheCloud() throws Exception {
        Activity set = settings();
        // the switch's answer to 42 (its power class and power-save flag) makes the rows of both live
        AppRun.waitFor(() -> set.findViewById(R.id.rl_distance).hasOnClickListeners());
        AppRun.tap(set.findViewById(R.id.switch_power_save));
        // the power class the switch reported (5), then power saving on
        AppRun.waitFor(() -> device.heard.contains("0142010501"));
        assertEquals(1, device.powerSave);
        AppRun.settle();
        // the cloud keeps it as the switch's smartPower, which it hands back with the settings a switch keeps (1)
        LBModel<SwitchRestoreSettingsModel> kept = Switches.fetch(cb -> SwitchCommand.restoreSetting(RoomeConstants.getHomeModel().getId(), CODE, 1, cb));
        assertEquals(1, kept.data.getSmartPower());
    }

    @Test
    public void theOperationTypeIsReadFromTheSwitchAndAnotherChosenIsHeldByItAndTheCloud() throws Exception {
        device.operationType = 1; // press, where the cloud has kept none (touch)
        Activity set = settings();
        View row = set.findViewById(R.id.rl_control_type);
        // The row is live only once the switch has told its type; until then the label has not
        // been read from the switch either.
        AppRun.waitFor(row::hasOnClickListeners); // live once the switch has told its type
        TextView type = set.findViewById(R.id.tv_control_right);
        assertEquals(set.getString(R.string.switch_control_press), type.getText().toString());
        AppRun.tap(row);
        Dialog choose = ShadowDialog.getLatestDialog();
        // rl_control_0 is the touch type; after confirming, the switch holds 0 and the label reads
        // touch.
        AppRun.tap(choose.findViewById(R.id.rl_control_0));
        // Complete: the cloud keeps it, then the switch; the dialog closes on the switch's answer
        AppRun.tap(choose.findViewById(R.id.btn_sure));
        AppRun.waitFor(() -> !choose.isShowing());
        assertEquals(0, device.operationType);
        assertEquals(set.getString(R.string.switch_control_touch), type.getText().toString());
        Object store = AppRun.cloudStore();
        Method get = store.getClass().getDeclaredMethod("get", String.class, Object.class);
        get.setAccessible(true);
        synchronized (store) {
            // The "device" entry for CODE must now carry operationType 0, proving the cloud kept
            // the choice as well as the switch.
            JsonObject kept = (JsonObject) get.invoke(store, "device", CODE);
            assertTrue(kept.has("operationType"));
            assertEquals(0, kept.get("operationType").getAsInt());
        }
    }

    @Test
    public void aTouchSwitchsTipsAreReadFromItAndATipTurnedOffIsHeldByIt() throws Exception {
        device.soundTips = 0x24; // a sound at a delayed off and at steering only
        Activity set = settings("switch_tmall_2_2");
        View row = set.findViewById(R.id.rl_19_tips);
        AppRun.waitFor(row::isShown);
        AppRun.tap(row);
        Activity tips = AppRun.follow(set);
        assertEquals(BtSwitchTipsActivity.class, tips.getClass());
        // rl_timer_voice gets its listener only after both the light and sound tip values have
        // been read.
        AppRun.waitFor(() -> tips.findViewById(R.id.rl_timer_voice).hasOnClickListeners()); // both read
        CheckBox timerLight = tips.findViewById(R.id.cb_timer_light);
        assertTrue(timerLight.isChecked());
        assertFalse(((CheckBox) tips.findViewById(R.id.cb_timer_voice)).isChecked());
        assertTrue(((CheckBox) tips.findViewById(R.id.cb_steer_voice)).isChecked());
        // the timer's light tip is turned off
        AppRun.tap(tips.findViewById(R.id.rl_timer_light));
        // Only the light-tip value changes; the unchanged soundTips below shows the tap wrote that
        // one value alone.
        AppRun.waitFor(() -> device.lightTips == 0x2c);
        assertFalse(timerLight.isChecked());
        assertEquals(0x24, device.soundTips);
    }

    @Test
    public void aNewerFirmwareIsFetchedAgreedByTheSwitchAndHandedToTheDfuService() throws Exception {
        Activity set = settings();
        // Updates.updateNow publishes 3.3.0 for the model and opens the upgrade screen from
        // settings.
        Activity upgrade = Updates.updateNow(set, "switch_bt_2", "3.3.0");
        assertEquals(BtSwitchUpgradeActivity.class, upgrade.getClass());
        // the file is fetched, the switch agrees to the update, and 10 s later the screen starts the DFU service
        AppRun.waitFor(() -> device.heard.stream().anyMatch(f -> f.startsWith("01ff01")));
        // tick advances time so the screen's delayed start can run; getNextStartedService removes
        // each intent it returns, so every poll sees only newly started services until DfuService
        // appears.
        AppRun.tick(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (i.getComponent() != null && DfuService.class.getName().equals(i.getComponent().getClassName())) return true;
            }
            return false;
        });
    }

    @Test
    public void aFirmwareFileThatCannotBeFetchedEndsOnTheFailedResult() throws Exception {
        Activity set = settings();
        // The firmware is published first so the check screen finds 3.3.0 and offers the update.
        RoomeCloud.publishFirmware("switch_bt_2", "3.3.0");
        // Storage permission is granted so the flow is not stopped by a permission request before
        // the fetch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.waitFor(() -> set.findViewById(R.id.rl_update).hasOnClickListeners());
        AppRun.tap(set.findViewById(R.id.rl_update));
        Activity check = AppRun.follow(set);
        AppRun.waitFor(() -> ((TextView) check.findViewById(R.id.tv_version_tip)).getText().toString().contains("3.3.0"));
        // the file is gone from the cloud's storage by the time the upgrade screen fetches it
        Object store = AppRun.cloudStore();
        Method remove = store.getClass().getDeclaredMethod("remove", String.class, Object.class);
        remove.setAccessible(true);
        synchronized (store) {
            // Removes the stored firmware object after the check screen has seen the version, so
            // only the upgrade screen's download fails.
            remove.invoke(store, "object", "firmware/switch_bt_2/switch_bt_2_3.3.0.zip");
        }
        AppRun.tap(check.findViewById(R.id.btn_ok));
        Activity upgrade = AppRun.follow(check);
        assertEquals(BtSwitchUpgradeActivity.class, upgrade.getClass());
        // the screen, whose Back does nothing, hands over to the failed result instead of staying
        Activity result = AppRun.follow(upgrade);
        assertEquals(UpgradeResultActivity.class, result.getClass());
        // The default of true means a missing upgradeSuc extra would fail this check as well.
        assertFalse(result.getIntent().getBooleanExtra("upgradeSuc", true));
    }

    @Test
    public void aTouchSwitchGetsTheImageByTheChipMakersUpdateAndRestartsWithIt() throws Exception {
        Activity set = settings("switch_tmall_2_2");
        Activity upgrade = Updates.updateNow(set, "switch_tmall_2_2", "3.3.0");
        assertEquals(BtTmSwitchUpgradeActivity.class, upgrade.getClass());
        // the image fetched from the cloud goes to the switch, which takes it and restarts with it
        device.answerUpdate();
        Activity result = AppRun.follow(upgrade);
        assertEquals(UpgradeResultActivity.class, result.getClass());
        assertEquals(result.getString(R.string.upgrade_suc), ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
        assertArrayEquals(new int[]{3, 3, 0}, device.version);
    }

    @Test
    public void anOlderSwitchsLightControlShowsWhatTheSwitchHoldsAndAChangeSavedIsHeldByTheSwitchAndTheCloud() throws Exception {
        device.version = new int[]{3, 0, 6}; // before 3.1.0: its light control (49) is read right after its power class
        // the left key turns on in the dark, by hand at level 20, and off in daylight, by itself; it sees light 80
        System.arraycopy(new int[]{3, 1, 0, 20, 0, 0, 70}, 0, device.light, 0, 7);
        device.lightRaw = 80;
        Activity set = settings();
        View row = set.findViewById(R.id.rl_light_control);
        AppRun.waitFor(row::hasOnClickListeners);
        assertEquals(set.getString(R.string.open), ((TextView) set.findViewById(R.id.tv_light_auto)).getText().toString());
        AppRun.tap(row);
        Activity light = AppRun.follow(set);
        assertEquals(BulbLightActivity.class, light.getClass());
        SeekBar level = light.findViewById(R.id.sb_sensitivity_on);
        // The seek bar's progress is three times the level: level 20 shows as 60, and chosen below
        // divides by 3 again.
        assertEquals(60, level.getProgress());
        ViewGroup on = light.findViewById(R.id.gv_device_on); // the keys it turns on: the left one ticked
        AppRun.waitFor(() -> on.getChildCount() == 2);
        View hall = on.getChildAt(0), porch = on.getChildAt(1);
        assertEquals("Hall", ((TextView) hall.findViewById(R.id.tv_item_name)).getText().toString());
        assertTrue(((CheckBox) hall.findViewById(R.id.cb_device)).isChecked());
        assertEquals("Porch", ((TextView) porch.findViewById(R.id.tv_item_name)).getText().toString());
        CheckBox right = porch.findViewById(R.id.cb_device);
        assertFalse(right.isChecked());
        // the light it sees (80) is marked halfway along the scale of turning on
        View mark = light.findViewById(R.id.iv_sensitivity_on_mark);
        float dp = light.getResources().getDisplayMetrics().density;
        // The mark's margin starts at 49 dp, so it has moved once it passes that value.
        AppRun.waitFor(() -> ((ViewGroup.MarginLayoutParams) mark.getLayoutParams()).leftMargin > 49 * dp);
        float track = light.getResources().getDisplayMetrics().widthPixels - 112 * dp;
        // The track is the screen width less 112 dp; at 360 dp wide that is 248 dp, and light 80
        // puts the margin about 124 dp past the 49 dp start.
        assertEquals(0.5, (((ViewGroup.MarginLayoutParams) mark.getLayoutParams()).leftMargin - 49 * dp) / track, 0.02);

        // the right key too, at a higher level: Save sends it, and on the switch's reply the cloud gets it
        AppRun.tap(right);
        AppRun.slide(level, 0.8f, 0.5f);
        // For example a progress of 90 gives level 30; the check below ensures the slide really
        // changed it from 20.
        int chosen = level.getProgress() / 3;
        assertNotEquals(20, chosen);
        AppRun.tap(light.findViewById(R.id.rl_right));
        AppRun.waitFor(light::isFinishing);
        // Ticking the right key changes the first value from 3 to 11, and the chosen level
        // replaces value 3; the other five values are unchanged. copyOf keeps the comparison to
        // the seven values this firmware uses.
        assertArrayEquals(new int[]{11, 1, 0, chosen, 0, 0, 70}, java.util.Arrays.copyOf(device.light, 7));
        LightAutoControlModel kept = Switches.fetch((Switches.Ask<LightAutoControlModel>) cb -> SwitchCommand.findEnvlightSetting(CODE, cb)).data;
        // The cloud's light-control record must carry the same keys value (11) and hand-on level
        // as the switch.
        assertEquals(11, kept.getBtEnvlightCtrlKeys());
        assertEquals(chosen, kept.getHandOpenEnvlightLevel());
    }

    @Test
    public void aSwitchsLightControlOpensTheNewerScreenWithWhatTheSwitchHoldsAndAChangeSavedIsHeldByTheSwitchAndTheCloud() throws Exception {
        // 3.2.6 (from 3.2.2 the newer screen): its light control (61) is read after its operation type. The left key
        // turns on in the dark by hand at level 20, every day, for 4 h at most (and off in daylight, by itself); the
        // switch finds the light halfway to turning it on (8a)
        System.arraycopy(new int[]{3, 1, 0, 20, 0, 0, 70, 0xfe, 4, 0xfe, 4, 0xfe, 4}, 0, device.light, 0, 13);
        // The current light of 50 places the mark at half the track, the halfway point the
        // existing comment names.
        device.curLight[0] = 50;
        Activity set = settings();
        View row = set.findViewById(R.id.rl_light_control);
        AppRun.waitFor(row::hasOnClickListeners);
        AppRun.tap(row);
        Activity light = AppRun.follow(set);
        assertEquals(BulbLightNewActivity.class, light.getClass());
        SeekBar level = light.findViewById(R.id.sb_sensitivity_on);
        assertEquals(60, level.getProgress());
        // The switch's 4 h maximum on-time is shown on the newer screen as "4h".
        assertEquals("4h", ((TextView) light.findViewById(R.id.tv_on_maxtime)).getText().toString());
        View mark = light.findViewById(R.id.iv_sensitivity_on_mark); // moved along by the switch's current light
        float track = light.getResources().getDisplayMetrics().widthPixels - 112 * light.getResources().getDisplayMetrics().density;
        AppRun.waitFor(() -> mark.getTranslationX() > 0);
        // On the newer screen the mark moves by translationX rather than by margin; here it is
        // half the track, within 2 px.
        assertEquals(track / 2, mark.getTranslationX(), 2);

        // the right key too, at a higher level: Save sends it (48), and on the switch's reply the cloud gets it
        AppRun.tap(light.findViewById(R.id.rl_key_2));
        AppRun.slide(level, 0.8f, 0.5f);
        int chosen = level.getProgress() / 3;
        assertNotEquals(20, chosen);
        AppRun.tap(light.findViewById(R.id.rl_right));
        AppRun.waitFor(light::isFinishing);
        // All thirteen values are compared: only the keys (3 to 11) and the hand-on level change;
        // the day and time values (0xfe, 4) stay.
        assertArrayEquals(new int[]{11, 1, 0, chosen, 0, 0, 70, 0xfe, 4, 0xfe, 4, 0xfe, 4}, device.light);
        LightAutoControlModel kept = Switches.fetch((Switches.Ask<LightAutoControlModel>) cb -> SwitchCommand.findEnvlightSetting(CODE, cb)).data;
        assertEquals(11, kept.getBtEnvlightCtrlKeys());
        assertEquals(chosen, kept.getHandOpenEnvlightLevel());
    }
}
