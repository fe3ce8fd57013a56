/*
 * Shared set-up for the push tests. mainScreen gives the app a fresh HTTP client, signs an account
 * in, registers a lamp with the cloud and adds it to the first home. It then opens the main screen
 * and returns once the screen's stored device list holds the lamp. lamp then reads that stored
 * list, so tests see the lamp as the screen does.
 */
package com.belrovia.android.simpleroome.push;

import android.app.Activity;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.RoomeApplication;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.network.RoomeOkHttp;
import com.belrovia.android.simpleroome.user.SignedIn;


import cloud.RoomeCloud;

/** Set-up shared by the push tests: an account whose home holds a lamp (off), and the main screen open. */
final class LampHome {

    /**
     * Device code used for the lamp in the cloud, the home and every lookup.
     */
    static final String LAMP = "LAMP0001";

    private LampHome() {
    }

    static Activity mainScreen() throws Exception {
        // the HTTP client as a freshly started app makes it: its cookie jar and the websocket's (made by this run's
        // RoomeApplication) then read one store; an earlier test's client keeps a store of its own
        RoomeApplication.roomemOkHttpClient = null;
        // A new RoomeOkHttp is made after the shared client is cleared, so it is built on this
        // run's client.
        RoomeCommand.rk = new RoomeOkHttp();
        SignedIn.account();
        RoomeCloud.addDevice(LAMP, "lamp_le", "1.0.0");
        AppRun.addToFirstHome(AppRun.PHONE, LAMP);
        // Cleared so the wait below passes only on a list loaded by this main screen, not one left
        // by an earlier test.
        RoomeConstants.mHomeDeviceModel = null;
        Activity main = SignedIn.mainScreen();
        AppRun.waitFor(() -> lamp() != null);
        return main;
    }

    /** The lamp as the main screen keeps it (RoomeConstants.mHomeDeviceModel). */
    static DeviceModel lamp() {
        // Null until the main screen has stored a device list, so the wait above can poll it
        // safely.
        if (RoomeConstants.mHomeDeviceModel == null || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() == null) return null;
        for (DeviceModel d : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
            if (LAMP.equals(d.getDeviceCode())) return d;
        }
        return null;
    }
}
