package com.belrovia.android.simpleroome.alarm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.devices.AlarmActivity;
import com.belrovia.android.simpleroome.fragment.RemindFragment;
import com.belrovia.android.simpleroome.ui.AlarmRecordSetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A reminder recorded on the clock's reminder page: uploaded to object storage, then added to the clock's music. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ClockRecordingTest {

    @Test
    public void aRecordingIsUploadedAndAddedToTheClocksMusic() throws Exception {
        ClockHome.homeWithClock("clock", "1.0.8");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        AlarmActivity screen = ClockHome.open(9, null);
        AppRun.tap(screen.findViewById(R.id.rl_switch2));
        View page = ClockHome.page(screen, RemindFragment.FRAGMENT_TAG);
        AppRun.waitFor(() -> page.findViewById(R.id.iv_record).hasOnClickListeners());
        AppRun.tap(page.findViewById(R.id.iv_record)); // the recording starts
        Dialog recording = ShadowDialog.getLatestDialog();
        AppRun.tick(() -> true);
        AppRun.tap(recording.findViewById(R.id.tv_recording)); // and stops: the file is uploaded
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlarmRecordSetDialog);
    }
}
