/*
 * Drives a Wi-Fi lamp's settings screen under Robolectric. Every test builds a home holding one
 * lamp, reaches the settings through settingsFrom (tapping "Details" on the lamp's control
 * screen), acts on it through AppRun taps and Controls dialogs, and in most tests then reads back
 * what the cloud kept through Devices.fetch with BulbCommand or DeviceCommand queries. Refusals
 * are produced by deleting the lamp with DeviceCommand.delDevice while the screen stays open, so
 * the screen's next request gets the cloud's "this device does not exist" answer. info() uses the
 * home id from RoomeConstants, so it is called only after a home is built.
 */
package com.belrovia.android.simpleroome.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.WifiLampPeopleReactionActivity;
import com.belrovia.android.simpleroome.WifiLampSetActivity;
import com.belrovia.android.simpleroome.intelligence.BulbLightInteractionActivity;
import com.belrovia.android.simpleroome.model.device.BulbSettingModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.PeopleInteractionModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.ui.BottomEditDialog;
import com.belrovia.android.simpleroome.ui.IosBottomTip;
import com.belrovia.android.simpleroome.ui.RoomAddDialog;
import com.belrovia.android.simpleroome.ui.RoomDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cloud.RoomeCloud;

/** A Wi-Fi lamp's settings screen, opened from its control screen's "Detail": rename, room, restore, delete, people reaction. */
@RunWith(RobolectricTestRunner.class)
public class WifiLampSetTest {

    /**
     * The device code shared by every helper and test: homeWith, openFromHomeList and each cloud
     * query take it, so a test's home and its reads all concern this one lamp.
     */
    private static final String LAMP = "lamp0003";

    /**
     * Passes the room names to homeWith with model "lamp_le" and firmware "1.1.8"; called with
     * none, the home gets an empty room array.
     */
    private static Activity settings(String... rooms) throws Exception {
        return settingsFrom(Devices.homeWith(LAMP, "lamp_le", "1.1.8", rooms));
    }

    /**
     * Kept apart from settings so a test can start from a home it built itself (older firmware) or
     * from the main screen it returned to after a restore.
     */
    private static Activity settingsFrom(Activity main) throws Exception {
        Activity lamp = Devices.openFromHomeList(main, LAMP);
        // Controls.tab throws an AssertionError listing the bottom bar's labels if none reads
        // exactly "Details".
        Controls.tab(lamp, "Details");
        Activity set;
        // no new-version mark before the firmware check has answered: the cloud's answers are held meanwhile
        synchronized (AppRun.cloudStore()) {
            set = AppRun.follow(lamp);
            // This check has to stay inside the lock: once the lock is released, the firmware
            // answer can arrive and show the mark, and the result would depend on timing.
            assertFalse(set.findViewById(R.id.iv_version_tip).isShown());
        }
        assertEquals(WifiLampSetActivity.class, set.getClass());
        // The lamp's unchanged name; waiting for it means the screen has loaded, so later checks
        // compare against loaded rows rather than empty ones.
        AppRun.waitFor(() -> "Smart lamp".equals(text(set, R.id.tv_name_right)));
        return set;
    }

    /**
     * Casts without checking, so an id whose view is not a TextView throws a ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads what the cloud stored for the lamp, regardless of what the screen shows, keyed by the
     * current home's id.
     */
    private static BulbSettingModel info() throws Exception {
        return Devices.fetch(cb -> BulbCommand.findLampMainInfo(RoomeConstants.getHomeModel().getId(), LAMP, cb));
    }

    /**
     * Replaces the edit text from 0 to its full length, so the new name is not appended to "Smart
     * lamp"; the dialog is returned so a caller can check whether it stayed open after the cloud
     * answered.
     */
    private static BottomEditDialog rename(Activity set, String name) throws Exception {
        AppRun.tap(set.findViewById(R.id.rl_name));
        BottomEditDialog dialog = Controls.dialog(BottomEditDialog.class);
        dialog.getEtStr().replace(0, dialog.getEtStr().length(), name);
        AppRun.tap(dialog.findViewById(R.id.btn_sure));
        return dialog;
    }

    @Test
    public void aNewNameAndRoomAreKeptAndShown() throws Exception {
        // The home gets "Bedroom" so the room picker has that cell; without it Controls.choose
        // fails with "no room Bedroom".
        Activity set = settings("Bedroom");
        rename(set, "Desk lamp");
        AppRun.waitFor(() -> "Desk lamp".equals(text(set, R.id.tv_name_right)));
        // The name has to reach two places: the lamp's main info and its entry in the device list
        // checked next.
        assertEquals("Desk lamp", info().getDeviceName());
        assertEquals("Desk lamp", Devices.find(LAMP).getUserDeviceName());

        AppRun.tap(set.findViewById(R.id.rl_room));
        RoomDialog rooms = Controls.dialog(RoomDialog.class);
        Controls.choose(rooms, "Bedroom");
        AppRun.tap(rooms.findViewById(R.id.btn_sure));
        AppRun.waitFor(() -> "Bedroom".equals(text(set, R.id.tv_room_right)));
        assertEquals("Bedroom", info().getRoomName());

        // a room added from the picker takes the lamp
        AppRun.tap(set.findViewById(R.id.rl_room));
        // The picker's right-hand button opens the room-add form instead of choosing a room.
        AppRun.tap(Controls.dialog(RoomDialog.class).findViewById(R.id.rl_right));
        RoomAddDialog add = Controls.dialog(RoomAddDialog.class);
        Controls.addRoom(add, "Study");
        AppRun.waitFor(() -> !add.isShowing());
        // Checked with no further wait: the row must already show the new room by the time the add
        // form has closed.
        assertEquals("Study", text(set, R.id.tv_room_right));
        assertEquals("Study", info().getRoomName());
    }

    @Test
    public void aRenameTheCloudRefusesKeepsTheOldNameAndTheDialogOpen() throws Exception {
        Activity set = settings();
        // the lamp is taken out of the home elsewhere while this screen is open
        AppRun.call(cb -> DeviceCommand.delDevice(RoomeConstants.getHomeModel().getId(), LAMP, cb));
        // The cloud refuses this rename because the lamp was deleted just before.
        BottomEditDialog dialog = rename(set, "Desk lamp");
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("this device does not exist", ShadowToast.getTextOfLatestToast());
        // After a refusal the dialog stays open and the row keeps the loaded name.
        assertTrue(dialog.isShowing());
        assertEquals("Smart lamp", text(set, R.id.tv_name_right));
    }

    @Test
    public void aRoomAddedWhileTheAppHoldsNoRoomListTakesTheLamp() throws Exception {
        Activity set = settings();
        AppRun.tap(set.findViewById(R.id.rl_room));
        AppRun.tap(Controls.dialog(RoomDialog.class).findViewById(R.id.rl_right));
        RoomAddDialog add = Controls.dialog(RoomAddDialog.class);
        // meanwhile the app's room list is dropped (a reload answered without one)
        RoomeConstants.setRoomModelList(null);
        // The add is confirmed after the list is set to null, so the new room must still reach the
        // lamp and the row.
        Controls.addRoom(add, "Study");
        AppRun.waitFor(() -> !add.isShowing());
        assertEquals("Study", text(set, R.id.tv_room_right));
        assertEquals("Study", info().getRoomName());
    }

    @Test
    public void aSmartKeyTheCloudRefusesIsTurnedBackWithTheReason() throws Exception {
        Activity set = settings();
        // the lamp is taken out of the home elsewhere while this screen is open
        AppRun.call(cb -> DeviceCommand.delDevice(RoomeConstants.getHomeModel().getId(), LAMP, cb));
        AppRun.tap(set.findViewById(R.id.switch_smart_key));
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("this device does not exist", ShadowToast.getTextOfLatestToast());
        // The refused switch is turned back off and the interaction rows stay hidden.
        assertFalse(((CompoundButton) set.findViewById(R.id.switch_smart_key)).isChecked());
        assertFalse(set.findViewById(R.id.ll_interaction).isShown());
    }

    @Test
    public void restoreUndoesTheSettingsAndDeleteTakesTheLampOut() throws Exception {
        Activity set = settings();
        // smart control on (the switch flips, then the screen sends it)
        AppRun.tap(set.findViewById(R.id.switch_smart_key));
        AppRun.waitFor(() -> info().getAutoMainCtrl() == 1);

        // Restore is confirmed through the bottom tip; the screen then goes back to MainActivity
        // and smart control reads 0 again.
        AppRun.tap(set.findViewById(R.id.btn_recovery));
        AppRun.tap(Controls.dialog(IosBottomTip.class).findViewById(R.id.tv_confirm));
        Activity main = AppRun.follow(set);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(0, info().getAutoMainCtrl());

        // Delete starts from a fresh settings screen, opened from the main screen that the restore
        // returned to.
        Activity again = settingsFrom(main);
        AppRun.tap(again.findViewById(R.id.btn_del));
        AppRun.tap(Controls.dialog(IosBottomTip.class).findViewById(R.id.tv_confirm));
        assertEquals(MainActivity.class, AppRun.follow(again).getClass());
        DeviceModel[] left = Devices.fetch(cb -> DeviceCommand.findDeviceList(cb));
        // Zero, since the home was built with this lamp as its only device.
        assertEquals(0, left.length);
    }

    @Test
    public void theDeviceInformationNamesEachValue() throws Exception {
        Activity set = settings();
        AppRun.tap(set.findViewById(R.id.rl_device_info));
        Activity info = AppRun.follow(set);
        // Parallel arrays: index i pairs a value view with the label expected as the first child
        // of its parent row, e.g. tv_product_id's row starts with "Device ID".
        int[] values = {R.id.tv_product_name, R.id.tv_product_id, R.id.tv_product_model};
        String[] labels = {"Product", "Device ID", "Model"};
        for (int i = 0; i < values.length; i++) {
            View row = (View) info.findViewById(values[i]).getParent();
            assertEquals(labels[i], ((TextView) ((android.view.ViewGroup) row).getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void thePeopleReactionOpenedFromSettingsIsSavedForThisLamp() throws Exception {
        Activity set = settings();
        AppRun.tap(set.findViewById(R.id.switch_smart_key));
        // The interaction rows show only once smart control is on, so the switch is tapped and
        // awaited first.
        AppRun.waitFor(() -> set.findViewById(R.id.ll_interaction).getVisibility() == View.VISIBLE);
        AppRun.tap(set.findViewById(R.id.rl_people_interaction));
        Activity people = AppRun.follow(set);
        assertEquals(WifiLampPeopleReactionActivity.class, people.getClass());
        Controls.idle();
        // daytime close: automatic speed off, then save (confirming the special-setting note)
        AppRun.tap(people.findViewById(R.id.switch_day_auto));
        AppRun.tap(people.findViewById(R.id.rl_right));
        // The TipDialog's right button confirms the special-setting note; without it the screen
        // would not finish.
        AppRun.tap(Controls.dialog(TipDialog.class).findViewById(R.id.tv_right));
        AppRun.waitFor(people::isFinishing);
        PeopleInteractionModel kept = Devices.fetch(cb -> BulbCommand.findPeopleControl(LAMP, 0, cb));
        // Turning off the automatic daytime speed is stored as 1, and the confirmed note as
        // special setting 1.
        assertEquals(1, kept.getDaytimeCloseSetting());
        assertEquals(1, kept.getSpecialSetting());
    }

    @Test
    public void onOlderFirmwareTheLightReactionShowsTheLevelOfTheRuleShown() throws Exception {
        Activity main = Devices.homeWith(LAMP, "lamp_le", "1.1.0");
        RoomeCloud.publishFirmware("lamp_le", "1.2.0");        // a newer firmware: the settings say it can be updated
        Activity set = settingsFrom(main);
        // The mark waits for the firmware check, which finds the published 1.2.0 newer than the
        // lamp's 1.1.0.
        AppRun.waitFor(() -> set.findViewById(R.id.iv_version_tip).isShown());
        TextView update = set.findViewById(R.id.tv_can_update);
        assertTrue(update.isShown() && update.length() > 0);
        AppRun.tap(set.findViewById(R.id.switch_smart_key));
        AppRun.waitFor(() -> set.findViewById(R.id.ll_interaction).getVisibility() == View.VISIBLE);
        AppRun.tap(set.findViewById(R.id.rl_light_interaction));
        Activity light = AppRun.follow(set);
        // On firmware 1.1.0 the light row opens BulbLightInteractionActivity.
        assertEquals(BulbLightInteractionActivity.class, light.getClass());
        Controls.idle();
        // light-on is shown, set by hand: its level bar is there, light-off's is not; made automatic, its bar goes
        assertTrue(light.findViewById(R.id.sb_sensitivity_on).isShown());
        assertFalse(light.findViewById(R.id.sb_sensitivity_off).isShown());
        AppRun.tap(light.findViewById(R.id.sv_light_open_key));
        // Checked right after the tap, with no wait: the level bar hides as soon as light-on is
        // switched to automatic.
        assertFalse(light.findViewById(R.id.sb_sensitivity_on).isShown());
        TextView auto = light.findViewById(R.id.tv_light_auto_tip);   // a line says the room's light sets it now
        assertTrue(auto.isShown() && auto.length() > 0);
    }
}
