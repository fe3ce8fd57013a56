/*
 * Set-up and read-back helpers for the update tests. homeWith must run first: it fills the home
 * and device list in RoomeConstants, which inHome reads and which progress, and the tests' own
 * unionDevice calls, take the home's id from. inHome reads the device from the app's list, and
 * progress reads it from the cloud. updateNow walks a settings screen through the firmware check
 * to the screen that follows. homeWith ends with frames paused, so later code has to advance them
 * itself.
 */
package com.belrovia.android.simpleroome.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SplashActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.UpdateProgressModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cloud.RoomeCloud;

/** Set-up shared by the update tests: a home with one device, the main screen open. */
public final class Updates {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private Updates() {
    }

    /**
     * Registers, makes the device known to the cloud and adds it through the app's add request, opens the main
     * screen. Screen frames then run only as the test lets time pass (the update screens animate for minutes).
     */
    static void homeWith(String code, String model, String firmware) throws Exception {
        AppRun.pointAppAtCloud();
        AppRun.registerWithHome(AppRun.PHONE, AppRun.PASSWORD);
        RoomeCloud.addDevice(code, model, firmware);
        AppRun.addToFirstHome(AppRun.PHONE, code);
        // With the phone and password saved, the splash screen logs in by itself and goes on to
        // the main screen, which the next line asserts.
        AppRun.settings().edit().putString("phoneNumber", AppRun.PHONE).putString("passWord", AppRun.PASSWORD).commit();
        assertEquals(MainActivity.class, AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get()).getClass());
        // Waits until the app's device list holds the new device, so inHome does not meet a null
        // list right afterwards.
        AppRun.waitFor(() -> RoomeConstants.mHomeDeviceModel != null && inHome(code) != null);
        // the home and room pages each ask for the device list: a late answer would put an older list back
        AppRun.settle();
        // Pausing the Choreographer stops frames from running on their own; callers advance them
        // with AppRun.tick.
        ShadowChoreographer.setPaused(true);
    }

    /** The entry for the device in the home list the app keeps. */
    static DeviceModel inHome(String code) {
        // Reads the array as RoomeConstants holds it now. A null array or no match both return
        // null, and the first entry with the code wins.
        DeviceModel[] list = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
        if (list != null) {
            for (DeviceModel d : list) {
                if (code.equals(d.getDeviceCode())) return d;
            }
        }
        return null;
    }

    /** The device's update state as the cloud now reports it (user/findUpgradeProgress). */
    static UpdateProgressModel progress(String code) throws Exception {
        // The AtomicReference carries the callback's list to the test thread. waitFor polls until
        // it is set, so progress returns only after the request has succeeded.
        final AtomicReference<List<UpdateProgressModel>> list = new AtomicReference<>();
        DeviceCommand.findUpgradeProgress(code, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<List<UpdateProgressModel>>>() {
            @Override
            public void onSuccess(LBModel<List<UpdateProgressModel>> model) {
                list.set(model.data);
            }
        });
        AppRun.waitFor(() -> list.get() != null);
        // The cloud's list may hold several entries; the one with this code is returned, or null
        // when none matches.
        for (UpdateProgressModel p : list.get()) {
            if (code.equals(p.getDeviceCode())) return p;
        }
        return null;
    }

    /**
     * From a device's settings: the cloud publishes this firmware, the firmware check is opened and offers it, and
     * Update now is tapped. Returns the screen that follows.
     */
    public static Activity updateNow(Activity set, String model, String version) throws Exception {
        RoomeCloud.publishFirmware(model, version);
        // WRITE_EXTERNAL_STORAGE is granted beforehand, so the run does not depend on answering a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Waiting for the click listener avoids tapping the update row before it can react.
        AppRun.waitFor(() -> set.findViewById(R.id.rl_update).hasOnClickListeners());
        AppRun.tap(set.findViewById(R.id.rl_update));
        Activity check = AppRun.follow(set);
        assertEquals(UpdateCheckActivity.class, check.getClass());
        TextView tip = check.findViewById(R.id.tv_version_tip);
        // Waits for the offered version, because OK starts the update only when something newer is
        // shown; with nothing newer it just closes the screen.
        AppRun.waitFor(() -> tip.getText().toString().contains(version));
        AppRun.tap(check.findViewById(R.id.btn_ok));
        return AppRun.follow(check);
    }
}
