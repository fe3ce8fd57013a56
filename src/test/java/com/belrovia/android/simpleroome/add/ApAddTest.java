/*
 * Drives the AP-mode clock add flow under Robolectric, against the test cloud from AppRun and a
 * FakeWifiDevice clock on 127.0.0.2. The first test walks the Wi-Fi entry, ready and connect
 * screens. It then switches the Wi-Fi the phone reports, with Adds.onWifi, to the clock's hotspot
 * and back, and checks what the clock was sent and the device code the recovery screen gets. The
 * second test builds the credentials form straight from an Intent and checks its fields'
 * visibility, the Enter key and the password masking.
 */
package com.belrovia.android.simpleroome.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.add.addrecovery.AlarmAddRecoveryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.RoomeCloud;

/** Adding a clock in AP mode: the phone joins the clock's hotspot, hands it the home Wi-Fi, finds it again at home. */
@RunWith(RobolectricTestRunner.class)
public class ApAddTest {

    @Test
    public void aClockIsGivenTheWifiOverItsHotspotThenFoundAndBound() throws Exception {
        AppRun.pointAppAtCloud();
        Adds.loggedIn();
        // 2685992961 is 0xa0190001, the id the fake clock reports in hex below, so the cloud
        // record and the search answer name the same device.
        RoomeCloud.addDevice("2685992961", "clock", "1.0.0");
        Adds.onWifi("HomeNet", "127.0.0.2");
        try (FakeWifiDevice clock = FakeWifiDevice.clock("a0190001")) {
            Intent intent = new Intent().putExtra("type", 9).putExtra("from", 0).putExtra("roomId", 0L);
            Activity enter = Robolectric.buildActivity(WiFiEnterActivity.class, intent).setup().get();
            EditText network = enter.findViewById(R.id.et_name);
            AppRun.type(network, "\n"); // the keyboard's Enter adds no line to the network's name
            assertEquals("HomeNet", network.getText().toString());
            ((EditText) enter.findViewById(R.id.et_psd)).setText("wifi-pass-1");
            AppRun.tap(enter.findViewById(R.id.btn_connect));
            Activity ready = AppRun.follow(enter);
            AppRun.tap(ready.findViewById(R.id.cb_ready));
            AppRun.tap(ready.findViewById(R.id.btn_next));
            Activity connect = AppRun.follow(ready);
            assertEquals(ApWifiConnectActivity.class, connect.getClass());
            // the user joins the clock's hotspot
            Adds.onWifi("ROOME_0001", "127.0.0.2");
            // The connectivity broadcast is sent after the Wi-Fi state changes, so that screens
            // listening for it see the phone on the hotspot.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // The clock's receiver thread sets provisioned when the credentials datagram reaches
            // port 6000; AppRun.tick keeps the app running until then.
            AppRun.tick(() -> clock.provisioned.get() != null);
            JSONObject sent = new JSONObject(clock.provisioned.get());
            assertEquals("HomeNet", sent.getString("ssid"));
            assertEquals("wifi-pass-1", sent.getString("password"));
            // the phone is back on the home Wi-Fi, where the clock answers the search
            Adds.onWifi("HomeNet", "127.0.0.2");
            Activity recovery = AppRun.follow(connect);
            assertEquals(AlarmAddRecoveryActivity.class, recovery.getClass());
            // The device code is the decimal form of the clock's hex id a0190001.
            assertEquals("2685992961", recovery.getIntent().getStringExtra("deviceCode"));
        }
        // This is checked after the clock's sockets are closed, so the binding is read from the
        // cloud alone.
        assertNotNull(Adds.inCloud("2685992961"));
    }

    @Test
    public void theClocksWifiFormShowsNoWaitingDialBeforeItConnects() throws Exception {
        // the screen the wake-up screen opens for a clock: the Wi-Fi and its password, not yet the countdown
        Activity form = Robolectric.buildActivity(ApWiFiConnectActivity.class, new Intent().putExtra("type", 9)).setup().get();
        assertTrue(form.findViewById(R.id.et_psd).isShown());
        // csb_time, the countdown, stays hidden while only the form is shown.
        assertFalse(form.findViewById(R.id.csb_time).isShown());
        // Enter on the keyboard ends the Wi-Fi name; it puts no new line into the name handed to the clock
        EditText name = form.findViewById(R.id.et_num);
        // The trailing newline stands for the keyboard's Enter; the field must keep only HomeNet.
        AppRun.type(name, "HomeNet\n");
        assertEquals("HomeNet", name.getText().toString());
        // the password typed stays hidden until "Show password" is ticked
        EditText psd = form.findViewById(R.id.et_psd);
        AppRun.type(psd, "wifi-pass-1");
        assertTrue(psd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Ticking cb_psd replaces the password transformation, so the typed text shows.
        AppRun.tap(form.findViewById(R.id.cb_psd));
        assertFalse(psd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
