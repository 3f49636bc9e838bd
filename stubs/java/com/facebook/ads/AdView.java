/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves: only the members
 * that com.braritro.ads.FacebookHelper calls. It acts like a network that always has an ad and
 * sends no traffic: loads report success on the main thread after the call returns, or failure when
 * the device has no connection.
 */
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * A banner is a plain view.
 */
public class AdView extends TextView implements Ad {

    AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setText("Facebook banner");
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final NetworkInfo network = ((ConnectivityManager) getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && (network == null || !network.isConnected()))
                    listener.onError(AdView.this, new AdError());
                else if (listener != null)
                    listener.onAdLoaded(AdView.this);
            }
        });
    }

    public void destroy() {
    }
}
