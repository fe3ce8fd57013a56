/*
 * Builds the shared starting point for the switch tests and reads cloud answers back for them.
 * homeWithGatewayAndSwitch registers, logs in, adds an optional gateway and then the switch, adds
 * a room and names the keys. It then drops the test's session and the app's static home state,
 * stores the login and launches SplashActivity, and waits until MainActivity lists the switch. The
 * other helpers find views by exact text, hand a finished screen's result back, and look up
 * entries in the home list. keyStatus, keyInfo and find rely on the home the main screen loaded,
 * so a home helper must run first.
 */
package com.belrovia.android.simpleroome.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SplashActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.KeyInfoModel;
import com.belrovia.android.simpleroome.model.device.SwitchStatusModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.network.SwitchCommand;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import cloud.RoomeCloud;
import okhttp3.FormBody;

/** Set-up shared by the switch tests: an account with a home holding a switch, and the main screen open. */
final class Switches {

    /** The Bluetooth address a Bluetooth switch is added with (and reached at). */
    static final String MAC = "C0:11:22:33:44:55";

    /** A second room of the home, beside its default room. */
    static final String ROOM = "Bedroom";

    /**
     * Holds only static helpers and is never instantiated.
     */
    private Switches() {
    }

    /** Registers, makes the switch known to the cloud, adds it to the home through the app's add request, opens the main screen. */
    static Activity homeWithSwitch(String code, String model, String... keyNames) throws Exception {
        // A null gateway firmware skips the gateway step.
        return homeWithGatewayAndSwitch(null, code, model, keyNames);
    }

    /** The same, with a gateway of this firmware added first (a zigbee switch then joins it), when not null. */
    static Activity homeWithGatewayAndSwitch(String gatewayFirmware, String code, String model, String... keyNames) throws Exception {
        AppRun.pointAppAtCloud();
        AppRun.registerWithHome(AppRun.PHONE, AppRun.PASSWORD);
        // The third argument is the firmware given to the device, as gatewayFirmware is for the
        // gateway below.
        RoomeCloud.addDevice(code, model, "3.2.0");
        // The test logs in itself so the requests below carry a session; those cookies are removed
        // again before the app starts.
        AppRun.call(cb -> RoomeCommand.j_spring_security_check(AppRun.PHONE, AppRun.PASSWORD, cb));
        final long homeId = AppRun.firstHomeId();
        if (gatewayFirmware != null) {
            // The gateway's code is "gw" followed by the switch's code, for example "gwzb0004" for
            // "zb0004".
            RoomeCloud.addDevice("gw" + code, "gateway", gatewayFirmware);
            AppRun.call(cb -> DeviceCommand.unionDevice(new FormBody.Builder().add("homeId", "" + homeId)
                    .add("deviceCode", "gw" + code).build(), cb));
        }
        FormBody.Builder add = new FormBody.Builder().add("homeId", "" + homeId).add("deviceCode", code);
        // Only switches whose model does not start with "switch_zb" are added with the Bluetooth
        // address MAC.
        if (!model.startsWith("switch_zb")) add.add("macAddress", MAC);
        AppRun.call(cb -> DeviceCommand.unionDevice(add.build(), cb));
        AppRun.call(cb -> HomeCommand.addRoombyHomeId(new FormBody.Builder().add("homeId", "" + homeId)
                .add("roomName", ROOM).add("roomType", "1").add("num", "2").build(), cb));
        for (int k = 0; k < keyNames.length; k++) {
            // The names go to keys 1, 2 and 4: the third name is sent with keyOption 4, not 3.
            final int key = k == 2 ? 4 : k + 1;
            final String name = keyNames[k];
            AppRun.call(cb -> SwitchCommand.updateSwitchKeyInfo(new FormBody.Builder().add("homeId", "" + homeId)
                    .add("deviceCode", code).add("keyOption", "" + key).add("ctrLampName", name).build(), cb));
        }
        // Drops the test's own session, so the app starts without it.
        RoomeCommand.removeCookies();
        // what an earlier test in this JVM left in the app's static state
        RoomeConstants.mHomeDeviceModel = null;
        RoomeConstants.setHomeModel(null);
        RoomeConstants.mMac = null;
        // commit writes the phone number and password at once, before SplashActivity is built.
        AppRun.settings().edit().putString("phoneNumber", AppRun.PHONE).putString("passWord", AppRun.PASSWORD).commit();
        Activity main = AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class, main.getClass());
        // Waits until the home is loaded, the switch's key 1 entry is in it and, when names were
        // given, the first name shows under tv_item_name.
        AppRun.waitFor(() -> RoomeConstants.mHomeDeviceModel != null && find(code, 1) != null
                && (keyNames.length == 0 || find(main.getWindow().getDecorView(), R.id.tv_item_name, keyNames[0]) != null));
        AppRun.settle();
        // the home page's guide to its first device comes a second after the list, once per install
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        AppRun.tapEveryIKnow();
        return main;
    }

    /** A request of the app's network classes whose answer a test reads. */
    interface Ask<T> {
        /**
         * Starts the request; the answer comes through the callback it is given.
         */
        void send(LBCallBack<LBModel<T>> callback);
    }

    /** Sends the request and waits for its answer; a refusal comes back with success false and its message. */
    static <T> LBModel<T> fetch(Ask<T> ask) throws Exception {
        // An AtomicReference holds the answer from whichever callback runs, and waitFor polls it
        // until it is set.
        final AtomicReference<LBModel<T>> out = new AtomicReference<>();
        ask.send(new LBCallBack<LBModel<T>>() {
            @Override
            public void onSuccess(LBModel<T> model) {
                out.set(model);
            }

            @Override
            public void onFailure(String message) {
                // A refusal is turned into a new LBModel carrying only the cloud's message.
                LBModel<T> failed = new LBModel<>();
                failed.errorMessage = message;
                out.set(failed);
            }
        });
        AppRun.waitFor(() -> out.get() != null);
        return out.get();
    }

    /** What the cloud now reports for a key of a switch. */
    static SwitchStatusModel keyStatus(String code, int keyOption) throws Exception {
        // Uses the home id from RoomeConstants, so it works only once the main screen has loaded a
        // home.
        return fetch((Ask<SwitchStatusModel>) cb -> SwitchCommand.findKeyStatus(RoomeConstants.getHomeModel().getId(), code, keyOption, cb)).data;
    }

    /** What the cloud now keeps for a key of a switch. */
    static KeyInfoModel keyInfo(String code, int keyOption) throws Exception {
        return fetch((Ask<KeyInfoModel>) cb -> SwitchCommand.findKeyInfo(RoomeConstants.getHomeModel().getId(), code, keyOption, cb)).data;
    }

    /** The view on screen that shows exactly this text under this id. */
    static View shown(Activity activity, int id, String text) {
        // Searches from the decor view, the root of the whole window.
        return shown(activity.getWindow().getDecorView(), id, text);
    }

    /** The view in a dialog that shows exactly this text. */
    static View shown(Dialog dialog, String text) {
        // An id of 0 accepts a view with any id.
        return shown(dialog.getWindow().getDecorView(), 0, text);
    }

    private static View shown(View root, int id, String text) {
        View v = find(root, id, text);
        // Throws AssertionError, so a missing text fails the test with that text in its message.
        if (v == null) throw new AssertionError("no view shows " + text);
        return v;
    }

    private static View find(View root, int id, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text case-insensitively and by containment, so a search for
        // "Hall" would also find "Hallway"; the equals check below keeps only exact matches.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if ((id == 0 || v.getId() == id) && text.equals(((TextView) v).getText().toString())) return v;
        }
        return null;
    }

    /** Hands the result the finished screen set back to the screen that started it, as the system does. */
    static void returnResult(Activity from, Activity to) {
        ShadowActivity done = Shadows.shadowOf(to);
        // The finished screen must already have called finish.
        assertTrue(to.isFinishing());
        // Robolectric finds the request code from the intent the finished screen was started with,
        // and then calls the starting screen's onActivityResult.
        Shadows.shadowOf(from).receiveResult(to.getIntent(), done.getResultCode(), done.getResultIntent());
    }

    /** The first view of a kind under root. */
    static <T extends View> T first(View root, Class<T> kind) {
        // Searches depth first, checking the root before its children; gives null when no view of
        // that kind exists.
        if (kind.isInstance(root)) return kind.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = first(((ViewGroup) root).getChildAt(i), kind);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The home list's entry for a key of a device. */
    static DeviceModel find(String code, int keyOption) {
        DeviceModel[] list = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
        if (list != null) {
            for (DeviceModel d : list) {
                // A switch has one entry for each key, so both the code and the keyOption must
                // match.
                if (d.getDeviceCode().equals(code) && d.getKeyOption() == keyOption) return d;
            }
        }
        return null;
    }
}
