/*
 * Asks a device for the user info stored under the "ALEXA" account source by passing the request
 * to the play-queue helper; the result comes back through the callback rather than as a return
 * value.
 */
package com.bravevan.library.alexa;

import com.bravevan.library.upnp.IWiimuActionCallback;
import com.bravevan.library.upnp.impl.WiimuUpnpActionCaller;

import org.teleal.cling.model.meta.Device;

public class AlexaLoginStatus {

    private static final String accountSource = "ALEXA";

    /**
     * check alexa login status
     */

    public static void getLoginStatus(Device wiimuDevice, IWiimuActionCallback callback) throws Exception{
        WiimuUpnpActionCaller.getPlayQueueHelper().getUserInfo(accountSource, wiimuDevice, callback);
    }

}
