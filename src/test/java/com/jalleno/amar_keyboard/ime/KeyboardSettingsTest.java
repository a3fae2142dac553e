/*
 * Walks through the settings screen as a user would. It reads the default summaries of the theme
 * and key-height preferences. It picks the second theme in the list dialog, moves the height seek
 * bar to 80 and confirms. Then it checks the stored values, the updated summaries, and that a
 * newly bound keyboard uses the chosen theme type and height scale. Dialogs are reached through
 * Robolectric's record of the latest alert dialog, and the main looper is idled after each tap so
 * that posted dismissals run before the next step.
 */
package com.jalleno.amar_keyboard.ime;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.jalleno.amar_keyboard.AppState;
import com.jalleno.amar_keyboard.ui.SettingNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KeyboardSettingsTest {
    @Before
    public void resetApp() {
        AppState.reset();
    }

    @Test
    public void settingsScreenShowsAndStoresThemeAndHeightForTheKeyboard() {
        // Started by its class, as MainActivity starts it.
        SettingNewActivity activity = Robolectric.buildActivity(SettingNewActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(android.R.id.content);
        assertEquals("Classic", summary(fragment, "keyboard_theme_preference"));
        assertEquals("100%", summary(fragment, "key_height_seekbar_preference"));

        // The theme list: tap the row, then pick Modern in its dialog.
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Position 0 of the preference list is the theme row and position 1 the height row, in the
        // order the screen shows them.
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(); // the list dialog posts its dismissal to its shown window
        // Item 1 of the theme dialog is Modern, which is stored as the string "2".
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        // The height row: move the seek bar in its dialog and press OK.
        list.performItemClick(null, 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The progress set here is what the OK button stores.
        seekBar(dialog.getWindow().getDecorView()).setProgress(80);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("2", stored.getString("keyboard_theme_preference", null));
        assertEquals(80, stored.getInt("key_height_seekbar_preference", 0));
        assertEquals("Modern", summary(fragment, "keyboard_theme_preference"));
        // The summary is not the raw progress: a stored 80 shows as 130%, and the keyboard below
        // applies a scale of 1.3.
        assertEquals("130%", summary(fragment, "key_height_seekbar_preference"));

        KeyboardDriver k = new KeyboardDriver().bindText();
        assertEquals(2, k.keyboardView().themeType);
        // The scale is compared within a tolerance, since 1.3 has no exact binary floating-point
        // value.
        assertEquals(1.3, ((LatinKeyboard) k.keyboardView().getKeyboard()).heightScale, 1e-9);
    }

    private static String summary(PreferenceFragment fragment, String key) {
        return fragment.findPreference(key).getSummary().toString();
    }

    private static SeekBar seekBar(View view) {
        // Depth-first search of the dialog's views: the loop stops at the first SeekBar found, and
        // the result is null if there is none.
        SeekBar found = view instanceof SeekBar ? (SeekBar) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = seekBar(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }
}
