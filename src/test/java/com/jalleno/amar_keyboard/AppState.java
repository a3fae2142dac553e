package com.jalleno.amar_keyboard;

import com.jalleno.amar_keyboard.database.DatabaseHelper;
import com.jalleno.amar_keyboard.ime.AppPreferences;
import com.jalleno.amar_keyboard.ui.fragment.HomeFragment;

import org.robolectric.util.ReflectionHelpers;

/** Clears the app's singletons between tests, as a new process would start without them. */
public final class AppState {
    public static void reset() {
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        HomeFragment.resumed = false;
    }
}
