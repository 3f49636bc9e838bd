/*
 * Sets up the grid of maps with a 200-item data limit and item size, fills it through GetData, and
 * shows a full ad once the shared event counter has reached its limit.
 */
package com.braritro.minecraftmaps.view;

import com.braritro.common.Config;
import com.braritro.common.Utils;
import com.braritro.minecraftmaps.R;
import com.braritro.minecraftmaps.controller.GridAdapter;
import com.braritro.view.AdsActivity;
import com.braritro.view.BaseGridFragment;

public class GridviewFragment extends BaseGridFragment {
	
	public GridviewFragment(boolean CanSearch) {
		super(CanSearch);
	}
	
	
	@Override
	protected void InitAdapter() {
		DataLimit = 200;
		InitItemSize(200);
		
		adapter = new GridAdapter(this.getActivity());	
		
		GetData();
		
		// Both main screens, SecondActivity and SecondSlideActivity, are AdsActivity.
		if(Utils.CountEvent >= Config.MAX_EVENT)
			((AdsActivity)getActivity()).ShowAds();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Restores the app name that a cell click replaced with the map's name.
		getActivity().getActionBar().setTitle(R.string.app_name);
	}

}
