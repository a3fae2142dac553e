/*
 * Fills IconAdapter's parallel lists from an array of codes and a list of icon ids; the context
 * must be the SimpleIME service, since it is cast.
 */
package com.jalleno.amar_keyboard.ime.adapter;

import android.content.Context;

import com.jalleno.amar_keyboard.ime.SimpleIME;

import java.util.ArrayList;
import java.util.Arrays;

public class SymbolGridAdapter extends IconAdapter {
    public SymbolGridAdapter(Context context, String[] codes, ArrayList<Integer> iconIds) {
        super((SimpleIME) context);
        this.labels = new ArrayList<>(Arrays.asList(codes));
        this.iconIds = iconIds;
    }
}
