// Stand-in for Cling (not served): the Android service that holds the UPnP stack; binding to it
// gives an AndroidUpnpService.
package org.teleal.cling.android;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.teleal.cling.UpnpService;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.registry.Registry;

public class AndroidUpnpServiceImpl extends android.app.Service {

    private static volatile int maxAgeSeconds = 60;

    private UpnpService upnpService;
    private final IBinder binder = new LocalBinder();

    /** How long a remote device stays registered without being renewed; read when the service is created. */
    public static void setMaxAgeSecons(int seconds) {
        maxAgeSeconds = seconds;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        upnpService = new UpnpService(maxAgeSeconds);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        upnpService.shutdown();
        super.onDestroy();
    }

    private class LocalBinder extends Binder implements AndroidUpnpService {

        @Override
        public Registry getRegistry() {
            return upnpService.getRegistry();
        }

        @Override
        public ControlPoint getControlPoint() {
            return upnpService.getControlPoint();
        }
    }
}
