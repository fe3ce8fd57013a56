/*
 * Application that finds UPnP devices through the library's search template, keeps them in two
 * static collections and broadcasts REFRESH_UI_DEVICELIST when they change. onCreate starts a
 * repeating search timer, and the browse-listener callbacks add or remove devices; each newly
 * added device is also queried for info and subscribed to AV transport events. startSearchDevices
 * clears everything and restarts the timer, while stopSearchDevices cancels the timer and mutes
 * the change broadcasts. getDeviceLoginState asks one device's play queue service for user info
 * and reports the answer on an activity's UI thread.
 */
package com.tencent.ai.tvsdevice;

import android.app.Activity;
import android.content.Intent;

import com.bravevan.library.app.WiimuUpnpApplication;
import com.bravevan.library.upnp.IWiimuActionCallback;
import com.bravevan.library.upnp.IWiimuSubscriptionEventCallback;
import com.bravevan.library.upnp.WiimuUpnpBrowseListener;
import com.bravevan.library.upnp.impl.WiimuServiceScanner;
import com.bravevan.library.upnp.impl.WiimuUpnpActionCaller;
import com.tencent.ai.tvsdevice.cb.DlnaQueryListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.teleal.cling.model.action.ActionArgumentValue;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.gena.CancelReason;
import org.teleal.cling.model.gena.GENASubscription;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.registry.Registry;
import org.teleal.cling.support.playqueue.callback.GetUserInfoTask;

public class DeviceApplication extends WiimuUpnpApplication {

    /**
     * Keyed by the device UDN string. The comparator is plain String ordering, so iteration is
     * sorted by UDN, while uuidList keeps the order in which devices were found.
     */
    public static Map<String, Device> devicesMap = Collections
            .synchronizedMap(new TreeMap<String, Device>(new Comparator<String>() {
                public int compare(String o1, String o2) {
                    return (o1).compareTo(o2);
                }
            }));
    public static List<String> uuidList = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Set by stopSearchDevices and cleared by startSearchDevices. Only updateUI checks it, so the
     * timer's final stop broadcast is sent even when this flag is set.
     */
    private boolean needStopBroadcast;
    /**
     * Guards only the DeviceAdded call from the browse listener; DeviceAdded also synchronizes on
     * this.
     */
    private Object sourceLock = new Object();

    private Timer upnpTimer;


    private long UPNP_DELAY = 2000;
    private long UPNP_PERIOD = 3000;
    private int UPNP_MAXCOUNT = 40;

    private int upnpSearchCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        //开始搜索
        getWiimuUpnpTemplate().initUpnpSearch();
        //发送循环搜索广播
        executeUpnpSearchByTimer();
    }

    //添加当前设备到集合，并刷新UI
    private void addDeviceByApp(Device device) {
        // Locks on this, the same monitor the synchronized remove and clear methods use, so the
        // uuidList check and the two inserts happen as one step. A duplicate UDN causes no insert
        // and no broadcast.
        synchronized (this) {
            boolean isfind = false;
            String uuid = device.getIdentity().getUdn().toString();
            for (int i = 0; i < uuidList.size(); i++) {
                if (uuidList.get(i).equals(uuid)) {
                    isfind = true;
                    break;
                }
            }
            if (!isfind) {
                devicesMap.put(uuid, device);
                uuidList.add(uuid);
                //添加的搜索结果刷新UI
                updateUI();

            }
        }
    }

    //移除搜索项
    private synchronized void removeDeviceByApp(Device device) {
        String uuid = device.getIdentity().getUdn().toString();
        // Removal and the broadcast below still happen when the UDN was never added, because
        // removing an absent key changes nothing.
        Device candidate = devicesMap.remove(uuid);
        if (!uuidList.isEmpty()) {
            uuidList.remove(uuid);
        }
        updateUI();

    }

    //清除设备
    private synchronized void clearDeviceByApp() {
        devicesMap.clear();
        uuidList.clear();
        updateUI();
    }

    //同步UI操作
    private void updateUI() {
        // When broadcasts are muted, changes are still written to the collections; only the
        // notification is skipped.
        if (!needStopBroadcast) {
            Intent intent = new Intent();
            intent.setAction("REFRESH_UI_DEVICELIST");
            sendBroadcast(intent);
        }
    }

    //定时发送搜索广播
    private void executeUpnpSearchByTimer() {

        // The Timer is created once and reused until it is cancelled. A cancelled java.util.Timer
        // cannot schedule again, which is why the field is set back to null wherever the timer is
        // cancelled.
        if (upnpTimer == null)
            upnpTimer = new Timer();

        upnpTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Post-increment: the ticks that see counts 0 through 40 run a search, 41 searches
                // in all, over roughly 2 s + 40 × 3 s = 122 s. The tick that sees 41 sends a final
                // refresh broadcast, cancels the timer and returns.
                if (upnpSearchCount++ > UPNP_MAXCOUNT) {

                    //通知UI停止搜索
                    Intent intent = new Intent("REFRESH_UI_DEVICELIST");
                    sendBroadcast(intent);
                    upnpTimer.cancel();
                    upnpTimer = null;
                    return;
                }
                if (getWiimuUpnpTemplate() != null) {
                    getWiimuUpnpTemplate().executeUpnpSearch();
                }
            }
        }, UPNP_DELAY, UPNP_PERIOD);


    }

    /**
     * Clears the app collections and the library registry before restarting, so the list starts
     * empty and fills only from this search.
     */
    public void startSearchDevices() {
        getWiimuUpnpTemplate().initUpnpSearch();
        clearDeviceByApp();
        //清除Registry内部的Device
        Registry rs = getWiimuUpnpTemplate().getRegistryListener();
        if (rs != null) {
            rs.removeAllLocalDevices();
            rs.removeAllRemoteDevices();
        }
        // Resetting the count gives the new timer run the full 41 searches.
        upnpSearchCount = 0;
        //进行搜索
        executeUpnpSearchByTimer();
        // Broadcasts are unmuted only after the clear above, so if a stop came before this call,
        // clearDeviceByApp sends no broadcast.
        needStopBroadcast = false;
    }

    public void stopSearchDevices() {
        //取消Timer
        Timer timer = upnpTimer;
        if (timer != null) {
            timer.cancel();
            upnpTimer = null;
            // The count is reset only when a timer was running.
            upnpSearchCount = 0;
        }
        //停止搜索
        getWiimuUpnpTemplate().stopUpnpSearch();
        //停止发送刷新UI的广播
        needStopBroadcast = true;
    }

    @Override
    public boolean enableSearchDevice() {
        return false;
    }

    @Override
    public int getRegisterItemMaintainMaxAgeSeconds() {
        return 10;
    }

    @Override
    public boolean enableWiimuLogger() {
        return true;
    }

    @Override
    public WiimuUpnpBrowseListener newWiimuUpnpBrowseListener() {
        return new WiimuUpnpBrowseListener() {
            public void remoteDeviceAdded(Registry registry, final RemoteDevice device) {
                super.remoteDeviceAdded(registry, device);
                // DeviceAdded runs first under sourceLock, then addDeviceByApp runs; each one
                // checks the device for null on its own.
                synchronized (sourceLock) {
                    DeviceAdded(device);
                }

                if (device != null) {
                    //添加设备到列表
                    addDeviceByApp(device);
                }
            }

            @Override
            public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
                super.remoteDeviceRemoved(registry, device);
                // A removal from the registry is copied into the app collections and triggers a
                // refresh broadcast.
                removeDeviceByApp(device);
            }
        };

    }

    @Override
    public void onWifiReconnected() {
    }

    //加入设备
    private synchronized void DeviceAdded(final RemoteDevice device) {

        if (device != null) {
            try {
                // Two-step chain: the device info query comes first, and the AV transport
                // subscription is made only if that query succeeds. Exceptions in either step are
                // caught and printed, and the device stays listed.
                WiimuUpnpActionCaller.getRenderingControlHelper().getControlDeviceInfo(device,
                        new IWiimuActionCallback() {

                            @Override
                            public void success(Map ret) {
                                try {
                                    WiimuUpnpActionCaller.getSubscriptEventHelper().subscriptEventAVTransport(device,
                                            new IWiimuSubscriptionEventCallback() {

                                                @Override
                                                public void eventReceived(GENASubscription sub) {

                                                    String eventSub = sub.getCurrentValues().get("LastChange").toString();
                                                }

                                                @Override
                                                public void eventsMissed(GENASubscription sub, int missedCount) {
                                                }

                                                @Override
                                                public void failed(GENASubscription sub, UpnpResponse responseStatus, Exception exception,
                                                                   String defaultMsg) {
                                                }

                                                @Override
                                                public void ended(GENASubscription sub, CancelReason reason,
                                                                  UpnpResponse responseStatus) {
                                                }

                                                @Override
                                                public void established(GENASubscription sub) {
                                                }


                                            }
                                    );
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void failure(Exception ex) {

                            }

                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void getDeviceLoginState(final Device device, final String name, final Activity activity, final DlnaQueryListener listener)
    {
        try {
            // If the device has no play queue service, nothing is executed and the listener is
            // never called; the same holds when an exception is caught below.
            Service service = WiimuServiceScanner.findPlayQueueService(device);
            if (service != null) {
                GetUserInfoTask getUserInfoTask = new GetUserInfoTask(service, name) {
                    @Override
                    public void success(final ActionInvocation invocation) {
                        final Map map = invocation.getOutputMap();
                        // Both outcomes are posted through runOnUiThread, so the listener runs on
                        // the given activity's main thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success the listener receives the string form of the Result
                                // output argument.
                                listener.onSuccess(((ActionArgumentValue) map.get("Result")).toString());
                            }
                        });
                    }

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation, final String defaultMsg) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(defaultMsg);
                            }
                        });
                    }
                };

                getWiimuUpnpTemplate().getControlPoint().execute(getUserInfoTask);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
