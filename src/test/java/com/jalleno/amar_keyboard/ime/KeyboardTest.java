package com.jalleno.amar_keyboard.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.inputmethodservice.Keyboard;

import com.jalleno.amar_keyboard.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    @Before
    public void resetApp() {
        AppState.reset();
    }

    @Test
    public void englishLettersComposeIntoTheField() {
        KeyboardDriver k = new KeyboardDriver().bindText();
        assertNotNull(k.keyboardView());
        k.type("hello ");
        assertEquals("hello ", k.text());
        k.press(Keyboard.KEYCODE_SHIFT);
        k.type("ab");
        assertEquals("hello Ab", k.text());
        k.press(Keyboard.KEYCODE_DELETE);
        assertEquals("hello A", k.text());
    }
}
