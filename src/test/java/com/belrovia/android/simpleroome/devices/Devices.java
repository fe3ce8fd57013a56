/*
 * Builds the starting state for the device tests and offers the probes they share. homeWith sends
 * the account, cloud and app requests in a fixed order, then hands off to reopenHome. reopenHome
 * starts the app from its splash screen with the saved login and waits until the shared
 * RoomeConstants home list holds the new home and device. tile and openFromHomeList reach the
 * device through the main screen's grid, and find reads the same global list. fetch turns one
 * callback request into a returned value, and goOffline edits the cloud's stored device directly.
 */
package com.belrovia.android.simpleroome.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SplashActivity;
import com.belrovia.android.simpleroome.model.HomeDeviceModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import cloud.RoomeCloud;
import okhttp3.FormBody;

/** Set-up shared by the lamp and plug tests: a home holding one device, the main screen open on it. */
final class Devices {

    private Devices() {
    }

    /**
     * Registers, makes the device known to the cloud, adds it through the app's add request (to the default
     * room), adds the other rooms named, opens the main screen.
     */
    static Activity homeWith(String code, String model, String firmware, String... rooms) throws Exception {
        // Delegates with a null address, so no macAddress field goes into the add request.
        return homeWith(code, model, firmware, null, rooms);
    }

    /** The same, the device added with its Bluetooth address when mac is not null. */
    static Activity homeWith(String code, String model, String firmware, String mac, String[] rooms) throws Exception {
        AppRun.pointAppAtCloud();
        // the home list of an earlier test is dropped (late answers of that test may still read it)
        RoomeConstants.mHomeDeviceModel = new Gson().fromJson("{\"roomDeviceStatusDTOs\":[]}", HomeDeviceModel.class);
        AppRun.registerWithHome(AppRun.PHONE, AppRun.PASSWORD);
        RoomeCloud.addDevice(code, model, firmware);
        // The login made here serves the add and room requests below; its cookies are dropped
        // afterwards by removeCookies.
        AppRun.call(cb -> RoomeCommand.j_spring_security_check(AppRun.PHONE, AppRun.PASSWORD, cb));
        // The home id is read once and reused for the device, every room and the final wait
        // condition.
        long homeId = AppRun.firstHomeId();
        FormBody.Builder add = new FormBody.Builder().add("homeId", "" + homeId).add("deviceCode", code);
        // The builder is completed only after the optional address, so build() is called inside
        // the request itself.
        if (mac != null) add.add("macAddress", mac);
        AppRun.call(cb -> DeviceCommand.unionDevice(add.build(), cb));
        // Rooms get num by their place in the array: homeWith(..., "Bedroom", "Study") sends
        // Bedroom with num 1 and Study with num 2, each with roomType 1.
        for (int i = 0; i < rooms.length; i++) {
            FormBody room = new FormBody.Builder().add("homeId", "" + homeId).add("roomName", rooms[i])
                    .add("roomType", "1").add("num", "" + (i + 1)).build();
            AppRun.call(cb -> HomeCommand.addRoombyHomeId(room, cb));
        }
        // This session's cookies go and the phone and password are written to settings, so the app
        // started next logs in by itself; commit() writes at once, before the splash screen
        // starts.
        RoomeCommand.removeCookies();
        AppRun.settings().edit().putString("phoneNumber", AppRun.PHONE).putString("passWord", AppRun.PASSWORD).commit();
        // Returns only once the app's home list shows this home's id and contains the device.
        return reopenHome(() -> RoomeConstants.mHomeDeviceModel.getHomeId() == homeId && find(code) != null);
    }

    /** Starts the app again with the saved login and waits on the main screen until the condition holds. */
    static Activity reopenHome(Callable<Boolean> until) throws Exception {
        // setup() takes the splash screen through create, start and resume; follow moves to the
        // screen it starts, which must be the main one.
        Activity main = AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class, main.getClass());
        // Both home objects must exist and agree on the id before the caller's condition runs, so
        // that condition can read the home list without null checks.
        AppRun.waitFor(() -> RoomeConstants.mHomeDeviceModel != null && RoomeConstants.getHomeModel() != null
                && RoomeConstants.mHomeDeviceModel.getHomeId() == RoomeConstants.getHomeModel().getId() && until.call());
        // the home and room pages each ask for the device list: a late answer would put an older list back
        AppRun.settle();
        return main;
    }

    /** Long-presses the device's tile in the home list and returns the control screen it opens. */
    static Activity openFromHomeList(Activity main, String code) throws Exception {
        assertTrue(tile(main, code).performLongClick());
        return AppRun.follow(main);
    }

    /** The device's tile in the home list. */
    static View tile(Activity main, String code) throws Exception {
        // Each wait is needed: the grid exists only once the home page is inflated, and its
        // adapter has items only after the device list arrives.
        AppRun.waitFor(() -> main.findViewById(R.id.gv_device) != null);
        AdapterView<?> grid = main.findViewById(R.id.gv_device);
        AppRun.waitFor(() -> grid.getCount() > 0);
        // With no child views the items exist only in the adapter, so getChildAt below would have
        // nothing to return.
        if (grid.getChildCount() == 0) {
            // the placeholder home layout leaves the grid no height on a small screen: give it some
            grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getTop() + 800);
        }
        // Items are matched by device code; the child index is the adapter position less the first
        // visible one, since a grid keeps children only for the items it shows.
        for (int i = 0; i < grid.getCount(); i++) {
            if (code.equals(((DeviceModel) grid.getItemAtPosition(i)).getDeviceCode())) {
                return grid.getChildAt(i - grid.getFirstVisiblePosition());
            }
        }
        // A device missing from the adapter fails the test here rather than returning null.
        throw new AssertionError("no tile for " + code);
    }

    /** The home list's entry for a device. */
    static DeviceModel find(String code) {
        // Reads the global list that the app's requests fill, without waiting; a null array gives
        // null, as does a code not in it.
        DeviceModel[] list = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
        if (list != null) {
            for (DeviceModel d : list) {
                if (d.getDeviceCode().equals(code)) return d;
            }
        }
        return null;
    }

    @SuppressWarnings("rawtypes")
    interface Query<T> {
        /**
         * Has the shape of the app's request methods, so a test passes cb -> Command.method(...,
         * cb).
         */
        void send(LBCallBack<LBModel<T>> callback);
    }

    /** Sends one request through the app's network classes and returns its data; fails on a refusal. */
    static <T> T fetch(Query<T> query) throws Exception {
        // Holds the LBModel on success or a "failed: ..." text on refusal; either ends the wait,
        // and the text becomes the assertion message.
        AtomicReference<Object> result = new AtomicReference<>();
        query.send(new LBCallBack<LBModel<T>>() {
            @Override
            public void onSuccess(LBModel<T> model) {
                result.set(model);
            }

            @Override
            public void onFailure(String message) {
                result.set("failed: " + message);
            }
        });
        AppRun.waitFor(() -> result.get() != null);
        assertTrue(String.valueOf(result.get()), result.get() instanceof LBModel);
        @SuppressWarnings("unchecked")
        T data = ((LBModel<T>) result.get()).data;
        // A reply whose data is null fails as well, so callers never receive null.
        assertNotNull(data);
        return data;
    }

    /** The device stops reporting to the cloud (as when it loses power): the cloud marks it offline. */
    static void goOffline(String code) throws Exception {
        // The store is reached through its declared get method, taking a kind and a key, made
        // accessible by reflection.
        Object store = AppRun.cloudStore();
        Method get = store.getClass().getDeclaredMethod("get", String.class, Object.class);
        get.setAccessible(true);
        // The change is made while holding the store's monitor, the same lock the tests take on
        // AppRun.cloudStore() to hold the cloud's answers.
        synchronized (store) {
            ((JsonObject) get.invoke(store, "device", code)).addProperty("online", 0);
        }
    }
}
