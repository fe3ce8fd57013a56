package com.belrovia.android.simpleroome.devices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.BleDevice;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.model.device.LightAutoControlModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.nrf.BtLampLightReactionActivity;
import com.belrovia.android.simpleroome.nrf.BtLampTimerListActivity;
import com.belrovia.android.simpleroome.nrf.devices.BtLampActivity;
import com.belrovia.android.simpleroome.nrf.service.DfuService;
import com.belrovia.android.simpleroome.ui.RecyclerViewDialog;
import com.belrovia.android.simpleroome.ui.RoomAddDialog;
import com.belrovia.android.simpleroome.ui.RoomDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.update.Updates;
import com.belrovia.android.simpleroome.upgrade.BtLampUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.BtMgbUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.UpgradeResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;


/**
 * A Bluetooth lamp (a stick, the kind with timers) from its tile on the home tab: its brightness, a timer, a
 * delayed close and its firmware update (and the mini's); the mini's light reaction and rest time.
 */
@RunWith(RobolectricTestRunner.class)
public class BtLampTest {

    private static final String LAMP = "bl0001";
    private static final String MAC = "C0:11:22:33:44:66";

    @Test
    public void theLampIsDimmedAndACloseTimerKeepsThatBrightness() throws Exception {
        BleDevice lamp = new BleDevice(MAC, "RoomeLamp", 7);
        lamp.timers[0][2] = new int[]{1, 1, 6, 30, 0, 0, 40};
        lamp.prepare();
        Activity main = Devices.homeWith(LAMP, "stick", "1.0.0", MAC, new String[0]);
        // a long press on a lamp not yet connected connects it; the next one opens its control screen
        Devices.tile(main, LAMP).performLongClick();
        lamp.answerConnection();
        Activity control = Devices.openFromHomeList(main, LAMP);
        assertEquals(BtLampActivity.class, control.getClass());

        Controls.drag(control.findViewById(R.id.vsb_brightness), 8 + 70);
        AppRun.waitFor(() -> lamp.brightness == 70);
        assertEquals(1, lamp.keys);
        assertEquals(control.getString(R.string.brightness) + "70", ((TextView) control.findViewById(R.id.tv_status)).getText().toString());

        Controls.tab(control, "Details");
        Activity set = AppRun.follow(control);
        AppRun.waitFor(() -> set.findViewById(R.id.rl_timers).hasOnClickListeners());
        AppRun.tap(set.findViewById(R.id.rl_timers));
        Activity list = AppRun.follow(set);
        assertEquals(BtLampTimerListActivity.class, list.getClass());
        RecyclerView rows = list.findViewById(R.id.rv_list);
        AppRun.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        assertEquals(list.getString(R.string.open_lamp_brightness, "40"), text(AppRun.row(rows, 2), R.id.tv_action));
        assertEquals(list.getString(R.string.close), text(AppRun.row(rows, 0), R.id.tv_action));

        // the first timer, on Mondays: a timer that closes the lamp carries its brightness now
        AppRun.tap(AppRun.row(rows, 0).findViewById(R.id.rl_item));
        Activity timer = AppRun.follow(list);
        AppRun.tap(timer.findViewById(R.id.cb_1));
        AppRun.tap(timer.findViewById(R.id.btn_save));
        AppRun.waitFor(timer::isFinishing);
        assertArrayEquals(new int[]{1, 0, 0, 0, 0, 0b10, 70}, lamp.timers[0][0]);

        // the third timer opens the lamp at 40: its action confirmed as it stands, the lamp keeps 40
        AppRun.tap(AppRun.row(rows, 2).findViewById(R.id.rl_item));
        Activity on = AppRun.follow(list);
        AppRun.tap(on.findViewById(R.id.rl_action));
        AppRun.tap(Controls.dialog(RecyclerViewDialog.class).findViewById(R.id.btn_sure));
        AppRun.tap(on.findViewById(R.id.btn_save));
        AppRun.waitFor(on::isFinishing);
        assertEquals(40, lamp.timers[0][2][6]);
    }

    @Test
    public void aDelayedCloseSetOnTheDialIsReadBackFromTheLamp() throws Exception {
        BleDevice lamp = new BleDevice(MAC, "RoomeLamp", 7);
        lamp.prepare();
        Activity main = Devices.homeWith(LAMP, "stick", "1.0.0", MAC, new String[0]);
        Devices.tile(main, LAMP).performLongClick();
        lamp.answerConnection();
        Activity control = Devices.openFromHomeList(main, LAMP);
        // the tab asks the lamp (4b) for its delayed close: none runs, the dial is at zero with Start under it
        Controls.tab(control, "Turn off later");
        TextView start = Controls.dial(control);
        AppRun.tick(start::isShown);
        assertEquals(control.getString(R.string.start_up), start.getText().toString());
        // from here frames (and with them the dial's countdown) follow the looper's clock
        ShadowChoreographer.setPaused(true);
        Controls.setDialToOneHour(control);
        AppRun.tap(start);
        // the lamp is off: the tip turns it on, then the delay starts
        AppRun.tap(Controls.dialog(TipDialog.class).findViewById(R.id.tv_right));
        AppRun.tick(() -> lamp.delay == 3600);
        control.finish();

        // opened again, the tab reads the delay back from the lamp: counting down from under the hour, to Cancel
        Activity again = Devices.openFromHomeList(main, LAMP);
        AppRun.tick(() -> !Controls.tabs(again).isEmpty());
        Controls.tab(again, "Turn off later");
        TextView cancel = Controls.dial(again);
        AppRun.tick(cancel::isShown);
        assertEquals(again.getString(R.string.cancel), cancel.getText().toString());
        assertEquals("00", text(again.getWindow().getDecorView(), R.id.tv_time_1));
        int minutes = Integer.parseInt(text(again.getWindow().getDecorView(), R.id.tv_time_2));
        assertTrue("" + minutes, minutes >= 50 && minutes <= 59);
    }

    @Test
    public void theMiniAsksTheLampToUpdateWithItsClassAndHandsTheImageToTheDfuService() throws Exception {
        BleDevice lamp = new BleDevice(MAC, "RoomeLamp", 7);
        Activity upgrade = updateFromSettings(lamp, "mini");
        assertEquals(BtLampUpgradeActivity.class, upgrade.getClass());
        // the file is fetched; the lamp is asked to update with its class from the cloud (00 01) and version 3.3.0
        AppRun.waitFor(() -> lamp.heard.contains("01ff010001000103030003"));
        AppRun.tick(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (i.getComponent() != null && DfuService.class.getName().equals(i.getComponent().getClassName())) return true;
            }
            return false;
        });
        // a minute later the app takes Bluetooth frames again
        AppRun.tick(() -> !RoomeConstants.ISDFU);
    }

    @Test
    public void aLampThatRefusesTheUpdateForAReasonWrittenWithALetterClosesTheUpdateScreenWithAFailureTip() throws Exception {
        BleDevice lamp = new BleDevice(MAC, "RoomeLamp", 7);
        // reason 0x0a, one the app has no own text for
        lamp.updateRefusal = 0x0a;
        Activity upgrade = updateFromSettings(lamp, "mini");
        assertEquals(BtLampUpgradeActivity.class, upgrade.getClass());
        AppRun.waitFor(() -> upgrade.getString(R.string.do_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void theStickGetsTheImageByTheChipMakersUpdateAndRestartsWithIt() throws Exception {
        BleDevice lamp = new BleDevice(MAC, "RoomeLamp", 7);
        Activity upgrade = updateFromSettings(lamp, "stick");
        assertEquals(BtMgbUpgradeActivity.class, upgrade.getClass());
        lamp.answerUpdate();
        Activity result = AppRun.follow(upgrade);
        assertEquals(UpgradeResultActivity.class, result.getClass());
        assertEquals(result.getString(R.string.upgrade_suc), text(result.getWindow().getDecorView(), R.id.tv_result));
        assertArrayEquals(new int[]{3, 3, 0}, lamp.version);
        // done, only OK is offered: the retry, which this screen does not run for a lamp, is not shown
        assertTrue(result.findViewById(R.id.btn_go_main).isShown());
        assertEquals(false, result.findViewById(R.id.btn_again).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMinisLightReactionShowsTheLampsLevelsAndSavesAChangedOneToTheLampAndTheCloud() throws Exception {
        BleDevice lamp = new BleDevice(MAC, "RoomeLamp", 7);
        // the lamp turns on at level 20 set by hand, and off by itself; the room's light is 40 on the way to on
        System.arraycopy(new int[]{3, 1, 0, 20, 0, 0, 60}, 0, lamp.lightReaction, 0, 7);
        lamp.curLight[0] = 40;
        Activity light = interactionOf(lamp, R.id.rl_light_interaction);
        assertEquals(BtLampLightReactionActivity.class, light.getClass());
        // the stick's tip and picture of its default sensitivity are not shown for a mini
        assertFalse(light.findViewById(R.id.tv_on_mgb_tip).isShown());
        assertFalse(light.findViewById(R.id.iv_sensitivity_mgb_default).isShown());
        TextView current = light.findViewById(R.id.tv_cur_light);
        AppRun.waitFor(() -> light.getString(R.string.lamp_cur_light, 40, 0).equals(current.getText().toString()));
        SeekBar on = light.findViewById(R.id.sb_open_level);
        assertFalse(((CompoundButton) light.findViewById(R.id.switch_open_auto)).isChecked());
        assertTrue(on.isShown());
        assertEquals(20, on.getProgress());
        assertTrue(((CompoundButton) light.findViewById(R.id.switch_close_auto)).isChecked());
        assertFalse(light.findViewById(R.id.sb_close_level).isShown());
        AppRun.shot(light, "bt-lamp-light-reaction");

        AppRun.slide(on, 0.75f, 0.5f);
        int level = on.getProgress();
        assertTrue("" + level, level > 50);
        AppRun.shot(light, "bt-lamp-light-reaction-changed");
        AppRun.tap(light.findViewById(R.id.rl_right));
        AppRun.waitFor(() -> lamp.lightReaction[3] == level);
        assertArrayEquals(new int[]{3, 1, 0, level, 0, 0, 60}, lamp.lightReaction);
        AppRun.settle();
        LightAutoControlModel kept = Devices.fetch(cb -> DeviceCommand.findEnvlightSetting(LAMP, cb));
        assertEquals(level, kept.getHandOpenEnvlightLevel());
        assertEquals(1, kept.getAutoSetOpenEnvlightEnable());
        assertEquals(0, kept.getAutoSetCloseEnvlightEnable());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePeopleReactionShowsTheLampsRestTimeAndATurnToAutomaticReachesTheLamp() throws Exception {
        BleDevice lamp = new BleDevice(MAC, "RoomeLamp", 7);
        // the lamp rests at set times (1): workdays 22:30 to 7:00, weekends 23:00 to 9:15
        int[] times = {22, 30, 7, 0, 23, 0, 9, 15};
        lamp.rest[0] = 1;
        System.arraycopy(times, 0, lamp.rest, 1, 8);
        Activity people = interactionOf(lamp, R.id.rl_people_interaction);
        CompoundButton auto = people.findViewById(R.id.switch_rest_auto);
        AppRun.waitFor(() -> people.findViewById(R.id.rl_rest_set).isShown());
        assertFalse(auto.isChecked());
        AppRun.settle();
        AppRun.shot(people, "bt-lamp-people-reaction");

        AppRun.tap(auto);
        AppRun.waitFor(() -> lamp.rest[0] == 0);
        assertArrayEquals(times, Arrays.copyOfRange(lamp.rest, 1, 9));
        assertFalse(people.findViewById(R.id.rl_rest_set).isShown());
    }

    @Test
    public void aRoomAddedFromTheSettingsTellsTheLampTheNewRoomsType() throws Exception {
        BleDevice lamp = new BleDevice(MAC, "RoomeLamp", 7);
        Activity set = settingsOf(lamp, "mini");
        AppRun.waitFor(() -> set.findViewById(R.id.rl_timers).hasOnClickListeners());
        // the lamp is in the default room (type 0); a new room of type 1 is added and takes it
        AppRun.tap(set.findViewById(R.id.rl_room));
        AppRun.tap(Controls.dialog(RoomDialog.class).findViewById(R.id.rl_right));
        RoomAddDialog add = Controls.dialog(RoomAddDialog.class);
        Controls.addRoom(add, "Study");
        AppRun.waitFor(() -> !add.isShowing() && lamp.heard.toString().contains("014101"));
        assertTrue(lamp.heard.toString(), lamp.heard.contains("01410101"));
    }

    /** The mini's settings with its smart key turned on, and the interaction row given tapped: the screen it opens. */
    private static Activity interactionOf(BleDevice lamp, int row) throws Exception {
        Activity set = settingsOf(lamp, "mini");
        AppRun.waitFor(() -> set.findViewById(R.id.rl_timers).hasOnClickListeners());
        AppRun.tap(set.findViewById(R.id.switch_smart_key));
        AppRun.waitFor(() -> set.findViewById(R.id.ll_interaction).isShown());
        AppRun.tap(set.findViewById(row));
        return AppRun.follow(set);
    }

    /** The lamp's settings (Details), its firmware check with 3.3.0 published, and Update now tapped: the update screen. */
    private static Activity updateFromSettings(BleDevice lamp, String model) throws Exception {
        return Updates.updateNow(settingsOf(lamp, model), model, "3.3.0");
    }

    /** The lamp of this model in a home, connected from the home list, its control screen's Details opened. */
    private static Activity settingsOf(BleDevice lamp, String model) throws Exception {
        lamp.prepare();
        Activity main = Devices.homeWith(LAMP, model, "1.0.0", MAC, new String[0]);
        Devices.tile(main, LAMP).performLongClick();
        lamp.answerConnection();
        Activity control = Devices.openFromHomeList(main, LAMP);
        Controls.tab(control, "Details");
        return AppRun.follow(control);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
