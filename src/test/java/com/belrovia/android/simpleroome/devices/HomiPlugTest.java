/*
 * Checks the wall plug's control screen against the cloud. Each test builds a home with plug0001,
 * opens the control screen by long-pressing the tile and acts on it. It then reads the plug's
 * status back through status(), waiting until cloud and screen agree. The last test builds the
 * control screen itself from the intent the tile started. That lets the screen be destroyed while
 * its status request is held, with thread crashes collected instead of thrown.
 */
package com.belrovia.android.simpleroome.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.model.device.HomiPlugStatusModel;
import com.belrovia.android.simpleroome.network.HomiPlugCommand;
import com.belrovia.android.simpleroome.ui.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A wall plug's control screen, opened from the home list: the power key and the delayed off. */
@RunWith(RobolectricTestRunner.class)
public class HomiPlugTest {

    private static final String PLUG = "plug0001";

    /**
     * Each call sends a new request, so a waitFor around it keeps polling the cloud.
     */
    private static HomiPlugStatusModel status() throws Exception {
        return Devices.fetch(cb -> HomiPlugCommand.findWallplugStatus(RoomeConstants.getHomeModel().getId(), PLUG, cb));
    }

    @Test
    public void thePowerKeyTurnsThePlugOnAndOff() throws Exception {
        Activity plug = Devices.openFromHomeList(Devices.homeWith(PLUG, "wallplug", "1.0.3"), PLUG);
        assertEquals(HomiPlugActivity.class, plug.getClass());
        TextView state = plug.findViewById(R.id.tv_status);
        // A newly added plug starts off.
        assertEquals("Power off", state.getText().toString());

        // The cloud is waited for first, then the label, which changes only once the screen has
        // the answer.
        AppRun.tap(plug.findViewById(R.id.rrl_on_off_btn));
        AppRun.waitFor(() -> status().getOnOff() == 1);
        AppRun.waitFor(() -> "Power on".equals(state.getText().toString()));

        // Controls.idle() runs between the presses; the off press goes through rrl_on_off, a
        // different view from the on press.
        Controls.idle();
        AppRun.tap(plug.findViewById(R.id.rrl_on_off));
        AppRun.waitFor(() -> status().getOnOff() == 0);
        AppRun.waitFor(() -> "Power off".equals(state.getText().toString()));
    }

    @Test
    public void anOfflinePlugRefusesThePowerKeyAndKeepsItsState() throws Exception {
        Activity plug = Devices.openFromHomeList(Devices.homeWith(PLUG, "wallplug", "1.0.3"), PLUG);
        // Taken offline after the screen has loaded, so the screen still shows the state it read.
        Devices.goOffline(PLUG);
        AppRun.tap(plug.findViewById(R.id.rrl_on_off));
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The cloud's refusal reaches the user as this toast.
        assertEquals("the device is offline", ShadowToast.getTextOfLatestToast());
        AppRun.waitFor(() -> "Power off".equals(((TextView) plug.findViewById(R.id.tv_status)).getText().toString()));
    }

    @Test
    public void aDelayedOffAsksToPowerOnFirstThenRunsForTheDialsTime() throws Exception {
        Activity plug = Devices.openFromHomeList(Devices.homeWith(PLUG, "wallplug", "1.0.3"), PLUG);
        Controls.tab(plug, "Turn off later");
        TextView start = Controls.dial(plug);
        Controls.setDialToOneHour(plug);
        AppRun.tap(start);
        // The plug is off, so the start asks first; tv_right accepts powering it on.
        AppRun.tap(Controls.dialog(TipDialog.class).findViewById(R.id.tv_right));
        AppRun.waitFor(() -> Devices.find(PLUG).getLampOnOff() == 1);
        assertEquals(1, status().getOnOff());
        // Accepting only powers the plug on and leaves the delay unstarted, so the dial is set and
        // started again below.
        assertEquals(0, status().getLazyCloseStatus());
        Controls.idle();

        Controls.setDialToOneHour(plug);
        AppRun.tap(start);
        AppRun.waitFor(() -> status().getLazyCloseStatus() == 1);
        // 3600000 ms is the hour set; the lower bound 3540000 is 59 minutes, leaving up to a
        // minute between the start and the query.
        long left = status().getLazyCloseTime() - status().getNowTime();
        // to the minute, as the dial sets it (a loaded machine takes seconds between the tap and the query)
        assertTrue("" + left, left > 3540000 && left <= 3600000);
        // The app's home list also picks up the running delay.
        AppRun.waitFor(() -> Devices.find(PLUG).getLazyCloseStatus() == 1);
    }

    @Test
    public void leavingTheDelayedOffBeforeThePlugsStatusArrivesDoesNotCrashTheApp() throws Exception {
        Activity main = Devices.homeWith(PLUG, "wallplug", "1.0.3");
        // The tile is pressed but the started screen is not followed: its intent is taken so the
        // screen can be built here.
        assertTrue(Devices.tile(main, PLUG).performLongClick());
        Intent[] open = new Intent[1];
        // open is a one-slot array because the lambda can write only into an effectively final
        // holder.
        AppRun.waitFor(() -> (open[0] = shadowOf(main).getNextStartedActivity()) != null);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Crashes on any thread are collected, and the previous handler is put back in finally
        // even when the test fails.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            synchronized (AppRun.cloudStore()) { // the cloud holds the plug's status until the screen is closed
                ActivityController<HomiPlugActivity> plug = Robolectric.buildActivity(HomiPlugActivity.class, open[0]).setup();
                Controls.tab(plug.get(), "Turn off later");
                // Paused, stopped and destroyed while the lock is held, so the status answer can
                // only come after the screen is gone.
                plug.pause().stop().destroy();
            }
            // Leaving the lock lets the held answer through; settle gives the late callbacks time
            // to run before the crash list is checked.
            AppRun.settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }
}
