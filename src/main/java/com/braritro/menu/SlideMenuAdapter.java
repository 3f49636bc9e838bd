/*
 * Feeds the slide menu from a list of SlideMenuItem supplied by the caller, one row per item
 * showing its icon resource and title.
 */
package com.braritro.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritro.R;

import java.util.ArrayList;

/**
 * Binds each SlideMenuItem to a slide_menu_item row.
 */
public class SlideMenuAdapter extends BaseAdapter {
	Context context;
	ArrayList<SlideMenuItem> Items;

	public SlideMenuAdapter(Context context, ArrayList<SlideMenuItem> Items) {
		this.context = context;
		this.Items = Items;
	}

	@Override
	public int getCount() {
		return Items.size();
	}

	@Override
	public Object getItem(int position) {
		return Items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions in Items.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as it is. Icon and title are set on every call, so nothing from
		// another position stays on it.
		if (view == null) {
			// Passing parent with false gives the row its layout params without attaching it,
			// because the list attaches rows itself.
			view = LayoutInflater.from(context).inflate(R.layout.slide_menu_item, parent, false);
		}
		SlideMenuItem item = Items.get(position);
		((ImageView) view.findViewById(R.id.icon)).setImageResource(item.Icon);
		((TextView) view.findViewById(R.id.title)).setText(item.Title);
		return view;
	}
}
