/*
 * Runs the map-browser screen with a banner. onCreate shows the menu fragment, and OnSelectedMenu
 * records the chosen category in the static MenuIndex and calls LoadData. LoadData downloads that
 * category's JSON into the shared Utils.ObjectList, mixes in campaign entries, and swaps in a grid
 * or list fragment according to the stored "show_style". Every back stack change raises the shared
 * Utils.CountEvent and calls ShowAds once it reaches Config.MAX_EVENT. The Setting item stores a
 * new style and restarts the activity so the style takes effect.
 */
package com.braritro.minecraftmaps.view;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.braritro.common.Config;
import com.braritro.common.Server;
import com.braritro.common.Settings;
import com.braritro.common.Utils;
import com.braritro.minecraftmaps.R;
import com.braritro.minecraftmaps.model.Map;
import com.braritro.net.HttpRequest;
import com.braritro.net.IDataProcess;
import com.braritro.net.IHttpRequestCallback;
import com.braritro.object.CampaignObject;
import com.braritro.view.AdsActivity;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondActivity extends AdsActivity {
	/**
	 * Static so the parser inside LoadData can tag each entry with the category OnSelectedMenu
	 * chose; all instances share it.
	 */
	public static int MenuIndex = 0;
	ListviewFragment myListFragment;
	GridviewFragment myGridFragment;
	/**
	 * True means grid; it is refreshed from Settings before each use.
	 */
	boolean IsViewGrid = true;
	AlertDialog SettingDialog = null;
	MenuFragment menuFragment;
	ProgressDialog ProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		InitBannerJava(R.id.layout_ads);

		getActionBar()
				.setDisplayOptions(
						ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
								| ActionBar.DISPLAY_SHOW_TITLE
								| ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setIcon(android.R.color.transparent);
		FragmentManager fm = getFragmentManager();
		// Registered before the commit at the end of onCreate, so adding the menu fragment already
		// counts as one event.
		fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

			@Override
			public void onBackStackChanged() {
				Utils.CountEvent++;
				Utils.Log("#Event count " + Utils.CountEvent + " Max Count "
						+ Config.MAX_EVENT);
				if (Utils.CountEvent >= Config.MAX_EVENT) {
					ShowAds();
				}
			}
		});
		// Built once and reused: LoadData shows it and both request callbacks dismiss it.
		ProgressDialog = new ProgressDialog(SecondActivity.this);
		ProgressDialog.setTitle("Please Wait!");
		ProgressDialog.setMessage("Downloading...");
		menuFragment = new MenuFragment();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.fragment, menuFragment, "menuFragment");
		// Map fragments are added to the back stack the same way, so Back from a map list pops
		// back to this menu.
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();

	}

	/**
	 * Clears the shared list, shows progress and fetches the category file. Process fills
	 * Utils.ObjectList from the body, and OnSuccess titles the bar with the menu name and shows
	 * the list. For Index 3 the URL is Server.DATA + "json_data/menu_3.json".
	 */
	private void LoadData(final int Index) {
		Utils.ObjectList.clear();
		ProgressDialog.show();
		String Url = Server.DATA + "json_data/menu_" + Index + ".json";
		Utils.Log("Load Data: " + Url);
		HttpRequest request = new HttpRequest(Url,
				new IHttpRequestCallback() {

					@Override
					public void OnSuccess() {
						ProgressDialog.dismiss();
						try {
							getActionBar()
									.setTitle(Utils.MenuList.get(Index).Name);
							// A "show_style" of 0 or -1 gives the grid; any other value, such as 1
							// from ResetView, gives the list.
							IsViewGrid = (Settings.GetDataInt("show_style") == 0 || Settings
									.GetDataInt("show_style") == -1);
							if (IsViewGrid) {
								myGridFragment = new GridviewFragment(true);
								FragmentTransaction ft = getFragmentManager()
										.beginTransaction();
								ft.replace(R.id.fragment, myGridFragment,
										"myGridFragment");
								ft.addToBackStack(null);
								ft.commitAllowingStateLoss();
							} else {
								myListFragment = new ListviewFragment(true);
								FragmentTransaction ft = getFragmentManager()
										.beginTransaction();
								ft.replace(R.id.fragment, myListFragment,
										"myListFragment");
								ft.addToBackStack(null);
								ft.commitAllowingStateLoss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void OnError() {
						ProgressDialog.dismiss();
					}
				}, new IDataProcess() {

					@Override
					public boolean Process(String Data) {
						try {
							JSONObject json = new JSONObject(Data);
							JSONArray jsonArray = json.optJSONArray("data");
							// A body without a "data" array returns false and leaves the list
							// empty, since it was cleared before the request.
							if (jsonArray == null) return false;
							int Id;
							int Type;
							String Title;
							String Map;
							String Html;
							String Icon;
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								Id = 0;
								// OnSelectedMenu sets MenuIndex to the same value as Index just
								// before calling LoadData.
								Type = MenuIndex;
								// getString throws when "title", "map", "icon" or "html" is
								// missing, which ends the parse with false; entries added before
								// that stay in the list.
								Title = jsonObject.getString("title");
								Map = jsonObject.getString("map");
								Icon = jsonObject.getString("icon");
								Html = jsonObject.getString("html");
								// Each map's files sit under a folder named after its encoded
								// title: title "Sky Block" with icon "a.png" gives Server.DATA +
								// "Map/Sky%20Block/a.png".
								String IconUrl = Server.DATA + "Map/" + Uri.encode(Title) + "/" + Icon;
								String MapUrl = Server.DATA + "Map/" + Uri.encode(Title) + "/" + Map;
								String HtmlUrl = Server.DATA + "Map/" + Uri.encode(Title) + "/" + Html;
								String Size="0";
								if (jsonObject.has("size")) {
									Size=jsonObject.getString("size");
								}
									
								// HtmlUrl is passed before MapUrl, and the final false marks a
								// regular map.
								Map mineMap = new Map(Id, Type, Title, IconUrl,
										HtmlUrl, MapUrl, Size, 0, false);
								Utils.ObjectList.add(mineMap);
							}
							//add campaign
							Random r=new Random();
							for (int i=0;i<Utils.CampaignList.size();i++){
								CampaignObject object=Utils.CampaignList.get(i);
								String IconUrl = Server.CONFIG + object.Icon;
								// Campaign entries reuse Map with the flag true, the package in
								// the html slot and an empty map URL.
								Map mineMap = new Map(0, MenuIndex, object.Name, IconUrl,
										object.Package, "", "0", 0, true);
								// Once the list has more than four entries, the entry lands at a
								// random index in the first half: with 10 entries, nextInt(5)
								// gives 0 to 4. With four or fewer the bound is 1, so it goes to
								// index 0.
								int Index=r.nextInt(Utils.ObjectList.size()>4?Utils.ObjectList.size()/2:1);
								Utils.ObjectList.add(Index,mineMap);
							}
						} catch (Exception e) {
							e.printStackTrace();
							return false;
						}
						return true;
					}
				});
		request.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// All three items share id 0, so each one relies on its own listener. Returning false
		// passes the click on to onOptionsItemSelected, where id 0 falls through to super.
		menu.add(0, 0, 0, "Share").setIcon(R.drawable.share)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						Utils.Share(
								SecondActivity.this,
								"Share",
								"Top Minecraft maps browse over 500 awesome Minecraft maps, install them in just one tap and play right away!");
						return false;
					}
				}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(0, 0, 0, "Rate").setIcon(R.drawable.rate)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						Utils.Rate(SecondActivity.this);
						return false;
					}
				}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, 0, 0, "Setting").setOnMenuItemClickListener(

		new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Unset (-1) shows the grid, as LoadData reads it.
				IsViewGrid = (Settings.GetDataInt("show_style") == 0 || Settings
						.GetDataInt("show_style") == -1);
				final CharSequence[] Selection = { "Gridview", "Listview" };
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SecondActivity.this);
				builder.setTitle("Select Style");
				// Preselects Gridview when the grid is current, otherwise Listview.
				builder.setSingleChoiceItems(Selection, IsViewGrid ? 0 : 1,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int item) {
								switch (item) {
								case 0: {
									ResetView(0);
									break;
								}
								case 1: {
									ResetView(1);
									break;
								}
								}
								// Kept in a field because this listener is attached before
								// builder.create() returns the dialog.
								if (SettingDialog != null) {
									SettingDialog.dismiss();
								}
							}
						});
				SettingDialog = builder.create();
				SettingDialog.show();
				return false;
			}
		}).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Saves the choice, then starts a new instance and finishes this one, so the fragments are
	 * rebuilt from the menu in the new style.
	 */
	private void ResetView(int Type) {
		Settings.SetDataInt("show_style", Type);
		IsViewGrid = (Settings.GetDataInt("show_style") == 0);
		Intent i = new Intent(this, SecondActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * Adds 2 to the ad event count and sets MenuIndex before LoadData, because the parser reads
	 * MenuIndex.
	 */
	public void OnSelectedMenu(int Position) {
		Utils.AppTitle = Utils.MenuList.get(Position).Name;
		Utils.CountEvent+=2;
		MenuIndex = Position;
		LoadData(MenuIndex);
	}

	public void onBackPressed() {
		// On the menu screen Back offers exit and rating; elsewhere the default handling pops the
		// back stack.
		boolean Check = (menuFragment != null && menuFragment
				.isFragmentUIActive());
		if (Check) {
			ShowExitAndRate();
		} else
			super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // The up arrow enabled in onCreate behaves exactly like Back.
	    case android.R.id.home:
	     onBackPressed();
	     return true;
	    }
	    return super.onOptionsItemSelected(item);
	   }
}
