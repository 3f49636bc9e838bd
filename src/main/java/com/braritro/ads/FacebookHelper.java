/*
 * Wraps Facebook Audience Network banner and interstitial ads. The constructor registers a test
 * device, and load outcomes go to four abstract callbacks for a subclass. ShowBanner attaches a
 * banner of fixed height to a caller's layout, and RemoveBanner detaches and destroys it.
 * InitFullAd must run before LoadFullAd or ShowFullAd. When an interstitial is dismissed, a fresh
 * load starts, and Destroy releases both ad objects.
 */
package com.braritro.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.braritro.common.Utils;

public abstract class FacebookHelper {

    public boolean LogEnable;

    /**
     * Serves as the placement id for both the banner and the interstitial.
     */
    public String AppId;

    Activity AppActivity;
    ViewGroup AdsLayout;

    AdView Banner;

    InterstitialAd FullAd;

    public FacebookHelper(Activity AppActivity, String AppId) {

        Log("Init");

        this.AppId = AppId;

        this.AppActivity = AppActivity;

        LogEnable = false;

        Banner = null;

        // Registers the device hash with the static AdSettings so that it receives test ads. This
        // runs again on every construction.
        AdSettings.addTestDevice("7fa3ab11ab9b3f391d3457c9accaacdf");

    }

    public void RemoveBanner() {

        Log("RemoveBanner");

        if (Banner == null) {
            Log("RemoveBanner error", true);
            return;
        }

        AdsLayout.removeView(Banner);

        Banner.destroy();

        Banner = null;

    }

    public void ShowBanner(ViewGroup AdsLayout, ViewGroup.LayoutParams LayoutParams) {

        Log("ShowBanner");

        this.AdsLayout = AdsLayout;

        // BANNER_HEIGHT_50 fixes the height at 50 dp.
        Banner = new AdView(AppActivity.getApplicationContext(), AppId, AdSize.BANNER_HEIGHT_50);

        // The view is added to the layout before its ad is requested, and null params fall back to
        // the container's defaults.
        if (LayoutParams != null)
            AdsLayout.addView(Banner, LayoutParams);
        else
            AdsLayout.addView(Banner);

        Banner.loadAd();

        Banner.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {

                OnBannerError();
            }

            @Override
            public void onAdLoaded(Ad ad) {

                OnBannerSuccess();

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

        });

    }

    public void InitFullAd() {

        FullAd = new InterstitialAd(AppActivity.getApplicationContext(), AppId);

        FullAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {

                OnFullAdError();

            }

            @Override
            public void onAdLoaded(Ad ad) {

                OnFullAdSuccess();

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                Log("FullAd close => Autoload");

                // Starting the next load here keeps an interstitial queued for the following
                // ShowFullAd.
                LoadFullAd();

            }

        });

    }

    public void LoadFullAd() {

        if (FullAd == null) {
            Log(" LoadFullAd error", true);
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

        // show reports whether the ad was displayed, so this one call does both the readiness
        // check and the display.
        Result = FullAd.show();

        Log("ShowFullAd Result: " + Result);

        // A false result becomes an OnFullAdError callback as well as the return value.
        if (!Result)
            OnFullAdError();

        return Result;

    }

    public void Destroy() {

        Log("Destroy");

        if (Banner != null)
            Banner.destroy();

        // Destroy does not clear Banner or FullAd, so later calls still see non-null references.
        if (FullAd != null)
            FullAd.destroy();

    }

    void Log(String Message, boolean IsError) {

        if (LogEnable)
            Utils.Log("FacebookHelper: " + Message, IsError);

    }

    void Log(String Message) {

        Log(Message, false);

    }

    public abstract void OnBannerSuccess();

    public abstract void OnBannerError();

    public abstract void OnFullAdSuccess();

    public abstract void OnFullAdError();

}
