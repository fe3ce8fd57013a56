/*
 * Keeps cached strings for homes, rooms and scenes in a preference store named "CacheSetting",
 * through a single lazily created LBSharePreferences wrapper. Per-item entries use a fixed prefix
 * joined directly to a numeric id as the key. Each setter returns the wrapper's boolean result.
 */
package com.belrovia.android.simpleroome.prefs;

import android.content.Context;

public class CachePrefs {

    /**
     * These key prefixes are the names persisted on the device. Renaming one leaves earlier cached
     * values under the old key, where they are no longer read.
     */
    private final String HOME_CURRENT_CACHE = "homeCurrentCache";
    private final String HOME_PAGE_CACHE = "homePageCache";
    private final String HOME_MODEL_CACHE = "homeModelCache";
    private final String ROOM_MODELS_CACHE = "roomModelsCache";
    private final String SCENE_MODELS_CACHE = "sceneModelsCache";
    private final String HOME_DEVICE_MODEL_CACHE = "homeDeviceModelCache";

    private LBSharePreferences mLBSharedPrefs = null;
    private static CachePrefs mPrefs = null;

    /**
     * The context is used only on the first call, which builds the store. Later calls return the
     * same instance and ignore their argument.
     */
    public static CachePrefs getInstance(Context context) {
        if (mPrefs == null) {
            mPrefs = new CachePrefs(context);
        }
        return mPrefs;
    }

    private CachePrefs(Context context) {
        mLBSharedPrefs = new LBSharePreferences(context, "CacheSetting");
    }

    public String getHomeCurrentCache() {
        return mLBSharedPrefs.getString(HOME_CURRENT_CACHE);
    }

    public boolean setHomeCurrentCache(String string) {
        return mLBSharedPrefs.putString(HOME_CURRENT_CACHE, string);
    }

    /**
     * The key is the prefix followed by the id. For homeId 42 it is "homePageCache42", so every
     * home keeps its own entry.
     */
    public boolean setHomePageCache(long homeId, String string) {
        return mLBSharedPrefs.putString(HOME_PAGE_CACHE + homeId, string);
    }

    public String getHomePageCache(long homeId) {
        return mLBSharedPrefs.getString(HOME_PAGE_CACHE + homeId);
    }

    /**
     * The home mode getter and setter use the homeModelCache prefix, so homeId 3 maps to
     * "homeModelCache3".
     */
    public boolean setHomeModeCache(long homeId, String string) {
        return mLBSharedPrefs.putString(HOME_MODEL_CACHE + homeId, string);
    }

    public String getHomeModeCache(long homeId) {
        return mLBSharedPrefs.getString(HOME_MODEL_CACHE + homeId);
    }

    public boolean setRoomModelsCache(long roomId, String string) {
        return mLBSharedPrefs.putString(ROOM_MODELS_CACHE + roomId, string);
    }

    public String getRoomModelsCache(long roomId) {
        return mLBSharedPrefs.getString(ROOM_MODELS_CACHE + roomId);
    }

    public boolean setSceneModelsCache(long homeId, String string) {
        return mLBSharedPrefs.putString(SCENE_MODELS_CACHE + homeId, string);
    }

    public String getSceneModelsCache(long homeId) {
        return mLBSharedPrefs.getString(SCENE_MODELS_CACHE + homeId);
    }

    /**
     * The key must be the full stored key, prefix included. For example, room 7's models are
     * removed with "roomModelsCache7".
     */
    public boolean removeKey(String key) {
        return mLBSharedPrefs.removeKey(key);
    }

    /**
     * Wipes every entry in the CacheSetting store, including all per-id caches and the
     * current-home cache.
     */
    public boolean removeAllKey() {
        return mLBSharedPrefs.removeAllKey();
    }
}
