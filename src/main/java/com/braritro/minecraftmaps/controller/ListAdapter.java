/*
 * Binds each map in the adapter's list to a list row with a title, a size line and an icon, in the
 * same way as the grid cells but with a square icon. The row's ViewHolder is kept as the view tag,
 * and Picasso fills the icon while the spinner shows. A click either opens an ad's link or
 * replaces the fragment container with an InfoFragment for the map, and adds to the shared
 * Utils.CountEvent that the fragments compare with Config.MAX_EVENT before showing ads.
 */
package com.braritro.minecraftmaps.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braritro.common.Utils;
import com.braritro.controller.BaseFragmentAdapter;
import com.braritro.minecraftmaps.R;
import com.braritro.minecraftmaps.model.Map;
import com.braritro.minecraftmaps.view.InfoFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ListAdapter extends BaseFragmentAdapter {
	/**
	 * Child views of one row, looked up once when the row is inflated and then reused through the
	 * view tag.
	 */
	public class ViewHolder {
		TextView Title ;
		TextView Size ;
		ImageView ImageIcon;
		ProgressBar Progress;
	}

	public ListAdapter(Activity activity) {
		super(activity);
	}

	
	@Override
	@SuppressLint({"NewApi", "InflateParams"})
	protected View GetView(final int position, View view, ViewGroup parent) {
		ViewHolder holder ;
		if(view==null){
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.list_item, null);
			holder.Title = (TextView) view.findViewById(R.id.list_item_title);
			holder.Size = (TextView) view.findViewById(R.id.list_item_size);
			holder.ImageIcon = (ImageView) view.findViewById(R.id.list_item_image);	
			holder.Progress = (ProgressBar) view.findViewById(R.id.grid_item_progress);			
			view.setTag(holder);
		}
		else{
			holder = (ViewHolder) view.getTag();
		}
		// An 80 by 80 pixel square for the icon, the spinner and Picasso's resize alike.
		int ImageIconWidth = 80;
		int ImageIconHeight = ImageIconWidth ;
		holder.ImageIcon.getLayoutParams().width = ImageIconWidth;
		holder.ImageIcon.getLayoutParams().height = ImageIconHeight;
		
		holder.Progress.getLayoutParams().width = ImageIconWidth;
		holder.Progress.getLayoutParams().height = ImageIconHeight;
		holder.Progress.setVisibility(View.VISIBLE);
		
		final Map object = (Map) ObjectList.get(position);
		
		holder.Title.setTextColor(Color.BLACK);
		holder.Title.setText(""+object.NameFilter);
		// Rebuilt on every bind, so a recycled row never keeps the earlier map's size.
		holder.Size.setText("Size: " + object.Size + " kb");
		
		boolean IsEmpty = object.Icon==null || object.Icon.length() <= 0;
		
		// Picasso cancels any earlier request aimed at the same ImageView, so the callback below
		// only ever fires for this row's newest map; on failure the app icon is shown.
		if(IsEmpty == false){
			final String Url = object.Icon;
			Picasso.with(activity)
				.load(Url)
				.resize(ImageIconWidth, ImageIconHeight)
				.error(R.drawable.icon)
				.centerCrop()
				.into(holder.ImageIcon,
						new Callback(){
							@Override
							public void onSuccess() {
								holder.Progress.setVisibility(View.INVISIBLE);
								if(object.IsAds == true)
									holder.Title.setTextColor(Color.BLUE);
							}

							@Override
							public void onError() {
								Utils.Log("Error: " + Url);
								holder.Progress.setVisibility(View.INVISIBLE);
							}
						});
		}
		else{
			// A recycled row drops the earlier map's icon, and its load if still on the way.
			Picasso.with(activity).cancelRequest(holder.ImageIcon);
			holder.ImageIcon.setImageDrawable(null);
		}
		
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// An ad with a non-empty link opens the store link; any other entry, including an
				// ad whose link is empty, opens the detail page.
				if(object.IsAds == true && object.Html.length()>0){					
					Utils.OpenStoreLink(activity, object.Html);
				}
				else{
					activity.getActionBar().setTitle(object.NameFilter);
					FragmentTransaction frgTransaction = activity.getFragmentManager().beginTransaction();
					// The map is read from the list again at click time, and the transaction joins
					// the back stack so Back returns to the list; commitAllowingStateLoss commits
					// even after state is saved, at the risk of the change being lost on restore.
					frgTransaction.replace(R.id.fragment, new InfoFragment(activity, (Map) ObjectList.get(position)),"DetailFragment");
					frgTransaction.addToBackStack(null);
					frgTransaction.commitAllowingStateLoss();
					Utils.CountEvent++;
				}
			}
		});
		
		return view;
	}

}
