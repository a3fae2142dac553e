/*
 * Checks phonetic Bangla typing in two kinds of field. In a plain text field, the Latin keys stay
 * as composing text shown in Bangla. In a URI field, the Bangla is committed at once. In both,
 * each delete takes back one letter or sign: "আমি" loses its ি, then its ম.
 */
package com.jalleno.amar_keyboard.ime;

import static org.junit.Assert.assertEquals;

import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.jalleno.amar_keyboard.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BanglaTypingTest {
    @Before
    public void resetApp() {
        AppState.reset();
    }

    @Test
    public void latinKeysShowAsBanglaAndDeleteTakesBackOneKey() {
        KeyboardDriver k = new KeyboardDriver().bindText();
        // -101 is the language key; this press switches the keyboard to Bangla.
        k.press(-101);
        k.type("ami");
        assertEquals("আমি", k.composing());
        k.press(Keyboard.KEYCODE_DELETE);
        assertEquals("আম", k.composing());
        assertEquals("আম", k.text());

        // No language key is pressed for this driver: the Bangla choice made above is kept in the
        // shared preferences.
        KeyboardDriver plain = new KeyboardDriver().bind(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_URI, EditorInfo.IME_ACTION_NONE);
        plain.type("ami");
        assertEquals("", plain.composing());
        assertEquals("আমি", plain.text());
        plain.press(Keyboard.KEYCODE_DELETE);
        plain.press(Keyboard.KEYCODE_DELETE);
        assertEquals("আ", plain.text());
        // The user moves the cursor to the start, and the system tells the keyboard.
        plain.field.setSelection(0);
        // Tells the IME that the selection moved from 1 to 0, so the next key types at the start
        // rather than where it last wrote.
        plain.ime.onUpdateSelection(1, 1, 0, 0, -1, -1);
        plain.type("k");
        assertEquals("কআ", plain.text());
    }
}
