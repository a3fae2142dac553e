/*
 * Opens the FAQ from the main screen's navigation drawer, checks that the drawer starts
 * FaqActivity, then builds that activity from the same intent. FaqText.faqEntries alternates
 * question and answer, so the loop steps by two and reads each answer at i + 1. Each question must
 * be followed by a newline and its answer, and must be bold over exactly its own length.
 */
package com.jalleno.amar_keyboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.jalleno.amar_keyboard.AppState;
import com.jalleno.amar_keyboard.R;
import com.jalleno.amar_keyboard.ime.emoji.FaqText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {
    @Before
    public void resetApp() {
        AppState.reset();
    }

    @Test
    public void drawerFaqItemShowsBoldQuestionsWithAnswers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // MainActivity starts the intro on launch; clearing that intent first makes the next
        // started activity the FAQ.
        shadowOf(main).clearNextStartedActivities(); // the intro that MainActivity opens
        nav.getMenu().performIdentifierAction(R.id.faq, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FaqActivity.class.getName(), started.getComponent().getClassName());

        // Built from the captured intent, so the FAQ gets whatever extras the drawer put on it.
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, started).setup().get();
        Spanned text = (Spanned) ((TextView) faq.findViewById(R.id.tv_faq)).getText();
        for (int i = 0; i < FaqText.faqEntries.length; i += 2) {
            String question = FaqText.faqEntries[i];
            // indexOf finds the first copy of the question. If it is missing, start is -1 and the
            // startsWith check fails.
            int start = text.toString().indexOf(question);
            assertTrue(text.toString().startsWith(question + "\n" + FaqText.faqEntries[i + 1], start));
            // Takes the first style span that covers the question's first character. The checks
            // below pin it to the question alone, so the answer text stays plain.
            StyleSpan bold = text.getSpans(start, start + 1, StyleSpan.class)[0];
            assertEquals(Typeface.BOLD, bold.getStyle());
            assertEquals(start, text.getSpanStart(bold));
            assertEquals(start + question.length(), text.getSpanEnd(bold));
        }
    }
}
