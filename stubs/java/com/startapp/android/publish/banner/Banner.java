/*
 * Stand-in for the StartApp SDK, which no registry here serves: only the members that
 * com.braritro.ads.StartappHelper calls. It acts like a network that always has an ad and sends no
 * traffic: loads report success on the main thread after the call returns, or failure when
 * the device has no connection.
 */
package com.startapp.android.publish.banner;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * A banner is a plain view.
 */
public class Banner extends TextView {

    BannerListener listener;

    public Banner(Context context) {
        super(context);
        setText("StartApp banner");
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void showBanner() {
        final NetworkInfo network = ((ConnectivityManager) getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && (network == null || !network.isConnected()))
                    listener.onFailedToReceiveAd(Banner.this);
                else if (listener != null)
                    listener.onReceiveAd(Banner.this);
            }
        });
    }
}
