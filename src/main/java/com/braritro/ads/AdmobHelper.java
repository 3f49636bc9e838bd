/*
 * Wraps Google Mobile Ads banner and interstitial ads behind a small lifecycle API and sends load
 * results to four abstract callbacks that a subclass implements. ShowBanner creates a banner,
 * requests an ad and attaches the banner to a caller-supplied layout; RemoveBanner detaches and
 * destroys it, and Resume, Pause and Destroy forward to it while it exists. InitFullAd must create
 * the interstitial before LoadFullAd or ShowFullAd do anything. Each time a shown interstitial
 * closes, a new load starts on its own. LogEnable gates all logging.
 */
package com.braritro.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.braritro.common.Utils;

public abstract class AdmobHelper {

    /**
     * Gates every Log call. The constructor sets it to false, so messages appear only after a
     * caller sets it to true.
     */
    public boolean LogEnable;

    public String BannerId;
    public String FullAdId;

    /**
     * Supplies the application context for both ad objects.
     */
    Activity AppActivity;
    /**
     * Holds the container from the last ShowBanner so that RemoveBanner can detach the banner from
     * it.
     */
    ViewGroup AdsLayout;

    /**
     * Null whenever no banner is shown. The null checks in RemoveBanner, Resume, Pause and Destroy
     * rely on this.
     */
    AdView Banner;

    /**
     * Stays null until InitFullAd runs. LoadFullAd and ShowFullAd check for this before using it.
     */
    InterstitialAd FullAd;

    public AdmobHelper(Activity AppActivity, String BannerId, String FullAdId) {

        Log("Init");

        this.BannerId = BannerId;
        this.FullAdId = FullAdId;

        this.AppActivity = AppActivity;

        LogEnable = false;

        Banner = null;
        FullAd = null;

    }

    public void RemoveBanner() {

        Log("RemoveBanner");

        // Covers a call made with no banner present, such as a second RemoveBanner in a row.
        if (Banner == null) {
            Log("RemoveBanner error", true);
            return;
        }

        AdsLayout.removeView(Banner);

        Banner.destroy();

        // Clearing the reference keeps Resume and Pause from touching a destroyed view.
        Banner = null;

    }

    public void ShowBanner(ViewGroup AdsLayout, ViewGroup.LayoutParams LayoutParams) {

        Log("ShowBanner");

        this.AdsLayout = AdsLayout;

        Banner = new AdView(AppActivity.getApplicationContext());

        Banner.setAdUnitId(BannerId);

        Banner.setAdSize(AdSize.SMART_BANNER);

        // Devices with these listed ids get test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("F06787D4F2BC21E264B67CCC27EB7BF1").addTestDevice("1FEAF8E566E418CE5CF52C0194FFBF2D").addTestDevice("1E8C60114241A7E38B6E25AFB8A10FDC").build();

        Banner.loadAd(adRequest);

        Banner.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {

                super.onAdFailedToLoad(errorCode);

                OnBannerError();

            }

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();

                OnBannerSuccess();

            }

        });

        // With null params the container applies its own default layout parameters.
        if (LayoutParams != null)
            AdsLayout.addView(Banner, LayoutParams);
        else
            AdsLayout.addView(Banner);

    }

    public void InitFullAd() {

        Log("InitFullAd");

        FullAd = new InterstitialAd(AppActivity.getApplicationContext());

        FullAd.setAdUnitId(FullAdId);

        FullAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();

                OnFullAdSuccess();

            }

            @Override
            public void onAdOpened() {

                super.onAdOpened();

            }

            @Override
            public void onAdClosed() {

                Log("FullAd close => Autoload");

                // Reloading on close means the next ShowFullAd can find an ad ready without the
                // caller loading again.
                LoadFullAd();

                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                super.onAdFailedToLoad(errorCode);

                OnFullAdError();

            }

        });

    }

    public void LoadFullAd() {

        if (FullAd == null) {
            Log("LoadFullAd error", true);
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("F06787D4F2BC21E264B67CCC27EB7BF1").addTestDevice("1FEAF8E566E418CE5CF52C0194FFBF2D").addTestDevice("1E8C60114241A7E38B6E25AFB8A10FDC").build();

        FullAd.loadAd(adRequest);

    }

    public boolean ShowFullAd() {

        boolean Result;

        if (FullAd == null) {
            Log("ShowFullAd error", true);
            return false;
        }

        // isLoaded is false while a request is still pending or after it failed, so a show attempt
        // at that point fails.
        Result = FullAd.isLoaded();

        Log("ShowFullAd Result: " + Result);

        // A missing ad goes to the same OnFullAdError callback as a failed load, and the method
        // also returns false.
        if (Result)
            FullAd.show();
        else
            OnFullAdError();

        return Result;

    }

    public void Resume() {

        if (Banner != null)
            Banner.resume();

    }

    public void Pause() {

        if (Banner != null)
            Banner.pause();

    }

    public void Destroy() {

        if (LogEnable)
            Log("Destroy");

        if (Banner != null)
            Banner.destroy();

    }

    /**
     * The class-name prefix tells this helper's messages apart from the others that share
     * Utils.Log.
     */
    void Log(String Message, boolean IsError) {

        if (LogEnable)
            Utils.Log("AdmobHelper: " + Message, IsError);

    }

    void Log(String Message) {

        Log(Message, false);

    }

    public abstract void OnBannerSuccess();

    public abstract void OnBannerError();

    public abstract void OnFullAdSuccess();

    public abstract void OnFullAdError();

}
