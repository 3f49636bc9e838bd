/*
 * Pages a shared item list into a ListView, optionally with a search box that filters it.
 * Subclasses supply the adapter through InitAdapter, which runs in onActivityCreated before the
 * first GetData call. GetData copies the next DataLimit items from Utils.ObjectList into
 * adapter.ObjectList. The scroll listener calls GetData again near the bottom while CanLoad is
 * true. Offset counts pages loaded, and CanLoad turns false once the source list is used up.
 */
package com.braritro.view;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.braritro.R;
import com.braritro.common.Utils;
import com.braritro.controller.BaseFragmentAdapter;

public abstract class BaseListFragment extends Fragment{

	/**
	 * Page size: each GetData call raises the loaded count to at most DataLimit times the number
	 * of calls so far.
	 */
	protected int DataLimit = 10;
	protected EditText inputSearch;
	protected ListView listView;
	/**
	 * Guards the scroll listener so a page is requested only after the previous one finished and
	 * more items remain.
	 */
	protected boolean CanLoad = false;
	protected boolean CanSearch = false;
	/**
	 * Number of pages already loaded; it sets the end index of the next page.
	 */
	protected int Offset = 0;
	protected BaseFragmentAdapter adapter = null;
	
	public BaseListFragment(){
		
	}
	public BaseListFragment(boolean canSearch) {
		CanSearch = canSearch;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The search layout is chosen only when the constructor enabled searching.
		View rootView = inflater.inflate(CanSearch ? R.layout.list_search : R.layout.list, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if(CanSearch)
		{
			// Looked up from the activity's view tree, so the fragment's view must already be
			// attached there.
			inputSearch = (EditText) getActivity().findViewById(
					R.id.list_input_search);
			inputSearch.addTextChangedListener(new TextWatcher() {
	
				@Override
				public void onTextChanged(final CharSequence cs, final int arg1,
						final int arg2, final int arg3) {
	
					getActivity().runOnUiThread(new Runnable() {
	
						@Override
						public void run() {
							// Needs InitAdapter to have set adapter before the user types.
							adapter.getFilter().filter(cs);
						}
					});
				}
	
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
	
				}
	
				@Override
				public void afterTextChanged(Editable s) {
	
				}
			});
		}
		
		listView = (ListView) getActivity().findViewById(R.id.list_view);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Near the end counts as reaching the last or second-to-last row: first 5 plus
				// visible 5 gives 10 >= 10 - 1, so a new page loads.
				final boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount - 1;
				if (adapter != null) {
					if (loadMore && CanLoad) {
						Utils.Log("LoadMore" + loadMore);
						GetData();
					}
				}
			}
		});

		InitAdapter();
		if(adapter != null)
			listView.setAdapter(adapter);
		
		GetData();
	}
	
	protected abstract void InitAdapter();

	// Appends the next page of DataLimit items from Utils.ObjectList to the adapter
	public void GetData(){

		if(adapter != null){
			// Cleared first so scroll events fired during the update don't start another load.
			CanLoad = false;
			boolean isFinish = false;
			// With DataLimit 10, Offset 2 gives end index 30; if the source holds 25 items, the
			// end is cut to 25 and loading stops.
			int IndexLoadMore = DataLimit + Offset*DataLimit;
			
			if(IndexLoadMore > Utils.ObjectList.size()){
				isFinish = true;
			}
			
			if(isFinish){
				IndexLoadMore = Utils.ObjectList.size();
			}
	
			// Resumes after the items already in the adapter, so earlier pages aren't added twice.
			int StartIndex = 0;
			if(adapter.ObjectList.size() > 0){
				StartIndex = adapter.ObjectList.size();
			}
			for(int i = StartIndex; i < IndexLoadMore; i++){
				adapter.ObjectList.add(Utils.ObjectList.get(i));
			}
			Offset++;
			CanLoad = (!isFinish);
			adapter.notifyDataSetChanged();
		}else{
			Utils.Log("ERROR : adapter = null");
		}
	}

	@SuppressLint("NewApi")
	public boolean isFragmentUIActive() {
		return isAdded() && !isDetached() && !isRemoving();
	}
}
