/*
 * Holds the widget's main layout as one RemoteViews that is edited in place and pushed to the home
 * screen, and builds the individual cells of its device and scene grids. Button taps go to
 * WidgetReceiver as broadcasts whose action depends on the button. Grid-cell taps go through a
 * mutable template PendingIntent that each cell completes with fill-in extras. The grids are
 * backed by WidgetService and WidgetSceneService, and DeviceListRemoteViewsFactory calls
 * applyDeviceView for each device cell. RoomeDataProvider keeps one shared instance, so visibility
 * and click settings accumulate on it until refresh pushes them, while notifyDataChanged makes the
 * grid factories reload.
 */
package com.belrovia.android.simpleroome.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.model.widget.WidgetDeviecModel;
import com.belrovia.android.simpleroome.model.widget.WidgetSceneModel;
import com.belrovia.android.simpleroome.util.IconListUtil;

/**
 * Description: UI与数据类
 */
public class RoomeWidgetRemoteView extends RemoteViews {

    private Context mContext;
    private AppWidgetManager mAppWidgetManager;

    /**
     * Captured once in the constructor; refresh uses these ids, so widget instances added later
     * are not included, whereas notifyDataChanged reads the ids again.
     */
    private int[] mAppWidgetIds;

    public RoomeWidgetRemoteView(Context context) {
        super(context.getPackageName(), R.layout.roome_widget);
        mContext = context;
        //初始化的过程，会重新给Manager和Ids赋值
        mAppWidgetManager = AppWidgetManager.getInstance(mContext);
        // Must follow the manager assignment because getAppWidgetIds reads mAppWidgetManager.
        mAppWidgetIds = (getAppWidgetIds());
    }


    /**
     * Attaches a broadcast to WidgetReceiver on one of the main layout's buttons; the action it
     * carries identifies which button was tapped.
     */
    public void setSwitchOnClickPendingIntent(int id) {
        // 点击事件
        // 对特定的组件注册点击事件(PendingIntent)
        Intent intent = new Intent();
        intent.setClass(mContext, WidgetReceiver.class);
        switch (id) {
            case R.id.btn_switch_device:
                intent.setAction(RoomeWidgetProvider.WIDGET_SWTCH_DEVICE);
                break;
            case R.id.btn_switch_scene:
                intent.setAction(RoomeWidgetProvider.WIDGET_SWTCH_SCENE);
                break;
            case R.id.btn_widget_find_more:
                intent.setAction(RoomeWidgetProvider.WIDGET_DEVICE_MORE);
                break;
        }

        // Request code 0: every button reuses the same code, and the actions differ, so the
        // system keeps each PendingIntent apart by action. An id missing from the switch gets an
        // action-less intent. Android 12+ refuses a PendingIntent without a mutability flag.
        PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Registers the click on the main layout only; it reaches the screen at the next
        // updateAppWidget.
        setOnClickPendingIntent(id, pendIntent);
    }


    //设计设备界面信息
    public RemoteViews applyDeviceView(WidgetDeviecModel deviceModel) {
        // Builds one device cell. Type 0 is a placeholder whose content is made INVISIBLE, not
        // GONE, so it still fills its grid slot. Type 1 is a real device. Any other type gets the
        // bare layout.
        RemoteViews deviceView = new RemoteViews(mContext.getPackageName(), R.layout.item_widget_device);
        int type = deviceModel.getType();
        switch (type) {
            case 0:
                deviceView.setViewVisibility(R.id.iv_widget_device_bg, View.INVISIBLE);
                deviceView.setViewVisibility(R.id.rl_widget_device, View.INVISIBLE);
                break;
            case 1:
                deviceView.setViewVisibility(R.id.iv_widget_device_bg, View.VISIBLE);
                deviceView.setViewVisibility(R.id.rl_widget_device, View.VISIBLE);

                // The loading overlay follows the flag that RoomeDataProvider set from devmap.
                if (deviceModel.getIsloading() == 1) {
                    deviceView.setViewVisibility(R.id.rl_widget_device_loading, View.VISIBLE);
                } else {
                    deviceView.setViewVisibility(R.id.rl_widget_device_loading, View.GONE);
                }
                // Stays 0 unless a branch below reads the device's lamp state; it then selects the
                // icon variant and text colours.
                int currentonoff = 0;
                if (deviceModel.getDevice().getDeviceModel() != null) {
                    // getUiNum returns -1 for an unknown model, which matches no case, so the
                    // background and status image keep the layout defaults and currentonoff stays
                    // 0.
                    int status = getUiNum(deviceModel.getDevice().getDeviceModel());
                    switch (status) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            // Online: the background follows the lamp state and the status image
                            // is hidden. Offline: the cell is drawn as off, and the
                            // widget_status01 badge and off background are shown only when the
                            // device is not loading.
                            if (deviceModel.getDevice().getOnline() == 1) {
                                currentonoff = deviceModel.getDevice().getLampOnOff();
                                if (currentonoff == 1) {
                                    deviceView.setImageViewResource(R.id.iv_widget_device_bg, R.drawable.widget_item_bg_on);
                                } else {
                                    deviceView.setImageViewResource(R.id.iv_widget_device_bg, R.drawable.widget_item_bg_off);
                                }
                                deviceView.setViewVisibility(R.id.iv_widget_device_status, View.GONE);
                            } else {
                                deviceView.setImageViewResource(R.id.iv_widget_device_status, R.mipmap.widget_status01);
                                currentonoff = 0;
                                if (deviceModel.getIsloading() != 1) {
                                    deviceView.setViewVisibility(R.id.iv_widget_device_status, View.VISIBLE);
                                    deviceView.setImageViewResource(R.id.iv_widget_device_bg, R.drawable.widget_item_bg_off);
                                } else {
                                    deviceView.setViewVisibility(R.id.iv_widget_device_status, View.GONE);
                                }
                            }
                            break;
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                            currentonoff = 0;
                            // Models coded 10 to 22 show their lamp state only when
                            // RoomeConstants.mMac equals the device's MAC address. For example, a
                            // matching "mini" with lamp state 1 gets the on background, the
                            // widget_bluetooth_on badge and black name text. A non-matching one
                            // gets the widget_bluetooth_off badge, the off background and
                            // currentonoff 0.
                            if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(deviceModel.getDevice().getMacAddress())) {
                                if (RoomeConstants.mMac != null) {
                                    deviceView.setImageViewResource(R.id.iv_widget_device_bg, R.drawable.widget_item_bg_off);
                                    currentonoff = deviceModel.getDevice().getLampOnOff();
                                    if (currentonoff == 1) {
                                        deviceView.setImageViewResource(R.id.iv_widget_device_bg, R.drawable.widget_item_bg_on);
                                    } else {
                                        deviceView.setImageViewResource(R.id.iv_widget_device_bg, R.drawable.widget_item_bg_off);
                                    }
                                    if (deviceModel.getIsloading() != 1) {
                                        deviceView.setImageViewResource(R.id.iv_widget_device_status, R.mipmap.widget_bluetooth_on);
                                        deviceView.setViewVisibility(R.id.iv_widget_device_status, View.VISIBLE);
                                    } else {
                                        deviceView.setViewVisibility(R.id.iv_widget_device_status, View.GONE);
                                    }
                                }
                            } else {
                                if (deviceModel.getIsloading() != 1) {
                                    deviceView.setImageViewResource(R.id.iv_widget_device_status, R.mipmap.widget_bluetooth_off);
                                    deviceView.setViewVisibility(R.id.iv_widget_device_status, View.VISIBLE);
                                } else {
                                    deviceView.setViewVisibility(R.id.iv_widget_device_status, View.GONE);
                                }
                                deviceView.setImageViewResource(R.id.iv_widget_device_bg, R.drawable.widget_item_bg_off);
                            }
                            break;
                    }
                }

                // The icon uses the computed currentonoff, so an offline or unmatched device shows
                // its off icon even if its lamp state is 1.
                deviceView.setImageViewResource(R.id.iv_widget_device, IconListUtil.getDeviceIcon(mContext, deviceModel.getDevice().getDeviceModel(), currentonoff, deviceModel.getDevice().getUserDeviceIcon(), false));
                // On cells get darker name and room text; every other case, including unknown
                // models, gets the lighter pair.
                if (currentonoff == 1) {
                    deviceView.setTextColor(R.id.tv_widget_device_name, mContext.getResources().getColor(R.color.black));
                    deviceView.setTextColor(R.id.tv_widget_decice_room, mContext.getResources().getColor(R.color.c_666666));
                } else {
                    deviceView.setTextColor(R.id.tv_widget_device_name, mContext.getResources().getColor(R.color.c_545454));
                    deviceView.setTextColor(R.id.tv_widget_decice_room, mContext.getResources().getColor(R.color.c_999999));
                }

                deviceView.setTextViewText(R.id.tv_widget_device_name, deviceModel.getDevice().getUserDeviceName());
                deviceView.setTextViewText(R.id.tv_widget_decice_room, deviceModel.getDevice().getRoomName());
                // These extras are merged into the grid's template intent when the cell is tapped.
                // "currentonoff" carries the raw lamp state, not the local currentonoff.
                // Placeholders get no fill-in intent, so they do not trigger the template.
                Intent fillIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("deviceCode", deviceModel.getDevice().getDeviceCode());
                bundle.putString("devicemodel", deviceModel.getDevice().getDeviceModel());
                bundle.putInt("currentonoff", deviceModel.getDevice().getLampOnOff());
                bundle.putInt("keyOption", deviceModel.getDevice().getKeyOption());
                bundle.putString("macaddress", deviceModel.getDevice().getMacAddress());
                fillIntent.putExtras(bundle);
                deviceView.setOnClickFillInIntent(R.id.rl_item_widget_device, fillIntent);
                break;
        }
        return deviceView;
    }

    //设备GridView绑定适配器
    public void bindGridViewDeviceAdapter() {
        // Points the device grid at WidgetService, whose factory supplies the cells.
        Intent adapter = new Intent(mContext, WidgetService.class);
        // Sets the intent's own URI form as its data; Intent.filterEquals compares data, so this
        // keeps the adapter intent distinct when the system matches intents.
        adapter.setData(Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME)));
        setRemoteAdapter(R.id.gv_widget_devices, adapter);

        Intent clickIntent = new Intent();
        clickIntent.setClass(mContext, WidgetReceiver.class);
        clickIntent.setAction(RoomeWidgetProvider.WIDGET_CONTROL_DEVICE);
        // The value stored under "appWidgetId" is the grid's view id, not a widget instance id.
        clickIntent.putExtra("appWidgetId", R.id.gv_widget_devices);
        // Same request code 0 as the button intents; the different action keeps this PendingIntent
        // separate from theirs. It must be mutable to take each cell's fill-in extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, clickIntent, PendingIntent.FLAG_MUTABLE);
        setPendingIntentTemplate(R.id.gv_widget_devices, pendingIntent);
    }

    //设计场景界面信息
    public RemoteViews applySceneView(WidgetSceneModel sceneModel) {
        // Builds one scene cell: placeholders are hidden the same way as device placeholders, and
        // real scenes show their name.
        RemoteViews sceneView = new RemoteViews(mContext.getPackageName(), R.layout.item_widget_scene);
        int type = sceneModel.getType();
        switch (type) {
            case 0:
                sceneView.setViewVisibility(R.id.iv_widget_scene_bg, View.INVISIBLE);
                sceneView.setViewVisibility(R.id.rl_widget_scene, View.INVISIBLE);
                break;
            case 1:
                sceneView.setViewVisibility(R.id.iv_widget_scene_bg, View.VISIBLE);
                sceneView.setViewVisibility(R.id.rl_widget_scene, View.VISIBLE);
                sceneView.setTextViewText(R.id.tv_widget_scene_name, sceneModel.getScene().getSceneName());
                break;

        }
        // Unlike device placeholders, every scene cell gets a fill-in intent; a placeholder's
        // intent carries no sceneId.
        Intent fillIntent = new Intent();
        if (sceneModel.getScene() != null) {
            fillIntent.putExtra("sceneId", sceneModel.getScene().getSceneId());
        }
        sceneView.setOnClickFillInIntent(R.id.rl_item_widget_scene, fillIntent);
        return sceneView;
    }

    //场景GridView绑定适配器
    public void bindGridViewSceneAdapter() {
        // Same wiring as the device grid, using WidgetSceneService and the scene action.
        Intent adapter = new Intent(mContext, WidgetSceneService.class);
        adapter.setData(Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME)));
        setRemoteAdapter(R.id.gv_widget_scenes, adapter);

        Intent clickIntent = new Intent();
        clickIntent.setClass(mContext, WidgetReceiver.class);
        clickIntent.setAction(RoomeWidgetProvider.WIDGET_CONTROL_SCENE);
        clickIntent.putExtra("appWidgetId", R.id.gv_widget_scenes);
        // Mutable so that each scene cell's fill-in extras can be merged in; the action keeps it
        // apart from the other PendingIntents that share request code 0.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, clickIntent, PendingIntent.FLAG_MUTABLE);
        setPendingIntentTemplate(R.id.gv_widget_scenes, pendingIntent);
    }

    public int[] getAppWidgetIds() {
        ComponentName componentName = new ComponentName(
                mContext, getAppWidgetProvider());
        // Queried fresh on each call and covers every placed instance of RoomeWidgetProvider.
        return mAppWidgetManager.getAppWidgetIds(componentName);
    }

    // 获取自定义的AppWidgetProvider子类
    private Class<? extends AppWidgetProvider> getAppWidgetProvider() {
        return RoomeWidgetProvider.class;
    }

    // 获取包含自定义AppWidgetProvider子类信息的Intent
    private Intent getProviderIntent() {
        return new Intent(mContext, getAppWidgetProvider());
    }


    /**
     * 通知 AppWidgetManager 数据发生改变
     */
    public void notifyDataChanged() {
        // Uses freshly read ids and makes the framework call onDataSetChanged on the factories
        // behind both grids; for devices, that reloads the list after its two-second pause.
        int[] appWidgetIds = getAppWidgetIds();
        mAppWidgetManager.notifyAppWidgetViewDataChanged(
                appWidgetIds, R.id.gv_widget_devices);
        mAppWidgetManager.notifyAppWidgetViewDataChanged(
                appWidgetIds, R.id.gv_widget_scenes);
    }

    public void refresh() {
        //使用 mAppWidgetIds 更新所有的 App Widget
        mAppWidgetManager.updateAppWidget(mAppWidgetIds, this);
    }

    // 设备型号对应的界面类型，未知型号为 -1
    private int getUiNum(String model) {
        // Codes 0 to 9 and 10 to 22 are the two groups that applyDeviceView switches on; for
        // example, "wallplug" gives 8 and takes the online/offline branch. A switch on a null
        // String throws NullPointerException, which is why applyDeviceView checks the model for
        // null first.
        int num = -1;
        switch (model) {
            case "gateway":
                num = 1;
                break;
            case "lamp_le":
                num = 0;
                break;
            case "wallplug":
                num = 8;
                break;
            case "clock":
                num = 9;
                break;
            case "switch_zb_1":
                num = 2;
                break;
            case "switch_zb_2":
                num = 3;
                break;
            case "switch_zb_3":
                num = 4;
                break;
            case "switch_zb_2_1":
                num = 5;
                break;
            case "switch_zb_2_2":
                num = 6;
                break;
            case "switch_zb_2_3":
                num = 7;
                break;
            case "switch_bt_1":
                num = 10;
                break;
            case "switch_bt_2":
                num = 11;
                break;
            case "switch_bt_3":
                num = 12;
                break;
            case "switch_bte_1":
                num = 13;
                break;
            case "switch_bte_2":
                num = 14;
                break;
            case "switch_bte_3":
                num = 15;
                break;
            case "switch_tmall_1":
                num = 16;
                break;
            case "switch_tmall_2":
                num = 17;
                break;
            case "switch_tmall_3":
                num = 18;
                break;
            case "switch_tmall_2_1":
                num = 19;
                break;
            case "switch_tmall_2_2":
                num = 20;
                break;
            case "switch_tmall_2_3":
                num = 21;
                break;
            case "mini":
                num = 22;
                break;
            default:
                break;
        }
        return num;
    }
}
