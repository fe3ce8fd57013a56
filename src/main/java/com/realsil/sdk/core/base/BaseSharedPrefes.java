/*
 * set writes with apply, so a following read in this process sees the new value at once while the
 * disk write finishes in the background.
 */
package com.realsil.sdk.core.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper over one named SharedPreferences file.
 */
public class BaseSharedPrefes {
    private final SharedPreferences preferences;

    public BaseSharedPrefes(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        // A key that was never set returns defValue; contains tells that case apart from a stored
        // value.
        return preferences.getBoolean(key, defValue);
    }

    public void set(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
