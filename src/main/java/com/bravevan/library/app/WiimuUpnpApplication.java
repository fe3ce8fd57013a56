/*
 * Base application that, on creation, applies the logging flag, builds a UPnP template wired to
 * the subclass's browse listener, listens for connectivity broadcasts, starts a repeating search
 * timer and starts the online-device manager. Subclasses supply four abstract hooks, and
 * newWiimuUpnpBrowseListener must not return null or startup fails. A Timer thread calls
 * executeUpnpSearch every three seconds while enableSearchDevice returns true. When Wi-Fi reports
 * connected, the receiver takes the write lock and runs onWifiReconnected. It then removes the
 * devices known to the listener's registry from the UPnP service registry, and stops and
 * reinitialises the search. The created instance is kept in a static field so it can be reached
 * globally.
 */
package com.bravevan.library.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bravevan.library.onlineprotect.OnlineDevcieManager;
import com.bravevan.library.upnp.WiimuUpnpBrowseListener;
import com.bravevan.library.upnp.WiimuUpnpTemplate;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.registry.Registry;

/**
 * Wiimu upnp application
 * any application which want to use the wiimu upnp service should extend the application
 * @see #onWifiReconnected()
 * @see #getWiimuUpnpTemplate()
 * */

public abstract class WiimuUpnpApplication extends Application {

    public static WiimuUpnpApplication instance;
    public final static String ACTION_EASY_LINK_OK = "easy link successful";
    public static AndroidUpnpService upnpservice;
    private OnlineDevcieManager devcieProtect;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init so the static instance already exists while init's steps run.
        this.instance = this;
        init();
    }

    private void init() {
        // 1.set log enable
        setEnableWiimuLoger(enableWiimuLogger());

        // 2.create and register upnp registry listener
        wiimuUpnpBrowseListener = newWiimuUpnpBrowseListener();
        // Checked here because the listener is handed straight to the template; the exception
        // aborts onCreate.
        if (wiimuUpnpBrowseListener == null) {
            throw new IllegalArgumentException("the method newWiimuUpnpBrowseListener() returns null");
        }
        wiimuUpnpTemplate = new WiimuUpnpTemplate(this);
        wiimuUpnpTemplate.setRegistryListener(wiimuUpnpBrowseListener);

        // 3.add wifi state change broadcast listener
        IntentFilter wifiFilter = new IntentFilter();
        // This literal is the value of ConnectivityManager.CONNECTIVITY_ACTION, which is what the
        // receiver compares the action against.
        wifiFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(wifiChangedCast, wifiFilter);
        // 4. start upnp search
        executeUpnpSearchByTimer();

        //5.start device protect manager
        devcieProtect = new OnlineDevcieManager();
        // Stopped again in onTerminate.
        devcieProtect.startWork();
    }

    WiimuUpnpTemplate wiimuUpnpTemplate;

    public WiimuUpnpTemplate getWiimuUpnpTemplate() {
        return wiimuUpnpTemplate;
    }

    private WiimuUpnpBrowseListener wiimuUpnpBrowseListener;

    public WiimuUpnpBrowseListener getWiimuUpnpBrowseListener() {
        return wiimuUpnpBrowseListener;
    }


    /**
     * This callback will be called when the Wifi connection becomes connected
     *
     * @see WiimuUpnpApplication#onCreate()
     */
    public abstract void onWifiReconnected();

    public abstract boolean enableSearchDevice();

    public abstract boolean enableWiimuLogger();

    public abstract WiimuUpnpBrowseListener newWiimuUpnpBrowseListener();

    /**
     * Only the write lock is taken in this class, around the Wi-Fi reconnect sequence.
     */
    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Get the max age in seconds for a registered device.
     * <p/>
     * You may want to override this method. The default value is 60 seconds.
     */
    public int getRegisterItemMaintainMaxAgeSeconds() {
        return 60;
    }

    /**
     * @see android.app.Application#onTerminate()
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        // Guards against onCreate not having reached step 5.
        if (devcieProtect != null) {
            devcieProtect.stopWork();
        }
    }

    private void setEnableWiimuLoger(boolean isEnable) {
        WiimuLogger.setEnableLogged(isEnable);
    }

    Timer timer = null;

    private void executeUpnpSearchByTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        // Runs on the Timer's own background thread, first after 1500 ms and then every 3000 ms.
        // Because the rate is fixed, runs that start late are followed by catch-up runs.
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                // Checked on every tick, so a subclass can pause and resume searching without
                // cancelling the timer.
                if (!enableSearchDevice()) {
                    return;
                }
                if (getWiimuUpnpTemplate() != null) {
                    getWiimuUpnpTemplate().executeUpnpSearch();
                }
            }
        }, 1500, 3000);
    }

    /**
     * Takes the devices held by the template's registry listener and removes each one from the
     * UPnP service's registry. Each device is cast to the local or remote type that the matching
     * removeDevice overload expects.
     */
    public void removeAndrefreshDevices() {
        WiimuUpnpTemplate wiimuUpnpTemplate = getWiimuUpnpTemplate();
        if (wiimuUpnpTemplate != null) {
            Registry registry = wiimuUpnpTemplate.getRegistryListener();
            if (registry != null) {
                for (Device dev : registry.getDevices()) {
                    // The service is fetched for each device, so a null service skips every device
                    // instead of aborting the loop.
                    AndroidUpnpService upnpService = wiimuUpnpTemplate.getUpnpService();
                    if (upnpService == null || dev == null) {
                        continue;
                    }
                    // Devices that are neither local nor remote stay in the registry.
                    if (dev instanceof LocalDevice) {
                        upnpService.getRegistry().removeDevice((LocalDevice) dev);
                    } else if (dev instanceof RemoteDevice) {
                        upnpService.getRegistry().removeDevice((RemoteDevice) dev);
                    }
                }
            }
        }
    }

    private BroadcastReceiver wifiChangedCast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // Only the Wi-Fi network's state is read, so a broadcast about another network
                // type still triggers the sequence if Wi-Fi happens to be connected.
                NetworkInfo.State wifi = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                if (wifi == NetworkInfo.State.CONNECTED) {
                    // Held across the subclass callback and the search restart so that both finish
                    // as one step relative to other holders of the lock.
                    lock.writeLock().lock();
                    WiimuLogger.logE("wfstate",
                            "wifi changed and State=" + wifi);
                    onWifiReconnected();
                    // Runs after onWifiReconnected, so the subclass is notified before the old
                    // devices are dropped.
                    restartUpnpSearchTask();
                    lock.writeLock().unlock();
                }
            }
        }

        // Order matters: old devices are removed first, then the running search is stopped before
        // it is initialised again.
        private void restartUpnpSearchTask() {
            WiimuUpnpTemplate wiimuUpnpTemplate = getWiimuUpnpTemplate();
            if (wiimuUpnpTemplate != null) {
                removeAndrefreshDevices();
                wiimuUpnpTemplate.stopUpnpSearch();
                wiimuUpnpTemplate.initUpnpSearch();
            }
        }
    };

    /**
     * Compares each running process name with this package and returns true only for a match at
     * IMPORTANCE_FOREGROUND; a null process list counts as not in the foreground.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

}
