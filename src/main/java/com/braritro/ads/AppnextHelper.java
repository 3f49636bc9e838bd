/*
 * Wraps an Appnext interstitial. InitFullAd builds it for the stored app id and wires its load and
 * error callbacks to abstract methods, so a subclass hears how each load ends. After that,
 * LoadFullAd requests an ad and ShowFullAd shows it only if one is loaded. Calls made before
 * InitFullAd log an error and do nothing else, and in that case ShowFullAd returns false. There is
 * no banner, and nothing reloads after an ad closes.
 */
package com.braritro.ads;

import android.app.Activity;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.braritro.common.Utils;

public abstract class AppnextHelper {

    public boolean LogEnable;

    public String AppId;

    Activity AppActivity;

    Interstitial FullAd;

    public AppnextHelper(Activity AppActivity, String AppId) {

        Log("Init");

        this.AppId = AppId;

        this.AppActivity = AppActivity;

        LogEnable = false;

        FullAd = null;

    }

    public void InitFullAd() {

        Log("InitFullAd");

        FullAd = new Interstitial(AppActivity, AppId);

        // Lets the device back button dismiss the shown interstitial.
        FullAd.setBackButtonCanClose(true);

        FullAd.setOnAdLoadedCallback(new OnAdLoaded() {

            @Override
            public void adLoaded() {

                OnFullAdSuccess();

            }

        });

        FullAd.setOnAdErrorCallback(new OnAdError() {

            @Override
            public void adError(String s) {

                // The error text is dropped, so subclasses learn only that loading failed.
                OnFullAdError();

            }

        });

    }

    public void LoadFullAd() {

        if (FullAd == null) {
            Log("LoadFullAd error", true);
            return;
        }

        FullAd.loadAd();

    }

    public boolean ShowFullAd() {

        boolean Result;

        if (FullAd == null) {
            Log("ShowFullAd error", true);
            return false;
        }

        Result = FullAd.isAdLoaded();

        Log("ShowFullAd Result: " + Result);

        // An ad that has not loaded yet is also reported through OnFullAdError, together with the
        // false return.
        if (Result)
            FullAd.showAd();
        else
            OnFullAdError();

        return Result;

    }

    public void Destroy() {

        if (LogEnable)
            Log("Destroy");

    }

    void Log(String Message, boolean IsError) {

        if (LogEnable)
            Utils.Log("AppnextHelper: " + Message, IsError);

    }

    void Log(String Message) {

        Log(Message, false);

    }

    public abstract void OnFullAdSuccess();

    public abstract void OnFullAdError();

}
