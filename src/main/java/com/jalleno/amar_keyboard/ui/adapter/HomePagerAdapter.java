/*
 * Supplies the four tabs of the home pager, with fixed Bangla titles from getPageTitle. getItem
 * builds an AlphabetFragment whose section string is the 1-based position, so tab 0 becomes "1"
 * and tab 3 becomes "4". The size of the title list sets the page count.
 */
package com.jalleno.amar_keyboard.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalleno.amar_keyboard.ui.fragment.AlphabetFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> titles;

    public HomePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        String temp[] = new String[]{"স্বরবর্ণ", "ব্যঞ্জনবর্ণ", "যুক্তবর্ণ", "উদাহরণ"};
        titles = new ArrayList<>();
        titles.addAll(Arrays.asList(temp));
    }

    @Override
    public Fragment getItem(int position) {
        return AlphabetFragment.newInstance((position + 1)+"", "");
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
