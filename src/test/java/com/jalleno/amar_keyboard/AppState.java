/*
 * Test helpers that return the app to the state of a fresh process, and that act out the user
 * enabling the keyboard in system settings. reset clears the static singleton fields, so the code
 * under test builds them again from scratch. enableKeyboard writes the secure setting and fills
 * the shadow input method manager's list with the same component.
 */
package com.jalleno.amar_keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.jalleno.amar_keyboard.database.DatabaseHelper;
import com.jalleno.amar_keyboard.ime.AppPreferences;
import com.jalleno.amar_keyboard.ime.SimpleIME;
import com.jalleno.amar_keyboard.ui.fragment.HomeFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** Clears the app's singletons between tests, as a new process would start without them. */
public final class AppState {
    public static void reset() {
        // Fields are set by name, so renaming either static field makes setStaticField throw and
        // fails every test that resets.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        HomeFragment.resumed = false;
    }

    /** The user enables the keyboard in the system settings; returns its id there. */
    public static String enableKeyboard() {
        Context app = RuntimeEnvironment.getApplication();
        // The setting and the shadow list below both describe this one component, so a check
        // against either finds the keyboard enabled.
        String ime = new ComponentName(app, SimpleIME.class).flattenToShortString();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, ime);
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), SimpleIME.class.getName(), "Amar", null)));
        return ime;
    }
}
