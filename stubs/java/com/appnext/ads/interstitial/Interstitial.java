/*
 * Stand-in for the Appnext SDK, which no registry here serves: only the members that
 * com.braritro.ads.AppnextHelper calls. It acts like a network that always has an ad and sends no
 * traffic: loads report success on the main thread after the call returns.
 */
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

/**
 * Ready once loaded; showAd uses the ad up.
 */
public class Interstitial {

    OnAdLoaded loadedCallback;
    boolean loaded;

    public Interstitial(Context context, String placementId) {
    }

    public void setBackButtonCanClose(boolean canClose) {
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        loadedCallback = callback;
    }

    // This stand-in never fails, so the error callback is never called.
    public void setOnAdErrorCallback(OnAdError callback) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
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
