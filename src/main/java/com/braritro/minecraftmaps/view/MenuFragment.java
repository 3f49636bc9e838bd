/*
 * Lists the category names of Utils.MenuList in a plain list and passes the position of a tapped
 * row to the hosting SecondActivity.
 */
package com.braritro.minecraftmaps.view;

import android.annotation.SuppressLint;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.braritro.common.Utils;
import com.braritro.object.MenuObject;

import java.util.ArrayList;

/**
 * Home screen of SecondActivity: the category names of Utils.MenuList. A tap opens that category.
 */
public class MenuFragment extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ArrayList<String> Names = new ArrayList<String>();
		// Names are added in MenuList order, so a row's position is also the index of its entry in
		// MenuList.
		for (MenuObject item : Utils.MenuList) {
			Names.add(item.Name);
		}
		setListAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, Names));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		((SecondActivity) getActivity()).OnSelectedMenu(position);
	}

	@SuppressLint("NewApi")
	public boolean isFragmentUIActive() {
		// This is true only while the fragment is added and is neither detached nor being removed.
		return isAdded() && !isDetached() && !isRemoving();
	}
}
