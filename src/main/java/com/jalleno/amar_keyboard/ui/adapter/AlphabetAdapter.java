/*
 * Shows a list of letter entries in a RecyclerView, one row per entry with its Bangla text and its
 * phonetic spelling. The overridden onCreateViewHolder and onBindViewHolder delegate to the public
 * createRowViewHolder and bindViewHolder. Those inflate the row layout and fill its two text views
 * from the list passed to the constructor.
 */
package com.jalleno.amar_keyboard.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalleno.amar_keyboard.R;
import com.jalleno.amar_keyboard.model.AlphabetEntry;

import java.util.ArrayList;

public class AlphabetAdapter extends RecyclerView.Adapter {

    /**
     * Stored by reference from the constructor, so later changes by the owner show once the
     * adapter is notified; null is allowed and gives zero rows.
     */
    private ArrayList<AlphabetEntry> rows = null;
    private Activity activity;

    public AlphabetAdapter(Activity a, ArrayList<AlphabetEntry> rows) {
        this.activity = a;
        this.rows = rows;
    }

    public RowViewHolder createRowViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_alphabet_row, parent, false);
        RowViewHolder rowHolder = new RowViewHolder(view);
        return rowHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns RowViewHolder instances.
        bindViewHolder((RowViewHolder)holder, position);
    }

    public void bindViewHolder(RowViewHolder holder, int index) {
        holder.banglaText.setText(rows.get(index).bangla);
        holder.phoneticText.setText(rows.get(index).phonetic);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows nothing rather than failing.
        return this.rows != null ? rows.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowViewHolder(parent, viewType);
    }

    public static class RowViewHolder extends RecyclerView.ViewHolder {
        TextView banglaText;
        TextView phoneticText;
        /**
         * The two text views are looked up once per holder, so binding a recycled row only has to
         * set text.
         */
        RowViewHolder(View convertView) {
            super(convertView);
            banglaText = (TextView) convertView.findViewById(R.id.bangla);
            phoneticText = (TextView) convertView.findViewById(R.id.phonetic);
        }
    }
}
