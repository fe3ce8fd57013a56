/*
 * Drives the clock's alarm page against the test cloud. Set-up opens the clock screen, switches to
 * the alarm page and waits for its four rows. Each test then taps rows, switches and dialogs, and
 * reads the alarms back from the cloud with the app's own requests. Rows are found by position, so
 * the tests rely on the list's time order, which the first test notes. The cloud's answers are
 * compared per alarm number, which shows that a change to one alarm leaves the other as it was.
 */
package com.belrovia.android.simpleroome.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.devices.AlarmActivity;
import com.belrovia.android.simpleroome.fragment.AlarmFragment;
import com.belrovia.android.simpleroome.model.device.AlarmSettingModel;
import com.belrovia.android.simpleroome.model.ClockMusicSyncModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.view.LBSwitchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Wi-Fi clock's two alarms (a wake-up and a sleep time each) on its alarm page: switching on and editing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ClockAlarmTest {

    /**
     * The alarm page's list. It is set only once its four rows are laid out, so every test may
     * index children 0 to 3.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        ClockHome.homeWithClock("clock", "1.0.8");
        // Type 9 opens the plain clock's screen, and no union id is passed.
        AlarmActivity screen = ClockHome.open(9, null);
        // The first switch tab brings the alarm page forward, and ClockHome.page then waits until
        // that page is visible.
        AppRun.tap(screen.findViewById(R.id.rl_switch1));
        list = ClockHome.page(screen, AlarmFragment.FRAGMENT_TAG).findViewById(R.id.rv_list);
        // Two alarms with a wake-up row and a sleep row each make four children.
        AppRun.waitFor(() -> list.getChildCount() == 4);
    }

    /**
     * Reads both alarms from the cloud. The entry at index 0 is kept when its number matches,
     * otherwise index 1 is taken, so this holds only while exactly two entries come back.
     */
    private AlarmSettingModel alarm(int num) throws Exception {
        AlarmSettingModel[] all = ClockHome.fetch(cb -> AlarmCommand.findAlarmSetting(ClockHome.CODE, cb));
        return all[0].getAlarmNum() == num ? all[0] : all[1];
    }

    @Test
    public void anAlarmIsSwitchedOnAndEditedAndTheCloudKeepsIt() throws Exception {
        // rows by time: 07:00 wake-up of alarm 1, 07:00 of alarm 2, 22:30 sleep of alarm 1, of alarm 2
        LBSwitchView enable = list.getChildAt(0).findViewById(R.id.sv_enable);
        AppRun.tap(enable);
        // Waiting on the app's home model, not on the cloud, lets the switch's request finish
        // before alarm() reads it back.
        AppRun.waitFor(() -> ClockHome.clock().getAlarmOneWakeUpOn() == 1);
        assertEquals(1, alarm(1).getWakeupOn());
        // Only alarm 1's wake-up was switched on, so alarm 2's stays off.
        assertEquals(0, alarm(2).getWakeupOn());

        AppRun.tap(list.getChildAt(0).findViewById(R.id.rl_item));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup volume = (ViewGroup) dialog.findViewById(R.id.tv_volume).getParent(); // the number comes after its name
        assertEquals("Volume", ((TextView) volume.getChildAt(0)).getText().toString().trim());
        AppRun.tap(dialog.findViewById(R.id.cb_5));          // Friday too: Monday to Friday
        AppRun.tap(dialog.findViewById(R.id.rb_snooze_10));
        AppRun.tap(dialog.findViewById(R.id.btn_sure));
        AppRun.waitFor(() -> !dialog.isShowing());
        // After the save, alarm 1 carries the new repeat value and a snooze of 10. Alarm 2 keeps
        // its own repeat value, so the dialog wrote to one alarm only.
        assertEquals(62, alarm(1).getRepeat());
        assertEquals(10, alarm(1).getSnooze());
        assertEquals(31, alarm(2).getRepeat());
        // Once the five working days are chosen, the row's repeat text names the set as a whole
        // instead of listing days.
        assertEquals("Workdays", ((TextView) list.getChildAt(0).findViewById(R.id.tv_repeat)).getText().toString());
    }

    @Test
    public void aRingIsChosenForAnAlarmsWakeUp() throws Exception {
        // Opens the first row's edit dialog. Its ring row then opens a second dialog with a pager
        // of ring lists.
        AppRun.tap(list.getChildAt(0).findViewById(R.id.rl_item));
        Dialog alarm = ShadowDialog.getLatestDialog();
        AppRun.tap(alarm.findViewById(R.id.rl_ring));
        Dialog rings = ShadowDialog.getLatestDialog();
        ViewPager pages = rings.findViewById(R.id.view_pager);
        // The pager's first page and its two rows both appear after the dialog opens, so the wait
        // covers both.
        AppRun.waitFor(() -> pages.getChildCount() > 0 && ((RecyclerView) pages.getChildAt(0).findViewById(R.id.rv_list)).getChildCount() == 2);
        RecyclerView classic = pages.getChildAt(0).findViewById(R.id.rv_list);
        assertEquals("2.Chime", ((TextView) classic.getChildAt(1).findViewById(R.id.tv_music_name)).getText().toString());
        // Choosing the second classic ring and confirming closes the ring dialog. The name then
        // comes back into the alarm dialog without its number prefix.
        AppRun.tap(classic.getChildAt(1).findViewById(R.id.rl_music));
        AppRun.tap(rings.findViewById(R.id.btn_sure));
        AppRun.waitFor(() -> !rings.isShowing());
        assertEquals("Chime", ((TextView) alarm.findViewById(R.id.tv_ring)).getText().toString());
        ClockMusicSyncModel music = ClockHome.fetch(cb -> AlarmCommand.findMyDeviceMusic(ClockHome.CODE, cb));
        // The ring is stored for alarm 1's wake-up only, and alarm 2's wake-up ring stays 0.
        assertEquals(107, music.getWakeup1RingId());
        assertEquals(0, music.getWakeup2RingId());
    }

    @Test
    public void aRefusedSwitchShowsTheCloudsErrorAndSwitchesBack() throws Exception {
        long homeId = AppRun.firstHomeId();
        // Removing the clock from the home in the cloud first makes the next alarm request fail
        // with the cloud's own message.
        AppRun.call(cb -> DeviceCommand.delDevice(homeId, ClockHome.CODE, cb));
        // Row 2 is the 22:30 sleep time of alarm 1.
        LBSwitchView enable = list.getChildAt(2).findViewById(R.id.sv_enable);
        AppRun.tap(enable);
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("this device does not exist", ShadowToast.getTextOfLatestToast());
        // The tap flips the switch on at once, and the failure puts it back off.
        AppRun.waitFor(() -> !enable.isOpened());
        assertFalse(enable.isOpened());
        // The failed request leaves the row in the list.
        assertTrue(list.getChildAt(2).findViewById(R.id.rl_item).getVisibility() == View.VISIBLE);
    }
}
