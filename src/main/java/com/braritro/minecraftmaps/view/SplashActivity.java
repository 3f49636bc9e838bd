package com.braritro.minecraftmaps.view;

import android.content.Intent;

import com.braritro.common.Server;
import com.braritro.view.BaseSplashActivity;

/**
 * The launcher screen: loads the config, then opens the category screen.
 */
public class SplashActivity extends BaseSplashActivity {

	@Override
	public void InitServer() {
		Server.Init(getPackageName());
	}

	@Override
	public void OnLoadDataSuccess() {
		// A data server that the config or the saved preference names is the one the screens use.
		if (Server.DATA_2.length() > 5)
			Server.DATA = Server.DATA_2;
		startActivity(new Intent(this, SecondActivity.class));
		finish();
	}
}
