/*
 * Home-screen widget provider. On each update it wires the shared RoomeWidgetRemoteView's three
 * buttons and both grid adapters, then pushes that view to every instance of this provider. It
 * starts the device and scene adapter services when the first instance is placed and stops them
 * when the last is removed. The action strings here tag broadcasts that RoomeWidgetRemoteView
 * sends to WidgetReceiver.
 */
package com.belrovia.android.simpleroome.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belrovia.android.simpleroome.R;

/**
 * Description: 自定义Widget实现
 */
public class RoomeWidgetProvider extends AppWidgetProvider {
    /**
     * Device and scene actions are the grid-cell click templates; the switch actions are the two
     * switch buttons.
     */
    public static final String WIDGET_CONTROL_DEVICE = "WIDGET_CONTROL_DEVICE";
    public static final String WIDGET_CONTROL_SCENE = "WIDGET_CONTROL_SCENE";
    public static final String WIDGET_SWTCH_DEVICE = "WIDGET_SWTCH_DEVICE";
    public static final String WIDGET_SWTCH_SCENE = "WIDGET_SWTCH_SCENE";
    public static final String WIDGET_DEVICE_REFRESH = "WIDGET_DEVICE_REFRESH";

    /**
     * Action of the find-more button.
     */
    public static final String WIDGET_DEVICE_MORE = "WIDGET_DEVICE_MORE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dispatches the standard widget broadcasts to onUpdate, onEnabled, onDisabled and
        // onDeleted.
        super.onReceive(context, intent);
        Log.d("RoomeWidgetProvider", "onReceive方法调用了");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d("RoomeWidgetProvider", "onUpdate方法调用了");
        // 获取 AppWidgetManager 实例
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Targets every instance of this provider at once; the appWidgetIds argument is passed
        // only to super.
        ComponentName componentfollowing = new ComponentName(context, RoomeWidgetProvider.class);
        //设计主界面点击事件
        RoomeDataProvider.getRoomeWidgetRemoteView(context).setSwitchOnClickPendingIntent(R.id.btn_switch_device);
        RoomeDataProvider.getRoomeWidgetRemoteView(context).setSwitchOnClickPendingIntent(R.id.btn_switch_scene);
        RoomeDataProvider.getRoomeWidgetRemoteView(context).setSwitchOnClickPendingIntent(R.id.btn_widget_find_more);

        //绑定gridview控件的适配器
        RoomeDataProvider.getRoomeWidgetRemoteView(context).bindGridViewDeviceAdapter();
        // Click intents and adapters are only recorded on the RemoteViews and take effect at
        // updateAppWidget, so they must be set before it.
        RoomeDataProvider.getRoomeWidgetRemoteView(context).bindGridViewSceneAdapter();

        //更新视图
        manager.updateAppWidget(componentfollowing, RoomeDataProvider.getRoomeWidgetRemoteView(context));
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.d("RoomeWidgetProvider", "onDeleted方法调用了");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.d("RoomeWidgetProvider", "onEnabled方法调用了");
        // 启动 WidgetService 和 WidgetSceneService
        Intent deviceIntent = new Intent(context, WidgetService.class);
        Intent sceneIntent = new Intent(context, WidgetSceneService.class);
        // onEnabled runs when the first instance of the widget is added, and onDisabled when the
        // last one is removed.
        context.startService(deviceIntent);
        context.startService(sceneIntent);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.d("RoomeWidgetProvider", "onDisabled方法调用了");
        // 终止 WidgetService 和 WidgetSceneService
        Intent deviceIntent = new Intent(context, WidgetService.class);
        Intent sceneIntent = new Intent(context, WidgetSceneService.class);
        context.stopService(deviceIntent);
        context.stopService(sceneIntent);
    }

}
