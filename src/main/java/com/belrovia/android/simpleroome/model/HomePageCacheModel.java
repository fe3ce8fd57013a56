/*
 * Snapshots the current home, its rooms, scenes and device data from the shared RoomeConstants
 * fields and stores them as Gson JSON in CachePrefs, keyed by the id of
 * RoomeConstants.getHomeModel(). The setters are what save uses to fill this object just before
 * serializing it, and the getters let a reader inspect a decoded cache.
 */
package com.belrovia.android.simpleroome.model;

import android.content.Context;

import com.google.gson.Gson;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.model.scene.SceneModel;
import com.belrovia.android.simpleroome.prefs.CachePrefs;

import java.io.Serializable;

/**
 * homePage stale data cache model.
 */
public class HomePageCacheModel implements Serializable {
    private HomeModel homeModel;
    private RoomModel[] roomModels;
    private SceneModel[] sceneModels;
    private HomeDeviceModel homeDeviceModel;

    public HomeModel getHomeModel() {
        return homeModel;
    }

    public void setHomeModel(HomeModel homeModel) {
        this.homeModel = homeModel;
    }

    public RoomModel[] getRoomModels() {
        return roomModels;
    }

    public void setRoomModels(RoomModel[] roomModels) {
        this.roomModels = roomModels;
    }

    public SceneModel[] getSceneModels() {
        return sceneModels;
    }

    public void setSceneModels(SceneModel[] sceneModels) {
        this.sceneModels = sceneModels;
    }

    public HomeDeviceModel getHomeDeviceModel() {
        return homeDeviceModel;
    }

    public void setHomeDeviceModel(HomeDeviceModel homeDeviceModel) {
        this.homeDeviceModel = homeDeviceModel;
    }

    public void save(Context context) {
        // With no current home there is no id to key the cache by, so nothing is saved and any
        // earlier cache entry stays as it was.
        if (RoomeConstants.mHomeModel == null) {
            return;
        }
        setHomeModel(RoomeConstants.mHomeModel);
        setRoomModels(RoomeConstants.mRoomModelList);
        setHomeDeviceModel(RoomeConstants.mHomeDeviceModel);
        setSceneModels(RoomeConstants.mSceneModelList);
        // Gson serializes this object's fields, so the four values just copied from RoomeConstants
        // are exactly what gets stored.
        CachePrefs.getInstance(context).setHomePageCache(RoomeConstants.getHomeModel().getId(), new Gson().toJson(this));
    }
}
