/*
 * Drives the wall plug's settings screen from end to end. Each test builds a home holding plug0002
 * through Devices.homeWith and reaches the settings with settingsFrom. It then acts through the
 * screen's views and dialogs and checks the result both on screen and in the cloud, read back with
 * info(). settingsFrom must be given the main screen in front, as it long-presses the plug's tile
 * there. The restore and delete test therefore calls it again on the main screen each of those
 * actions returns to.
 */
package com.belrovia.android.simpleroome.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.HomiPlugSetActivity;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.HomiPlugSettingModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.HomiPlugCommand;
import com.belrovia.android.simpleroome.ui.BottomEditDialog;
import com.belrovia.android.simpleroome.ui.IosBottomTip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.RoomeCloud;

/** A wall plug's settings screen, opened from its control screen's "Detail": rename, screen on/off, restore, delete. */
@RunWith(RobolectricTestRunner.class)
public class HomiPlugSetTest {

    private static final String PLUG = "plug0002";

    private static Activity settingsFrom(Activity main) throws Exception {
        Activity plug = Devices.openFromHomeList(main, PLUG);
        Controls.tab(plug, "Details");
        Activity set;
        // no new-version mark before the firmware check has answered: the cloud's answers are held meanwhile
        synchronized (AppRun.cloudStore()) {
            set = AppRun.follow(plug);
            assertFalse(set.findViewById(R.id.iv_version_tip).isShown());
        }
        assertEquals(HomiPlugSetActivity.class, set.getClass());
        // Once the name reads Smart plug the screen has the plug's info, so callers act only after
        // that.
        AppRun.waitFor(() -> "Smart plug".equals(((TextView) set.findViewById(R.id.tv_name_right)).getText().toString()));
        return set;
    }

    /**
     * Reads the plug's settings from the cloud through the app's own request, with the current
     * home's id.
     */
    private static HomiPlugSettingModel info() throws Exception {
        return Devices.fetch(cb -> HomiPlugCommand.findWallplugInfo(RoomeConstants.getHomeModel().getId(), PLUG, cb));
    }

    @Test
    public void aNewNameAndTheScreenSwitchAreKept() throws Exception {
        Activity main = Devices.homeWith(PLUG, "wallplug", "1.0.3");
        // Published after the home is built and before the settings open, so the screen's firmware
        // check finds 1.0.4 against the plug's 1.0.3.
        RoomeCloud.publishFirmware("wallplug", "1.0.4");       // a newer firmware: the screen says it can be updated
        Activity set = settingsFrom(main);
        AppRun.waitFor(() -> set.findViewById(R.id.iv_version_tip).isShown());
        TextView update = set.findViewById(R.id.tv_can_update);
        // The update text must be both visible and non-empty.
        assertTrue(update.isShown() && update.length() > 0);

        AppRun.tap(set.findViewById(R.id.rl_name));
        BottomEditDialog dialog = Controls.dialog(BottomEditDialog.class);
        // The dialog's text is replaced whole, from 0 to its length.
        dialog.getEtStr().replace(0, dialog.getEtStr().length(), "Heater");
        AppRun.tap(dialog.findViewById(R.id.btn_sure));
        AppRun.waitFor(() -> "Heater".equals(((TextView) set.findViewById(R.id.tv_name_right)).getText().toString()));
        // The name is checked in two places: the cloud's settings and the app's home list entry.
        assertEquals("Heater", info().getUserDeviceName());
        assertEquals("Heater", Devices.find(PLUG).getUserDeviceName());

        // the screen switch starts on (never sleeps); a tap lets the plug's screen sleep
        assertEquals(0, info().getScreenHibernation());
        AppRun.tap(set.findViewById(R.id.sv_screen_on));
        // Each tap waits for the cloud before the next, so the second tap starts from 1 and sets
        // it back to 0.
        AppRun.waitFor(() -> info().getScreenHibernation() == 1);
        AppRun.tap(set.findViewById(R.id.sv_screen_on));
        AppRun.waitFor(() -> info().getScreenHibernation() == 0);
    }

    @Test
    public void restoreAndDeleteGoBackToTheHomeAndDeleteTakesThePlugOut() throws Exception {
        Activity home = Devices.homeWith(PLUG, "wallplug", "1.0.3");
        // they are the owner's: a member of the home (role 1) is not offered them
        RoomeConstants.getHomeModel().setUserRole(1);
        Activity member = settingsFrom(home);
        assertFalse(member.findViewById(R.id.btn_recovery).isShown() || member.findViewById(R.id.btn_del).isShown());
        member.finish();
        // Put back to 0 before the owner's pass; with role 1 still set, restore and delete would
        // stay hidden.
        RoomeConstants.getHomeModel().setUserRole(0);
        Activity set = settingsFrom(home);
        AppRun.tap(set.findViewById(R.id.btn_recovery));
        AppRun.tap(Controls.dialog(IosBottomTip.class).findViewById(R.id.tv_confirm));
        // Restore ends on the main screen, which then opens the settings again.
        Activity main = AppRun.follow(set);
        assertEquals(MainActivity.class, main.getClass());

        Activity again = settingsFrom(main);
        AppRun.tap(again.findViewById(R.id.btn_del));
        AppRun.tap(Controls.dialog(IosBottomTip.class).findViewById(R.id.tv_confirm));
        assertEquals(MainActivity.class, AppRun.follow(again).getClass());
        // Read back from the cloud: after the delete the account's device list is empty.
        DeviceModel[] left = Devices.fetch(cb -> DeviceCommand.findDeviceList(cb));
        assertEquals(0, left.length);
    }
}
