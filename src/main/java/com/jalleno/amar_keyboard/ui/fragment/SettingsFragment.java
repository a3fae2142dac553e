/*
 * Shows the keyboard settings screen and keeps two summaries current: the key height as a
 * percentage and the chosen theme name. Both summaries are set once in onCreate. A change listener
 * then refreshes them, and it is registered in onResume and removed in onPause, so updates arrive
 * only while the screen is in the foreground.
 */
package com.jalleno.amar_keyboard.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.jalleno.amar_keyboard.R;
import com.jalleno.amar_keyboard.ime.AppPreferences;
import com.jalleno.amar_keyboard.ui.SeekBarPreference;

public class SettingsFragment extends PreferenceFragment {

    /**
     * Kept in a field so onPause can unregister the same instance that onResume registered.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    private SeekBarPreference heightPreference;
    private ListPreference themePreference;
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        
        final AppPreferences appPreferences = AppPreferences.getInstance(getActivity());
        
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        heightPreference = (SeekBarPreference) findPreference("key_height_seekbar_preference");
        // The stored value is an offset from 50, so the default of 50 shows "100%" and a stored 20
        // shows "70%".
        int height = 50 + prefs.getInt("key_height_seekbar_preference", 50);
        heightPreference.setSummary(height + "%");
        
        themePreference = (ListPreference)findPreference("keyboard_theme_preference");
        themePreference.setSummary(appPreferences.getThemeName());

        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

                // Only touch the preferences while the fragment is attached
                if (SettingsFragment.this.isAdded()) {

                    // update the summaries
                    if (key.equals("key_height_seekbar_preference") && prefs.contains("key_height_seekbar_preference")) {
                        // Reached only when the changed key still exists, so a removed value
                        // leaves the old summary in place. It uses the same offset as onCreate.
                        int height = 50 + prefs.getInt("key_height_seekbar_preference", 50);
                        heightPreference.setSummary(height + "%");
                    } else if(key.equals("keyboard_theme_preference") && prefs.contains("keyboard_theme_preference")) {
                        // The theme name comes from AppPreferences, matching how onCreate first
                        // sets this summary.
                        themePreference.setSummary(appPreferences.getThemeName());
                    }
                }
            }
        };
        
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only here, after onCreate has built the listener, and paired with onPause so
        // a paused fragment gets no callbacks.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }
}
