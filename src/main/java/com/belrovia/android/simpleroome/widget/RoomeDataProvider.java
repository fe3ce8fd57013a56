/*
 * Static helpers and shared state that feed the home-screen widget. They load the cached home-page
 * JSON for the saved home id, pick the devices and scenes marked for display, and pad each list to
 * a fixed grid size with empty placeholder entries. The loaded home data is kept in RoomeConstants
 * statics, so the cache is read only while those statics are null. The device and scene lists are
 * also static and are returned by reference, and DeviceListRemoteViewsFactory clears the device
 * list before each rebuild. The class also hands out the single RoomeWidgetRemoteView that the
 * widget provider and the device factory share.
 */
package com.belrovia.android.simpleroome.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.model.HomeDeviceModel;
import com.belrovia.android.simpleroome.model.HomePageCacheModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.scene.SceneModel;
import com.belrovia.android.simpleroome.model.widget.WidgetDeviecModel;
import com.belrovia.android.simpleroome.model.widget.WidgetSceneModel;
import com.belrovia.android.simpleroome.prefs.CachePrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: RemoteViewsService之前必须传递数据的东西
 */
public class RoomeDataProvider {
    /**
     * Fixed slot counts of the scene grid (8) and the device grid (9); the lists are always padded
     * up to these sizes.
     */
    public final static int WIDGET_SCENE_NUM = 8;

    public final static int WIDGET_DEVICE_NUM = 9;

    /**
     * Filled by getDeviceModelList without being cleared first; DeviceListRemoteViewsFactory holds
     * the same reference and clears it before each reload.
     */
    public static List<WidgetDeviecModel> deviceModelList = new ArrayList<>();

    /**
     * Built once and then reused: getSceneModelList rebuilds it only while it is empty.
     */
    public static List<WidgetSceneModel> sceneModelList = new ArrayList<>();

    public static SharedPreferences roomesetting;

    /**
     * Maps a device code to a key option; a device whose current key option equals its entry here
     * is shown with its loading overlay.
     */
    public static Map<String, Integer> devmap = new HashMap<>();

    private SharedPreferences.Editor editor;
    /**
     * Created lazily by getRoomeWidgetRemoteView.
     */
    public static RoomeWidgetRemoteView roomeWidgetRemoteView;


    /**
     * Keeps devices with dispIndex 1 that are not gateways, in cache order, up to nine, and then
     * pads with type-0 placeholders. For example, four qualifying devices give four type-1 entries
     * followed by five placeholders. If the list is already full, it is returned unchanged.
     */
    public static List<WidgetDeviecModel> getDeviceModelList(Context mContext) {
        HomeDeviceModel homeDeviceModel = getHomeDevicelist(mContext);
        DeviceModel[] deviceModels = null;
        if (homeDeviceModel != null && homeDeviceModel.getRoomDeviceStatusDTOs() != null && homeDeviceModel.getRoomDeviceStatusDTOs().length > 0) {
            deviceModels = homeDeviceModel.getRoomDeviceStatusDTOs();
            WidgetDeviecModel deviecModel = null;
            for (DeviceModel model : deviceModels) {
                if (model.getDispIndex() == 1 && deviceModelList.size() < WIDGET_DEVICE_NUM) {
                    if (!model.getDeviceModel().equals("gateway")) {
                        deviecModel = new WidgetDeviecModel(1, model);
                        // Marks the entry as loading only when devmap holds this device code with
                        // a value equal to the device's current key option.
                        if (devmap.containsKey(model.getDeviceCode()) && devmap.get(model.getDeviceCode()) == model.getKeyOption()) {
                            deviecModel.setIsloading(1);
                        }
                        deviceModelList.add(deviecModel);
                    }
                }
            }
        }
        WidgetDeviecModel deviecModel;
        while (deviceModelList.size() < WIDGET_DEVICE_NUM) {
            deviecModel = new WidgetDeviecModel(0, null);
            deviceModelList.add(deviecModel);
        }
        return deviceModelList;
    }

    public static List<WidgetSceneModel> getSceneModelList(Context mContext) {
        // Once filled, the list always holds eight entries, so later calls return it unchanged
        // until it is emptied.
        if (sceneModelList == null || sceneModelList.size() < 1) {
            sceneModelList.clear();
            SceneModel[] sceneModels = getSceneList(mContext);
            WidgetSceneModel widgetSceneModel = null;
            if (sceneModels != null && sceneModels.length > 0) {
                for (SceneModel model : sceneModels) {
                    // Only scenes with dispIndex 1 are kept, and at most eight of them; unlike
                    // devices, no model is excluded.
                    if (model.getDispIndex() == 1 && sceneModelList.size() < WIDGET_SCENE_NUM) {
                        widgetSceneModel = new WidgetSceneModel(1, model);
                        sceneModelList.add(widgetSceneModel);
                    }
                }
            }
        }
        WidgetSceneModel widgetSceneModel;
        while (sceneModelList.size() < WIDGET_SCENE_NUM) {
            widgetSceneModel = new WidgetSceneModel(0, null);
            sceneModelList.add(widgetSceneModel);
        }
        return sceneModelList;
    }

    /**
     * Every later call returns the first instance, which keeps the context of the first caller.
     */
    public static RoomeWidgetRemoteView getRoomeWidgetRemoteView(Context mContext) {
        if (roomeWidgetRemoteView == null) {
            roomeWidgetRemoteView = new RoomeWidgetRemoteView(mContext);
        }
        return roomeWidgetRemoteView;
    }

    /**
     * Reads the cache only while RoomeConstants.mHomeDeviceModel is null. The key is the "homeId"
     * long from the "roomesetting" preferences, defaulting to 0. The Gson-parsed cache fills both
     * the device and the scene statics. If parsing yields no object, the static stays null and
     * null is returned.
     */
    public static HomeDeviceModel getHomeDevicelist(Context context) {
        if (RoomeConstants.mHomeDeviceModel == null) {
            roomesetting = context.getSharedPreferences("roomesetting", Context.MODE_PRIVATE);
            String result = CachePrefs.getInstance(context).getHomePageCache(roomesetting.getLong("homeId", 0));
            HomePageCacheModel homePageCahe = new Gson().fromJson(result, HomePageCacheModel.class);
            if (homePageCahe != null) {
                RoomeConstants.mHomeDeviceModel = homePageCahe.getHomeDeviceModel();
                RoomeConstants.setSituationModelList(homePageCahe.getSceneModels());
            }
        }
        return RoomeConstants.mHomeDeviceModel;
    }

    /**
     * Same cache load as getHomeDevicelist, triggered instead by the scene static being null; it
     * refreshes both statics before returning the scene array.
     */
    public static SceneModel[] getSceneList(Context context) {
        if (RoomeConstants.mSceneModelList == null) {
            roomesetting = context.getSharedPreferences("roomesetting", Context.MODE_PRIVATE);
            String result = CachePrefs.getInstance(context).getHomePageCache(roomesetting.getLong("homeId", 0));
            HomePageCacheModel homePageCahe = new Gson().fromJson(result, HomePageCacheModel.class);
            if (homePageCahe != null) {
                RoomeConstants.mHomeDeviceModel = homePageCahe.getHomeDeviceModel();
                RoomeConstants.setSituationModelList(homePageCahe.getSceneModels());
            }
        }
        return RoomeConstants.mSceneModelList;
    }
}
