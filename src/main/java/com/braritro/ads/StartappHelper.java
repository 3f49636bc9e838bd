/*
 * Wraps StartApp banner and interstitial ads and reports load outcomes through four abstract
 * callbacks. Each construction initializes the SDK, but only when Utils.DisabelAds is off and the
 * app id is non-empty. ShowBanner attaches a banner view to a caller's layout, and RemoveBanner
 * detaches it. InitFullAd creates the interstitial, LoadFullAd loads it with a listener per
 * request, and ShowFullAd shows it. The display listener starts a new load once the ad is hidden.
 * Resume and Pause forward lifecycle events to the interstitial only.
 */
package com.braritro.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.braritro.common.Utils;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

public abstract class StartappHelper {

    public boolean LogEnable;

    public String AppId;

    Activity AppActivity;
    ViewGroup AdsLayout;

    /**
     * The field shares its type's name. Inside instance methods Banner means this field, while in
     * declarations and after new it means the type.
     */
    Banner Banner;

    StartAppAd FullAd;

    public StartappHelper(Activity AppActivity, String AppId) {

        Log("Init");

        this.AppId = AppId;

        this.AppActivity = AppActivity;

        LogEnable = false;

        Banner = null;
        FullAd = null;

        // When Utils.DisabelAds is set or the id is empty, the SDK is not initialized. The helper
        // methods still build ad objects as usual either way.
        if (!Utils.DisabelAds) {
            if (AppId.length() > 0)
                StartAppSDK.init(AppActivity, AppId, false);
        }

    }

    public void RemoveBanner() {

        Log("RemoveBanner");

        if (Banner == null) {
            Log("RemoveBanner error", true);
            return;
        }

        // The view is only detached and dropped; no destroy call is made on it.
        AdsLayout.removeView(Banner);

        Banner = null;

    }

    public void ShowBanner(ViewGroup AdsLayout, ViewGroup.LayoutParams LayoutParams) {

        Log("ShowBanner");

        this.AdsLayout = AdsLayout;

        Banner = new Banner(AppActivity.getApplicationContext());

        // showBanner is called before the listener is set and before the view joins the layout.
        Banner.showBanner();

        Banner.setBannerListener(new BannerListener(){

            @Override
            public void onReceiveAd(View view) {
                OnBannerSuccess();
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                OnBannerError();
            }

            @Override
            public void onClick(View view) {
            }

        });

        if (LayoutParams != null)
            AdsLayout.addView(Banner, LayoutParams);
        else
            AdsLayout.addView(Banner);

    }

    public void InitFullAd() {

        Log("InitFullAd");

        FullAd = new StartAppAd(AppActivity);

    }

    public void LoadFullAd() {

        if (FullAd == null) {
            Log("LoadFullAd error", true);
            return;
        }

        // Results arrive through the listener passed to this call, so every reload registers a new
        // one.
        FullAd.loadAd(new AdEventListener() {

            @Override
            public void onReceiveAd(Ad ad) {

                OnFullAdSuccess();

            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

                OnFullAdError();

            }

        });

    }

    public boolean ShowFullAd() {

        boolean Result;

        if (FullAd == null) {
            Log("ShowFullAd error", true);
            return false;
        }

        // isReady is false before a load has finished or after it failed. That case is reported
        // through OnFullAdError and a false return.
        Result = FullAd.isReady();

        Log("ShowFullAd Result: " + Result);

        if (Result) {

            FullAd.showAd(new AdDisplayListener() {

                @Override
                public void adNotDisplayed(Ad ad) {

                    // This only logs and does not reach OnFullAdError, by which point ShowFullAd
                    // has already returned true.
                    Log("FullAd adNotDisplayed");

                }

                @Override
                public void adHidden(Ad ad) {

                    // Reloading once the ad is hidden keeps one ready for the next ShowFullAd.
                    LoadFullAd();

                    Log("FullAd close => Autoload");

                }

                @Override
                public void adDisplayed(Ad ad) {


                }

                @Override
                public void adClicked(Ad ad) {


                }

            });

        } else
            OnFullAdError();

        return Result;

    }

    /**
     * The banner gets no resume or pause here; only the interstitial is forwarded the lifecycle
     * event.
     */
    public void Resume() {

        if (FullAd != null)
            FullAd.onResume();

    }

    public void Pause() {

        if (FullAd != null)
            FullAd.onPause();

    }

    /**
     * Releases nothing. With logging on, it only writes a message.
     */
    public void Destroy() {

        if (LogEnable)
            Log("Destroy");

    }

    void Log(String Message, boolean IsError) {

        if (LogEnable)
            Utils.Log("StartappHelper: " + Message, IsError);

    }

    void Log(String Message) {

        Log(Message, false);

    }

    public abstract void OnBannerSuccess();

    public abstract void OnBannerError();

    public abstract void OnFullAdSuccess();

    public abstract void OnFullAdError();

}
