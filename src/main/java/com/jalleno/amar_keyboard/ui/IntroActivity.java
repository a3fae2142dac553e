/*
 * Runs a three-page welcome pager whose dots and buttons follow both the current page and whether
 * this keyboard is enabled or set as the default input method. onCreate builds the dots, wires the
 * adapter and listener, and can start at the page given in the "start_position" extra. onResume
 * re-checks the input method state and moves forward one page once the current page's step is
 * done.
 */
package com.jalleno.amar_keyboard.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalleno.amar_keyboard.R;
import com.jalleno.amar_keyboard.ui.adapter.WelcomeSlidesAdapter;
import com.jalleno.amar_keyboard.util.InputMethodChecker;

public class IntroActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    /**
     * Only its length is read here, as the slide count that sizes the dots and bounds the next
     * button.
     */
    private int[] slideLayouts; // welcome slide layout resource id goes here
    private Button skipButton;
    private Button nextButton;

    /**
     * Both color arrays are indexed by page number, so each needs at least one entry per slide.
     */
    int[] dotActiveColors;
    int[] dotInactiveColors;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // page selected
        @Override
        public void onPageSelected(int position) {

            Log.e("onPageselected", "on onPage " + position);

            updateDots(position);
            if (position == slideLayouts.length - 1) {
                nextButton.setText(getString(R.string.start));
                skipButton.setVisibility(View.GONE);
            } else {
                nextButton.setText(getString(R.string.next));
                skipButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        dotActiveColors = getResources().getIntArray(R.array.array_dot_active);
        dotInactiveColors = getResources().getIntArray(R.array.array_dot_inactive);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        Bundle bundle = getIntent().getExtras();
        int startPosition = 0;
        // Without extras the pager starts at 0. The extra is not range-checked, so a value of 3 or
        // more would index past the dots in updateDots.
        if (bundle != null) {
            startPosition = bundle.getInt("start_position");
        }

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        skipButton = (Button) findViewById(R.id.btn_skip);
        nextButton = (Button) findViewById(R.id.btn_next);

        slideLayouts = new int[]{
                R.layout.welcome_slide1,
                R.layout.welcome_slide2,
                R.layout.welcome_slide3,
        };

        // adding bottom dots
        addBottomDots(startPosition);

        // This needs the dots that addBottomDots has just built, because dots is still null before
        // that call.
        updateDots(startPosition);

        setStatusBarTransparent();
        WelcomeSlidesAdapter slidesAdapter = new WelcomeSlidesAdapter(getSupportFragmentManager());
        viewPager.setAdapter(slidesAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(startPosition);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishIntro();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checking for last page
                int current = getNextPosition(1);
                // Example: on page 2 the next position is 3, which is not below the slide count of
                // 3, so the intro finishes instead of moving.
                if (current < slideLayouts.length) {
                    // move to next screen
                    viewPager.setCurrentItem(current);
                } else {
                    finishIntro();
                }
            }
        });

        onSetupComplete();
    }

    private void onSetupComplete() {

    }

    private void addBottomDots(int page) {
        Log.e("addBottomDots", "page:" + page);

        // Clearing dotsLayout first stops a repeated call from leaving old dots behind; the page
        // argument is only logged.
        dots = new TextView[slideLayouts.length];

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dotsLayout.addView(dots[i]);
        }
    }


    private int getNextPosition(int offset) {
        return viewPager.getCurrentItem() + offset;
    }

    private void finishIntro() {
        finish();
    }

    // making notification bar transparent
    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // On every resume, page 1 moves to 2 once this keyboard is the default, and page 0 moves
        // to 1 once it is enabled. Only one step is taken per resume, so page 0 with the keyboard
        // already default lands on 1.
        if (viewPager.getCurrentItem() == 1 && InputMethodChecker.isDefaultInputMethod(this)) {

            viewPager.setCurrentItem(2);
        } else if (viewPager.getCurrentItem() == 0 && InputMethodChecker.isInputMethodEnabled(this)) {
            viewPager.setCurrentItem(1);
        } else {
            // A page change already refreshes the dots through onPageSelected, so the dots are
            // refreshed here only when the page stays the same.
            updateDots(viewPager.getCurrentItem());
        }
        Log.e("resume", "current: " + viewPager.getCurrentItem());

    }

    void updateDots(int page) {
        // Resets every dot to the first glyph at size 35 in the current page's inactive color,
        // before the current dot gets the active color.
        for (int i = 0;i < dots.length;i++) {
            dots[i].setTextSize(35);
            dots[i].setTextColor(dotInactiveColors[page]);
            dots[i].setText(Html.fromHtml("&#8226;"));
        }
        dots[page].setTextColor(dotActiveColors[page]);

        // The default check comes first because it marks both steps, while enabled alone marks
        // only dot 0. Example: on page 2 with the keyboard as default, dots 0 and 1 switch to the
        // second glyph at size 20 and dot 2 keeps the first.
        if (InputMethodChecker.isDefaultInputMethod(this)) {
            Log.e("red dots, pos" + page, "defaults ime");
            dots[0].setTextSize(20);
            dots[1].setTextSize(20);
            dots[0].setText(Html.fromHtml("&#10004;"));
            dots[1].setText(Html.fromHtml("&#10004;"));
        } else if (InputMethodChecker.isInputMethodEnabled(this)) {
            Log.e("red dots, pos" + page, "enabled ime");

            dots[0].setTextSize(20);
            dots[0].setText(Html.fromHtml("&#10004;"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
