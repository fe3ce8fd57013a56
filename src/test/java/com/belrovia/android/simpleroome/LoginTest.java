/*
 * Drives the login screen against the local cloud. setUp points the app at the cloud, registers
 * the account the tests log in with and opens a fresh LoginActivity; each test then fills the
 * number and password fields and taps login. The outcome is read from the screen that follows, the
 * saved settings or the latest toast.
 */
package com.belrovia.android.simpleroome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cloud.RoomeCloud;

/** Logging in on the login screen, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Activity login;

    @Before
    public void setUp() throws Exception {
        AppRun.pointAppAtCloud();
        AppRun.registerWithHome(AppRun.PHONE, AppRun.PASSWORD);
        // A new login screen for every test, built after the account exists.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_num)).setText(AppRun.PHONE);
        ((EditText) login.findViewById(R.id.et_psd)).setText(password);
        // The fields are filled with setText, all at once, before the tap.
        AppRun.tap(login.findViewById(R.id.btn_login));
    }

    @Test
    public void theRightPasswordOpensTheMainScreenAndIsKept() throws Exception {
        logIn(AppRun.PASSWORD);
        // follow gives the screen the login started.
        Activity main = AppRun.follow(login);
        assertEquals(MainActivity.class, main.getClass());
        // The login is saved under phoneNumber and passWord, the same keys StartTest writes to
        // reach the main screen without logging in.
        assertEquals(AppRun.PHONE, AppRun.settings().getString("phoneNumber", ""));
        assertEquals(AppRun.PASSWORD, AppRun.settings().getString("passWord", ""));
    }

    @Test
    public void anAccountSignedUpWithAnEmailAddressLogsInWithIt() throws Exception {
        String email = "mail@example.com";
        AppRun.call(cb -> RoomeCommand.sendEmailValicode(email, cb));
        // The registration is checked with the code RoomeCloud last sent to that address; register
        // then gets no phone number.
        AppRun.call(cb -> RoomeCommand.checkRegisteerValicode(RoomeCloud.lastCode(email), cb));
        AppRun.call(cb -> RoomeCommand.register(null, email, AppRun.PASSWORD, AppRun.PASSWORD, cb));
        // The registration's cookies are dropped, so the login that follows starts without them.
        RoomeCommand.removeCookies();
        EditText num = login.findViewById(R.id.et_num);
        // The number field's hint must offer email.
        assertTrue(num.getHint().toString().contains("email"));
        num.setText("");
        AppRun.type(num, email);
        assertEquals(email, num.getText().toString());
        AppRun.type((EditText) login.findViewById(R.id.et_psd), AppRun.PASSWORD);
        AppRun.tap(login.findViewById(R.id.btn_login));
        assertEquals(MainActivity.class, AppRun.follow(login).getClass());
        // The email is saved under phoneNumber, the same key a phone number is saved under.
        assertEquals(email, AppRun.settings().getString("phoneNumber", ""));
    }

    @Test
    public void aWrongPasswordShowsTheServersError() throws Exception {
        logIn("wrong-one");
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast shows the server's error text as it came.
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        // No screen was started.
        assertEquals(null, org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
    }
}
