/*
 * Follows a logout from the mine tab through the settings screen back to the main screen. It
 * checks that the app forgot the password, the unionId, the home and the home page's cache, and
 * that the cloud no longer accepts the session. Settings is opened for a result: the test builds
 * it from the intent that main recorded, then hands its result code and intent back to main with
 * receiveResult, because the two activities are built separately. Main then opens the login
 * screen.
 */
package com.belrovia.android.simpleroome.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SettingsActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.UserModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.prefs.CachePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** Logging out from the settings, opened from the "mine" tab. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void loggingOutForgetsThePasswordAndTheSessionAndOpensTheLoginScreen() throws Exception {
        SignedIn.account();
        Activity main = SignedIn.mainScreen();
        AppRun.tap(main.findViewById(R.id.rl_mine));
        // The fragment is found by its tag and must already have a view before a row inside it can
        // be tapped.
        AtomicReference<Fragment> mine = new AtomicReference<>();
        AppRun.waitFor(() -> {
            mine.set(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("MineFragment"));
            return mine.get() != null && mine.get().getView() != null;
        });
        // The home's id is kept before logout because getHomeModel is null afterwards, and the
        // cache is read under this id both before and after.
        long homeId = RoomeConstants.getHomeModel().getId();
        // A non-empty cache before logout is what makes the empty one afterwards meaningful.
        assertFalse(CachePrefs.getInstance(main).getHomePageCache(homeId).isEmpty());
        AppRun.tap(mine.get().getView().findViewById(R.id.rl_setting));
        ShadowActivity.IntentForResult opened;
        // Main may have started other activities for a result first, so the loop skips them until
        // settings' intent comes up. If none matches, opened becomes null and the loop throws a
        // NullPointerException.
        do {
            opened = shadowOf(main).getNextStartedActivityForResult();
        } while (!SettingsActivity.class.getName().equals(opened.intent.getComponent().getClassName()));

        // Built with the recorded intent, so settings gets whatever extras main passed.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, opened.intent).setup().get();
        // the screen ignores the logout while its first request (is WeChat bound?) is open
        AppRun.waitFor(() -> !((BaseActivity) settings).isLoading);
        AppRun.tap(settings.findViewById(R.id.tv_login_out));
        // tv_right is the button that confirms the logout dialog.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        AppRun.waitFor(settings::isFinishing);
        // Delivers settings' result to main by hand, which is what makes main open the login
        // screen.
        shadowOf(main).receiveResult(opened.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

        Activity login = AppRun.follow(main);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(AppRun.PHONE, ((EditText) login.findViewById(R.id.et_num)).getText().toString());
        // The password and the unionId are kept as empty strings, while homeId is removed from the
        // settings altogether.
        assertEquals("", AppRun.settings().getString("passWord", null));
        assertEquals("", AppRun.settings().getString("unionId", null));
        assertFalse(AppRun.settings().contains("homeId"));
        assertNull(RoomeConstants.getHomeModel());
        assertEquals("", CachePrefs.getInstance(main).getHomePageCache(homeId));
        // the cloud no longer knows this app's session
        AtomicReference<String> refused = new AtomicReference<>();
        // The cookies are not dropped here, so any answer would mean the old session still works;
        // a refusal sets the cloud's message instead.
        RoomeCommand.user_getUserInfo(new LBCallBack<LBModel<UserModel>>() {
            @Override
            public void onSuccess(LBModel<UserModel> model) {
                refused.set("answered");
            }

            @Override
            public void onFailure(String message) {
                refused.set(message);
            }
        });
        AppRun.waitFor(() -> refused.get() != null);
        assertEquals("please log in first", refused.get());
    }
}
