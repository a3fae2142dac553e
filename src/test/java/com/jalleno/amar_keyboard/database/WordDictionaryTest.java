/*
 * Checks the word database over two starts. The first start copies the bundled asset to the app's
 * database path and answers prefix lookups from it. A later start, after the singletons are reset,
 * opens the existing file. A row inserted during the first run and found in the second shows that
 * the file was kept, not copied over again.
 */
package com.jalleno.amar_keyboard.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalleno.amar_keyboard.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WordDictionaryTest {
    @Before
    public void resetApp() {
        AppState.reset();
    }

    @Test
    public void assetIsCopiedOnFirstRunAndOpenedAsItIsOnTheNext() {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath(WordDictionary.dbName);
        // A fresh Robolectric app has no database file, so the first initialize must take the copy
        // path.
        assertFalse(file.exists());

        // A device whose helper opens its databases in write-ahead mode.
        DatabaseHelper.getInstance(context).setWriteAheadLoggingEnabled(true);
        WordDictionary first = new WordDictionary();
        first.initialize(context);
        assertTrue(file.exists());
        assertEquals("[held, hell]", first.getSuggestions("hel", "english_words_10k", 10).subList(0, 2).toString());
        DatabaseHelper.getInstance(context).database.execSQL(
                "insert into english_words_10k values ('helaaa', 0)");
        // The database is closed before the reset, so the next helper opens the file anew and sees
        // the inserted row.
        DatabaseHelper.getInstance(context).close();

        AppState.reset();
        WordDictionary next = new WordDictionary();
        next.initialize(context);
        assertTrue(next.getSuggestions("helaa", "english_words_10k", 10).contains("helaaa"));
    }
}
