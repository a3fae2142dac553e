/*
 * Shows the FAQ screen as a single text view, with each question in bold followed by its answer,
 * and the action bar's up arrow acting as back.
 */
package com.jalleno.amar_keyboard.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalleno.amar_keyboard.R;
import com.jalleno.amar_keyboard.ime.emoji.FaqText;

public class FaqActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView tv = (TextView) findViewById(R.id.tv_faq);
        tv.setText("");
        // The body advances i a second time, so each pass takes one pair: with four entries,
        // passes at 0 and 2 bold entries 0 and 2 and append entries 1 and 3 plain.
        for (int i = 0; i < FaqText.faqEntries.length; i++) {
            tv.append(boldText(FaqText.faqEntries[i]));
            tv.append("\n" + FaqText.faqEntries[++i] + "\n\n\n"); // new line (Q&A) and a gap
        }
    }

    SpannableString boldText(String text) {
        SpannableString str = new SpannableString(text);
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), 0);
        return str;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled as a back press.
        if (item.getItemId() == android.R.id.home) {

            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
