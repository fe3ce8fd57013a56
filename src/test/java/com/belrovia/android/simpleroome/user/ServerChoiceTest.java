/*
 * Opens the region chooser from the login screen as a start-for-result, picks the kr region, and
 * checks both sides of the exchange. On the chooser's side, it checks the result code and the data
 * centre and country code saved in CommonPrefs. On the login screen's side, it checks the label
 * once the result is handed back. RoomeConstants.HOST and the roomeHost setting both still equal
 * RoomeCloud.url(), so choosing a region does not move the app off the test server.
 */
package com.belrovia.android.simpleroome.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cloud.RoomeCloud;

/** Choosing the server's region on the login screen (UseServerCountryActivity). */
@RunWith(RobolectricTestRunner.class)
public class ServerChoiceTest {

    @Test
    public void theChosenRegionIsKeptAndTheAppStaysOnTheServerItWasPointedAt() throws Exception {
        AppRun.pointAppAtCloud();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppRun.tap(login.findViewById(R.id.rl_use_server));
        // The intent the login screen asked to start for a result is taken from its shadow and
        // used to build the chooser, so the chooser receives the same extras.
        ShadowActivity.IntentForResult opened = shadowOf(login).getNextStartedActivityForResult();
        Activity choose = Robolectric.buildActivity(UseServerCountryActivity.class, opened.intent).setup().get();
        AppRun.tap(choose.findViewById(R.id.rl_server_country_kr));
        AppRun.waitFor(choose::isFinishing);

        assertEquals(1, shadowOf(choose).getResultCode());
        assertEquals("kr", CommonPrefs.getInstance(login).getData_Center());
        assertEquals("82", CommonPrefs.getInstance(login).getCountry_Code());
        assertEquals(RoomeCloud.url(), RoomeConstants.HOST);
        assertEquals(RoomeCloud.url(), AppRun.settings().getString("roomeHost", ""));

        // receiveResult calls the login screen's onActivityResult with the chooser's result intent
        // and code 1, which is how the label gets updated.
        shadowOf(login).receiveResult(opened.intent, 1, shadowOf(choose).getResultIntent());
        assertEquals(login.getString(R.string.use_server_country_2), ((TextView) login.findViewById(R.id.tv_use_server)).getText().toString());
    }
}
