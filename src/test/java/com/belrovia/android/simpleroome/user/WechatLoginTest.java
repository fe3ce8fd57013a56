/*
 * Covers the three ways a WeChat sign-in on the login screen can end. A WeChat user already bound
 * to an account goes straight to the main screen. A new one with an account typed in is confirmed
 * on WechatLoginActivity and bound to it. A new one with nothing typed in is sent to sign-up and
 * bound to the new email account. setUp registers AppRun.PHONE with a home and builds the login
 * screen. Each test taps the WeChat button, lets WeChat.grants deliver the answer with a code, and
 * follows the screen that results. assertBound then asks the cloud about that code.
 */
package com.belrovia.android.simpleroome.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.WeChat;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.LoginWxModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import cloud.RoomeCloud;

/**
 * Signing in with WeChat on the login screen: the WeChat app answers through wxapi.WXEntryActivity
 * with a code, which the cloud stand-in takes for the WeChat user "wx-" + code.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

    /**
     * Built fresh in setUp for every test, so its started-activity queue begins empty.
     */
    private Activity login;

    @Before
    public void setUp() throws Exception {
        AppRun.pointAppAtCloud();
        AppRun.registerWithHome(AppRun.PHONE, AppRun.PASSWORD);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The WeChat button: the app asks the WeChat app for a sign-in (WeChat is not here: the request goes nowhere). */
    private void askWeChat() throws Exception {
        AppRun.tap(login.findViewById(R.id.rl_wx));
        // Drains every activity the tap started, so the later AppRun.follow sees the screen
        // started by WeChat's answer and not the request sent toward the WeChat app.
        while (shadowOf(login).getNextStartedActivity() != null) {
            continue;
        }
    }

    @Test
    public void aWeChatUserBoundToTheAccountIsLoggedInStraightAway() throws Exception {
        // Binds the WeChat user wx-c0de1 to the account before any sign-in, so the code c0de1
        // granted below already belongs to a bound user.
        AppRun.call(cb -> RoomeCommand.bindAccount(AppRun.PHONE, AppRun.PASSWORD, "wx-c0de1", cb));
        // Drops the session that bindAccount opened, so reaching the main screen depends on the
        // WeChat sign-in alone.
        RoomeCommand.removeCookies();
        askWeChat();
        WeChat.grants("c0de1", "roome_wx_login");
        Activity main = AppRun.follow(login);
        assertEquals(MainActivity.class, main.getClass());
        // The sign-in saves the WeChat user's id in the settings under unionId.
        assertEquals("wx-c0de1", AppRun.settings().getString("unionId", ""));
    }

    @Test
    public void aNewWeChatUserIsBoundToTheAccountTypedIn() throws Exception {
        ((EditText) login.findViewById(R.id.et_num)).setText(AppRun.PHONE);
        ((EditText) login.findViewById(R.id.et_psd)).setText(AppRun.PASSWORD);
        askWeChat();
        WeChat.grants("c0de2", "roome_wx_login");
        // With an account and password typed in, a new WeChat user lands on the confirmation
        // screen rather than the main screen.
        Activity confirm = AppRun.follow(login);
        assertEquals(WechatLoginActivity.class, confirm.getClass());
        AppRun.tap(confirm.findViewById(R.id.btn_wx_login));
        assertEquals(MainActivity.class, AppRun.follow(confirm).getClass());
        assertBound("c0de2");
    }

    @Test
    public void aNewWeChatUserWhoSignsUpByEmailIsBoundToTheNewAccount() throws Exception {
        askWeChat();
        WeChat.grants("c0de3", "roome_wx_login");
        Activity register = AppRun.follow(login);
        // With nothing typed in, the same case sends the user to sign-up instead.
        assertEquals(RegisterAActivity.class, register.getClass());
        AppRun.tap(register.findViewById(R.id.ll_chang_type));
        ((EditText) register.findViewById(R.id.et_num)).setText("wx@example.com");
        AppRun.tap(register.findViewById(R.id.btn_next));
        Activity verification = AppRun.follow(register);
        RegisterTest.enterCode(verification, RoomeCloud.lastCode("wx@example.com"));
        Activity registerB = RegisterTest.choosePassword(AppRun.follow(verification), "mail1234", "mail1234");
        assertEquals(MainActivity.class, AppRun.follow(registerB).getClass());
        assertBound("c0de3");
    }

    /** The cloud has the WeChat user of that code bound to an account. */
    private static void assertBound(String code) throws Exception {
        // Carries the callback's data over to the test thread; the wait below polls it.
        AtomicReference<LoginWxModel> again = new AtomicReference<>();
        RoomeCommand.getTokenByWxCode(code, new LBCallBack<LBModel<LoginWxModel>>() {
            @Override
            public void onSuccess(LBModel<LoginWxModel> model) {
                // Only onSuccess is overridden, so only a successful answer sets the reference the
                // wait below is polling for.
                again.set(model.data);
            }
        });
        AppRun.waitFor(() -> again.get() != null);
        assertEquals(2, again.get().getCallback());
    }
}
