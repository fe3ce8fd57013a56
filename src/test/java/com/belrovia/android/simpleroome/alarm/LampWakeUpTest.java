/*
 * Opens the wake-up screen directly with the first clock the lamp's cloud lists, picks two days
 * and saves. It then checks that the cloud and the screen's result intent both carry the days as
 * one bit set.
 */
package com.belrovia.android.simpleroome.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.WakeUpSetActivity;
import com.belrovia.android.simpleroome.model.device.ClockModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A lamp's wake-up clock, set on the wake-up screen its lamp screen opens with the clock it found. */
@RunWith(RobolectricTestRunner.class)
public class LampWakeUpTest {

    private ClockModel[] clocks() throws Exception {
        return ClockHome.fetch(cb -> DeviceCommand.findClocks(ClockHome.CODE, cb));
    }

    @Test
    public void theChosenDaysAreKeptAsTheClocksRepeat() throws Exception {
        ClockHome.homeWithClock("lamp_le", "2.0.0");
        ClockModel first = clocks()[0];
        Activity screen = Robolectric.buildActivity(WakeUpSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WakeUpSetActivity.class).putExtra("model", first)).setup().get();
        AppRun.tap(screen.findViewById(R.id.cb_1));     // Monday
        AppRun.tap(screen.findViewById(R.id.cb_7));     // Sunday
        AppRun.tap(screen.findViewById(R.id.rl_right));
        // Any nonzero value means the save has reached the cloud.
        AppRun.waitFor(() -> clocks()[0].getRepeatOptions() != 0);
        AppRun.settle(); // the cloud keeps the days before the screen has its answer and sets its result
        // Each day box sets bit n of the repeat options: Monday (cb_1) is 1<<1 = 2 and Sunday
        // (cb_7) is 1<<7 = 128, giving 130. The second clock stays 0, so only the clock passed in
        // changed.
        assertEquals(2 + 128, clocks()[0].getRepeatOptions());
        assertEquals(0, clocks()[1].getRepeatOptions());
        assertEquals(130, shadowOf(screen).getResultIntent().<ClockModel>getParcelableExtra("model").getRepeatOptions());
    }
}
