/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
 * com.braritro.ads.AdmobHelper calls. It acts like a network that always has an ad and sends no
 * traffic: loads report success on the main thread after the call returns, or failure when
 * the device has no connection.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * A banner is a plain view.
 */
public class AdView extends TextView {

    AdListener listener;

    public AdView(Context context) {
        super(context);
        setText("AdMob banner");
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final NetworkInfo network = ((ConnectivityManager) getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && (network == null || !network.isConnected()))
                    listener.onAdFailedToLoad(2);
                else if (listener != null)
                    listener.onAdLoaded();
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
