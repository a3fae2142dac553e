package com.jalleno.amar_keyboard.ime;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalleno.amar_keyboard.R;
import com.jalleno.amar_keyboard.ime.adapter.EmojiPagerAdapter;

/**
 * Root of the emoji keyboard: the category pages with their title strip, a key back to the letter
 * keyboard and a delete key. Its context is the SimpleIME service that inflated it.
 */
public class EmojiKeyboardView extends LinearLayout {

    public EmojiKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cast holds only while this view is inflated from the SimpleIME service's own
        // context. Inflated from any other context it throws ClassCastException.
        final SimpleIME service = (SimpleIME) getContext();
        ViewPager pager = (ViewPager) findViewById(R.id.emoji_pager);
        pager.setAdapter(new EmojiPagerAdapter(service, pager, ViewGroup.LayoutParams.MATCH_PARENT));

        findViewById(R.id.emoji_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                service.toggleEmojiKeyboard(false);
            }
        });
        findViewById(R.id.emoji_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sends a DEL key event rather than editing text, so the field decides how
                // much one press removes, such as a whole two-char emoji.
                service.sendKeyDownUp(KeyEvent.KEYCODE_DEL, 0);
            }
        });
    }

    /** The view that SimpleIME shows as its input view. */
    public View getView() {
        return this;
    }
}
