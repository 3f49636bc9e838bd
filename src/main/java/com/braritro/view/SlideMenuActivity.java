/*
 * Adds a navigation drawer to an AdsActivity, listing the names in Utils.MenuList. A subclass
 * calls InitSlideMenu from onCreate with its drawer layout and list ids, and receives choices
 * through OnSelectedMenu. A tapped row goes through DisplayView, which checks the row and closes
 * the drawer before calling OnSelectedMenu. ActionBarToggle links the drawer to the action bar
 * home button. onPostCreate and onConfigurationChanged keep that button in sync with the drawer.
 * InitSlideMenu must have run before onPostCreate, which uses the toggle.
 */
package com.braritro.view;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.braritro.R;
import com.braritro.common.Utils;
import com.braritro.menu.SlideMenuAdapter;
import com.braritro.menu.SlideMenuItem;

import java.util.ArrayList;

public abstract class SlideMenuActivity extends AdsActivity{

	protected DrawerLayout SlideDrawerLayout;
	protected ListView SlideListView;

	/**
	 * Created in InitSlideMenu; onPostCreate, onOptionsItemSelected and onConfigurationChanged all
	 * dereference it.
	 */
	protected ActionBarDrawerToggle ActionBarToggle;

	@SuppressLint("NewApi")
	protected void InitSlideMenu(Bundle savedInstanceState, int IdSlideDrawerLayout, int IdSlideListView) {
		getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
						| ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
		// A transparent icon keeps the home-as-up area without a visible app icon.
		getActionBar().setIcon(android.R.color.transparent);

		SlideDrawerLayout = (DrawerLayout) findViewById(IdSlideDrawerLayout);
		SlideListView = (ListView) findViewById(IdSlideListView);

		ArrayList<SlideMenuItem> navDrawerItems = new ArrayList<SlideMenuItem>();

		// One row per MenuList entry in the same order, so a clicked position is also the MenuList
		// index.
		for (int i = 0; i < Utils.MenuList.size(); i++) {
			navDrawerItems
					.add(new SlideMenuItem(Utils.MenuList.get(i).Name, R.drawable.transparent));
		}
		// setting the nav drawer list adapter
		SlideListView.setOnItemClickListener(new SlideMenuClickListener());
		SlideMenuAdapter adapter = new SlideMenuAdapter(
				getApplicationContext(), navDrawerItems);
		SlideListView.setAdapter(adapter);

		// The app name serves as both the open and the close description for the drawer.
		ActionBarToggle = new ActionBarDrawerToggle(this, SlideDrawerLayout,
				R.drawable.ic_drawer, 
				R.string.app_name,
				R.string.app_name) {
			public void onDrawerClosed(View view) {
				// Rebuilds the action bar menu so items can change with the drawer's open state.
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu();
			}
		};

		SlideDrawerLayout.setDrawerListener(ActionBarToggle);

		// Selects the first item only on a fresh start, not when the activity is re-created from
		// saved state.
		if (savedInstanceState == null) {
			// on first time display view for first nav item
			DisplayView(0);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Lets the toggle handle taps on the home button, which open or close the drawer.
		if (ActionBarToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			DisplayView(position);
		}
	}

	private void DisplayView(int position) {
		// update selected item, then close the drawer
		SlideListView.setItemChecked(position, true);
		// Marks the row, scrolls to it and closes the drawer before the subclass reacts.
		SlideListView.setSelection(position);
		SlideDrawerLayout.closeDrawer(SlideListView);
		
		OnSelectedMenu(position);
	}

	protected abstract void OnSelectedMenu(int position);


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		ActionBarToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ActionBarToggle.onConfigurationChanged(newConfig);
	}
}
