/*
 * Opens the main screen with the lamp off, then posts a device_status message through the Alibaba
 * push service. It waits until a low-priority EventBus subscriber sees the resulting
 * NotifyDeviceEvent. The subscriber records both the pushed model and the lamp state the main
 * screen keeps at that moment, so the test can check that the screen's copy was updated by the
 * time the event finished its round.
 */
package com.belrovia.android.simpleroome.push;

import static org.junit.Assert.assertEquals;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A device change pushed through the Alibaba push channel (push.AliMessageReceiver) reaching the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AliPushTest {

    /** Hears the device changes the app posts, after the screens have taken them (its priority is below theirs). */
    public static class Heard {
        /**
         * volatile because the subscriber writes it on the delivery thread while the test thread
         * polls it in waitFor.
         */
        volatile NotifyDeviceModel model;
        /**
         * -1 means no event has been heard yet, and differs from both lamp states 0 and 1.
         */
        volatile int lampOnScreen = -1;

        @Subscribe(priority = -1)
        public void on(NotifyDeviceEvent event) {
            // Written before model, because the test's wait ends when model is set; the reverse
            // order could let the test read lampOnScreen before it was filled.
            lampOnScreen = LampHome.lamp().getLampOnOff();
            model = event.notifyDeviceModels[0];
        }
    }

    @Test
    public void aPushedDeviceStatusTurnsTheLampOnOnTheMainScreen() throws Exception {
        LampHome.mainScreen();
        assertEquals(0, LampHome.lamp().getLampOnOff());
        Heard heard = new Heard();
        // Unregistered in finally, so a failed wait does not leave this subscriber on the shared
        // default bus for later tests.
        EventBus.getDefault().register(heard);
        try {
            PushServiceFactory.getCloudPushService().postMessage("device_status", "[{\"deviceCode\":\"" + LampHome.LAMP
                    + "\",\"changeType\":1,\"deviceModel\":\"lamp_le\",\"onOff\":1,\"lampBright\":60,\"online\":1}]");
            AppRun.waitFor(() -> heard.model != null);
        } finally {
            EventBus.getDefault().unregister(heard);
        }
        assertEquals(LampHome.LAMP, heard.model.getDeviceCode());
        assertEquals(60, heard.model.getLampBright());
        assertEquals(1, heard.lampOnScreen);
    }
}
