/*
 * Holds the developer flags as booleans in the preferences file named by PREF_FILE, through
 * BaseSharedPrefes. There is one shared instance: initialize must run before getInstance, which
 * returns null until then. The switch_log key is the same one DevelopmentPreferenceFragment
 * watches.
 */
package com.realsil.sdk.support.settings;

import android.content.Context;

import com.realsil.sdk.core.base.BaseSharedPrefes;

public class DevelopmentSettings extends BaseSharedPrefes {

    public static final String PREF_FILE = "development";

    public static final String LOG_AUTO_CLEAR_ENABLED = "switch_log";
    public static final String AUTO_UPGRADE_ENABLED = "switch_upgrade";
    public static final String BACKGROUND_RUN_ENABLED = "switch_background";

    private static volatile DevelopmentSettings instance;

    /**
     * Double-checked locking on a volatile field builds exactly one instance. It keeps the
     * application context so no activity is held.
     */
    public static void initialize(Context context){
        if(instance == null){
            synchronized (DevelopmentSettings.class) {
                if(instance == null){
                    instance = new DevelopmentSettings(context.getApplicationContext(), PREF_FILE);
                }
            }
        }
    }

    public static DevelopmentSettings getInstance() {
        return instance;
    }

    public DevelopmentSettings(Context context, String fileName) {
        super(context, fileName);
    }

    public boolean isLogAutoClear() {
        return getBoolean(LOG_AUTO_CLEAR_ENABLED, false);
    }

    public void setLogAutoClear(boolean enabled) {
        set(LOG_AUTO_CLEAR_ENABLED, enabled);
    }

    /**
     * Defaults to true and saves that default on the first read. For example, with a fresh file,
     * contains is false, so true is written and returned; later calls read the stored value.
     */
    public boolean isAutoUpgrade() {
        boolean enabled = true;
        if (!contains(AUTO_UPGRADE_ENABLED)) {
            setAutoUpgrade(enabled);
        } else {
            enabled = getBoolean(AUTO_UPGRADE_ENABLED, true);
        }
        return enabled;
    }

    private void setAutoUpgrade(boolean enabled) {
        set(AUTO_UPGRADE_ENABLED, enabled);
    }

    /**
     * Defaults to false, and unlike auto-upgrade the default is not written back.
     */
    public boolean isBackgroundEnable() {
        return getBoolean(BACKGROUND_RUN_ENABLED, false);
    }

    public void setBackgroundEnable(boolean enabled) {
        set(BACKGROUND_RUN_ENABLED, enabled);
    }
}
