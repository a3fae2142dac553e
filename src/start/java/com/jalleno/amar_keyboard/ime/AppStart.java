package com.jalleno.amar_keyboard.ime;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalleno.amar_keyboard.R;
import com.jalleno.amar_keyboard.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone would, with Robolectric as the Android host: MainActivity from the
 * launcher, whose home screen it prints, then the keyboard bound to a text field, typing the keys of
 * the "keys" property ("~" is the language key) and printing the field and the suggestions after
 * each word. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // This is the intent a launcher would use. It is null if the manifest declares no launcher
        // activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jalleno.amar_keyboard");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Posted work runs first, so the tabs and rows below exist when they are read.
        KeyboardDriver.idle();
        TabLayout tabs = home.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder("Home screen tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append("  ").append(tabs.getTabAt(i).getText());
        }
        System.out.println(titles);
        RecyclerView rows = home.findViewById(R.id.recyclerView);
        // At most five rows are printed, and only rows the list has already laid out.
        for (int i = 0; i < Math.min(5, rows.getChildCount()); i++) {
            View row = rows.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.bangla)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.phonetic)).getText());
        }

        KeyboardDriver keyboard = new KeyboardDriver().bindText();
        // Each '~' presses the language key once, so the default types "ami" after one press and
        // "hello" after a second.
        String keys = System.getProperty("keys", "~ami ~hello");
        System.out.println("Keyboard: " + AppPreferences.getInstance(keyboard.ime).getLanguage());
        // The trailing space ends the last word, so its suggestions are printed too.
        for (char key : (keys + " ").toCharArray()) {
            if (key == '~') {
                keyboard.press(-101);
                System.out.println("Keyboard: " + AppPreferences.getInstance(keyboard.ime).getLanguage());
                continue;
            }
            // This prints just before the space that ends a word, while the word is still
            // composing.
            if (key == ' ' && !keyboard.composing().isEmpty()) {
                System.out.println("field: \"" + keyboard.text() + "\"  suggestions: " + keyboard.suggestions());
            }
            keyboard.press(key);
            // This waits for the lookup thread, so the next print shows suggestions for the text
            // typed so far.
            keyboard.awaitSuggestions();
        }
        System.out.println("field: \"" + keyboard.text() + "\"");
    }
}
