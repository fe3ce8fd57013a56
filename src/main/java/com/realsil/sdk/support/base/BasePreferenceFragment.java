/*
 * Ties preference loading to fragment creation: onCreate first runs the platform setup, then calls
 * the subclass hook.
 */
package com.realsil.sdk.support.base;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Preference screen base: subclasses load their preferences in initPreference, which runs once
 * from onCreate.
 */
public abstract class BasePreferenceFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, once the preference manager exists.
        initPreference();
    }

    public abstract void initPreference();
}
