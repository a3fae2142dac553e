/*
 * Drives the emoji keyboard through SimpleIME. The emoji key replaces the letter keyboard with
 * category pages, and each grid cell commits the emoji named by its drawable. Delete removes one
 * whole emoji, and the back key brings the letter keyboard back. The expected text for each cell
 * is built from its resource name, so every cell on every page is checked against the image it
 * shows. Binding a new field while emoji are open must return to the letter keyboard.
 */
package com.jalleno.amar_keyboard.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.jalleno.amar_keyboard.AppState;
import com.jalleno.amar_keyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiKeyboardTest {
    @Before
    public void resetApp() {
        AppState.reset();
    }

    @Test
    public void emojiKeyOpensPagesWhoseCellsTypeTheirEmoji() {
        KeyboardDriver k = new KeyboardDriver().bindText();
        // Code -102 swaps the input view for the emoji keyboard.
        k.press(-102);
        EmojiKeyboardView emoji = k.find(EmojiKeyboardView.class);
        assertNotNull(emoji);
        // A keyboard's height, not the whole window's.
        assertEquals(250 * k.ime.getResources().getDisplayMetrics().density, emoji.getHeight(), 10);
        // The letter keyboard view is no longer in the window while emoji are shown.
        assertNull(k.keyboardView());
        assertNotNull(k.find(PagerTabStrip.class));
        ViewPager pager = k.find(ViewPager.class);
        PagerAdapter pages = pager.getAdapter();
        String[] titles = {"people", "things", "nature", "places", "symbols"};
        assertEquals(titles.length, pages.getCount());
        for (int p = 0; p < titles.length; p++) {
            assertEquals(titles[p], pages.getPageTitle(p));
            ListAdapter cells = page(pager, p).getAdapter();
            ImageView cell = null;
            for (int i = 0; i < cells.getCount(); i++) {
                // Each cell view is recycled for the next one, as a scrolling grid does.
                cell = (ImageView) cells.getView(i, cell, null);
                String name = k.ime.getResources().getResourceEntryName(
                        shadowOf(cell.getDrawable()).getCreatedFromResId());
                int typed = k.text().length();
                cell.performClick();
                // Resource names end in the hex code point, so google_emoji_u1f3e0 expects
                // U+1F3E0; the assertion message names the drawable that failed.
                assertEquals(name, emoji(name.substring("google_emoji_u".length())), k.text().substring(typed));
            }
        }

        k.field.setText("");
        // Page 3's first cell is expected to type U+1F3E0, a code point above U+FFFF, so the
        // delete below must remove a surrogate pair.
        page(pager, 3).getAdapter().getView(0, null, null).performClick();
        assertEquals(emoji("1f3e0"), k.text());
        // One DEL key event reaches the field, which deletes the whole emoji (two UTF-16 chars).
        emoji.findViewById(R.id.emoji_delete).performClick();
        KeyboardDriver.idle();
        assertEquals("", k.text());
        emoji.findViewById(R.id.emoji_back).performClick();
        assertNotNull(k.keyboardView());

        k.press(-102);
        // Binding the next field while the emoji keyboard is showing must bring back the letter
        // keyboard.
        k.bindText();
        assertNotNull(k.keyboardView());
        assertNull(k.find(EmojiKeyboardView.class));
    }

    /** The grid of a page, as the adapter hands it to the pager. */
    private static GridView page(ViewPager pager, int position) {
        pager.getAdapter().destroyItem(pager, position, null);
        return (GridView) pager.getAdapter().instantiateItem(pager, position);
    }

    private static String emoji(String hex) {
        // Character.toChars yields two UTF-16 chars for a code point above U+FFFF, which matches
        // the way the field stores the emoji.
        return new String(Character.toChars(Integer.parseInt(hex, 16)));
    }
}
