/*
 * Draws a horizontally scrollable strip of suggestion words and passes the word the user taps back
 * to the SimpleIME service. setSuggestions copies the list and runs onDraw with a null canvas,
 * which works out each word's offset and width and the total content width without painting. Each
 * real onDraw repeats that layout, paints the selector behind the word under the last touch point,
 * and records that word's index in selectedIndex. onTouchEvent first feeds the GestureDetector,
 * whose onScroll drags the strip. Otherwise a release, or a drag above the top edge, calls
 * pickSuggestion with the recorded index.
 */
package com.jalleno.amar_keyboard.ime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jalleno.amar_keyboard.R;

import java.util.ArrayList;
import java.util.List;

public class CandidateView extends View {

    /**
     * Shared empty list that clearSuggestions installs, so onDraw sees a non-null list with
     * nothing to lay out.
     */
    private static final List<String> EMPTY_LIST = new ArrayList<>();

    private SimpleIME service;
    private List<String> suggestions;
    /**
     * Last touch x in view coordinates, or -1 when no word should be highlighted.
     */
    private int touchX = -1;
    /**
     * Index of the word under touchX, set during onDraw and used by onTouchEvent; -1 means none.
     */
    private int selectedIndex;
    /**
     * Per-word widths and left offsets in content coordinates, indexed by suggestion and refilled
     * on every onDraw pass.
     */
    private int[] widths = new int[32];
    private int[] offsets = new int[32];

    private int textColor;
    private int dividerColor;
    private int activeColor;
    private int inactiveColor;
    private int labelSize;

    private Drawable selector;
    private Rect padding;
    private GestureDetector gestureDetector;

    private Paint paint;

    /**
     * Set once the detector reports a scroll, and cleared on the next down event. While set, no
     * word is highlighted and a release picks nothing.
     */
    private boolean scrolling;
    /**
     * Scroll position the strip moves toward; onDraw steps toward it through animateScroll while
     * it differs from getScrollX.
     */
    private int targetScroll;
    private int contentWidth;

    public CandidateView(Context context) {
        super(context);
        selector = context.getResources().getDrawable(
                android.R.drawable.list_selector_background);
        // These pressed and focused states make the selector draw in its touched look behind the
        // highlighted word.
        selector.setState(new int[] { android.R.attr.state_enabled,
                android.R.attr.state_focused, android.R.attr.state_window_focused,
                android.R.attr.state_pressed });
        applyStyle(context);
        gestureDetector = new GestureDetector(
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
                        scrolling = true;
                        // distanceX is positive when the finger moves left, so adding it moves the
                        // content left; the left edge is clamped at zero.
                        int nextX = (int) (getScrollX() + distanceX);
                        if (nextX < 0) {
                            nextX = 0;
                        }
                        // When the visible right edge would pass the content width, the step is
                        // subtracted back out instead of applied.
                        if (getWidth() + nextX > contentWidth) {
                            nextX = (int) (nextX - distanceX);
                        }
                        targetScroll = nextX;
                        scrollTo(targetScroll, getScrollY());
                        invalidate();
                        return true;
                    }
                });
        setHorizontalFadingEdgeEnabled(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(true);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Reads colors and the label size from resources and AppPreferences and builds a new Paint, so
     * calling it again restyles the next draw.
     */
    public void applyStyle(Context context) {
        Resources resources = context.getResources();
        AppPreferences appPreferences = AppPreferences.getInstance(context);

        setBackgroundColor(appPreferences.getBackgroundColor(resources));

        dividerColor = resources.getColor(R.color.candidate_normal);
        textColor = resources.getColor(R.color.candidate_normal);
        activeColor = appPreferences.getKeyTextColor(resources);
        inactiveColor = appPreferences.getKeyTextColor(resources);
        labelSize = resources.getDimensionPixelSize(R.dimen.key_label_size);

        paint = new Paint();
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize(resources.getDimensionPixelSize(R.dimen.key_label_size));
        paint.setStrokeWidth(0);
    }

    /**
     * A connection back to the service to communicate with the text field
     */
    public void setService(SimpleIME listener) {
        // onTouchEvent calls pickSuggestion on this reference, so it must be set before the first
        // touch.
        service = listener;
    }

    @Override
    public int computeHorizontalScrollRange() {
        return contentWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = resolveSize(50, widthMeasureSpec);
        Rect padding = new Rect();
        selector.getPadding(padding);

        // Height fits one text line plus another label-size band and the selector's vertical
        // padding. With a 20 px label and 4 px padding top and bottom, it asks for 48 px.
        int measuredHeight = (int)paint.getTextSize() + labelSize + padding.top
                + padding.bottom;
        setMeasuredDimension(measuredWidth,
                resolveSize(measuredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null canvas means a measuring pass from setSuggestions: the layout fields are updated
        // but nothing is painted.
        if (canvas != null) {
            super.onDraw(canvas);
        }
        contentWidth = 0;
        if (suggestions == null) {
            return;
        }
        // Background padding is read once and cached; its top bounds the selector and the
        // dividers.
        if (padding == null) {
            padding = new Rect(0, 0, 0, 0);
            if (getBackground() != null) {
                getBackground().getPadding(padding);
            }
        }
        int x = 0;
        int count = suggestions.size();
        int height = getHeight();
        Rect bounds = padding;
        Paint paint = this.paint;
        int touchX = this.touchX;
        int scrollX = getScrollX();
        boolean scrolled = this.scrolling;
        boolean typedWordValid = highlightFirst;
        // Centers the baseline: ascent is negative, so subtracting it moves down from the top of a
        // text-height box centred in the view.
        int y = (int) (((height - this.paint.getTextSize()) / 2) - this.paint.ascent());
        for (int i = 0; i < count; i++) {
            String suggestion = suggestions.get(i);
            // Each cell is the text width plus 10 px on each side, matching the x2 + 10 used to
            // draw the text.
            int wordWidth = (int) (paint.measureText(suggestion)) + 20;
            final int x2 = x;
            offsets[i] = x2;
            widths[i] = wordWidth;
            paint.setColor(textColor);
            // Adding scrollX puts the touch in content coordinates: touchX 30 with scrollX 100
            // gives 130, which falls in a word at offset 120 and width 60.
            if (touchX + scrollX >= x2 && touchX + scrollX < x2 + wordWidth && !scrolled) {
                if (canvas != null) {
                    canvas.translate(x2, 0);
                    selector.setBounds(0, bounds.top, wordWidth, height);
                    selector.draw(canvas);
                    canvas.translate(-x2, 0);
                }
                selectedIndex = i;
            }

            if (canvas != null) {
                // Highlight the preferred suggestion in bold
                if((i == 1 && !typedWordValid) || (i == 0 && typedWordValid)){
                    paint.setFakeBoldText(true);
                    paint.setColor(activeColor);
                }
                else if(i != 0){
                    paint.setColor(inactiveColor);
                }

                canvas.drawText(suggestion, x2 + 10, y, paint);
                paint.setColor(dividerColor);
                canvas.drawLine(x2 + wordWidth + 0.5f, bounds.top, x2 + wordWidth
                        + 0.5f, height + 1, paint);
                // Bold is reset so it does not carry over to the next word.
                paint.setFakeBoldText(false);
            }
            x += wordWidth;
        }
        contentWidth = x;

        // Imitate scrolling
        if (targetScroll != getScrollX()) {
            // animateScroll calls invalidate, so each draw moves the scroll one step and schedules
            // the next, until targetScroll is reached.
            animateScroll();
        }
    }

    /**
     * Moves 20 px toward targetScroll and snaps to it when a step would pass it; from 0 to a
     * target of 50 it goes 20, 40, then 50.
     */
    private void animateScroll() {
        int scrollX = getScrollX();
        int delta = targetScroll - scrollX;

        int speed = 20;

        if (delta > 0) {
            scrollX += speed;
            if (scrollX >= targetScroll) {
                scrollX = targetScroll;
                requestLayout();
            }
        } else {
            scrollX -= speed;
            if (scrollX <= targetScroll) {
                scrollX = targetScroll;
                requestLayout();
            }
        }
        scrollTo(scrollX, getScrollY());
        invalidate();
    }

    /**
     * Replaces the list with a copy, resets scrolling to the start, and lays the words out at once
     * so offsets and contentWidth hold before the next real draw. A null list leaves the empty
     * list from clearSuggestions.
     */
    @SuppressLint("WrongCall")
    public void setSuggestions(List<String> suggestions, boolean completions,
                               boolean typedWordValid) {
        clearSuggestions();
        if (suggestions != null) {
            this.suggestions = new ArrayList<>(suggestions);
        }
        this.highlightFirst = typedWordValid;
        scrollTo(0, 0);
        targetScroll = 0;
        // Compute the total width
        onDraw(null);
        invalidate();
        requestLayout();
    }

    /**
     * Drops the words and any pending highlight or selection, so an old index cannot be picked.
     */
    public void clearSuggestions() {
        suggestions = EMPTY_LIST;
        touchX = -1;
        selectedIndex = -1;
        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector handles as a scroll return here and skip the tap handling below.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        touchX = x;

        switch (action) {
            // The redraw hit-tests the new touchX and sets selectedIndex.
            case MotionEvent.ACTION_DOWN:
                scrolling = false;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging to or above the top edge picks the highlighted word at once. It then
                // clears the index, so the later release does not pick it again.
                if (y <= 0) {
                    // Fling up!?
                    if (selectedIndex >= 0) {
                        service.pickSuggestion(selectedIndex);
                        selectedIndex = -1;
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The word is picked only if the gesture was not a scroll; the index and highlight
                // are cleared either way.
                if (!scrolling) {
                    if (selectedIndex >= 0) {
                        service.pickSuggestion(selectedIndex);
                    }
                }
                selectedIndex = -1;
                clearHighlight();
                requestLayout();
                break;
        }
        return true;
    }

    /**
     * A touchX of -1 lies before every word, so the next draw highlights nothing.
     */
    private void clearHighlight() {
        touchX = -1;
        invalidate();
    }

    /**
     * True when the typed word is valid; onDraw then bolds the first entry instead of the second.
     */
    private boolean highlightFirst;
}
