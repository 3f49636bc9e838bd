/*
 * Backs the grid and list screens with one list of items plus a name filter. Subclasses build each
 * row in GetView, and getView forwards to it. The count, item and id methods all read ObjectList,
 * and the id is the position. The first getFilter call copies ObjectList into AllObjects. Every
 * later filter pass searches that copy, writes its matches back into ObjectList and refreshes the
 * views.
 */
package com.braritro.controller;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.braritro.object.BaseObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter of the grid and list fragments. ObjectList holds the items shown; the filter keeps the
 * items whose name contains the typed text, case ignored, and an empty text shows them all again.
 */
public abstract class BaseFragmentAdapter extends BaseAdapter implements Filterable {
	protected Activity activity;
	protected LayoutInflater inflater;
	/**
	 * Fill this before the first getFilter call. Items added afterwards are not in AllObjects, so
	 * the next filter pass leaves them out.
	 */
	public ArrayList<BaseObject> ObjectList = new ArrayList<BaseObject>();

	// Every item shown before the first search, taken when searching starts.
	ArrayList<BaseObject> AllObjects = null;
	/**
	 * Built once and kept, so every getFilter call returns the same Filter.
	 */
	Filter NameFilter = null;

	public BaseFragmentAdapter(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	protected abstract View GetView(int position, View view, ViewGroup parent);

	@Override
	public int getCount() {
		return ObjectList.size();
	}

	@Override
	public Object getItem(int position) {
		return ObjectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when a filter drops the items before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return GetView(position, convertView, parent);
	}

	@Override
	public Filter getFilter() {
		// The copy is taken only on the first call, so clearing the search restores the list as it
		// stood then.
		if (AllObjects == null) {
			AllObjects = new ArrayList<BaseObject>(ObjectList);
		}
		if (NameFilter == null) {
			NameFilter = new Filter() {

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// Null and empty both become the empty text, which every name contains, so all
					// of AllObjects comes back. For example, "CASTLE" becomes "castle" and matches
					// "Sky Castle". Locale.ROOT keeps the lower-casing the same on every device
					// locale.
					String Text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
					ArrayList<BaseObject> Found = new ArrayList<BaseObject>();
					for (BaseObject object : AllObjects) {
						if (object.Name.toLowerCase(Locale.ROOT).contains(Text)) {
							Found.add(object);
						}
					}
					FilterResults results = new FilterResults();
					results.values = Found;
					results.count = Found.size();
					return results;
				}

				@Override
				@SuppressWarnings("unchecked")
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// The list is refilled in place rather than replaced, so anything holding the
					// ObjectList reference sees the new items.
					ObjectList.clear();
					ObjectList.addAll((ArrayList<BaseObject>) results.values);
					notifyDataSetChanged();
				}
			};
		}
		return NameFilter;
	}
}
