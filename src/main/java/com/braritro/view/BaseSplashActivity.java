/*
 * Runs a splash screen that fetches a per-app JSON config and decides whether the app may start.
 * onCreate prepares Utils and Settings and has the subclass set server addresses. It then calls
 * LoadConfigData, which requests the JSON at Server.CONFIG and retries itself on error. On success
 * it checks Config.Status and compares Config.Version with the installed version name. Only then
 * does it hand control to OnLoadDataSuccess.
 */
package com.braritro.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;

import com.braritro.common.Config;
import com.braritro.common.Server;
import com.braritro.common.Settings;
import com.braritro.common.Utils;
import com.braritro.net.HttpRequestData;
import com.braritro.net.IHttpRequestCallback;

public abstract class BaseSplashActivity extends Activity{

	/**
	 * Consecutive failed requests; reset on success and used to pick the backup server and to stop
	 * retrying.
	 */
	int CountError = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CountError = 0;
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before any content view is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Utils.Init();

		Settings.Init(getApplicationContext());

		// Runs before LoadConfigData because the request URL is built from the Server fields the
		// subclass fills in.
		InitServer();
		LoadConfigData();
	}
	
	public void LoadConfigData(){
		
		// After two failures, each later attempt uses CONFIG_2, but only if it holds more than 5
		// characters.
		if(Server.CONFIG_2.length() > 5){
			if(CountError > 1)
				Server.CONFIG = Server.CONFIG_2;
		}
		
		// For a package named com.example.app this requests Server.CONFIG followed by
		// json/com.example.app.json.
		String ConfigUrl = Server.CONFIG + "json/" + getApplicationInfo().packageName + ".json";
		HttpRequestData httpRequest = new HttpRequestData(ConfigUrl,
				new IHttpRequestCallback() {

					@Override
					public void OnSuccess() {
						CountError = 0;
						//Check stop global application
						if(Config.Status == 1)
						{
							// Status 1 blocks startup: Try again repeats the whole request and
							// Exit closes the activity.
							Utils.ShowCustomDialog(BaseSplashActivity.this, "Warning!", Config.Message, "Try again", "Exit", false, 
									new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											LoadConfigData();
										}
									}, new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											finish();
										}
									});
							return;
						}
						
						// Stays empty if the package lookup fails, and an empty value skips the
						// version check below.
						String versionName = "";
					    try {
					        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					        versionName = packageInfo.versionName;
					        Utils.Log("Client version: " + versionName);
					    } catch (PackageManager.NameNotFoundException e) {
					        e.printStackTrace();
					    }
					    
					    // Only a non-empty remote version that differs, ignoring case, prompts an
					    // update; "1.2" against "1.3" prompts, "1.3" against "1.3" continues.
					    if (versionName.length() > 0 && Config.Version.length() > 0
								&& !Config.Version.equalsIgnoreCase(versionName)) {
							Utils.Log("Update version");
							if ("".equalsIgnoreCase(Config.Message))
								Config.Message = "Please update new version!";
							if ("".equalsIgnoreCase(Config.Title))
								Config.Title = "Newer Version";
							Utils.ShowOkCancelDialog(
									BaseSplashActivity.this,
									Config.Title,
									Config.Message,
									false,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The positive button calls Utils.Rate and doesn't
											// continue startup; only the other button proceeds.
											Utils.Rate(BaseSplashActivity.this);
										}
									},
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											OnLoadDataSuccess();
										}
									});
						}
					    else
					    {
					    	  OnLoadDataSuccess();
					    }
						//End check version
					}

					@Override
					public void OnError() {
						CountError++;
						// Failures 1 to 9 retry at once, so ten requests are made before the error
						// dialog appears.
						if(CountError < 10)
						{
							LoadConfigData();
							return;
						}
						else
						{
							Utils.ShowOkDialog(BaseSplashActivity.this, "Connection Error!", "Can not get database! Please check your network or come back after 15 minutes", true, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									finish();
								}
							});
						}
						
					}
				});

		httpRequest.execute();
	}

	public abstract void OnLoadDataSuccess();
	
	
	public abstract void InitServer();
}
