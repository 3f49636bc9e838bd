/*
 * Stand-in for the Appnext SDK, which no registry here serves: only the members that
 * com.braritro.ads.AppnextHelper calls. It acts like a network that always has an ad and sends no
 * traffic: loads report success on the main thread after the call returns, or failure when
 * the device has no connection.
 */
package com.appnext.ads.interstitial;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

/**
 * Ready once loaded; showAd uses the ad up.
 */
public class Interstitial {

    Context context;
    OnAdLoaded loadedCallback;
    OnAdError errorCallback;
    boolean loaded;

    public Interstitial(Context context, String placementId) {
        this.context = context;
    }

    public void setBackButtonCanClose(boolean canClose) {
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        loadedCallback = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        errorCallback = callback;
    }

    public void loadAd() {
        final NetworkInfo network = ((ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (network == null || !network.isConnected()) {
                    if (errorCallback != null)
                        errorCallback.adError("No connection");
                    return;
                }
                loaded = true;
                if (loadedCallback != null)
                    loadedCallback.adLoaded();
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        loaded = false;
    }
}
