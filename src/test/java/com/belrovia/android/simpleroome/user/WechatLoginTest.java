package com.belrovia.android.simpleroome.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.LoginWxModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import cloud.RoomeCloud;

/**
 * Signing in with WeChat on the login screen: the WeChat app answers through wxapi.WXEntryActivity
 * with a code, which the cloud stand-in takes for the WeChat user "wx-" + code.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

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
        AppRun.waitFor(() -> true);
        while (shadowOf(login).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** What the WeChat app does after the user allows the sign-in: it calls WXEntryActivity with the answer. */
    private static void weChatGrants(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "roome_wx_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        Application app = RuntimeEnvironment.getApplication();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        MMessageActV2.send(app, args);
        Intent call;
        do {
            call = shadowOf(app).getNextStartedActivity();
        } while (!WXEntryActivity.class.getName().equals(call.getComponent().getClassName()));
        call.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, call).setup();
    }

    @Test
    public void aWeChatUserBoundToTheAccountIsLoggedInStraightAway() throws Exception {
        AppRun.call(cb -> RoomeCommand.bindAccount(AppRun.PHONE, AppRun.PASSWORD, "wx-c0de1", cb));
        RoomeCommand.removeCookies();
        askWeChat();
        weChatGrants("c0de1");
        Activity main = AppRun.follow(login);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("wx-c0de1", AppRun.settings().getString("unionId", ""));
    }

    @Test
    public void aNewWeChatUserIsBoundToTheAccountTypedIn() throws Exception {
        ((EditText) login.findViewById(R.id.et_num)).setText(AppRun.PHONE);
        ((EditText) login.findViewById(R.id.et_psd)).setText(AppRun.PASSWORD);
        askWeChat();
        weChatGrants("c0de2");
        Activity confirm = AppRun.follow(login);
        assertEquals(WechatLoginActivity.class, confirm.getClass());
        AppRun.tap(confirm.findViewById(R.id.btn_wx_login));
        assertEquals(MainActivity.class, AppRun.follow(confirm).getClass());
        assertBound("c0de2");
    }

    @Test
    public void aNewWeChatUserWhoSignsUpByEmailIsBoundToTheNewAccount() throws Exception {
        askWeChat();
        weChatGrants("c0de3");
        Activity register = AppRun.follow(login);
        assertEquals(RegisterAActivity.class, register.getClass());
        register.findViewById(R.id.ll_chang_type).performClick();
        ((EditText) register.findViewById(R.id.et_num)).setText("wx@example.com");
        register.findViewById(R.id.btn_next).performClick();
        Activity verification = AppRun.follow(register);
        RegisterTest.enterCode(verification, RoomeCloud.lastCode("wx@example.com"));
        Activity registerB = RegisterTest.choosePassword(AppRun.follow(verification), "mail1234", "mail1234");
        assertEquals(MainActivity.class, AppRun.follow(registerB).getClass());
        assertBound("c0de3");
    }

    /** The cloud has the WeChat user of that code bound to an account. */
    private static void assertBound(String code) throws Exception {
        AtomicReference<LoginWxModel> again = new AtomicReference<>();
        RoomeCommand.getTokenByWxCode(code, new LBCallBack<LBModel<LoginWxModel>>() {
            @Override
            public void onSuccess(LBModel<LoginWxModel> model) {
                again.set(model.data);
            }
        });
        AppRun.waitFor(() -> again.get() != null);
        assertEquals(2, again.get().getCallback());
    }
}
