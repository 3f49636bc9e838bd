/*
 * Shows one map's page in a WebView and installs the map. A button click queues the archive with
 * the system DownloadManager, a broadcast receiver waits for the finished download, and a
 * FileUnzipAsync unpacks it into the game's worlds folder, after which the button launches the
 * game app. DownloadFinish and the last handled DownloadId are shared by the click handler, the
 * receiver and the teardown methods. The receiver is registered in onActivityCreated and removed
 * in onDestroyView, and onDestroy tries again while no install has finished.
 */
package com.braritro.minecraftmaps.view;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.braritro.common.Config;
import com.braritro.common.Utils;
import com.braritro.minecraftmaps.R;
import com.braritro.minecraftmaps.model.FileUnzipAsync;
import com.braritro.minecraftmaps.model.Map;
import com.braritro.view.AdsActivity;

import java.io.File;

@SuppressLint("SdCardPath")
public class InfoFragment extends Fragment {

	Button ButtonDownload;
	ImageView ImgDownload;
	ProgressBar progressBar;
	WebView webView;

	Map Map;
	
	/**
	 * Id of the last download broadcast that was handled; 0 until then.
	 */
	long DownloadId = 0;
	
	ProgressDialog ProgressDialog = null;
	boolean DownloadFinish;
	
	BroadcastReceiver receiver;
	
	Context context;
	
	/**
	 * The map and context are held as given; the click handler uses this context to reach the
	 * package manager and launch the game.
	 */
	public InfoFragment(Context context, Map ObjectSelectedItem) {
		this.context = context;
		this.Map = ObjectSelectedItem;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.info_layout, container, false);
		return v;
	}
	
	@Override
	public void onDestroy() {
		getActivity().getActionBar().setTitle(Utils.AppTitle);
		super.onDestroy();
		// onDestroyView has already tried to unregister; unregistering the same receiver a second
		// time throws, and that is only logged here.
		if(DownloadFinish == false){
			try {
				getActivity().unregisterReceiver(receiver);
			} catch (Exception e) {
				Utils.Log("Exception unregisterReceiver");
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		DownloadFinish = false;
		
		setHasOptionsMenu(true);
		
		String Url = Map.Html;

		progressBar = (ProgressBar) getActivity().findViewById(R.id.progressBarDetail);
		webView = (WebView) getActivity().findViewById(R.id.webViewDetail);
		ButtonDownload = (Button) getActivity().findViewById(R.id.btnDownload);
		
		ImgDownload = (ImageView) getActivity().findViewById(R.id.imgDownload);
		ImgDownload.setVisibility(View.INVISIBLE);
		
		ButtonDownload.setVisibility(View.INVISIBLE);
		
		progressBar.setVisibility(View.VISIBLE);
		
		ButtonDownload.setText("Install Map");

		webView.getSettings().setLoadsImagesAutomatically(true);

		webView.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY);

		webView.loadUrl(Url);
		
		// The button and its image stay hidden until the page has loaded; a load error is only
		// logged.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.INVISIBLE);
				ButtonDownload.setVisibility(View.VISIBLE);
				ImgDownload.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Utils.Log("Webview onReceivedError");
			}
		});		
		
		
		ButtonDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Three states: after extraction the button launches the game app by its package
				// name, with a dialog if that app is absent; with an archive URL it starts the
				// download; with no archive URL it shows an error.
				if(DownloadFinish == true){
					Intent i = context.getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
			        if (i != null) {
			            i.addCategory(Intent.CATEGORY_LAUNCHER);
			            context.startActivity(i);
			        }
			        else{
			        	Utils.ShowOkDialog(getActivity(), "Error", "You must download Minecraft PE app before run!");
			        }
				}
				else if (Map.Map.length()>0){					
					ProgressDialog.show();
					// An install counts as four clicks toward the shared threshold, which
					// ShowFullAd checks right after queueing.
					Utils.CountEvent+=4;
					
					String Url = Map.Map;
					
					ButtonDownload.setEnabled(false);
					ButtonDownload.setText("Installing...");	
					ButtonDownload.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
					
					DownloadManager downloadmanager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
					Uri uri = Uri.parse(Url);
					DownloadManager.Request request = new DownloadManager.Request(uri);
					// The millisecond time in the name keeps each download's file separate under
					// Download/MinecraftMaps; only mobile or Wi-Fi networks are allowed, and not
					// while roaming.
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "MinecraftMaps/mcmap_" + System.currentTimeMillis() + ".zip")
							.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
							.setAllowedOverRoaming(false)
							.setTitle("Downloading " + Map.Name + ".zip");	
					// The receiver does not compare against the id returned here; it only skips a
					// broadcast that repeats the id it handled last.
					downloadmanager.enqueue(request);
					
					Utils.Log("Download file: " + Map.Map);
					ShowFullAd();
				}
				else{
					Utils.ShowOkDialog(getActivity(), "Error", "Sorry! Can not download this file at this time!");
				}				
			}
		});
		
		// Clicks run on the main thread after this method returns, so the dialog exists by the
		// time the listener shows it.
		ProgressDialog = new ProgressDialog(getActivity());
		ProgressDialog.setTitle("Please Wait!");
		ProgressDialog.setMessage("Downloading map...");
		ProgressDialog.setCancelable(false);		
		
		receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)){
					try {
						long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
						// A repeated broadcast for the download handled last is ignored; the first
						// broadcast stores its id before any work starts.
						if(downloadId != DownloadId){
							DownloadId = downloadId;
							DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
							Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
							// A null URI means the manager has no finished file for this id, so
							// the install returns to its starting state.
							if(uri == null){
								Utils.ShowToast(getActivity(), "Error when download. Please feedback this map for us!", false);
								ResetButtonDownload();
								return;
							}
							// The URI above is a content URI; the unzip reads the file's own path.
							Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
							cursor.moveToFirst();
							final String ZipFile = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
							cursor.close();
							String TargetDir = Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftWorlds/";
							// Both hooks run on the main thread through AsyncTask, so they can
							// change views directly.
							FileUnzipAsync async = new FileUnzipAsync(ZipFile, TargetDir) {
								
								@Override
								public void OnUpdate(int Percent) {
									ButtonDownload.setText("Extracting file..." + Percent + "%");
								}
								
								@Override
								public void OnFinish(int Result) {
									// Set for either result, so from here on a click takes the
									// launch branch and onDestroy skips its unregister.
									DownloadFinish = true;
									ProgressDialog.dismiss();									
									progressBar.setVisibility(View.INVISIBLE);
									ButtonDownload.setEnabled(true);
									ButtonDownload.getBackground().setColorFilter(null);
									
									// The archive is deleted whether or not extraction worked.
									File file = new File(ZipFile);
									if(file.delete()){		    			
										Utils.Log("Delete file " + ZipFile);
							    	}
									
									if(Result == 1){
										ImgDownload.setVisibility(View.INVISIBLE);
										ButtonDownload.setText("Play");
										Toast.makeText(getActivity(), "Install success!", Toast.LENGTH_SHORT).show();
									}
									else{
										Utils.ShowToast(getActivity(), "Unzip fail. Please try download a diffirent map!", true);
									}
								}
							};
							async.execute();
						}
					} catch (final Exception e) {
						e.printStackTrace();
						try{
							// If the fragment is already detached, getActivity returns null and
							// this call throws; that is caught below and only logged.
							getActivity().runOnUiThread(new Runnable(){
								@Override
								public void run() {
									Utils.ShowToast(getActivity(), "Error : " + e.getMessage(), false);
									ResetButtonDownload();
								}							
							});
						}
						catch(Exception ex){
							e.printStackTrace();
						}
					}
				}
			}		
		};
		getActivity().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		
		ShowFullAd();
	}
		
	/**
	 * Casts the host to AdsActivity; the full ad shows only once the shared counter reaches
	 * Config.MAX_EVENT.
	 */
	private void ShowFullAd() {
		if(Utils.CountEvent >= Config.MAX_EVENT)
			((AdsActivity)getActivity()).ShowAds();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);		
		// Any item in group 0 is removed before Rate is added, so creating the menu again leaves a
		// single Rate item.
		menu.removeGroup(0);
		menu.add(0, 0, 0, "Rate")
			.setIcon(R.drawable.rate)
			.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
				@Override
				public boolean onMenuItemClick(MenuItem arg0) {
					Utils.Rate(getActivity());
					// Returning false leaves the click unconsumed, so normal menu handling still
					// runs after the rate call.
					return false;
				}				
			})
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}
	
	/**
	 * Returns the button to its first state and closes the dialog; the red tint set at click time
	 * stays.
	 */
	private void ResetButtonDownload(){
		ButtonDownload.setEnabled(true);
		ButtonDownload.setText("Install Map");
		ProgressDialog.dismiss();
	}
	
	@Override
	public void onDestroyView() {		
		super.onDestroyView();
		try {
			// Stops download broadcasts from reaching a fragment whose views are gone, since the
			// receiver reads and writes those views.
			getActivity().unregisterReceiver(receiver);
			Utils.Log("Unregister receiver");
		} catch (Exception e) {
			Utils.Log("Exception unregisterReceiver " + e.getMessage());
		}
	}

}
