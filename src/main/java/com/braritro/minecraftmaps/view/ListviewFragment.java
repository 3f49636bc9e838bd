/*
 * Sets up the list of maps with a 200-item data limit and no dividers, fills it through GetData,
 * and shows a full ad once the shared event counter has reached its limit.
 */
package com.braritro.minecraftmaps.view;

import com.braritro.common.Config;
import com.braritro.common.Utils;
import com.braritro.minecraftmaps.R;
import com.braritro.minecraftmaps.controller.ListAdapter;
import com.braritro.view.AdsActivity;
import com.braritro.view.BaseListFragment;

public class ListviewFragment extends BaseListFragment {

	public ListviewFragment(boolean CanSearch) {
		super(CanSearch);
	}
	
	@Override
	protected void InitAdapter() {
		DataLimit = 200;
		// A null divider with zero height leaves the rows touching, with no line drawn between
		// them.
		listView.setDivider(null);
		listView.setDividerHeight(0);
		
		adapter = new ListAdapter(this.getActivity());		

		GetData();
		
		// Both main screens, SecondActivity and SecondSlideActivity, are AdsActivity.
		if(Utils.CountEvent >= Config.MAX_EVENT)
			((AdsActivity)getActivity()).ShowAds();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().getActionBar().setTitle(R.string.app_name);
	}	

}
