package com.belrovia.android.simpleroome.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.devices.AlarmActivity;
import com.belrovia.android.simpleroome.fragment.SleepAidFragment;
import com.belrovia.android.simpleroome.model.device.HelpSleepAndLampSettingModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The clock's sleep aid page: starting the sleep sounds of the album shown, and stopping them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ClockSleepAidTest {

    private HelpSleepAndLampSettingModel cloud() throws Exception {
        return ClockHome.fetch(cb -> AlarmCommand.findHelpSleepAndLampSetting(ClockHome.CODE, cb));
    }

    @Test
    public void theSleepAidStartsWithTheAlbumShownAndStops() throws Exception {
        ClockHome.homeWithClock("clock", "1.0.8");
        AlarmActivity screen = ClockHome.open(9, null);
        AppRun.tap(screen.findViewById(R.id.rl_switch3));
        View page = ClockHome.page(screen, SleepAidFragment.FRAGMENT_TAG);
        AppRun.waitFor(() -> page.findViewById(R.id.tv_sleep_aid).hasOnClickListeners());
        String album = ((TextView) page.findViewById(R.id.tv_channel)).getText().toString();
        assertEquals("Bedtime stories", album);             // the second of the clock's sleep albums is shown first
        assertTrue(Color.luminance(((TextView) page.findViewById(R.id.tv_channel)).getCurrentTextColor()) > 0.5f); // light on the dark blur

        AppRun.tap(page.findViewById(R.id.tv_sleep_aid));
        AppRun.waitFor(() -> page.findViewById(R.id.ll_sleep_aid_stop).getVisibility() == View.VISIBLE);
        HelpSleepAndLampSettingModel on = cloud();
        assertEquals(1, on.getSleepAidEnable());
        assertEquals(album, on.getSleepAblumName());
        assertEquals("30:00", ((TextView) page.findViewById(R.id.tv_sleep_aid_surplus_time)).getText().toString());

        AppRun.tap(page.findViewById(R.id.tv_sleep_aid_stop));
        AppRun.waitFor(() -> page.findViewById(R.id.ll_sleep_aid_start).getVisibility() == View.VISIBLE);
        assertEquals(0, cloud().getSleepAidEnable());
    }
}
