/*
 * Runs the map-browser screen behind a slide-out menu. Picking a drawer entry calls
 * OnSelectedMenu, which either opens rating for "Rate Me!" or sets the static MenuIndex and calls
 * LoadData. LoadData downloads that category's JSON into the shared Utils.ObjectList with campaign
 * entries mixed in, then replaces the content with a grid or list fragment according to
 * "show_style". Back stack changes raise Utils.CountEvent toward Config.MAX_EVENT for ShowAds. The
 * Setting item saves a new style and restarts the activity.
 */
package com.braritro.minecraftmaps.view;

import android.app.AlertDialog;
import android.app.FragmentManager;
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
import com.braritro.view.SlideMenuActivity;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondSlideActivity extends SlideMenuActivity {
	/**
	 * Static so the parser can tag entries with the category chosen in OnSelectedMenu.
	 */
	public static int MenuIndex = 0;
	ListviewFragment myListFragment;
	GridviewFragment myGridFragment;

	boolean IsViewGrid = true;
	AlertDialog SettingDialog = null;
	ProgressDialog ProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		FragmentManager fm = getFragmentManager();
		// Fires only when the back stack changes. The map-list replaces below skip addToBackStack,
		// so category switches are counted only by the +2 in OnSelectedMenu.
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
		// Built once; LoadData shows it and either callback dismisses it.
		ProgressDialog = new ProgressDialog(SecondSlideActivity.this);
		ProgressDialog.setTitle("Please Wait!");
		ProgressDialog.setMessage("Downloading...");
		InitBannerJava(R.id.layout_ads);
		// Sets up the drawer after the layout is in place; the dividers of SlideListView are
		// removed after this call.
		InitSlideMenu(savedInstanceState, R.id.drawer_layout,
				R.id.list_slidermenu);
		SlideListView.setDivider(null);
		SlideListView.setDividerHeight(0);
	}

	/**
	 * Clears the shared list, shows progress and requests Server.DATA + "json_data/menu_" + Index
	 * + ".json", for example menu_2.json for Index 2.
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
							// A stored value of 0 or -1 picks the grid; any other value picks the
							// list.
							IsViewGrid = (Settings.GetDataInt("show_style") == 0 || Settings
									.GetDataInt("show_style") == -1);
							if (IsViewGrid) {
								myGridFragment = new GridviewFragment(true);

								FragmentManager fragmentManager = getFragmentManager();
								// The fragment is not added to the back stack, so Back never
								// returns to an earlier category list.
								fragmentManager
										.beginTransaction()
										.replace(R.id.fragment, myGridFragment)
										.commit();

							} else {
								myListFragment = new ListviewFragment(true);
								FragmentManager fragmentManager = getFragmentManager();
								fragmentManager
										.beginTransaction()
										.replace(R.id.fragment, myListFragment)
										.commit();

							}
							// The replaced map list resets the title as it goes, so it goes first.
							getFragmentManager().executePendingTransactions();
							getActionBar()
									.setTitle(Utils.MenuList.get(Index).Name);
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
							// Without a "data" array nothing is added, and the result is false.
							if (jsonArray == null)
								return false;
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
								// Equal to Index here, because OnSelectedMenu assigns MenuIndex
								// first.
								Type = MenuIndex;
								// A missing "title", "map", "icon" or "html" throws and ends the
								// parse with false; entries added earlier remain.
								Title = jsonObject.getString("title");
								Map = jsonObject.getString("map");
								Icon = jsonObject.getString("icon");
								Html = jsonObject.getString("html");
								// For title "Cave Run" and icon "i.png" this gives Server.DATA +
								// "Map/Cave%20Run/i.png".
								String IconUrl = Server.DATA + "Map/" + Uri.encode(Title) + "/" + Icon;
								String MapUrl = Server.DATA + "Map/" + Uri.encode(Title) + "/" + Map;
								String HtmlUrl = Server.DATA + "Map/" + Uri.encode(Title) + "/" + Html;
								String Size = "0";
								if (jsonObject.has("size")) {
									Size = jsonObject.getString("size");
								}

								// HtmlUrl precedes MapUrl, and false marks a regular map.
								Map mineMap = new Map(Id, Type, Title, IconUrl,
										HtmlUrl, MapUrl, Size, 0, false);
								Utils.ObjectList.add(mineMap);
							}
							// add campaign
							Random r = new Random();
							for (int i = 0; i < Utils.CampaignList.size(); i++) {
								CampaignObject object = Utils.CampaignList
										.get(i);
								String IconUrl = Server.CONFIG + object.Icon;
								// A campaign entry carries its package in the html slot, an empty
								// map URL and the flag true.
								Map mineMap = new Map(0, MenuIndex,
										object.Name, IconUrl, object.Package,
										"", "0", 0, true);
								// With 6 entries the bound is 3, so the index is 0 to 2; with four
								// or fewer entries it is always 0.
								int Index = r.nextInt(
										Utils.ObjectList.size() > 4 ? Utils.ObjectList
												.size() / 2 : 1);
								Utils.ObjectList.add(Index, mineMap);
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
		// All items share id 0; each is handled only by its own listener, and returning false lets
		// the click continue to the default handling.
		menu.add(0, 0, 0, "Share").setIcon(R.drawable.share)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						Utils.Share(
								SecondSlideActivity.this,
								"Share",
								"Top Minecraft maps browse over 500 awesome Minecraft maps, install them in just one tap and play right away!");
						return false;
					}
				}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(0, 0, 0, "Rate").setIcon(R.drawable.rate)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						Utils.Rate(SecondSlideActivity.this);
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
						SecondSlideActivity.this);
				builder.setTitle("Select Style");
				// Preselects the current style.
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
								// Read from the field because the dialog only exists after
								// builder.create().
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
	 * Persists the style and replaces this activity with a fresh one that builds its fragments
	 * accordingly.
	 */
	private void ResetView(int Type) {
		Settings.SetDataInt("show_style", Type);
		IsViewGrid = (Settings.GetDataInt("show_style") == 0);
		Intent i = new Intent(this, SecondSlideActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	protected void OnSelectedMenu(int Position) {
		if (Utils.MenuList.get(Position).Name.equalsIgnoreCase("Rate Me!")) {
			Utils.Rate(this);
		} else {
			Utils.AppTitle = Utils.MenuList.get(Position).Name;
			Utils.CountEvent += 2;
			MenuIndex = Position;
			LoadData(MenuIndex);
		}

	}

	@Override
	public void onBackPressed() {
		// While a map list is showing, Back offers exit and rating, because those fragments are
		// not on the back stack to pop.
		boolean Check = ((myListFragment != null && myListFragment.isFragmentUIActive()) || (myGridFragment != null && myGridFragment
				.isFragmentUIActive()));
		if (Check) {
			ShowExitAndRate();
		} else
			super.onBackPressed();
	}
}
