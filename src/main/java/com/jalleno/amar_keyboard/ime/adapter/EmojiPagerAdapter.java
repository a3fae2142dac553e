/*
 * Gives a ViewPager five emoji grid pages, one per category, built once in the constructor and
 * reused. instantiateItem adds a prebuilt page to the pager and returns the view itself as the
 * page key. isViewFromObject then matches pages by identity, and destroyItem removes the view
 * without discarding it.
 */
package com.jalleno.amar_keyboard.ime.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.jalleno.amar_keyboard.ime.AppPreferences;
import com.jalleno.amar_keyboard.ime.emoji.CodeSets;
import com.jalleno.amar_keyboard.ime.emoji.EmojiCategories;
import com.jalleno.amar_keyboard.ime.emoji.EmojiCategory;
import com.jalleno.amar_keyboard.ui.GridViewFactory;

import java.util.ArrayList;

public class EmojiPagerAdapter extends PagerAdapter {
    /**
     * Titles and the page count come from this array, so its order must match the order in which
     * the constructor adds pages.
     */
    private final String categories[] = {"people", "things", "nature", "places", "symbols"};
    private ArrayList<View> pageViews;
    AppPreferences settings;
    private ViewPager pager;
    private int pageParams;

    public EmojiPagerAdapter(Context context, ViewPager pager, int pageParams) {
        // SymbolGridAdapter casts the context to SimpleIME, so it must be the input method
        // service.
        settings = AppPreferences.getInstance(pager.getContext());

        this.pager = pager;
        this.pageParams = pageParams;

        pageViews = new ArrayList<>();
        // Every category's icon ids come from this one CodeSets provider.
        CodeSets codes = createDataProvider();
        pageViews.add(new GridViewFactory(context, new SymbolGridAdapter(context, EmojiCategory.PEOPLE, codes.getPeopleIconIds())).buildGridView());
        pageViews.add(new GridViewFactory(context, new SymbolGridAdapter(context, EmojiCategory.THINGS, codes.getThingsIconIds())).buildGridView());
        pageViews.add(new GridViewFactory(context, new SymbolGridAdapter(context, EmojiCategory.NATURE, codes.getNatureIconIds())).buildGridView());
        pageViews.add(new GridViewFactory(context, new SymbolGridAdapter(context, EmojiCategory.PLACES, codes.getPlacesIconIds())).buildGridView());
        pageViews.add(new GridViewFactory(context, new SymbolGridAdapter(context, EmojiCategory.SYMBOLS, codes.getSymbolsIconIds())).buildGridView());
    }

    private CodeSets createDataProvider() {
        return new EmojiCategories();
    }

    public View createPage(ViewGroup container, int position) {
        pager.addView(pageViews.get(position), position, pageParams);
        return pageViews.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pager.removeView(pageViews.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories[position];
    }

    @Override
    public int getCount() {
        return categories.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
