package com.belrovia.android.simpleroome.push;

import static org.junit.Assert.assertEquals;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.RoomeApplication;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.websocket.IWsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** The cloud's websocket push (WsManager started by RoomeApplication, push.WebSocketListener) reaching the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketPushTest {

    @Test
    public void aLampSwitchedThroughTheCloudIsShownOnByTheMainScreen() throws Exception {
        LampHome.mainScreen();
        assertEquals(0, LampHome.lamp().getLampOnOff());
        Field field = RoomeApplication.class.getDeclaredField("mWsManager");
        field.setAccessible(true);
        IWsManager ws = (IWsManager) field.get(null);
        // the socket was asked for before there was a login; it retries after its delay
        AppRun.waitFor(() -> {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            return ws.isWsConnected();
        });

        AppRun.call(cb -> BulbCommand.onOff(LampHome.LAMP, 1, cb));
        AppRun.waitFor(() -> LampHome.lamp().getLampOnOff() == 1);
    }
}
