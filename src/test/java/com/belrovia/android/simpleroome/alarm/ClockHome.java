/*
 * Builds the state every alarm clock test starts from, and gives the tests small helpers over it.
 * homeWithClock must run first. It registers an account in the test cloud and adds the clock with
 * code CODE to the account's first home. It then stores the sign-in so the splash screen leads to
 * the main screen, and waits until the home list holds the clock. After that, clock() and open()
 * read the home list, page() waits on the clock screen's fragments, and fetch() turns one of the
 * app's callback requests into a blocking call that returns its data or throws the cloud's
 * failure.
 */
package com.belrovia.android.simpleroome.alarm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SplashActivity;
import com.belrovia.android.simpleroome.devices.AlarmActivity;
import com.belrovia.android.simpleroome.fragment.HomeFragment;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.TVSUtil;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.LoginWupManager;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.info.WxInfoManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import cloud.RoomeCloud;

/** Set-up shared by the alarm clock tests: an account whose home holds a clock, and the main screen open. */
final class ClockHome {

    /**
     * The clock's device code, used in the cloud, in the home list and in every request.
     */
    static final String CODE = "30000001";

    private ClockHome() {
    }

    /** Registers, makes the clock known to the cloud, adds it to the home through the app's add request, opens the main screen. */
    static void homeWithClock(String model, String firmware) throws Exception {
        // Pointing the app at the test cloud comes first, since every later request goes through
        // it.
        AppRun.pointAppAtCloud();
        // The bus is replaced before any screen of this test subscribes to it.
        freshEventBus();
        AppRun.registerWithHome(AppRun.PHONE, AppRun.PASSWORD);
        // The cloud must know the device before the app's add request can put it in the home.
        RoomeCloud.addDevice(CODE, model, firmware);
        AppRun.addToFirstHome(AppRun.PHONE, CODE);
        // The stored phone number and password let the splash screen sign in by itself. commit
        // writes them at once, before the splash screen is built.
        AppRun.settings().edit().putString("phoneNumber", AppRun.PHONE).putString("passWord", AppRun.PASSWORD).commit();
        // AppRun.follow moves on to the screen the splash screen starts, which must be the main
        // screen once the sign-in succeeds.
        Activity main = AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class, main.getClass());
        // The wait covers both the clock in the home model and the home list's view, since either
        // can come first.
        AppRun.waitFor(() -> clock() != null && homeListShown(((MainActivity) main).getSupportFragmentManager()));
        // the home and room pages each ask for the device list: a late answer would put an older list back
        AppRun.settle();
    }

    /** Whether the home list (HomeFragment, in the home/room pager) has its view: it asks TVS for the bound clocks then. */
    private static boolean homeListShown(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            // Because && binds tighter than ||, a HomeFragment with a view ends the search.
            // Otherwise only added fragments are searched, through their child managers, depth
            // first.
            if (f instanceof HomeFragment && f.getView() != null || f.isAdded() && homeListShown(f.getChildFragmentManager())) return true;
        }
        return false;
    }

    /**
     * A new default EventBus: the one of an earlier test keeps that test's screens as subscribers, and its
     * main-thread poster may still count a delivery that the looper reset between tests dropped.
     */
    private static void freshEventBus() throws Exception {
        // EventBus.getDefault builds a new instance when this static field is null, so clearing it
        // by reflection is enough.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // The field is static, so the receiver passed is null.
        bus.set(null, null);
    }

    /**
     * The clock's TVS account signed in as after a WeChat sign-in with this code: the SDK's manageAcct "LOGIN" answered
     * by the TVS stand-in, the union id it issues kept as the app's. Returns the account's OpenId.
     */
    static String signedInToTvs(String code) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TVSUtil tvs = TVSUtil.getInstance(app);
        LoginProxy.getInstance("", "", app).manageAcct(ELoginPlatform.WX, null, "LOGIN", code);
        // The sign-in counts as done once the SDK stores a non-empty access token in the tokendata
        // preferences. Only then are the union id and OpenId read.
        AppRun.waitFor(() -> !app.getSharedPreferences("tokendata", Context.MODE_PRIVATE).getString("wx_accesstoken", "").isEmpty());
        AppRun.settings().edit().putString("unionId", tvs.getUnionID()).commit();
        return WxInfoManager.getInstance().openID;
    }

    /** The SDK singletons are made again, so that they read this test's application storage and looper. */
    static void freshSdk() throws Exception {
        // In each class, the static fields of the class's own type hold its singletons. Only those
        // are cleared, and other static fields are left alone. This must run before the test's
        // first getInstance call to take effect.
        for (Class<?> c : new Class<?>[]{TVSUtil.class, LoginProxy.class, LoginWupManager.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** The home list's entry of the clock. */
    static DeviceModel clock() {
        // Returns null while the home model or its device list is not loaded, so the method can be
        // polled from waitFor.
        if (RoomeConstants.mHomeDeviceModel == null || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() == null) return null;
        for (DeviceModel d : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
            if (CODE.equals(d.getDeviceCode())) return d;
        }
        return null;
    }

    /** The clock's screen with the extras its home-list item passes (type 9 clock, 12 smart clock). */
    static AlarmActivity open(int type, String unionId) {
        // clock() must already return the clock here. The extras copy its firmware version and
        // online state, so a null entry would throw.
        DeviceModel d = clock();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmActivity.class)
                .putExtra("deviceCode", CODE).putExtra("firmwareVersion", d.getFirmwareVersion())
                .putExtra("online", d.getOnline()).putExtra("type", type);
        // The union id extra is left out when it is null, as it is for the plain clock.
        if (unionId != null) intent.putExtra("unionId", unionId);
        return Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
    }

    /** Waits until the clock screen shows the page (fragment) of this tag, and returns the page's view. */
    static View page(AlarmActivity screen, String tag) throws Exception {
        AppRun.waitFor(() -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tag);
            // isVisible needs the fragment added and not hidden, so a page that exists behind
            // another does not count.
            return f != null && f.getView() != null && f.isVisible();
        });
        // The fragment is looked up again after the wait, since the lambda cannot hand it out.
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Waits for the answer of one of the app's requests and returns its data. */
    static <T> T fetch(Fetch<T> request) throws Exception {
        // Holds either the request's data or an AssertionError, so one null check ends the wait on
        // success and on failure alike. Requests used here must answer with non-null data, because
        // a null leaves the reference empty and the wait goes on.
        final AtomicReference<Object> out = new AtomicReference<>();
        request.send(new LBCallBack<LBModel<T>>() {
            @Override
            public void onSuccess(LBModel<T> model) {
                out.set(model.data);
            }

            @Override
            public void onFailure(String message) {
                // Failures become AssertionErrors carrying the cloud's message, so they reach the
                // test's thread instead of staying in the callback.
                out.set(new AssertionError(message));
            }

            @Override
            public void onFailureCode(int code, String message) {
                out.set(new AssertionError(message));
            }
        });
        AppRun.waitFor(() -> out.get() != null);
        // The failure is thrown here, so the caller sees the cloud's message as the test's
        // failure.
        if (out.get() instanceof AssertionError) throw (AssertionError) out.get();
        @SuppressWarnings("unchecked") T t = (T) out.get();
        return t;
    }

    /**
     * Lets a lambda pass the callback to any AlarmCommand request whose answer wraps a T.
     */
    interface Fetch<T> {
        void send(LBCallBack<LBModel<T>> callback);
    }
}
