/*
 * Checks the words the candidate strip offers while keys are typed, and what a touch on one of
 * them commits. Before each test the shared app state is reset, a keyboard is bound and its
 * CandidateView is found. The helpers turn key presses and strip touches into lists of words and
 * into committed text. The tests cover English prefixes ordered by length, a slow lookup for an
 * older prefix that must not overwrite newer words, Bangla words after the -101 key press, and a
 * prefix with no match.
 */
package com.jalleno.amar_keyboard.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalleno.amar_keyboard.AppState;
import com.jalleno.amar_keyboard.database.WordDictionary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
    private KeyboardDriver k;
    /**
     * The candidate strip inside the bound keyboard's views; touch() sends its events straight to
     * this view.
     */
    private CandidateView strip;

    @Before
    public void bind() {
        // Runs before the keyboard is built so that no state from an earlier test reaches the new
        // keyboard.
        AppState.reset();
        k = new KeyboardDriver().bindText();
        strip = k.find(CandidateView.class);
    }

    /**
     * Waits after each press, not once at the end, so every prefix finishes its lookup before the
     * next key. For "hel" that is three presses and three waits, and only the words for the full
     * prefix are returned.
     */
    private List<String> shownFor(String keys) {
        // One key at a time, each shown with its own words.
        for (char key : keys.toCharArray()) {
            k.press(key);
            k.awaitSuggestions();
        }
        return k.suggestions();
    }

    /**
     * A down and an up at the same x with one down time and the up 50 ms later, so the strip sees
     * a single short tap.
     */
    private void touch(int x) {
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        // The frame that the host draws after the touch invalidated the strip.
        strip.draw(new Canvas(Bitmap.createBitmap(1000, 100, Bitmap.Config.ARGB_8888)));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        // Lets the work posted by the tap run before a caller reads the committed text.
        KeyboardDriver.idle();
    }

    @Test
    public void englishPrefixShowsShortestWordsFirstAndATouchPicksOne() {
        List<String> shown = shownFor("hel");
        assertTrue(shown.size() > 1);
        for (int i = 0; i < shown.size(); i++) {
            assertTrue(shown.get(i), shown.get(i).startsWith("hel"));
            // The i == 0 test short-circuits, so get(-1) is never called. Using <= allows equal
            // lengths, so words of the same length may come in any order.
            assertTrue(i == 0 || shown.get(i - 1).length() <= shown.get(i).length());
        }
        int[] offsets = ReflectionHelpers.getField(strip, "offsets");
        // Takes offsets[1] as where the second word begins; 5 px to its right lands on that word,
        // so the text becomes shown.get(1) plus a space.
        touch(offsets[1] + 5);
        assertEquals(shown.get(1) + " ", k.text());
    }

    @Test
    public void aSlowLookupOfAnEarlierKeyDoesNotReplaceTheNewerWords() throws InterruptedException {
        // Keeps the real dictionary so that the wrapper can pass every lookup on to it.
        WordDictionary words = k.ime.dictionary;
        CountDownLatch started = new CountDownLatch(1);
        // Only the lookup for "h" is held for 500 ms. Lookups for "he" and "hel" return at once,
        // so the result for "h" arrives after the newer ones.
        k.ime.dictionary = new WordDictionary() {
            @Override
            public ArrayList<String> getSuggestions(String typed, String table, int count) {
                if (typed.equals("h")) {
                    started.countDown();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
                return words.getSuggestions(typed, table, count);
            }
        };
        k.type("h");
        // "el" is typed only after the slow lookup has started, so the old request is surely in
        // flight.
        started.await();
        k.type("el");
        KeyboardDriver.settle();
        // Every word must still match "hel". A word for "h" alone here would mean the late result
        // replaced the newer list.
        for (String word : k.suggestions()) {
            assertTrue(word, word.startsWith("hel"));
        }
    }

    @Test
    public void banglaPrefixShowsBanglaWords() {
        // A non-character key code pressed before typing; after it, the roman keys "ami" must give
        // words that begin with আমি.
        k.press(-101);
        List<String> shown = shownFor("ami");
        assertTrue(shown.size() > 1);
        for (String word : shown) {
            assertTrue(word, word.startsWith("আমি"));
        }
    }

    @Test
    public void unknownPrefixShowsTheTypedText() {
        // With no dictionary match, the strip holds exactly one entry: the typed text itself.
        assertEquals(List.of("qqxz"), shownFor("qqxz"));
    }
}
