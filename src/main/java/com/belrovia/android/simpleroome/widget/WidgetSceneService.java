/*
 * Gives each widget's scene list a SceneListRemoteViewsFactory built from the application context
 * and the widget's request intent.
 */
package com.belrovia.android.simpleroome.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * 桌面小部件情景列表的 RemoteViewsService
 */
public class WidgetSceneService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new SceneListRemoteViewsFactory(getApplicationContext(), intent);
    }
}
