/*
 * Shared set-up for the scene and widget tests. open registers an account, logs in directly to add
 * each device through the app's request, then drops the cookies. It stores the credentials and
 * starts from the splash screen so the app signs in as on a normal start, and returns the main
 * screen once its device list holds every device. The static homeId it sets is read by every cloud
 * read here, so open must run first. get turns one callback request into a blocking call that
 * returns the answer's data or throws.
 */
package com.belrovia.android.simpleroome.scene;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SplashActivity;
import com.belrovia.android.simpleroome.model.HomeDeviceModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.scene.SceneModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.network.SceneCommand;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import cloud.RoomeCloud;
import okhttp3.FormBody;
import okhttp3.RequestBody;

/** Set-up shared by the scene and widget tests: an account whose home holds devices, the main screen open, and reads of the cloud. */
public final class SceneHome {

    /**
     * Set by open and read by scenes, device and scene; stale or zero until open has run.
     */
    public static long homeId;

    private SceneHome() {
    }

    /** Registers, makes each device (code, model pairs) known to the cloud, adds it through the app's add request, opens the main screen. */
    public static Activity open(String... codeModel) throws Exception {
        AppRun.pointAppAtCloud();
        // Cleared along with the device model so neither the scene list nor the wait below starts
        // from an earlier test's data.
        RoomeConstants.setSituationModelList(new SceneModel[0]); // no scenes of an earlier test
        RoomeConstants.mHomeDeviceModel = null;
        AppRun.registerWithHome(AppRun.PHONE, AppRun.PASSWORD);
        AppRun.call(cb -> RoomeCommand.j_spring_security_check(AppRun.PHONE, AppRun.PASSWORD, cb));
        homeId = AppRun.firstHomeId();
        // Arguments come in pairs: a device code, then its model. An odd count throws when reading
        // codeModel[i + 1].
        for (int i = 0; i < codeModel.length; i += 2) {
            final String code = codeModel[i];
            RoomeCloud.addDevice(code, codeModel[i + 1], "3.2.0");
            AppRun.call(cb -> DeviceCommand.unionDevice(new FormBody.Builder().add("homeId", "" + homeId).add("deviceCode", code).build(), cb));
        }
        // The direct login's cookies are dropped so the splash screen must sign in with the stored
        // phone and password itself.
        RoomeCommand.removeCookies();
        AppRun.settings().edit().putString("phoneNumber", AppRun.PHONE).putString("passWord", AppRun.PASSWORD).commit();
        Activity main = AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class, main.getClass());
        AppRun.waitFor(() -> listed(codeModel));
        // the home and room pages each ask for the device list: a late answer would put an older list back
        AppRun.settle();
        return main;
    }

    /** Whether the main screen's device list holds every device. */
    private static boolean listed(String[] codeModel) {
        if (RoomeConstants.mHomeDeviceModel == null) return false;
        for (int i = 0; i < codeModel.length; i += 2) {
            boolean found = false;
            // Every listed device is checked against the code, and it fails on the first code not
            // found.
            for (DeviceModel d : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) found |= d.getDeviceCode().equals(codeModel[i]);
            if (!found) return false;
        }
        return true;
    }

    /** Sends one of the app's requests and returns the data of its answer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T get(AppRun.Request request) throws Exception {
        // The data is wrapped in an array so that a null answer still marks the request as done; a
        // bare null would keep the wait going.
        final AtomicReference<Object[]> result = new AtomicReference<>();
        request.send(new LBCallBack() {
            @Override
            public void onSuccess(Object model) {
                result.set(new Object[]{((LBModel) model).data});
            }

            @Override
            public void onFailure(String message) {
                // A failure is kept rather than thrown here, so it is raised on the test thread
                // below.
                result.set(new Object[]{new AssertionError(message)});
            }
        });
        AppRun.waitFor(() -> result.get() != null);
        if (result.get()[0] instanceof AssertionError) throw (AssertionError) result.get()[0];
        // Unchecked: a caller asking for the wrong type gets a ClassCastException where it uses
        // the result.
        return (T) result.get()[0];
    }

    /** The home's scenes as the cloud now holds them. */
    public static SceneModel[] scenes() throws Exception {
        return SceneHome.<SceneModel[]>get(cb -> SceneCommand.findSceneList(homeId, cb));
    }

    /** A device (a switch: its key) as the cloud now reports it. */
    public static DeviceModel device(String code, int keyOption) throws Exception {
        HomeDeviceModel home = SceneHome.<HomeDeviceModel>get(cb -> HomeCommand.findDeviceList(homeId, cb));
        for (DeviceModel d : home.getRoomDeviceStatusDTOs()) {
            // A switch reports one entry per key, so both the code and keyOption must match; null
            // when none does.
            if (d.getDeviceCode().equals(code) && d.getKeyOption() == keyOption) return d;
        }
        return null;
    }

    /** Adds a scene through the app's add request (JSON as the add screens send it) and returns its id. */
    public static long addScene(String json) throws Exception {
        SceneModel scene = SceneHome.<SceneModel>get(cb -> SceneCommand.addSceneNew(RequestBody.create(RoomeConstants.JSON, json), cb));
        // The id is taken from the scene the add request's answer returns.
        return scene.getSceneId();
    }

    /** The scene as the cloud now holds it. */
    public static SceneModel scene(long sceneId) throws Exception {
        return SceneHome.<SceneModel>get(cb -> SceneCommand.findSceneDetail(homeId, sceneId, cb));
    }
}
