/*
 * Checks two things: a launch from the home screen opens MainActivity with its words fragment
 * visible, and the manifest declares SimpleIME as an input method the system can bind. The test
 * first follows the launcher intent to the activity. It then resolves the input-method service
 * through the package manager and reads it as an InputMethodInfo, as the system's keyboard
 * settings would.
 */
package com.jalleno.amar_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.inputmethod.InputMethodInfo;

import com.jalleno.amar_keyboard.ime.SimpleIME;
import com.jalleno.amar_keyboard.ui.MainActivity;
import com.jalleno.amar_keyboard.ui.SettingNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Singletons kept from an earlier test would otherwise carry its preferences and open database
     * into this one.
     */
    @Before
    public void resetApp() {
        AppState.reset();
    }

    @Test
    public void launcherShowsHomeAndManifestDeclaresTheKeyboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs the work posted to the main looper during setup, such as pending fragment
        // transactions, before the fragment is looked up by its tag.
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("words").isVisible());

        ResolveInfo service = app.getPackageManager().resolveService(
                new Intent("android.view.InputMethod").setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        // The system binds a service as a keyboard only if the service requires this permission.
        assertEquals(Manifest.permission.BIND_INPUT_METHOD, service.serviceInfo.permission);
        InputMethodInfo method = new InputMethodInfo(app, service);
        assertEquals(SimpleIME.class.getName(), method.getServiceName());
        assertEquals(SettingNewActivity.class.getName(), method.getSettingsActivity());
        // Creating the service and its input view with no field bound shows that the keyboard
        // layout inflates on its own.
        assertNotNull(Robolectric.buildService(SimpleIME.class).create().get().onCreateInputView());
    }
}
