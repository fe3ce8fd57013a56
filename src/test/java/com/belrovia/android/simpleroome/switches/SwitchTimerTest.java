/*
 * Checks the timer lists of a Bluetooth switch against a BleDevice that is connected under a
 * device code and keeps a table of timers per key. Each test fills in a timer, opens a list
 * screen, waits for its ten rows and checks the text and switch of a row. It then taps and waits
 * until the device's table changes. Screens opened through open are kept in the opened list and
 * taken down after each test, together with the shared Bluetooth connection.
 */
package com.belrovia.android.simpleroome.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.BleDevice;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.nrf.BtSwitchTimerListActivity;
import com.belrovia.android.simpleroome.nrf.BtSwitchTimerSetActivity;
import com.belrovia.android.simpleroome.nrf.NrfSwitchTimerListActivity;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The timers a Bluetooth switch keeps for each of its keys, read and set over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class SwitchTimerTest {


    /** The timer lists opened here; they listen for the switch's answers until they are destroyed. */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /**
     * Builds the screen and runs it up to resumed, keeping its controller so that closeScreens can
     * take it down.
     */
    private Activity open(Class<? extends Activity> screen, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test, ahead of any screen being opened.
        AppRun.freshEventBus();
    }

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> controller : opened) {
            // Takes each screen down in lifecycle order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
        // BleConnectHelper is a shared instance that outlives each test, so its connection is
        // closed after the screens are.
        BleConnectHelper.getInstance().disConnect();
    }

    @Test
    public void theTimersOfAKeyAreReadOneIsSwitchedOffAndAnotherIsSetToWeekdays() throws Exception {
        BleDevice device = new BleDevice(Switches.MAC, "RoomeSwitch", 1);
        // The table is indexed [key][timer] with keys counted from 0, so keyOption 2 below reads
        // timers[1]. Field 0 is the on flag, 1 the action (1 shows open_switch here), 2 and 3 the
        // hour and minute, and 5 the days.
        device.timers[1][0] = new int[]{1, 1, 7, 5, 0, 0b00000010};
        device.connect("bt0001");
        // as the key's settings screen starts it for the second key of a switch
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BtSwitchTimerListActivity.class)
                .putExtra("keyOption", 2).putExtra("deviceCode", "bt0001").putExtra("type", 11);
        Activity list = open(BtSwitchTimerListActivity.class, intent);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_list);
        // The adapter is filled only after the switch answers; ten rows, one for each timer slot
        // of the key.
        AppRun.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        View first = AppRun.row(rows, 0);
        assertEquals(list.getString(R.string.open_switch), text(first, R.id.tv_action));
        // Hour 7 and minute 5 are shown as " 07:05" at the end of the row.
        assertTrue(text(first, R.id.tv_repeat_or_time).endsWith(" 07:05"));
        CompoundButton on = (CompoundButton) first.findViewById(R.id.sv_timer);
        assertTrue(on.isChecked());

        AppRun.tap(on);
        // Turning the switch off clears field 0 on the device and keeps the hour, 7.
        AppRun.waitFor(() -> device.timers[1][0][0] == 0);
        assertEquals(7, device.timers[1][0][2]);

        // Row 3 holds no timer; its rl_item opens BtSwitchTimerSetActivity for that slot.
        AppRun.tap(AppRun.row(rows, 3).findViewById(R.id.rl_item));
        Activity set = AppRun.follow(list);
        assertEquals(BtSwitchTimerSetActivity.class, set.getClass());
        for (int day : new int[]{R.id.cb_1, R.id.cb_2, R.id.cb_3, R.id.cb_4, R.id.cb_5}) {
            AppRun.tap(set.findViewById(day));
        }
        AppRun.tap(set.findViewById(R.id.btn_save));
        AppRun.waitFor(set::isFinishing);
        assertEquals(1, device.timers[1][3][0]);
        // Ticking the five day boxes cb_1 to cb_5 leaves bits 1 to 5 set, 0b00111110, and saving
        // turns the timer on.
        assertEquals(0b00111110, device.timers[1][3][5]);
        // The set screen's result is handed to the list here; afterwards row 3's switch shows
        // checked.
        Switches.returnResult(list, set);
        assertTrue(((CompoundButton) AppRun.row(rows, 3).findViewById(R.id.sv_timer)).isChecked());
        // The same slot of the first key, timers[0][3], stays off.
        assertEquals(0, device.timers[0][3][0]);
    }

    @Test
    public void theOlderTimerListShowsTheTimersOfAKeyAndSwitchesOneOn() throws Exception {
        BleDevice device = new BleDevice(Switches.MAC, "RoomeSwitch", 1);
        // The older list gets bleKeyOption 2 and matches timers[2], whereas the newer list's
        // keyOption 2 matched timers[1]. Action 0 shows close_switch.
        device.timers[2][9] = new int[]{0, 0, 22, 30, 0, 0};
        device.connect("bt0002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NrfSwitchTimerListActivity.class).putExtra("bleKeyOption", 2);
        Activity list = open(NrfSwitchTimerListActivity.class, intent);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_list);
        AppRun.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        View last = AppRun.row(rows, 9);
        // Rows are numbered from 1, so the last of the ten shows "10".
        assertEquals("10", text(last, R.id.tv_num));
        assertEquals(list.getString(R.string.close_switch), text(last, R.id.tv_action));

        AppRun.tap(last.findViewById(R.id.sv_timer));
        // Turning the timer on sets field 0 to 1 and keeps 22:30.
        AppRun.waitFor(() -> device.timers[2][9][0] == 1);
        assertEquals(22, device.timers[2][9][2]);
        assertEquals(30, device.timers[2][9][3]);
    }

    /**
     * The text shown by the TextView with this id inside a list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
