/*
 * Builds a GridView for the given adapter, with columns about 50 dp wide and as many of them as
 * fit the width; each call returns a new view bound to the same adapter.
 */
package com.jalleno.amar_keyboard.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class GridViewFactory {

    private Context context;
    private BaseAdapter adapter;

    public GridViewFactory(Context context, BaseAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public View buildGridView() {
        GridView gridView = new GridView(context);
        // Converts 50 dp to pixels for this screen's density, so the column width looks the same
        // on all screens; for example, at density 2.0 it is 100 px.
        gridView.setColumnWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                50, context.getResources().getDisplayMetrics()));
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setAdapter(adapter);
        return gridView;
    }
}
