package com.jalleno.amar_keyboard.util;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.jalleno.amar_keyboard.ime.SimpleIME;

import java.util.List;

public class InputMethodChecker {


static String label = "Setup Support";
/**
 * Returns true if this app's IME is enabled and selected as the default IME.
 * 
 * @param context The context we should use to look up the settings provider to
 *            check the default IME.
 * @return true if the IME is enabled and is the default, false otherwise.
 */
public static boolean isDefaultInputMethod(Context context) {
    boolean isDefaultInputMethod = false;
    // The default setting is only read once the input method is known to be enabled, so a disabled
    // keyboard is never reported as the default.
    if (isInputMethodEnabled(context)) {
        Context applicationContext = context.getApplicationContext();
        final String defaultIme = Settings.Secure.getString(
                applicationContext.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        final String packageName = applicationContext.getPackageName();
        isDefaultInputMethod = matchesPackage(defaultIme, packageName);
    }
    return isDefaultInputMethod;
}

/**
 * Compares the package the user has selected as their default IME to the
 * package name passed in.
 * 
 * @param defaultIme The string representing the default IME as returned by the
 *            DEFAULT_INPUT_METHOD system setting.
 * @param packageName The package name to be compared against the default IME.
 * @return true if the package names are the same and false otherwise.
 */
private static boolean matchesPackage(String defaultIme,
        String packageName) {
    boolean matchesPackage = false;
    if (!TextUtils.isEmpty(defaultIme)) {
        // The setting holds a flattened component name; a string that fails to parse yields null
        // and counts as no match.
        ComponentName inputMethodComponent = ComponentName.unflattenFromString(defaultIme);
        if (inputMethodComponent != null) {
            // Only the package is compared, so any input method from this app that is the default
            // counts as a match.
            matchesPackage = inputMethodComponent.getPackageName().equals(packageName);
        }
    }

    return matchesPackage;
}

/**
 * True when any enabled input method belongs to this app's package, whether or not it is the
 * current default.
 */
public static boolean isInputMethodEnabled(Context context) {
    // Get the list of enabled input methods.
    final String enabledInputMethods = Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.ENABLED_INPUT_METHODS);
    final String packageName = context.getPackageName();

    return hasEnabledPackage(context, enabledInputMethods, packageName);
}


/**
 * Returns false when the setting string is null or empty, without asking the input method manager.
 */
private static boolean hasEnabledPackage(Context context,
        String enabledInputMethods, String packageName) {
    boolean hasEnabledPackage = false;
    if (!TextUtils.isEmpty(enabledInputMethods)) {
        // Only the package name of this component is compared, so any input method in this package
        // counts, not just SimpleIME.
        ComponentName inputMethodComponent = new ComponentName(context, SimpleIME.class);
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input method service is treated as not enabled.
        if (imm == null) {
            return false;
        }

        List<InputMethodInfo> infos = imm.getEnabledInputMethodList();
        if (infos != null) {
            for (int i = 0, len = infos.size(); i < len; ++i) {
                InputMethodInfo info = infos.get(i);
                if (info.getPackageName().equals(inputMethodComponent.getPackageName())) {
                    return true;
                }
            }
        }
    }

    return hasEnabledPackage;
}
}
