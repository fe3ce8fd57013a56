/*
 * Records a reminder through Robolectric's shadow AudioRecord, fed a made-up tone, and checks the
 * whole path. That path runs from the upload to the test cloud's storage, through the time set in
 * the dialog that follows, to the entry in the clock's music, the row on the reminder page, and
 * its deletion. The cloud is read through the app's own music request. The stored file is fetched
 * by its URL to show that whole binary audio arrived.
 */
package com.belrovia.android.simpleroome.alarm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.devices.AlarmActivity;
import com.belrovia.android.simpleroome.fragment.RemindFragment;
import com.belrovia.android.simpleroome.model.ClockMusicSyncModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.ui.AlarmRecordSetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Scanner;
import java.util.regex.Pattern;

import cloud.RoomeCloud;

/**
 * A reminder recorded on the clock's reminder page: uploaded to object storage, added to the clock's music, then set for
 * a time, listed on the page and deleted there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ClockRecordingTest {

    /**
     * The clock's music as the cloud holds it, including recordings with a set time.
     */
    private ClockMusicSyncModel music() throws Exception {
        return ClockHome.fetch(cb -> AlarmCommand.findMyDeviceMusic(ClockHome.CODE, cb));
    }

    @Test
    public void aRecordingIsUploadedAndAddedToTheClocksMusic() throws Exception {
        ClockHome.homeWithClock("clock", "1.0.8");
        // Recording and writing the file need these permissions, so they are granted before the
        // record tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The sample count. It is kept across reads, so the tone carries on from one buffer to
            // the next without a jump.
            int n;

            @Override
            public int readInShortArray(short[] audio, int at, int size, boolean blocking) { // a 441 Hz tone
                // Each sample is 12000 times sin(2π·441·n/16000), which stays inside a short's
                // range of ±32767. For example, at n = 0 the sample is 0.
                for (int i = 0; i < size; i++) audio[at + i] = (short) (12000 * Math.sin(2 * Math.PI * 441 * n++ / 16000));
                try {
                    Thread.sleep(500); // a slow microphone: the recorder ends its file well after it is stopped
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Reports the whole requested size as read.
                return size;
            }
        });
        AlarmActivity screen = ClockHome.open(9, null);
        AppRun.tap(screen.findViewById(R.id.rl_switch2));
        View page = ClockHome.page(screen, RemindFragment.FRAGMENT_TAG);
        AppRun.waitFor(() -> page.findViewById(R.id.iv_record).hasOnClickListeners());
        AppRun.tap(page.findViewById(R.id.iv_record)); // the recording starts
        Dialog recording = ShadowDialog.getLatestDialog();
        // One pass of AppRun.tick, with a condition that is already true, runs between the start
        // and the stop.
        AppRun.tick(() -> true);
        AppRun.tap(recording.findViewById(R.id.tv_recording)); // and stops: the file is uploaded
        // Waiting for the set dialog lets the stop and the upload finish first.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlarmRecordSetDialog);
        // its window is see-through over the dark clock screen: its dark words need a ground of their own
        assertNotNull(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).getBackground());
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_complete)); // a reminder at the time shown

        RecyclerView list = page.findViewById(R.id.rv_list);
        // One row and a hidden empty tip show that the page reloaded its list after the reminder
        // was set.
        AppRun.waitFor(() -> list.getChildCount() == 1 && page.findViewById(R.id.tv_no_tip).getVisibility() == View.GONE);
        String url = music().getDiyMusicTimeDTOS().get(0).getUrl();
        // The \A delimiter makes the whole stream one token, and ISO-8859-1 maps each byte to one
        // char, so the file is read unchanged.
        String stored = new Scanner(new URL(RoomeCloud.rootUrl() + "/" + url).openStream(), "ISO-8859-1").useDelimiter("\\A").next();
        // A percent-encoded body has two hex digits after every %. A % followed by anything else
        // therefore shows that raw bytes were stored, not encoded text.
        assertTrue(stored.startsWith("RIFF") && Pattern.compile("%[^0-9A-Fa-f]").matcher(stored).find()); // a whole file, of a tone
        // Edit mode shows the check boxes. The checked row is then deleted, and the cloud is
        // polled until the recording is gone.
        AppRun.tap(page.findViewById(R.id.tv_edit));
        AppRun.tap(list.getChildAt(0).findViewById(R.id.cb_check));
        AppRun.tap(page.findViewById(R.id.tv_del_check));
        AppRun.waitFor(() -> music().getDiyMusicTimeDTOS().isEmpty());
    }
}
