/*
 * Grid adapter that shows one icon per entry and commits that entry's label text through SimpleIME
 * when tapped. Subclasses fill labels and iconIds as parallel lists indexed by position; getCount
 * follows labels.
 */
package com.jalleno.amar_keyboard.ime.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalleno.amar_keyboard.R;
import com.jalleno.amar_keyboard.ime.SimpleIME;

import java.util.ArrayList;

abstract public class IconAdapter extends BaseAdapter {

	protected SimpleIME service;
	protected ArrayList<String> labels;
    protected ArrayList<Integer> iconIds;

	public IconAdapter(SimpleIME simpleInputMethodService) {
		service = simpleInputMethodService;
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(service);

			// Padding is 10 dp across and 12 dp vertically; at density 2 that is 20 and 24 px.
			int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					10, service.getResources().getDisplayMetrics());
			int verticalPadding = (int) (dp * 1.2);

			imageView.setPadding(dp, verticalPadding, dp, verticalPadding);
			imageView.setAdjustViewBounds(true);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(iconIds.get(position));
		imageView.setBackgroundResource(R.drawable.btn_background);
		// A new listener is bound on every call, so a recycled view commits the label of its
		// current position.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				service.commitText(labels.get(position));
			}
		});
		return imageView;
	}
}
