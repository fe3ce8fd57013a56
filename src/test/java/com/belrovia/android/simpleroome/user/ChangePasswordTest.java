package com.belrovia.android.simpleroome.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.SettingsActivity;
import com.belrovia.android.simpleroome.network.RoomeCommand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing the password from the settings (SettingsActivity's account and safety row, ChangePasswordActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Before
    public void setUp() throws Exception {
        AppRun.pointAppAtCloud();
        AppRun.registerWithHome(AppRun.PHONE, AppRun.PASSWORD);
        AppRun.call(cb -> RoomeCommand.j_spring_security_check(AppRun.PHONE, AppRun.PASSWORD, cb));
        AppRun.settings().edit().putString("phoneNumber", AppRun.PHONE).putString("passWord", AppRun.PASSWORD).commit();
    }

    private static void change(Activity change, String old, String password) {
        ((EditText) change.findViewById(R.id.et_old_psd)).setText(old);
        ((EditText) change.findViewById(R.id.et_psd)).setText(password);
        ((EditText) change.findViewById(R.id.et_psd_again)).setText(password);
        change.findViewById(R.id.btn_complete).performClick();
    }

    @Test
    public void theNewPasswordIsKeptByTheCloudAndForTheNextStart() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppRun.tap(settings.findViewById(R.id.rl_safe));
        Activity screen = AppRun.follow(settings);
        assertEquals(ChangePasswordActivity.class, screen.getClass());
        change(screen, AppRun.PASSWORD, "changed12");
        AppRun.waitFor(screen::isFinishing);
        assertEquals("changed12", AppRun.settings().getString("passWord", ""));
        RoomeCommand.removeCookies();
        AppRun.call(cb -> RoomeCommand.j_spring_security_check(AppRun.PHONE, "changed12", cb));
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        Activity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        change(screen, "not-mine", "changed12");
        AppRun.waitFor(() -> "the old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(AppRun.PASSWORD, AppRun.settings().getString("passWord", ""));
    }
}
