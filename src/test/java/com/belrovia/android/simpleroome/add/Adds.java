/*
 * Shared set-up for the device-adding tests. loggedIn brings an account to a settled main screen,
 * and onWifi sets the phone's connection, Wi-Fi and DHCP state. ownedByAnother gives a device to a
 * second account, and inHome and inCloud look a device up by code, in the app's cached home list
 * or in a fresh list from the cloud. Call loggedIn first, since inHome reads the home model it
 * waits for.
 */
package com.belrovia.android.simpleroome.add;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SplashActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.ConnectUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.atomic.AtomicReference;

import cloud.RoomeCloud;

/** Set-up shared by the add tests: a logged-in account at the main screen, and the phone on a Wi-Fi. */
public final class Adds {

    /**
     * The second account's number, different from AppRun.PHONE.
     */
    static final String OTHER = "13800000002";

    private Adds() {
    }

    /**
     * Registers an account with a home, and opens the main screen with its saved login. From then on screen
     * frames (so the setup screens' countdowns) run only as the test lets time pass, not all at once when the
     * looper idles. Returns the main screen.
     */
    static Activity loggedIn() throws Exception {
        AppRun.registerWithHome(AppRun.PHONE, AppRun.PASSWORD);
        AppRun.settings().edit().putString("phoneNumber", AppRun.PHONE).putString("passWord", AppRun.PASSWORD).commit();
        // The splash reads the saved login and must lead to the main screen.
        Activity main = AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class, main.getClass());
        // Both the home device model and the room list must have arrived before the list is
        // settled.
        AppRun.waitFor(() -> RoomeConstants.mHomeDeviceModel != null && RoomeConstants.mRoomModelList != null);
        // the home and room pages each ask for the device list: a late answer would put an older list back
        AppRun.settle();
        // Pausing only after the settle lets loading run as usual; only frames after this wait on
        // the test.
        ShadowChoreographer.setPaused(true);
        return main;
    }

    /** The phone on a 2.4 GHz Wi-Fi whose DHCP address (and broadcast address) is ip. */
    public static void onWifi(String ssid, String ip) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // The same connected Wi-Fi is both the type's network and the active one.
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // 2412 MHz is a 2.4 GHz channel.
        shadowOf(info).setFrequency(2412);
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        byte[] b = java.net.InetAddress.getByName(ip).getAddress();
        dhcp.ipAddress = (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
        dhcp.gateway = dhcp.ipAddress;
        // The gateway is the same address and the mask all ones, so ip | ~mask, the broadcast
        // address, is ip itself.
        dhcp.netmask = 0xffffffff;
        shadowOf(wm).setDhcpInfo(dhcp);
        // ConnectUtil keeps the first WifiManager it is given; this run's application has its own.
        ConnectUtil.mWifiManager = null;
    }

    /** Another account that has the device (made known to the cloud) in its home. */
    static void ownedByAnother(String code, String model) throws Exception {
        AppRun.registerWithHome(OTHER, AppRun.PASSWORD);
        // The device is made known to the cloud under its code and model with version 1.2.3, then
        // added to OTHER's first home.
        RoomeCloud.addDevice(code, model, "1.2.3");
        AppRun.addToFirstHome(OTHER, code);
    }

    /** The entry for a device in the home list the app keeps, or null. */
    static DeviceModel inHome(String code) {
        // Reads the app's cached home list without fetching it again, so it shows what the app
        // last loaded.
        return find(RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs(), code);
    }

    /** The entry for a device in the account's device list as the cloud now gives it, or null. */
    static DeviceModel inCloud(String code) throws Exception {
        final AtomicReference<DeviceModel[]> list = new AtomicReference<>();
        // Only onSuccess is overridden, so the list is set only on success; the wait below ends
        // once it is.
        DeviceCommand.findDeviceList(new LBCallBack<LBModel<DeviceModel[]>>() {
            @Override
            public void onSuccess(LBModel<DeviceModel[]> model) {
                list.set(model.data);
            }
        });
        AppRun.waitFor(() -> list.get() != null);
        return find(list.get(), code);
    }

    private static DeviceModel find(DeviceModel[] list, String code) {
        // A null list finds nothing. Codes are compared with code.equals, so code must not be
        // null; the first entry with that device code wins.
        if (list != null) {
            for (DeviceModel d : list) {
                if (code.equals(d.getDeviceCode())) return d;
            }
        }
        return null;
    }
}
