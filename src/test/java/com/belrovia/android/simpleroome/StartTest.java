/*
 * Each test resets the app and points it at the cloud started on this machine, builds
 * SplashActivity as the launcher does, and follows the one screen it opens. Which screen that is
 * depends on the phone number and password saved in the "roomesetting" settings and, in one test,
 * on the cloud's answer to the login request.
 */
package com.belrovia.android.simpleroome;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.belrovia.android.simpleroome.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cloud.RoomeCloud;

/**
 * The start: the launcher's SplashActivity, through RoomeApplication, with the cloud stand-in on
 * this machine. Also the README's start command: it writes a PNG of each screen it reaches to
 * target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so no EventBus, cookie jar or page cache from an earlier test
        // carries over, and the cloud is reset.
        AppRun.pointAppAtCloud();
    }

    @Test
    public void withNoSavedLoginTheLoginScreenOpens() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.shot(splash, "1-splash");
        // follow waits up to 20 s for the splash to start its next screen, then builds that
        // screen.
        Activity login = AppRun.follow(splash);
        assertEquals(LoginActivity.class, login.getClass());
        AppRun.shot(login, "2-login");
    }

    @Test
    public void withASavedLoginTheMainScreenOpensWithItsTabs() throws Exception {
        AppRun.registerWithHome(AppRun.PHONE, AppRun.PASSWORD);
        // With these two settings saved, the splash is expected to log in by itself and skip the
        // login screen.
        AppRun.settings().edit().putString("phoneNumber", AppRun.PHONE).putString("passWord", AppRun.PASSWORD).commit();

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity main = AppRun.follow(splash);
        assertEquals(MainActivity.class, main.getClass());
        // The tabs are tapped only once the logged-in account's home is loaded into
        // RoomeConstants.
        AppRun.waitFor(() -> RoomeConstants.getHomeModel() != null);
        // The two arrays pair by index: for i = 2, rl_situation must be visible, is tapped, and
        // its screen goes to 3-main-scenes.png.
        int[] tabs = {R.id.rl_home, R.id.rl_room, R.id.rl_situation, R.id.rl_mine};
        String[] names = {"home", "rooms", "scenes", "mine"};
        for (int i = 0; i < tabs.length; i++) {
            View tab = main.findViewById(tabs[i]);
            assertEquals(names[i], View.VISIBLE, tab.getVisibility());
            AppRun.tap(tab);
            AppRun.shot(main, "3-main-" + names[i]);
        }
    }

    @Test
    public void whenTheSavedLoginGetsAnEmptyAnswerTheLoginScreenOpens() throws Exception {
        AppRun.registerWithHome(AppRun.PHONE, AppRun.PASSWORD);
        AppRun.settings().edit().putString("phoneNumber", AppRun.PHONE).putString("passWord", AppRun.PASSWORD).commit();
        // The account exists and the login is saved, so only this one empty login answer sends the
        // splash back to the login screen.
        RoomeCloud.answerEmptyOnce("j_spring_security_check");

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class, AppRun.follow(splash).getClass());
    }
}
