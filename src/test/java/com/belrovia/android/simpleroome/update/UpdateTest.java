/*
 * Drives the firmware-update screens under Robolectric against RoomeCloud. Each test first builds
 * a home through Updates.homeWith and publishes a firmware with RoomeCloud.publishFirmware. It
 * then opens one screen with the extras its caller would pass, taps through it with AppRun, and
 * reads the cloud's update state back through Updates.progress. The order matters: the screens
 * read the home and device list that homeWith leaves in RoomeConstants. Because homeWith pauses
 * the Choreographer, AppRun.tick is used to advance frames until a condition holds.
 */
package com.belrovia.android.simpleroome.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.upgrade.HomiPlugUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.UpgradeResultActivity;
import com.belrovia.android.simpleroome.upgrade.WifiLampUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.ZbSwitchUpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.RoomeCloud;
import okhttp3.FormBody;

/** Firmware updates through the cloud: the check, starting the update, its progress, the plug's tip and a retry. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Device codes for a lamp and a plug. The same code goes to homeWith, to the screen's
     * deviceCode extra and to progress; if they differ, the lookups return null.
     */
    private static final String LAMP = "2684944385";
    private static final String PLUG = "2685009921";

    /** The check screen as a lamp's settings screen starts it. */
    private static Activity check(String firmVersion) {
        // These are the extras a lamp's settings pass. firmVersion is the installed version that
        // the check weighs against the newest firmware the cloud has published.
        Intent intent = new Intent().putExtra("type", 0).putExtra("deviceCode", LAMP).putExtra("firmVersion", firmVersion);
        return Robolectric.buildActivity(UpdateCheckActivity.class, intent).setup().get();
    }

    @Test
    public void aNewerFirmwareIsOfferedAndTheLampsUpdateStarts() throws Exception {
        Updates.homeWith(LAMP, "lamp_le", "1.2.3");
        RoomeCloud.publishFirmware("lamp_le", "1.3.0");
        Activity check = check("1.2.3");
        TextView tip = check.findViewById(R.id.tv_version_tip);
        // Advances frames until the check's answer has put 1.3.0 into the tip, so OK is tapped on
        // a screen that is offering the update.
        AppRun.tick(() -> tip.getText().toString().contains("1.3.0"));
        AppRun.tap(check.findViewById(R.id.btn_ok));
        // follow returns the activity the check started. Both its class and its deviceCode extra
        // are checked, to show the lamp's update screen opened for the same device.
        Activity upgrade = AppRun.follow(check);
        assertEquals(WifiLampUpgradeActivity.class, upgrade.getClass());
        assertEquals(LAMP, upgrade.getIntent().getStringExtra("deviceCode"));
        // Updating 1 and a non-zero start time in the cloud's progress, plus updating 1 in the
        // app's own home list, show that the start reached both the cloud and the app's copy.
        assertEquals(1, Updates.progress(LAMP).getUpdating());
        assertTrue(Updates.progress(LAMP).getStartTime() > 0);
        assertEquals(1, Updates.inHome(LAMP).getUpdating());
    }

    /** The check as a zigbee switch's settings open it. */
    private static Activity zigbeeCheck(String code) throws Exception {
        // Type 6 and deviceModel switch_zb_2 are the extras a zigbee switch's settings pass. The
        // model matches the one publishFirmware publishes 3.3.0 for in the test.
        Intent intent = new Intent().putExtra("type", 6).putExtra("deviceCode", code).putExtra("firmVersion", "3.2.0")
                .putExtra("deviceModel", "switch_zb_2");
        Activity check = Robolectric.buildActivity(UpdateCheckActivity.class, intent).setup().get();
        TextView tip = check.findViewById(R.id.tv_version_tip);
        AppRun.tick(() -> tip.getText().toString().contains("3.3.0"));
        // The tip only proves the version check has answered. settle lets the other pending
        // request finish too, before frames are advanced for layout.
        AppRun.settle();
        // frames pass: the list of switches' answer reaches the screen, laid out
        AppRun.tick(() -> !check.getWindow().getDecorView().isLayoutRequested());
        return check;
    }

    /** A zigbee switch joins the home's gateway, as the app adds it. */
    private static void addSwitch(String code) throws Exception {
        RoomeCloud.addDevice(code, "switch_zb_2", "3.2.0");
        // Joins the switch through the app's own unionDevice request with the current home's id.
        // homeWith must therefore have run first to fill RoomeConstants.mHomeModel, and
        // AppRun.call waits for the callback.
        AppRun.call(cb -> DeviceCommand.unionDevice(new FormBody.Builder().add("homeId", "" + RoomeConstants.mHomeModel.getId())
                .add("deviceCode", code).build(), cb));
    }

    @Test
    public void aZigbeeSwitchIsOfferedTheUpdateOfAllSwitchesOnlyWithAnotherOfItsKindUnderItsGateway() throws Exception {
        // The gateway is the device the home starts with; the switches join it afterwards.
        Updates.homeWith("gw0001", "gateway", "1.0.0");
        addSwitch("zb0002");
        RoomeCloud.publishFirmware("switch_zb_2", "3.3.0");
        // the "update all switches" box shows only when other switches of its kind are online
        assertFalse(zigbeeCheck("zb0002").findViewById(R.id.rl_bottom_check).isShown());

        // A second switch of the same model is another of its kind under the gateway, so a fresh
        // check now shows the box.
        addSwitch("zb0003");
        Activity check = zigbeeCheck("zb0002");
        assertTrue(check.findViewById(R.id.rl_bottom_check).isShown());
        AppRun.tap(check.findViewById(R.id.rl_bottom_check));
        assertTrue(((CheckBox) check.findViewById(R.id.cb_all)).isChecked());
        AppRun.tap(check.findViewById(R.id.btn_ok));
        // Updating all switches first asks for confirmation in a dialog; tv_right is the button
        // tapped to accept.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        assertEquals(ZbSwitchUpgradeActivity.class, AppRun.follow(check).getClass());
        // Both switches report updating 1, not only the one whose screen was opened.
        assertEquals(1, Updates.progress("zb0002").getUpdating());
        assertEquals(1, Updates.progress("zb0003").getUpdating());
    }

    @Test
    public void withNothingNewerTheCheckSaysSoAndOkCloses() throws Exception {
        Updates.homeWith(LAMP, "lamp_le", "1.2.3");
        RoomeCloud.publishFirmware("lamp_le", "1.2.3");
        Activity check = check("1.2.3");
        TextView tip = check.findViewById(R.id.tv_version_tip);
        // Waits for any tip text at all, since with nothing newer there is no version number to
        // wait for.
        AppRun.tick(() -> tip.getText().length() > 0);
        assertEquals(check.getString(R.string.version_is_new, "1.2.3"), tip.getText().toString());
        AppRun.tap(check.findViewById(R.id.btn_ok));
        // With nothing to install, OK only closes the screen, and the cloud's updating stays 0.
        assertTrue(check.isFinishing());
        assertEquals(0, Updates.progress(LAMP).getUpdating());
    }

    @Test
    public void thePlugsTipHasAFirstPageOnlyWhenTheUpdateCrosses205() throws Exception {
        // Going from 2.0.4 to 2.0.5 crosses 2.0.5, so the tip shows two pages. The second screen
        // below goes from 2.0.5 to 2.0.6 and starts on page two.
        Updates.homeWith(PLUG, "wallplug", "2.0.4");
        RoomeCloud.publishFirmware("wallplug", "2.0.5");
        Intent across = new Intent().putExtra("currentVersion", "2.0.4").putExtra("latestVersion", "2.0.5").putExtra("deviceCode", PLUG);
        // The tip screen is given both versions and the device through its extras, with no check
        // of its own.
        Activity tip = Robolectric.buildActivity(HomiPlugUpdateTipActivity.class, across).setup().get();
        assertEquals(View.VISIBLE, tip.findViewById(R.id.ll_1).getVisibility());
        AppRun.tap(tip.findViewById(R.id.btn_next));
        assertEquals(View.GONE, tip.findViewById(R.id.ll_1).getVisibility());
        assertEquals(View.VISIBLE, tip.findViewById(R.id.ll_2).getVisibility());
        // the top bar's Back goes back to the first page, and Next forward again
        AppRun.tap(tip.findViewById(R.id.rl_left));
        assertEquals(View.VISIBLE, tip.findViewById(R.id.ll_1).getVisibility());
        // The first Next leaves page one again, and the second Next, on page two, starts the
        // update.
        AppRun.tap(tip.findViewById(R.id.btn_next));
        AppRun.tap(tip.findViewById(R.id.btn_next));
        Activity upgrade = AppRun.follow(tip);
        assertEquals(HomiPlugUpgradeActivity.class, upgrade.getClass());
        assertEquals(1, Updates.progress(PLUG).getUpdating());

        // From 2.0.5 the update no longer crosses 2.0.5, so ll_1 stays gone and the screen opens
        // on ll_2.
        Intent after = new Intent().putExtra("currentVersion", "2.0.5").putExtra("latestVersion", "2.0.6").putExtra("deviceCode", PLUG);
        Activity second = Robolectric.buildActivity(HomiPlugUpdateTipActivity.class, after).setup().get();
        assertEquals(View.GONE, second.findViewById(R.id.ll_1).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_2).getVisibility());
    }

    @Test
    public void theGatewayUpdatesNotesOpenOnceItsVersionCheckHasAnswered() throws Exception {
        Updates.homeWith("gw0001", "gateway", "1.0.0");
        RoomeCloud.publishFirmware("gateway", "1.1.0");
        // as a gateway update's "try again" opens the screen: no version info passed in, so it checks first
        Intent again = new Intent().putExtra("deviceModel", "gateway").putExtra("deviceCode", "gw0001").putExtra("currentVersion", "1.0.0");
        Activity update;
        // Everything in this block runs while the test thread holds the cloud store's lock. The
        // notes tap is tried in that window, and settle after the block lets the check's answer
        // arrive.
        synchronized (AppRun.cloudStore()) { // the check not yet answered: the notes row does nothing
            update = Robolectric.buildActivity(GateWayUpdateActivity.class, again).setup().get();
            AppRun.tap(update.findViewById(R.id.rl_update_desc));
            assertEquals(null, shadowOf(update).getNextStartedActivity());
        }
        AppRun.settle();
        AppRun.tap(update.findViewById(R.id.rl_update_desc));
        Activity notes = AppRun.follow(update);
        assertEquals(NewVersionDescActivity.class, notes.getClass());
        // The notes screen receives the cloud's latest version, 1.1.0, under the extra
        // fireVersion.
        assertEquals("1.1.0", notes.getIntent().getStringExtra("fireVersion"));
    }

    @Test
    public void aFailedUpdateShowsTheCloudsReasonAndCanBeRetried() throws Exception {
        Updates.homeWith(LAMP, "lamp_le", "1.2.3");
        // upgradeSuc false marks a failure, and desc is the reason, which ctv_desc shows exactly
        // as given.
        Intent failed = new Intent().putExtra("type", 0).putExtra("deviceCode", LAMP).putExtra("upgradeSuc", false)
                .putExtra("desc", "the lamp lost power");
        Activity result = Robolectric.buildActivity(UpgradeResultActivity.class, failed).setup().get();
        assertEquals("the lamp lost power", ((TextView) result.findViewById(R.id.ctv_desc)).getText().toString());
        // nothing newer to install: the cloud refuses and the screen stays
        AppRun.tap(result.findViewById(R.id.btn_again));
        // The refusal arrives as a toast once the cloud answers, so the test waits for any toast
        // before reading its text.
        AppRun.tick(() -> ShadowToast.getLatestToast() != null);
        assertEquals("the firmware is already the latest", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(result).getNextStartedActivity());

        // Once a newer firmware is published, the same retry button opens the lamp's update screen
        // and the cloud reports updating.
        RoomeCloud.publishFirmware("lamp_le", "1.3.0");
        AppRun.tap(result.findViewById(R.id.btn_again));
        assertEquals(WifiLampUpgradeActivity.class, AppRun.follow(result).getClass());
        assertEquals(1, Updates.progress(LAMP).getUpdating());
    }
}
