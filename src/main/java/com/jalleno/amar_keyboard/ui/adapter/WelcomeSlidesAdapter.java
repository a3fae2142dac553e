/*
 * Pages through the welcome slides, making a WelcomeFragment for each page with its 1-based
 * position as the slide number.
 */
package com.jalleno.amar_keyboard.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalleno.amar_keyboard.ui.fragment.WelcomeFragment;

public class WelcomeSlidesAdapter extends FragmentPagerAdapter {
    public WelcomeSlidesAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return WelcomeFragment.newInstance((position + 1)+"", "");
    }

    @Override
    public int getCount() {
        // Fixed count, so getItem is asked for positions 0 to 2, giving slide numbers "1" to "3".
        return 3;
    }
}
