/*
 * Tests the forgotten-password screen with native graphics at a fixed 360 by 640 dp screen, so the
 * screenshots AppRun.shot takes are always the same size. setUp registers an account and opens the
 * screen. It then checks the empty and number-typed states and requests a code, so every test
 * starts with a code already sent. The tests read that code with RoomeCloud.lastCode and judge the
 * outcome by toasts and by a fresh login.
 */
package com.belrovia.android.simpleroome.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.network.RoomeCommand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cloud.RoomeCloud;

/** A forgotten password reset with a code sent to the phone (ForgetPasswordActivity), against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForgetPasswordTest {

    /**
     * Shared between setUp and the tests. setUp leaves it with the number typed and a code sent.
     */
    private Activity forget;

    @Before
    public void setUp() throws Exception {
        AppRun.pointAppAtCloud();
        AppRun.registerWithHome(AppRun.PHONE, AppRun.PASSWORD);
        forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        assertFalse(forget.findViewById(R.id.btn_complete).isEnabled()); // Complete waits for the number, the code and the password
        // before a number is typed, a tap on the button sends nothing (no empty number, no refusal shown)
        AppRun.tap(forget.findViewById(R.id.btn_verification_code));
        AppRun.settle();
        AppRun.shot(forget, "forget_password_empty");
        // No toast at all shows the empty tap neither sent a code nor showed a refusal.
        assertNull(ShadowToast.getTextOfLatestToast());
        ((EditText) forget.findViewById(R.id.et_num)).setText(AppRun.PHONE);
        // Typing the number alone is enough to enable the code button.
        assertTrue(forget.findViewById(R.id.btn_verification_code).isEnabled());
        AppRun.shot(forget, "forget_password_number");
        AppRun.tap(forget.findViewById(R.id.btn_verification_code));
        // the code is on its way once the button counts down
        AppRun.waitFor(() -> !forget.findViewById(R.id.btn_verification_code).isEnabled());
        toast("the verification code has been sent");
    }

    /**
     * Fills only the code and the new password; the number stays as setUp typed it.
     */
    private void complete(String code, String password) throws Exception {
        ((EditText) forget.findViewById(R.id.et_verification_code)).setText(code);
        ((EditText) forget.findViewById(R.id.et_psd)).setText(password);
        AppRun.tap(forget.findViewById(R.id.btn_complete));
    }

    /**
     * Waits until the latest toast has exactly this text; an earlier toast with other text keeps
     * it waiting.
     */
    private static void toast(String text) throws Exception {
        AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCodeSentToThePhoneSetsTheNewPassword() throws Exception {
        complete(RoomeCloud.lastCode(AppRun.PHONE), "newpass12");
        toast("the password has been changed");
        AppRun.waitFor(() -> {
            // Each poll moves the main looper one second on, so anything the screen posted to run
            // later in that second runs before isFinishing is read.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return forget.isFinishing();
        });
        // A fresh login with newpass12, after dropping the cookies, shows the cloud now holds the
        // new password.
        RoomeCommand.removeCookies();
        AppRun.call(cb -> RoomeCommand.j_spring_security_check(AppRun.PHONE, "newpass12", cb));
    }

    @Test
    public void aShortPasswordOrAWrongCodeLeavesThePasswordAsItWas() throws Exception {
        String right = RoomeCloud.lastCode(AppRun.PHONE);
        // A three-letter password is refused with the screen's password-rule text.
        complete(right, "abc");
        toast(forget.getString(R.string.passcode_rule));
        // Picks a code that differs from the right one: 000000, or 111111 when 000000 happens to
        // be the right code.
        complete(right.equals("000000") ? "111111" : "000000", "newpass12");
        toast("wrong verification code");
        RoomeCommand.removeCookies();
        // Logging in with the original password shows that neither attempt changed it.
        AppRun.call(cb -> RoomeCommand.j_spring_security_check(AppRun.PHONE, AppRun.PASSWORD, cb));
    }
}
