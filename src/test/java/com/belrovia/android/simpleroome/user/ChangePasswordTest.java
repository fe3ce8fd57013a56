/*
 * Tests the settings screen's account rows against RoomeCloud. Each test starts registered and
 * logged in, with the phone and password saved in the app's settings. It then opens a screen and
 * checks both what that screen shows and what the cloud or the saved settings now hold. A changed
 * password is proven by dropping the session cookies and logging in again with it.
 */
package com.belrovia.android.simpleroome.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SettingsActivity;
import com.belrovia.android.simpleroome.network.RoomeCommand;

import cloud.RoomeCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings' account rows: changing the password (SettingsActivity's account and safety row, ChangePasswordActivity),
 * the software update, and the About screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Before
    public void setUp() throws Exception {
        AppRun.pointAppAtCloud();
        AppRun.registerWithHome(AppRun.PHONE, AppRun.PASSWORD);
        // Logs in through the app's own request, so the requests the screens make carry a session.
        AppRun.call(cb -> RoomeCommand.j_spring_security_check(AppRun.PHONE, AppRun.PASSWORD, cb));
        // These saved credentials are what a password change must rewrite; the tests read passWord
        // back from here.
        AppRun.settings().edit().putString("phoneNumber", AppRun.PHONE).putString("passWord", AppRun.PASSWORD).commit();
    }

    /**
     * Types the new password into both new fields, so only the old password or the new one's rules
     * can make the change fail.
     */
    private static void change(Activity change, String old, String password) throws Exception {
        ((EditText) change.findViewById(R.id.et_old_psd)).setText(old);
        ((EditText) change.findViewById(R.id.et_psd)).setText(password);
        ((EditText) change.findViewById(R.id.et_psd_again)).setText(password);
        AppRun.tap(change.findViewById(R.id.btn_complete));
    }

    @Test
    public void theNewPasswordIsKeptByTheCloudAndForTheNextStart() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppRun.tap(settings.findViewById(R.id.rl_safe));
        Activity screen = AppRun.follow(settings);
        assertEquals(ChangePasswordActivity.class, screen.getClass());
        change(screen, AppRun.PASSWORD, "changed12");
        // Waits for the screen to close before reading the saved password.
        AppRun.waitFor(screen::isFinishing);
        assertEquals("changed12", AppRun.settings().getString("passWord", ""));
        // Dropping the cookies makes the following call a fresh login with changed12, not a reuse
        // of the old session.
        RoomeCommand.removeCookies();
        AppRun.call(cb -> RoomeCommand.j_spring_security_check(AppRun.PHONE, "changed12", cb));
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        Activity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        change(screen, "not-mine", "changed12");
        AppRun.waitFor(() -> "the old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen stays open and the saved password is still the original.
        assertFalse(screen.isFinishing());
        assertEquals(AppRun.PASSWORD, AppRun.settings().getString("passWord", ""));
    }

    @Test
    public void aNewerAppIsOfferedAndUpdateNowOpensItsDownload() throws Exception {
        // Publishing under the model android offers the app itself as version 9.0.0.
        RoomeCloud.publishFirmware("android", "9.0.0");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppRun.tap(settings.findViewById(R.id.rl_updates));
        // the screen's first request (is WeChat bound?) shows a loading dialog: wait for the tip itself
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip) != null);
        assertEquals("Version 9.0.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString());
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        // Update now hands the download to another app as an ACTION_VIEW intent. Its address is
        // the cloud root plus firmware/android/android_9.0.0.zip, built from the published
        // version.
        Intent download = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(RoomeCloud.rootUrl() + "firmware/android/android_9.0.0.zip", download.getDataString());
    }

    @Test
    @Config(qualifiers = "zh-rCN") // About is shown in the China data centre
    public void aboutShowsTheVersionInLineWithItsRowsWords() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppRun.tap(settings.findViewById(R.id.rl_about));
        Activity about = AppRun.follow(settings);
        TextView version = about.findViewById(R.id.tv_version);
        ViewGroup terms = about.findViewById(R.id.rl_terms);
        // The version text must equal the app's own version name as RoomeConstants reports it.
        assertEquals(RoomeConstants.getVersionName(about), version.getText().toString());
        // the version's text starts where the words of the rows start, not against the screen's edge
        assertEquals(terms.getLeft() + terms.getChildAt(0).getLeft(), version.getLeft() + version.getTotalPaddingLeft());
        // the terms page has its title and a Back in its top bar
        AppRun.tap(terms);
        Activity web = AppRun.follow(about);
        // The terms page shows the title Terms of use, and rl_left in its top bar closes it.
        assertEquals("Terms of use", ((TextView) web.findViewById(R.id.tv_center)).getText().toString());
        AppRun.tap(web.findViewById(R.id.rl_left));
        assertTrue(web.isFinishing());
    }
}
