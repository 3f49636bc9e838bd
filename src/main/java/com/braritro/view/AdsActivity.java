/*
 * Drives four ad network helpers from the activity lifecycle, all skipped when Utils.DisabelAds is
 * set. onCreate builds the helpers with callbacks that switch networks on failure; setContentView
 * then prepares each interstitial whose id is set and loads the selected one, InitBannerJava
 * places a banner in a given RelativeLayout, and ShowAds shows the selected interstitial. The
 * helpers are created only in onCreate, so a subclass must call super.onCreate before
 * setContentView. Only AdMob and StartApp receive resume and pause, while all four are destroyed.
 */
package com.braritro.view;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.braritro.ads.AdmobHelper;
import com.braritro.ads.AppnextHelper;
import com.braritro.ads.FacebookHelper;
import com.braritro.ads.StartappHelper;
import com.braritro.common.Config;
import com.braritro.common.Utils;

/**
 * Picks one interstitial network and one banner network by matching each network's Config active
 * value against Utils.FullAdIndex and Utils.BannerIndex. On an error these indexes toggle between
 * 0 and 1, and the other network is tried once: when both fail, as offline, loading stops (for
 * interstitials until the next ShowAds).
 */
public class AdsActivity extends BaseActivity {
    /**
     * Created together in InitFullAd and left null when ads are disabled.
     */
    StartappHelper StartappAds;
    AdmobHelper AdmobAds;
    FacebookHelper FacebookAds;
    AppnextHelper AppnextAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InitFullAd();
    }

    protected void InitFullAd() {
        if (!Utils.DisabelAds) {
            // Config ids are passed as they stand at this moment; a later reassignment of those
            // Config fields does not change the strings already handed over.
            StartappAds = new StartappHelper(this, Config.STARTAPP_APP) {

                @Override
                public void OnFullAdSuccess() {
                    Utils.Log("StartappHelper OnFullAdSuccess");
                }

                @Override
                public void OnFullAdError() {
                    Utils.Log("StartappHelper OnFullAdError", true);
                    // Switches to the other index and loads again, once a round. If no network has
                    // the new index, nothing loads.
                    ResetFullAdIndex();
                    // The post-increment tests the old count: 0 passes and retries, 1 or more only
                    // flips the index, so two failures in a row end back on the starting index.
                    if (FullAdErrors++ < 1)
                        LoadAds();
                }

                @Override
                public void OnBannerSuccess() {
                    Utils.Log("StartappHelper OnBannerSuccess");
                }

                @Override
                public void OnBannerError() {
                    Utils.Log("StartappHelper OnBannerError", true);
                    // The failed banner is removed before the other index is tried; BannerErrors
                    // is never reset, so one screen gets one banner retry in total, placed in the
                    // stored AdsLayoutId.
                    StartappAds.RemoveBanner();
                    ResetBannerIndex();
                    if (BannerErrors++ < 1)
                        InitBannerJava(AdsLayoutId);
                }

            };

            AdmobAds = new AdmobHelper(this, Config.ADMOB_BANNER, Config.ADMOB_FULL) {

                @Override
                public void OnFullAdSuccess() {
                    Utils.Log("AdmobHelper OnFullAdSuccess");
                }

                @Override
                public void OnFullAdError() {
                    Utils.Log("AdmobHelper OnFullAdError", true);
                    ResetFullAdIndex();
                    if (FullAdErrors++ < 1)
                        LoadAds();
                }

                @Override
                public void OnBannerSuccess() {
                    Utils.Log("AdmobHelper OnBannerSuccess");
                }

                @Override
                public void OnBannerError() {
                    Utils.Log("AdmobHelper OnBannerError", true);
                    AdmobAds.RemoveBanner();
                    ResetBannerIndex();
                    if (BannerErrors++ < 1)
                        InitBannerJava(AdsLayoutId);
                }

            };

            FacebookAds = new FacebookHelper(this, Config.FACEBOOK_APP) {

                @Override
                public void OnFullAdSuccess() {
                    Utils.Log("FacebookHelper OnFullAdSuccess");
                }

                @Override
                public void OnFullAdError() {
                    Utils.Log("FacebookHelper OnFullAdError", true);
                    ResetFullAdIndex();
                    if (FullAdErrors++ < 1)
                        LoadAds();
                }

                @Override
                public void OnBannerSuccess() {
                    Utils.Log("FacebookHelper OnBannerSuccess");
                }

                @Override
                public void OnBannerError() {
                    Utils.Log("FacebookHelper OnBannerError", true);
                    FacebookAds.RemoveBanner();
                    ResetBannerIndex();
                    if (BannerErrors++ < 1)
                        InitBannerJava(AdsLayoutId);
                }

            };

            // Appnext gets no banner callbacks here, and InitBannerJava never picks Appnext.
            AppnextAds = new AppnextHelper(this, Config.APPNEXT_APP) {

                @Override
                public void OnFullAdSuccess() {
                    Utils.Log("AppnextHelper OnFullAdSuccess");
                }

                @Override
                public void OnFullAdError() {
                    Utils.Log("AppnextHelper OnFullAdError", true);
                    ResetFullAdIndex();
                    if (FullAdErrors++ < 1)
                        LoadAds();
                }

            };
            AdmobAds.LogEnable = true;
            FacebookAds.LogEnable = true;
            StartappAds.LogEnable = true;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Interstitials are prepared and the first load starts as soon as a layout is set, which
        // needs the helpers built in onCreate.
        if (!Utils.DisabelAds) {
            InitFullAds();
            LoadAds();
        }
    }

    /**
     * Remembers the banner container so a banner error can retry in the same place.
     */
    int AdsLayoutId;
    // Load errors since the last ShowAds, and banner errors on this screen.
    int FullAdErrors, BannerErrors;

    public void InitBannerJava(int AdsLayoutId) {
        // -1 means no banner container; the id is stored before the lookup so a retry reuses it.
        if (!Utils.DisabelAds && AdsLayoutId != -1) {
            this.AdsLayoutId = AdsLayoutId;
            RelativeLayout Layout = (RelativeLayout) findViewById(AdsLayoutId);
            RelativeLayout.LayoutParams AdViewParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            AdViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            // The order sets priority when networks share an index: AdMob, then StartApp, then
            // Facebook, each also needing a non-empty id. Example: with BannerIndex 0 and active
            // values AdMob 1, StartApp 0, Facebook 0, StartApp is shown. No match shows nothing
            // and raises no error.
            if (Config.ADMOB_BANNER_ACTIVE == Utils.BannerIndex
                    && Config.ADMOB_BANNER.length() > 0) {
                AdmobAds.ShowBanner(Layout, AdViewParams);
            } else if (Config.STARTAPP_BANNER_ACTIVE == Utils.BannerIndex
                    && Config.STARTAPP_APP.length() > 0) {
                StartappAds.ShowBanner(Layout, AdViewParams);
            } else if (Config.FACEBOOK_BANNER_ACTIVE == Utils.BannerIndex
                    && Config.FACEBOOK_APP.length() > 0) {
                FacebookAds.ShowBanner(Layout, AdViewParams);
            }
        }
    }

    public void InitFullAds() {
        // Each network with a non-empty id is prepared, selected or not, so LoadAds can pick any
        // of them after the index flips; Facebook's interstitial uses its shared app id.
        if (!Config.ADMOB_FULL.equalsIgnoreCase("")) {
            AdmobAds.InitFullAd();
        }
        if (!Config.FACEBOOK_APP.equalsIgnoreCase("")) {
            FacebookAds.InitFullAd();
        }
        if (!Config.STARTAPP_APP.equalsIgnoreCase("")) {
            StartappAds.InitFullAd();
        }
        if (!Config.APPNEXT_APP.equalsIgnoreCase("")) {
            AppnextAds.InitFullAd();
        }
    }

    public void LoadAds() {
        if (!Utils.DisabelAds) {
            // Picks the first network whose active value equals FullAdIndex, in the order AdMob,
            // Facebook, Appnext, StartApp; AdMob has no id check here, the others need a non-empty
            // id. When none matches, nothing loads and no error callback fires, so the retry chain
            // stops.
            if (Config.ADMOB_FULL_ACTIVE == Utils.FullAdIndex) {
                Utils.Log("Load Admob");
                AdmobAds.LoadFullAd();
            } else if (Config.FACEBOOK_FULL_ACTIVE == Utils.FullAdIndex
                    && !Config.FACEBOOK_APP.equalsIgnoreCase("")) {
                Utils.Log("Load Admob");
                FacebookAds.LoadFullAd();
            } else if (Config.APPNEXT_FULL_ACTIVE == Utils.FullAdIndex
                    && !Config.APPNEXT_APP.equalsIgnoreCase("")) {
                Utils.Log("Load Appnext");
                AppnextAds.LoadFullAd();
            } else if (Config.STARTAPP_FULL_ACTIVE == Utils.FullAdIndex
                    && !Config.STARTAPP_APP.equalsIgnoreCase("")) {
                Utils.Log("Load StartApp");
                StartappAds.LoadFullAd();
            }
        }
    }

    public void ShowAds() {
        if (!Utils.DisabelAds) {
            // Each show resets the error count, giving the next load failure a fresh retry.
            FullAdErrors = 0;
            boolean IsShow = false;
            // Same order as LoadAds, but with no id checks.
            if (Config.ADMOB_FULL_ACTIVE == Utils.FullAdIndex) {
                IsShow = AdmobAds.ShowFullAd();
            } else if (Config.FACEBOOK_FULL_ACTIVE == Utils.FullAdIndex) {
                IsShow = FacebookAds.ShowFullAd();
            } else if (Config.APPNEXT_FULL_ACTIVE == Utils.FullAdIndex) {
                IsShow = AppnextAds.ShowFullAd();
            } else if (Config.STARTAPP_FULL_ACTIVE == Utils.FullAdIndex) {
                IsShow = StartappAds.ShowFullAd();
            }
            // A shown interstitial sets CountEvent to 0; a failed or absent one leaves it
            // unchanged.
            Utils.CountEvent = IsShow ? 0 : Utils.CountEvent;
            Utils.Log("CountEvent: " + Utils.CountEvent);
        }
    }

    public void ResetFullAdIndex() {
        // Toggles between 0 and 1; any other value, such as 2, becomes 0.
        Utils.FullAdIndex = Utils.FullAdIndex == 0 ? 1 : 0;
    }

    public void ResetBannerIndex() {
        Utils.BannerIndex = Utils.BannerIndex == 0 ? 1 : 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the AdMob and StartApp helpers receive resume and pause.
        if (!Utils.DisabelAds) {
            AdmobAds.Resume();
            StartappAds.Resume();
        }
    }

    @Override
    public void onPause() {
        if (!Utils.DisabelAds) {
            AdmobAds.Pause();
            StartappAds.Pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (!Utils.DisabelAds) {
            AdmobAds.Destroy();
            AppnextAds.Destroy();
            FacebookAds.Destroy();
            StartappAds.Destroy();
        }
        super.onDestroy();
    }
}
