/*
 * Shared preparation for tests that need a signed-in user. account() registers AppRun.PHONE with a
 * home in RoomeCloud and writes its login into the settings. mainScreen() then launches from
 * SplashActivity and waits until the user, the home and the main screen's tabs are ready.
 * account() must run first, because the launch signs in with the saved login.
 */
package com.belrovia.android.simpleroome.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SplashActivity;

import org.robolectric.Robolectric;

/** Set-up shared by the account and push tests: an account with a home, its login saved, the main screen open. */
public final class SignedIn {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private SignedIn() {
    }

    /** Registers AppRun.PHONE with a home and saves its login as the login screen does. */
    public static void account() throws Exception {
        AppRun.pointAppAtCloud();
        AppRun.registerWithHome(AppRun.PHONE, AppRun.PASSWORD);
        AppRun.settings().edit().putString("phoneNumber", AppRun.PHONE).putString("passWord", AppRun.PASSWORD).commit();
    }

    /** Starts the app from the launcher with the saved login; returns the main screen once the user, home and tabs are loaded. */
    public static Activity mainScreen() throws Exception {
        // Clearing the cached user and home models first makes the wait below see only the models
        // this launch loads, not ones left by an earlier test.
        RoomeConstants.setUserModel(null);
        RoomeConstants.setHomeModel(null);
        Activity main = AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class, main.getClass());
        AppRun.waitFor(() -> RoomeConstants.mUserModel != null && RoomeConstants.getHomeModel() != null
                && main.findViewById(R.id.rl_mine).hasOnClickListeners());
        AppRun.settle(); // the home list's answer writes the page cache after the home is kept; later answers follow
        return main;
    }
}
