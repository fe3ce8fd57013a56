/*
 * Shows the developer settings screen from an XML resource, backed by the same preferences file
 * that DevelopmentSettings uses. Clicking the log auto-clear switch pushes a matching retention
 * setting to WriteLog: 7 days when the switch is on, -1 when it is off. All other clicks go
 * straight to the default handling.
 */
package com.realsil.sdk.support.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.realsil.sdk.core.logger.WriteLog;
import com.realsil.sdk.support.R;
import com.realsil.sdk.support.base.BasePreferenceFragment;

public class DevelopmentPreferenceFragment extends BasePreferenceFragment {

    public static final String TAG = "DevelopmentPreferenceFragment";

    public static DevelopmentPreferenceFragment newInstance() {
        DevelopmentPreferenceFragment fragment = new DevelopmentPreferenceFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initPreference() {
        // The file name must be set before the XML is loaded, so the switch values are read from
        // and saved to the development file.
        getPreferenceManager().setSharedPreferencesName(DevelopmentSettings.PREF_FILE);
        addPreferencesFromResource(R.xml.preferences_development);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // The switch is toggled before this method runs, so isChecked already holds the new value.
        if (DevelopmentSettings.LOG_AUTO_CLEAR_ENABLED.equals(preference.getKey())) {
            // The switch is looked up by its key, and the code does nothing if it is not found.
            SwitchPreference switchPreference = (SwitchPreference) findPreference(DevelopmentSettings.LOG_AUTO_CLEAR_ENABLED);
            if (switchPreference != null) {
                if (switchPreference.isChecked()) {
                    // set clear ENABLED
                    // setRetentionDays for WriteLog
                    WriteLog.getInstance().setRetentionDays(7);
                } else {
                    // set clear not ENABLED
                    WriteLog.getInstance().setRetentionDays(-1);
                }
            }
        }
        // Passes every click, including the log switch, to the default handling.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
