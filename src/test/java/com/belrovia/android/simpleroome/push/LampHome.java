package com.belrovia.android.simpleroome.push;

import android.app.Activity;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.RoomeApplication;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.model.HomeModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.network.RoomeOkHttp;
import com.belrovia.android.simpleroome.user.SignedIn;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cloud.RoomeCloud;
import okhttp3.FormBody;

/** Set-up shared by the push tests: an account whose home holds a lamp (off), and the main screen open. */
final class LampHome {

    static final String LAMP = "LAMP0001";

    private LampHome() {
    }

    static Activity mainScreen() throws Exception {
        // the HTTP client as a freshly started app makes it: its cookie jar and the websocket's (made by this run's
        // RoomeApplication) then read one store; an earlier test's client keeps a store of its own
        RoomeApplication.roomemOkHttpClient = null;
        RoomeCommand.rk = new RoomeOkHttp();
        SignedIn.account();
        RoomeCloud.addDevice(LAMP, "lamp_le", "1.0.0");
        AppRun.call(cb -> RoomeCommand.j_spring_security_check(AppRun.PHONE, AppRun.PASSWORD, cb));
        final AtomicReference<List<HomeModel>> homes = new AtomicReference<>();
        HomeCommand.getHomeInfoList(new LBCallBack<LBModel<List<HomeModel>>>() {
            @Override
            public void onSuccess(LBModel<List<HomeModel>> model) {
                homes.set(model.data);
            }
        });
        AppRun.waitFor(() -> homes.get() != null);
        final long homeId = homes.get().get(0).getId();
        AppRun.call(cb -> DeviceCommand.unionDevice(new FormBody.Builder().add("homeId", "" + homeId).add("deviceCode", LAMP).build(), cb));
        RoomeCommand.removeCookies();
        RoomeConstants.mHomeDeviceModel = null;
        Activity main = SignedIn.mainScreen();
        AppRun.waitFor(() -> lamp() != null);
        return main;
    }

    /** The lamp as the main screen keeps it (RoomeConstants.mHomeDeviceModel). */
    static DeviceModel lamp() {
        if (RoomeConstants.mHomeDeviceModel == null || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() == null) return null;
        for (DeviceModel d : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
            if (LAMP.equals(d.getDeviceCode())) return d;
        }
        return null;
    }
}
