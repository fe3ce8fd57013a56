/*
 * Checks the Wi-Fi lamp's control screen against the cloud. Each test builds a home with lamp0001
 * on firmware 1.1.8 and opens the control screen by long-pressing its tile. It acts through the
 * brightness bar, the tabs or the wake-up switch, then reads the lamp back with status() or the
 * clock list, waiting until cloud and screen agree. The delayed-close test also walks the main
 * screen through stop and restart and waits on the home tab for the delay to run out. card reads
 * the tile's text there.
 */
package com.belrovia.android.simpleroome.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContextWrapper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.fragment.UnResponsiveFragment;
import com.belrovia.android.simpleroome.model.device.BulbStatusModel;
import com.belrovia.android.simpleroome.model.device.ClockModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.view.VerticalSeekBar;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A Wi-Fi lamp's control screen, opened from the home list: on/off and brightness, the delayed close, the wake-up light, offline. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiLampTest {

    private static final String LAMP = "lamp0001";

    /**
     * Reads the lamp's status by device code alone, sending a fresh request on each call.
     */
    private static BulbStatusModel status() throws Exception {
        return Devices.fetch(cb -> BulbCommand.findLampStatus(LAMP, cb));
    }

    @Test
    public void dimmingTurnsTheLampOnAtThatBrightnessTheTopIsFullAndTheBottomTurnsItOff() throws Exception {
        Activity lamp = Devices.openFromHomeList(Devices.homeWith(LAMP, "lamp_le", "1.1.8"), LAMP);
        assertEquals(WifiLampActivity.class, lamp.getClass());
        VerticalSeekBar bar = lamp.findViewById(R.id.vsb_brightness);
        TextView state = lamp.findViewById(R.id.tv_status);
        assertEquals("Off", state.getText().toString());

        // This drag both turns the lamp on and sets brightness 50, so both values are checked.
        Controls.drag(bar, 8 + 50);
        AppRun.waitFor(() -> status().getLampBright() == 50);
        assertEquals(1, status().getOnOff());
        AppRun.waitFor(() -> "Brightness 50".equals(state.getText().toString()));

        // Dragged to the bar's max, the brightness reaches 100.
        Controls.drag(bar, bar.getMax());
        AppRun.waitFor(() -> status().getLampBright() == 100);
        AppRun.settle(); // the cloud has it before the screen has its answer, which would come after the next drag's

        // The bottom of the bar turns the lamp off rather than leaving it on at a low brightness.
        Controls.drag(bar, 0);
        AppRun.waitFor(() -> status().getOnOff() == 0);
        AppRun.waitFor(() -> "Off".equals(state.getText().toString()));
    }

    @Test
    public void anOfflineLampOpensNotRespondingAndACommandItMissesIsRefused() throws Exception {
        Activity lamp = Devices.openFromHomeList(Devices.homeWith(LAMP, "lamp_le", "1.1.8"), LAMP);
        TextView state = lamp.findViewById(R.id.tv_status);

        // the lamp drops off while its screen is open: the cloud refuses the command, the screen keeps the last state
        Devices.goOffline(LAMP);
        // The drag sends a command, which the cloud refuses for the offline lamp.
        Controls.drag(lamp.findViewById(R.id.vsb_brightness), 8 + 70);
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("the device is offline", ShadowToast.getTextOfLatestToast());
        AppRun.waitFor(() -> "Off".equals(state.getText().toString()));
        // The screen is closed so the next one opens fresh from a restarted app.
        lamp.finish();

        // once the home list knows, the screen opens on the not-responding tab alone
        Activity again = Devices.openFromHomeList(Devices.reopenHome(() -> Devices.find(LAMP).getOnline() == 0), LAMP);
        // The fragment is found by its tag and must be visible.
        assertTrue(((AppCompatActivity) again).getSupportFragmentManager().findFragmentByTag(UnResponsiveFragment.FRAGMENT_TAG).isVisible());
        assertEquals(Arrays.asList("Details"), Controls.tabs(again));
    }

    @Test
    public void aDelayedCloseOnAnOffLampFirstTurnsItOnThenStartsAndRunsOutOnTheHomeTab() throws Exception {
        Activity main = Devices.homeWith(LAMP, "lamp_le", "1.1.8");
        AppRun.pushConnected();
        Activity lamp = Devices.openFromHomeList(main, LAMP);
        Controls.tab(lamp, "Turn off later");
        TextView start = Controls.dial(lamp);
        Controls.setDialToOneHour(lamp);

        AppRun.tap(start);
        // The lamp is off, so the start asks first; tv_right accepts turning it on, which alone
        // does not start the delay.
        AppRun.tap(Controls.dialog(TipDialog.class).findViewById(R.id.tv_right));
        AppRun.waitFor(() -> Devices.find(LAMP).getLampOnOff() == 1);
        assertEquals(1, status().getOnOff());
        assertEquals(0, status().getLazyCloseStatus());
        Controls.idle();

        // the lamp's change reloads the dial (set back to zero): the delay is set again, to a minute
        Controls.setDialToOneMinute(lamp);
        AppRun.tap(start);
        AppRun.waitFor(() -> status().getLazyCloseStatus() == 1);
        // left is in milliseconds: the minute set is 60000, and a running delay keeps it above 0.
        long left = status().getLazyCloseTime() - status().getNowTimeStamp();
        // to the minute, as the dial sets it (a loaded machine takes seconds between the tap and the query)
        assertTrue("" + left, left > 0 && left <= 60000);
        // the home list marks the lamp's tile as closing later
        AppRun.waitFor(() -> Devices.find(LAMP).getLazyCloseStatus() == 1);

        // back on the home tab (the main screen, left running under the lamp's, is stopped and brought back as
        // Android does) the user waits, asking nothing: at the minute the card reads Off and a tip says why
        lamp.onBackPressed();
        // The lifecycle calls follow Android's order for a screen brought back from under another.
        Instrumentation back = InstrumentationRegistry.getInstrumentation();
        back.callActivityOnPause(main);
        back.callActivityOnStop(main);
        back.callActivityOnRestart(main);
        back.callActivityOnStart(main);
        back.callActivityOnResume(main);
        // Before the delay ends, the card shows the full brightness the lamp was turned on at.
        assertEquals(main.getString(R.string.brightness) + " 100", card(main));
        // Controls.waitMinutesFor is given 3, more than the one-minute delay.
        Controls.waitMinutesFor(3, () -> "Off".equals(card(main)));
        TipDialog tip = Controls.dialog(TipDialog.class);
        assertEquals("Smart lamp turned off after the delay you set", ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString());
        // The tip's base context must be the main screen itself.
        assertEquals(main, ((ContextWrapper) tip.getContext()).getBaseContext()); // over the home screen
        AppRun.shot(main, "wifi-lamp-delay-ran-out");
    }

    /**
     * Reads the description text on the lamp's tile in the home grid.
     */
    private static String card(Activity main) throws Exception {
        return ((TextView) Devices.tile(main, LAMP).findViewById(R.id.tv_item_desc)).getText().toString();
    }

    @Test
    public void aWakeUpLightSwitchedOnIsKept() throws Exception {
        Activity lamp = Devices.openFromHomeList(Devices.homeWith(LAMP, "lamp_le", "1.1.8"), LAMP);
        Controls.tab(lamp, "Wake-up light");
        // The wake-up page fills in after the tab opens, so both its time view and the 07:00
        // default are waited for.
        AppRun.waitFor(() -> lamp.findViewById(R.id.tv_time1) != null
                && "07:00".equals(((TextView) lamp.findViewById(R.id.tv_time1)).getText().toString()));
        AppRun.shot(lamp, "wifi-lamp-wakeup");

        AppRun.tap(lamp.findViewById(R.id.sv_wakeup1));
        AppRun.waitFor(() -> {
            ClockModel[] clocks = Devices.fetch(cb -> DeviceCommand.findClocks(LAMP, cb));
            // The clock is picked by its number 1, not by its place in the array; only the first
            // two entries are looked at.
            return (clocks[0].getNumber() == 1 ? clocks[0] : clocks[1]).getEnable() == 1;
        });
    }
}
