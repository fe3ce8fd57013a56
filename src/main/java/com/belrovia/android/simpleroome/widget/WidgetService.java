/*
 * Gives each widget's device grid a DeviceListRemoteViewsFactory built from the application
 * context and the widget's request intent.
 */
package com.belrovia.android.simpleroome.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * 桌面小部件设备列表（gv_widget_devices）的 RemoteViewsService
 */
public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new DeviceListRemoteViewsFactory(getApplicationContext(), intent);
    }
}
