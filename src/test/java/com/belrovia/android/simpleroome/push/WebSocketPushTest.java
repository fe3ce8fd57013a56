/*
 * Opens the main screen with the lamp off and waits until the websocket push channel is connected.
 * It then switches the lamp on through the cloud request and waits until the main screen's stored
 * lamp shows it on.
 */
package com.belrovia.android.simpleroome.push;

import static org.junit.Assert.assertEquals;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.network.BulbCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud's websocket push (WsManager started by RoomeApplication, push.WebSocketListener) reaching the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketPushTest {

    @Test
    public void aLampSwitchedThroughTheCloudIsShownOnByTheMainScreen() throws Exception {
        LampHome.mainScreen();
        assertEquals(0, LampHome.lamp().getLampOnOff());
        // Connected first, so the cloud's push for the switch is sent to a live socket.
        AppRun.pushConnected();

        AppRun.call(cb -> BulbCommand.onOff(LampHome.LAMP, 1, cb));
        AppRun.waitFor(() -> LampHome.lamp().getLampOnOff() == 1);
    }
}
