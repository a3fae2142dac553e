/*
 * Tests SimpleIME's letter keyboard through KeyboardDriver, from key presses to the field's text.
 * It covers English composing and shift, the Bangla language key and swipe, the symbol layouts,
 * the enter key's look for each editor action, and password fields. It also covers long-press
 * hints, the space key's options dialog, fullscreen completions, and the theme, key-height and
 * vibration settings. Each test starts from reset singletons. Every test reaches labels and icons
 * through key(), which finds a key on the current layout by its first code.
 */
package com.jalleno.amar_keyboard.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.jalleno.amar_keyboard.AppState;
import com.jalleno.amar_keyboard.R;
import com.jalleno.amar_keyboard.ui.MainActivity;
import com.jalleno.amar_keyboard.ui.SettingNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    /**
     * The Robolectric application, used here for colors, preferences and the record of activities
     * the keyboard starts.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetApp() {
        AppState.reset();
    }

    /** A canvas that keeps the text drawn on it and where. */
    static class TextCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<float[]> points = new ArrayList<>();

        TextCanvas() {
            super(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Only text is recorded, and each entry in texts has its drawing point at the same
            // index in points.
            texts.add(text);
            points.add(new float[]{x, y});
        }
    }

    static Keyboard.Key key(KeyboardDriver k, int code) {
        for (Keyboard.Key key : k.keyboardView().getKeyboard().getKeys()) {
            // Only the first code is compared. The result is null when the current layout has no
            // key with that code, and a caller that uses it then fails.
            if (key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }

    @Test
    public void englishLettersComposeIntoTheField() {
        KeyboardDriver k = new KeyboardDriver().bindText();
        k.type("hello ");
        assertEquals("hello ", k.text());
        // One shift press capitalises only the next letter, so a becomes A and b stays b. Two
        // presses lock capitals, giving CD, and a further press releases the lock, so e and f stay
        // lower case: "AbCDef".
        k.press(Keyboard.KEYCODE_SHIFT);
        k.type("ab");
        k.press(Keyboard.KEYCODE_SHIFT);
        k.press(Keyboard.KEYCODE_SHIFT);
        k.type("cd");
        k.press(Keyboard.KEYCODE_SHIFT);
        k.type("ef");
        assertEquals("hello AbCDef", k.text());
        // Delete removes the last typed character, the f.
        k.press(Keyboard.KEYCODE_DELETE);
        assertEquals("hello AbCDe", k.text());

        // An editor that cannot tell the text after the cursor.
        EditText editor = new EditText(app) {
            @Override
            public InputConnection onCreateInputConnection(EditorInfo info) {
                return new InputConnectionWrapper(super.onCreateInputConnection(info), false) {
                    @Override
                    public CharSequence getTextAfterCursor(int n, int flags) {
                        return null;
                    }
                };
            }
        };
        // The same driver moves to a new field whose connection returns null for the text after
        // the cursor; typing and the space must still reach it unchanged.
        k.bind(editor, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        k.type("hi ");
        assertEquals("hi ", k.text());
    }

    @Test
    public void languageKeyAndSwipeSwitchBangla() {
        KeyboardDriver k = new KeyboardDriver().bindText();
        // The mode key opens the symbol layout first, so the language switch is checked there,
        // where the digits and the period key take Bangla forms.
        k.press(Keyboard.KEYCODE_MODE_CHANGE);
        k.press(-101);
        assertEquals("বাংলা", key(k, ' ').label);
        assertEquals("০", key(k, '0').label);
        assertEquals("৯", key(k, '9').label);
        Keyboard.Key period = key(k, '।');
        k.press(period.codes[0]);
        assertEquals("।", k.text());
        // A left swipe switches the language back to English.
        k.ime.swipeLeft();
        assertEquals("English", key(k, ' ').label);
        assertEquals("9", key(k, '9').label);
        // The period variable still holds the key found in Bangla. Its label and first code are
        // now the English period, as the field's "।." shows.
        assertEquals(".", period.label);
        k.press(period.codes[0]);
        assertEquals("।.", k.text());
    }

    @Test
    public void modeKeyOpensSymbolsAndShiftedSymbols() {
        KeyboardDriver k = new KeyboardDriver().bindText();
        // Mode opens symbols (a 1 key exists), shift there gives the shifted symbols (a ~ key
        // exists), and mode again returns to letters (a q key exists).
        k.press(Keyboard.KEYCODE_MODE_CHANGE);
        assertNotNull(key(k, '1'));
        k.press(Keyboard.KEYCODE_SHIFT);
        assertNotNull(key(k, '~'));
        k.press(Keyboard.KEYCODE_MODE_CHANGE);
        assertNotNull(key(k, 'q'));
    }

    @Test
    public void enterKeyFollowsTheFieldAndPasswordsAreNotComposed() {
        KeyboardDriver k = new KeyboardDriver().bind(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);
        // The enter key follows the editor action: a search action shows the search icon, and Go
        // shows a text label with no icon.
        assertEquals(R.drawable.sym_keyboard_search, shadowOf(key(k, '\n').icon).getCreatedFromResId());
        k = new KeyboardDriver().bind(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_GO);
        assertEquals("Go", key(k, '\n').label.toString());
        assertNull(key(k, '\n').icon);

        k = new KeyboardDriver().bindText();
        k.type("a");
        // Start 0 means the typed a is held as composing text from the start of the field.
        assertEquals(0, BaseInputConnection.getComposingSpanStart(k.field.getText()));
        k.press('\n');
        assertEquals("a\n", k.text());
        // The same driver is rebound to a password field, where letters are committed directly, so
        // no composing span exists and its start is -1.
        k.bind(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, EditorInfo.IME_ACTION_NONE);
        k.type("ab");
        assertEquals("ab", k.text());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(k.field.getText()));

        // The done key reaches the field as a whole key press, down and up.
        List<Integer> actions = new ArrayList<>();
        // The listener records the action of each key event it receives, so one DONE press must
        // yield a down and then an up.
        k.field.setOnEditorActionListener((view, action, event) -> actions.add(event.getAction()));
        k.press(Keyboard.KEYCODE_DONE);
        assertEquals(List.of(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), actions);
    }

    @Test
    public void longPressTypesTheHintAndSpaceOpensTheOptionsDialog() {
        KeyboardDriver k = new KeyboardDriver().bindText();
        Keyboard.Key q = key(k, 'q');
        TextCanvas canvas = new TextCanvas();
        k.keyboardView().onDraw(canvas);
        int hint = 0;
        // Scans the recorded texts in drawing order for the first whose point falls inside the q
        // key. If none does, get throws and the test fails.
        while (!q.isInside((int) canvas.points.get(hint)[0], (int) canvas.points.get(hint)[1])) {
            hint++;
        }
        assertEquals("1", canvas.texts.get(hint));
        // A long press on q types its hint, 1.
        k.keyboardView().onLongPress(q);
        assertEquals("1", k.text());
        k.press(Keyboard.KEYCODE_MODE_CHANGE);
        // On the symbol layout, a long press on the cancel key adds nothing to the field.
        k.keyboardView().onLongPress(key(k, Keyboard.KEYCODE_CANCEL));
        assertEquals("1", k.text());

        // A long press on space opens a dialog: its first item starts the settings activity and
        // its second starts MainActivity.
        k.keyboardView().onLongPress(key(k, ' '));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(dialog).clickOnItem(0);
        assertEquals(SettingNewActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        k.keyboardView().onLongPress(key(k, ' '));
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "land")
    public void fullscreenCompletionsFillTheStripAndSwipeDownHides() throws Exception {
        // The land qualifier puts the IME in fullscreen mode, where completions from the editor
        // fill the strip; this editor appends a committed completion so the choice appears in its
        // text.
        EditText editor = new EditText(app) {
            @Override
            public void onCommitCompletion(CompletionInfo completion) {
                append(completion.getText());
            }
        };
        KeyboardDriver k = new KeyboardDriver().bind(editor, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        // Makes the hide request sent by the swipe down below actually hide the keyboard window.
        k.hideOnRequest();
        assertTrue(k.ime.isFullscreenMode());
        // Lets the suggestion threads started by binding finish and post before the completions
        // are set, so the strip then shows only the completions.
        KeyboardDriver.settle();
        k.ime.onDisplayCompletions(new CompletionInfo[]{
                new CompletionInfo(1, 0, "hello"), new CompletionInfo(2, 1, "help")});
        KeyboardDriver.settle();
        CandidateView strip = k.find(CandidateView.class);
        TextCanvas canvas = new TextCanvas();
        strip.draw(canvas);
        // Both completions are drawn, in the order given, and no other text is drawn.
        assertEquals(List.of("hello", "help"), canvas.texts);
        // The tap at x 5 falls on the first word, and on release the strip commits hello through
        // the editor's onCommitCompletion.
        strip.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        strip.draw(canvas);
        strip.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("hello", k.text());

        assertTrue(k.ime.isInputViewShown());
        // Swipe down asks the system to hide the keyboard. The handler installed by hideOnRequest
        // posts hideWindow, and the idle below runs it.
        k.ime.swipeDown();
        KeyboardDriver.idle();
        assertFalse(k.ime.isInputViewShown());
    }

    @Test
    public void themeKeyHeightAndVibrationSettingsTakeEffect() {
        // commit writes synchronously, so the keyboard bound next reads theme 1 (dark background)
        // and vibration off.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("keyboard_theme_preference", "1").putBoolean("vibrate_switch", false).commit();
        KeyboardDriver k = new KeyboardDriver().bindText();
        assertEquals(app.getColor(R.color.background_color_dark_theme),
                ((ColorDrawable) k.keyboardView().getBackground()).getColor());
        // The height of q at the default key height, the base for the scaled check below.
        int height = key(k, 'q').height;
        k.press('a');
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        // Vibration is off, so a key press must not start the vibrator.
        assertFalse(shadowOf(vibrator).isVibrating());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("keyboard_theme_preference", "2")
                .putInt("key_height_seekbar_preference", 30).putBoolean("vibrate_switch", true).commit();
        // Rebinding makes the same keyboard read the changed preferences.
        k.bindText();
        assertEquals(app.getColor(R.color.background_color_light_theme),
                ((ColorDrawable) k.keyboardView().getBackground()).getColor());
        assertEquals((int) (height * 0.8), key(k, 'q').height);
        k.press('a');
        assertTrue(shadowOf(vibrator).isVibrating());
    }
}
