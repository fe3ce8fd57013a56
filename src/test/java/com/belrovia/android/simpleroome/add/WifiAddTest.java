/*
 * Runs the Wi-Fi lamp add flow and its side screens under Robolectric, with the app pointed at the
 * test cloud before each test and a FakeWifiDevice lamp on 127.0.0.2. The main test walks the kind
 * grid, the Wi-Fi entry, ready and SmartLink connect screens, then the recovery screen and set-up
 * guide, and checks the name and room saved to the home. The other tests open single screens from
 * Intents built as their callers build them. These cover a lamp owned elsewhere, no device
 * answering, a cloud held back, and the failure screen. connect(roomId) builds the connect
 * screen's Intent with the Wi-Fi already entered.
 */
package com.belrovia.android.simpleroome.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addrecovery.WiFiLampAddRecoveryActivity;
import com.belrovia.android.simpleroome.add.addsetguide.WiFiLampAddSceneGuideActivity;
import com.belrovia.android.simpleroome.add.addsetguide.WiFiLampAddSetGuideActivity;
import com.belrovia.android.simpleroome.ui.TipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cloud.RoomeCloud;

/** Adding a Wi-Fi lamp: SmartLink provisioning, the LAN search, binding through the cloud, naming it. */
@RunWith(RobolectricTestRunner.class)
public class WifiAddTest {

    /** The lamp's id: a0090001 in its frames. */
    private static final String CODE = "2684944385";

    @Before
    public void setUp() throws Exception {
        AppRun.pointAppAtCloud();
    }

    /** The connect screen as the ready screen starts it for a Wi-Fi lamp. */
    private static Activity connect(long roomId) {
        Intent intent = new Intent().putExtra("type", 0).putExtra("from", 0).putExtra("roomId", roomId)
                .putExtra("wifiName", "HomeNet").putExtra("wifiPsd", "wifi-pass-1");
        return Robolectric.buildActivity(SmartWiFiConnectActivity.class, intent).setup().get();
    }

    @Test
    public void aWifiLampIsProvisionedFoundBoundAndNamed() throws Exception {
        Adds.loggedIn();
        // The lamp is registered as lamp_le under the decimal form of the a0090001 it reports.
        RoomeCloud.addDevice(CODE, "lamp_le", "1.2.3");
        Adds.onWifi("HomeNet", "127.0.0.2");
        // connectedSec 5 is under the 30 seconds that UdpFrameTest shows make an answer
        // auto-added, so no tap in the list is needed.
        try (FakeWifiDevice lamp = FakeWifiDevice.lamp("a0090001", 5)) {
            Activity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
            GridView kinds = add.findViewById(R.id.gv_device);
            AppRun.tick(() -> kinds.getChildAt(0) != null);
            // The first kind in the grid is taken as the Wi-Fi lamp.
            AppRun.tap(kinds.getChildAt(0).findViewById(R.id.rl_item));
            Activity enter = AppRun.follow(add);
            // The entry screen fills in the name of the Wi-Fi that Adds.onWifi set.
            assertEquals("HomeNet", ((EditText) enter.findViewById(R.id.et_name)).getText().toString());
            ((EditText) enter.findViewById(R.id.et_psd)).setText("wifi-pass-1");
            AppRun.tap(enter.findViewById(R.id.btn_connect));
            Activity ready = AppRun.follow(enter);
            AppRun.tap(ready.findViewById(R.id.cb_ready));
            AppRun.tap(ready.findViewById(R.id.btn_next));
            Activity connect = AppRun.follow(ready);
            assertEquals(SmartWiFiConnectActivity.class, connect.getClass());
            // the lamp joins the Wi-Fi, answers the search as just connected, and is bound at once
            Activity recovery = AppRun.follow(connect);
            // NUL separates ssid and password, as the SL7 datagram carries them after its marker.
            assertEquals("HomeNet\0wifi-pass-1", lamp.provisioned.get());
            assertEquals(WiFiLampAddRecoveryActivity.class, recovery.getClass());
            // The recovery screen starts the guide by itself; its reason text is read after it has
            // moved on.
            Activity guide = AppRun.follow(recovery);
            // a new lamp is set up as new, and the screen goes on to its set-up by itself
            assertEquals("The device has been reset and is ready to set up.", ((TextView) recovery.findViewById(R.id.tv_reason)).getText().toString());
            assertEquals(WiFiLampAddSetGuideActivity.class, guide.getClass());
            assertEquals("Name", ((TextView) guide.findViewById(R.id.tv_name_title)).getText().toString());
            assertEquals("Room", ((TextView) guide.findViewById(R.id.tv_room_title)).getText().toString());
            EditText name = guide.findViewById(R.id.et_name);
            // Waits for the guide to fill in a default name before replacing it.
            AppRun.tick(() -> name.length() > 0);
            name.setText("Bedside");
            AppRun.tap(guide.findViewById(R.id.btn_next));
            assertEquals(WiFiLampAddSceneGuideActivity.class, AppRun.follow(guide).getClass());
        }
        // The new name reaches the home later, so it is polled; the first inHome call rules out
        // null before the name is read.
        AppRun.tick(() -> Adds.inHome(CODE) != null && "Bedside".equals(Adds.inHome(CODE).getUserDeviceName()));
        // The lamp is placed in the first room of the home's list.
        assertEquals(RoomeConstants.mRoomModelList[0].getId(), Adds.inHome(CODE).getRoomId());
    }

    @Test
    public void aLampInAnotherAccountsHomeIsRefusedWithTheCloudsMessage() throws Exception {
        // The lamp belongs to another account before this one logs in, so the cloud refuses the
        // bind with its own message.
        Adds.ownedByAnother(CODE, "lamp_le");
        Adds.loggedIn();
        Adds.onWifi("HomeNet", "127.0.0.2");
        // connectedSec -1 makes the lamp send the 36-byte answer with no seconds, which is listed
        // but not added by itself.
        try (FakeWifiDevice lamp = FakeWifiDevice.lamp("a0090001", -1)) {
            Activity connect = connect(0);
            // found but not added by itself: the user taps "add" in the list
            RecyclerView list = connect.findViewById(R.id.rv_list);
            AppRun.tick(() -> list.getChildCount() > 0);
            // The row shows the decimal id after "ID: ".
            assertEquals("ID: " + CODE, ((TextView) list.getChildAt(0).findViewById(R.id.tv_id)).getText().toString());
            AppRun.tap(list.getChildAt(0).findViewById(R.id.tv_add));
            AppRun.tick(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("this device has been added by another account", ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());
            // Dismissing the tip with tv_center also closes the connect screen.
            AppRun.tap(dialog.findViewById(R.id.tv_center));
            assertTrue(connect.isFinishing());
        }
        // Nothing was bound to this account.
        assertNull(Adds.inCloud(CODE));
    }

    @Test
    public void theRecoveryScreenOffersNothingBeforeTheCloudSaysWhetherEarlierSettingsExist() throws Exception {
        Adds.loggedIn();
        RoomeCloud.addDevice(CODE, "lamp_le", "1.2.3");
        synchronized (AppRun.cloudStore()) { // the cloud's answer waits
            Intent intent = new Intent().putExtra("type", 0).putExtra("deviceCode", CODE);
            // The screen is built and inspected while the lock is held; once the lock is released
            // the held answer may arrive, so nothing is checked after that.
            Activity recovery = Robolectric.buildActivity(WiFiLampAddRecoveryActivity.class, intent).setup().get();
            // neither the restore choice, nor a progress, nor a result yet
            for (int id : new int[]{R.id.ll_bottom, R.id.ll_progress, R.id.iv_result}) {
                // The view's entry name is the failure message, so a failure names the view that
                // showed.
                assertFalse(recovery.getResources().getResourceEntryName(id), recovery.findViewById(id).isShown());
            }
        }
    }

    @Test
    public void aTimedOutSetupListsWhatToCheck() throws Exception {
        // the failure screen as the connect screen opens it when the lamp never takes the Wi-Fi
        Intent failed = new Intent().putExtra("type", 0).putExtra("from", 0);
        Activity screen = Robolectric.buildActivity(AddFailedActivity.class, failed).setup().get();
        // All five reasons must be shown, each with some text.
        for (int id : new int[]{R.id.tv_failed_1, R.id.tv_failed_2, R.id.tv_failed_3, R.id.tv_failed_4, R.id.tv_failed_5}) {
            TextView reason = screen.findViewById(id);
            assertTrue(reason.isShown());
            assertTrue(screen.getResources().getResourceEntryName(id), reason.getText().length() > 0);
        }
    }

    @Test
    public void withNoDeviceAnsweringTheSearchEndsOnTheNoDeviceScreen() throws Exception {
        Adds.loggedIn();
        Adds.onWifi("HomeNet", "127.0.0.2");
        // roomId 7 is a value the later search-again intent can be checked against.
        Activity connect = connect(7);
        // With no lamp serving the ports no answer comes, so the test waits until the connect
        // screen starts its next screen.
        AppRun.tick(() -> shadowOf(connect).peekNextStartedActivity() != null);
        Activity none = AppRun.follow(connect);
        assertEquals(SearchNoDeviceActivity.class, none.getClass());
        AppRun.tap(none.findViewById(R.id.btn_search_again));
        // getNextStartedActivity takes the intent off the queue of started activities.
        Intent again = shadowOf(none).getNextStartedActivity();
        assertEquals(WiFiEnterActivity.class.getName(), again.getComponent().getClassName());
        // The -1 defaults make a missing extra fail; type 0 and roomId 7 must both be passed on
        // unchanged.
        assertEquals(0, again.getIntExtra("type", -1));
        assertEquals(7L, again.getLongExtra("roomId", -1));
    }
}
