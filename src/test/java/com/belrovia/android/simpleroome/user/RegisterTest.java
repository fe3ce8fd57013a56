/*
 * Before each test the app is pointed at the test cloud, so every request goes there. Helpers walk
 * the sign-up screens in order. sendCode fills RegisterAActivity and taps Next; enterCode types
 * the code the cloud last issued into VerificationCodeActivity's pin boxes; choosePassword
 * completes RegisterBActivity. AppRun.follow steps to the activity each screen starts. Success is
 * checked through saved settings and a fresh login; refusals are checked by a toast and by no
 * activity being started.
 */
package com.belrovia.android.simpleroome.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.home.HomeNoHomeActivity;
import com.belrovia.android.simpleroome.network.RoomeCommand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.RoomeCloud;

/** Sign-up: RegisterAActivity, VerificationCodeActivity, RegisterBActivity, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Unlike AppRun.PHONE, this number has no account, so sign-up can go through; the refusal test
     * registers AppRun.PHONE to get one that exists.
     */
    private static final String PHONE = "13900000002";
    private static final String EMAIL = "new@example.com";

    @Before
    public void setUp() throws Exception {
        AppRun.pointAppAtCloud();
    }

    /** RegisterAActivity as LoginActivity's "register" starts it, with the account typed and Next tapped. */
    private static Activity sendCode(String account, boolean email) throws Exception {
        Activity a = Robolectric.buildActivity(RegisterAActivity.class).setup().get();
        // The switch to email entry must come before typing, as it changes what et_num expects.
        if (email) AppRun.tap(a.findViewById(R.id.ll_chang_type));
        ((EditText) a.findViewById(R.id.et_num)).setText(account);
        AppRun.tap(a.findViewById(R.id.btn_next));
        // Returns the first screen itself, so callers either follow it or check that nothing was
        // started.
        return a;
    }

    /**
     * One character per pin box, in order; filling the boxes alone starts the check, with no tap.
     * A code longer than the pin's children would hit a missing child.
     */
    static void enterCode(Activity verification, String code) {
        ViewGroup pin = verification.findViewById(R.id.pinview);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) pin.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    /**
     * Returns the same activity so the caller can follow what Complete starts.
     */
    static Activity choosePassword(Activity registerB, String password, String again) throws Exception {
        ((EditText) registerB.findViewById(R.id.et_psd)).setText(password);
        ((EditText) registerB.findViewById(R.id.et_psd_again)).setText(again);
        AppRun.tap(registerB.findViewById(R.id.btn_complete));
        return registerB;
    }

    /**
     * Polls until the latest toast has exactly this text.
     */
    private static void toast(String text) throws Exception {
        AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPhoneNumberIsRegisteredLoggedInAndHasNoHomeYet() throws Exception {
        Activity verification = AppRun.follow(sendCode(PHONE, false));
        assertEquals(VerificationCodeActivity.class, verification.getClass());
        enterCode(verification, RoomeCloud.lastCode(PHONE));
        Activity registerB = AppRun.follow(verification);
        assertEquals(RegisterBActivity.class, registerB.getClass());
        Activity main = AppRun.follow(choosePassword(registerB, "pass1234", "pass1234"));
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(PHONE, AppRun.settings().getString("phoneNumber", ""));
        assertEquals("pass1234", AppRun.settings().getString("passWord", ""));
        // the new account has no home: the main screen hands over to the no-home screen
        assertEquals(HomeNoHomeActivity.class, AppRun.follow(main).getClass());
        // the server choice on the way kept the app on this machine
        assertEquals(RoomeCloud.url(), AppRun.settings().getString("roomeHost", ""));
        // the cloud keeps the account with that password
        RoomeCommand.removeCookies();
        AppRun.call(cb -> RoomeCommand.j_spring_security_check(PHONE, "pass1234", cb));
    }

    @Test
    public void anEmailAddressIsRegistered() throws Exception {
        Activity verification = AppRun.follow(sendCode(EMAIL, true));
        enterCode(verification, RoomeCloud.lastCode(EMAIL));
        Activity main = AppRun.follow(choosePassword(AppRun.follow(verification), "mail1234", "mail1234"));
        assertEquals(MainActivity.class, main.getClass());
        RoomeCommand.removeCookies();
        AppRun.call(cb -> RoomeCommand.j_spring_security_check(EMAIL, "mail1234", cb));
    }

    @Test
    public void anAccountThatExistsAWrongCodeAndADifferentRepeatStopTheSignUp() throws Exception {
        AppRun.registerWithHome(AppRun.PHONE, AppRun.PASSWORD);
        Activity taken = sendCode(AppRun.PHONE, false);
        toast("this account is already registered");
        assertNull(shadowOf(taken).getNextStartedActivity());

        Activity verification = AppRun.follow(sendCode(PHONE, false));
        String right = RoomeCloud.lastCode(PHONE);
        // Picks a code that surely differs: "111111" if the right code happens to be "000000",
        // otherwise "000000".
        enterCode(verification, right.equals("000000") ? "111111" : "000000");
        toast("wrong verification code");
        assertNull(shadowOf(verification).getNextStartedActivity());

        // the right code after a wrong one (the boxes cleared first) goes on
        ViewGroup pin = verification.findViewById(R.id.pinview);
        // Each box is emptied, from the last back to the first, before the right code is typed.
        for (int i = pin.getChildCount() - 1; i >= 0; i--) ((EditText) pin.getChildAt(i)).setText("");
        enterCode(verification, right);
        Activity registerB = AppRun.follow(verification);
        choosePassword(registerB, "pass1234", "pass4321");
        toast(registerB.getString(R.string.scr_password_differ));
        assertNull(shadowOf(registerB).getNextStartedActivity());
    }

    @Test
    public void aResendTappedWhileACodeIsCheckedKeepsTheResendLink() throws Exception {
        Activity verification = AppRun.follow(sendCode(PHONE, false));
        View resend = verification.findViewById(R.id.tv_resend);
        AppRun.tick(resend::isShown); // the minute runs out
        String right = RoomeCloud.lastCode(PHONE);
        // While this thread holds the store's monitor, cloud work that synchronizes on the same
        // object waits, so the wrong code is still pending when Back and Resend are tapped.
        synchronized (AppRun.cloudStore()) { // the code is still being checked
            enterCode(verification, right.equals("000000") ? "111111" : "000000");
            ShadowDialog.getLatestDialog().onBackPressed(); // Back closes the waiting box
            AppRun.tap(resend);
        }
        toast("wrong verification code");
        // The resend tap, made while the check was pending, did not hide the link.
        assertTrue(resend.isShown()); // the blocked tap sent nothing, so the link stays for another try
    }
}
