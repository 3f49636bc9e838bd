package com.braritro.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.braritro.common.Utils;

/**
 * Base of the app's screens: asks, before leaving, whether to rate the app or to exit.
 */
public class BaseActivity extends Activity {

	public void ShowExitAndRate() {
		Utils.ShowCustomDialog(this, "Exit", "Do you like this app? Please rate it before you go!",
				"Rate", "Exit", true, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Utils.Rate(BaseActivity.this);
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
	}
}
