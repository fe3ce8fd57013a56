/*
 * Sets the app context on AppContextHolder and asks TcmBroadcastProtocol to start the push service
 * for the app's own package. It then resolves the recorded service intent through the package
 * manager and expects TCMService, so the manifest must declare that service to match.
 */
package qrom.component.push.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qrom.component.push.base.utils.AppContextHolder;

/** qrom's push service is started by its own start intent, sent to the app's package. */
@RunWith(RobolectricTestRunner.class)
public class TcmStartTest {

    @Test
    public void theStartIntentReachesTheAppsPushService() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.getInstance().setContext(app); // as TCMManager does
        TcmBroadcastProtocol.startTcmService(app, app.getPackageName());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(TCMService.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);
    }
}
