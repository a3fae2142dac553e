package com.jalleno.amar_keyboard;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.jalleno.amar_keyboard.ime.SimpleIME;
import com.jalleno.amar_keyboard.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void resetApp() {
        AppState.reset();
    }

    @Test
    public void launcherStartsHomeScreenAndManifestCreatesKeyboard() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jalleno.amar_keyboard");
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        ShadowLooper.idleMainLooper();

        SimpleIME ime = Robolectric.buildService(SimpleIME.class).create().get();
        assertNotNull(ime.onCreateInputView());
    }
}
