/*
 * Wraps Google Mobile Ads for the app: an app-open ad, a set of interstitials with per-placement
 * show rates, a banner, native ads and a rewarded video, all switched off unless the hasAds string
 * resource is "yes". The first constructed object becomes the process-wide instance. Depending on
 * waitOpenAd, it either loads the app-open ad first and sets up the interstitials once that load
 * ends, or sets them up at once. Interstitial ad units come from interstitialArrayAM and show
 * rates from fireRate at matching indices. Ad events reach the app through one AdManagerListener
 * set by setAdManagerListener.
 */
package com.lorvirio.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.util.Log;

import com.lorvirio.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {
    /**
     * Set to true by the constructor and checked, together with hasAds, before any app-open or
     * interstitial show.
     */
    public static boolean inApp;

    /**
     * Callbacks for ad events; the interstitial string is either a placement index in decimal or
     * the StartAd string for the app-open ad.
     */
    public interface AdManagerListener {
        void onInterstitialShow(String interstitial);

        void onInterstitialClose(String interstitial);

        void onInterstitialLoaded(String interstitial);

        void onBannerFailedToLoad();

        void onBannerClicked();

        void onBannerLoaded();

        void onRewardedVideoEnds(String placement, boolean reward);

        void onNativeLoaded(UnifiedNativeAd ad);

        void onNativeClicked();
    }

    /**
     * Holds the first constructed AdsManager until exitApp clears it.
     */
    public static AdsManager instance;
    private AppOpenAd amAppOpenAd;
    private AdManagerListener adManagerListener;
    private AdRequest adRequest;
    private RewardedVideoAd mRewardedAdMobVideoAd = null;
    /**
     * Native ads waiting to be handed out by getNativeAd, oldest first.
     */
    ArrayList<UnifiedNativeAd> arrayNativeAd;
    private AdView adView;
    private List<InterstitialAd> amInterstitialAds;
    private AdMobRewardedVideoListener rewardedAdMobVideoListener;

    public void setAdManagerListener(AdManagerListener adManagerListener) {
        this.adManagerListener = adManagerListener;
    }

    public static AdsManager getInstance() {
        return instance;
    }

    /**
     * Only the first construction sets up state: while instance is non-null, the constructor
     * returns at once and the new object keeps its fields unset, so the working object is the one
     * from getInstance.
     */
    public AdsManager(Context context, boolean waitOpenAd) {
        if (instance != null)
            return;

        adRequest = new AdRequest.Builder().build();
        instance = this;
        arrayNativeAd = new ArrayList<>();
        this.context = context;
        try {
            // Mobile Ads is initialised only when the AdMobAppID resource is non-empty and differs
            // from the literal compared here; a missing resource is logged and skipped.
            if (!"app_id_za_adMob".equalsIgnoreCase(this.context.getString(R.string.AdMobAppID))) {
                if (this.context.getString(R.string.AdMobAppID).length() > 0) {
                    MobileAds.initialize(this.context, this.context.getString(R.string.AdMobAppID));
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Both arrays are read before any ad work, since initAllAds and showAd index them by
        // placement.
        placementsAM = this.context.getResources().getStringArray(R.array.interstitialArrayAM);
        fireRates = this.context.getResources().getStringArray(R.array.fireRate);
        inApp = true;
        if (this.context.getResources().getString(R.string.hasAds).equalsIgnoreCase("yes")) {
            if (waitOpenAd) {
                loadAMAppOpen();
            } else {
                initAllAds();
            }
        }
    }

    /**
     * An empty or "0" appOpenAM unit skips the app-open ad and returns without calling initAllAds,
     * so the interstitials are then set up on the first showAd call.
     */
    private void loadAMAppOpen() {
        if (context.getString(R.string.appOpenAM).equalsIgnoreCase("")
                || context.getString(R.string.appOpenAM).equalsIgnoreCase("0"))
            return;
        // Failing to show, loading and failing to load all lead to initAllAds, which does its
        // setup once because of isAllAdsInit.
        FullScreenContentCallback appOpenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                amAppOpenAd = null;
                Log.v("INTERSTITIAL_START_AM", "Error: " + adError.getMessage());
                initAllAds();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                if (adManagerListener != null) {
                    Log.v("INTERSTITIAL_START_AM", "Opened");
                    adManagerListener.onInterstitialShow(context.getResources().getString(R.string.StartAd));
                } else
                    Log.v("INTERSTITIAL_START_AM", "Opened = null");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Log.v("INTERSTITIAL_START_AM", "Closed");
                if (adManagerListener != null) {
                    adManagerListener.onInterstitialClose(context.getResources().getString(R.string.StartAd));
                }
            }
        };

        AppOpenAd.load(
                context,
                context.getString(R.string.appOpenAM),
                adRequest,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd appOpenAd) {
                        super.onAdLoaded(appOpenAd);
                        // The loaded ad is kept for showStartAd; interstitial setup starts right
                        // away rather than after the app-open ad is shown.
                        amAppOpenAd = appOpenAd;
                        appOpenAd.setFullScreenContentCallback(appOpenCallback);
                        Log.v("INTERSTITIAL_START_AM", "Loaded");
                        initAllAds();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        amAppOpenAd = null;
                        Log.v("INTERSTITIAL_START_AM", "Error: " + loadAdError.getMessage());
                        initAllAds();
                    }
                });
    }

    Context context;
    String[] placementsAM;

    /**
     * startedLoading keeps showAd from starting a second load while one begun by showAd or
     * onAdClosed is pending; interstitialIsShow is true from show() until onAdClosed.
     */
    boolean startedLoading = false, interstitialIsShow = false, isAllAdsInit = false;
    // number of shows for each interstitial adds
    int[] fireRateCounter;
    /**
     * Show rates as decimal strings, indexed like placementsAM and parsed on each showAd call.
     */
    String[] fireRates;

    /**
     * Builds one InterstitialAd per placement, sets each counter to zero and requests all of them;
     * isAllAdsInit turns repeated calls into no-ops.
     */
    void initAllAds() {
        if (!isAllAdsInit) {
            isAllAdsInit = true;
            amInterstitialAds = new ArrayList<>();
            fireRateCounter = new int[placementsAM.length];

            for (int i = 0; i < placementsAM.length; i++) {
                amInterstitialAds.add(initAMInterstitial(placementsAM[i], i));
                fireRateCounter[i] = 0;
            }

            loadAds();
        }
    }

    /**
     * Walks the placementsAM indices over amInterstitialAds, so initAllAds must have filled that
     * list first.
     */
    void loadAds() {
        for (int i = 0; i < placementsAM.length; i++) {
            if (!amInterstitialAds.get(i).isLoaded() || !amInterstitialAds.get(i).isLoading()) {
                amInterstitialAds.get(i).loadAd(adRequest);
            }
        }
    }

    /**
     * Shows the app-open ad only once it has loaded; returns false while it is still loading,
     * after it failed, or when ads are off.
     */
    public boolean showStartAd(Activity activity) {
        if (context.getResources().getString(R.string.hasAds).equalsIgnoreCase("yes") && inApp) {
            if (amAppOpenAd != null) {
                amAppOpenAd.show(activity);
                return true;
            }
        }
        return false;
    }

    /**
     * placementIndex must be a decimal index into placementsAM. Otherwise parseInt or the array access
     * throws. The first call before setup only initializes and returns false. Calls made while an
     * interstitial is open are not counted.
     */
    public boolean showAd(String placementIndex) {
        if (context.getResources().getString(R.string.hasAds).equalsIgnoreCase("yes") && inApp) {
            if (!isAllAdsInit) {
                initAllAds();
                return false;
            }
            if (interstitialIsShow)
                return false;
            int index = Integer.parseInt(placementIndex);
            fireRateCounter[index]++;
            // Example: with fireRates[index] "3", the first two calls only raise the counter, and
            // the third resets it to 0 and shows the ad if it has loaded. A rate of "1" tries on
            // every call.
            if (Integer.parseInt(fireRates[index]) == fireRateCounter[index]) {
                fireRateCounter[index] = 0;
                if (amInterstitialAds.get(index).isLoaded()) {
                    interstitialIsShow = true;
                    amInterstitialAds.get(index).show();
                    return true;
                } else {
                    // When the ad is not ready at its turn, the turn is used up anyway and a
                    // single load is started unless one is already pending.
                    if (!startedLoading) {
                        startedLoading = true;
                        amInterstitialAds.get(index).loadAd(adRequest);
                    }
                }
            }
        }
        return false;
    }

    /**
     * The captured index is reported to the listener as the placement string and is used to reload
     * the same slot after the ad closes.
     */
    private InterstitialAd initAMInterstitial(final String adUnitId, final int index) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.v("INTERSTITIAL_AM", "Opened");
                if (adManagerListener != null)
                    adManagerListener.onInterstitialShow(String.valueOf(index));
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.v("INTERSTITIAL_AM", "Loaded");
                // A finished load clears the flag too, so showAd may retry for another placement.
                startedLoading = false;
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.v("INTERSTITIAL_AM", "Failed");
                startedLoading = false;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.v("INTERSTITIAL_AM", "Closed");
                interstitialIsShow = false;
                if (adManagerListener != null)
                    adManagerListener.onInterstitialClose(String.valueOf(index));
                // startedLoading is set before the reload so showAd does not start a parallel
                // load; onAdLoaded or onAdFailedToLoad clears it.
                if (!amInterstitialAds.get(index).isLoading() || !amInterstitialAds.get(index).isLoaded()) {
                    startedLoading = true;
                    amInterstitialAds.get(index).loadAd(adRequest);
                }
            }

        });
        return interstitialAd;
    }

    /**
     * Creates a new AdView on each call and keeps only the latest one in adView. When hasAds is
     * not "yes", the view is returned with no size, unit, listener or load.
     */
    public AdView getBanner(Activity activity) {

        adView = new AdView(activity);
        if (context.getResources().getString(R.string.hasAds).equalsIgnoreCase("yes")) {
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(activity.getResources().getString(R.string.bannerAM));
            // These callbacks call adManagerListener directly, so a listener must be set before
            // the banner's load completes.
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdOpened() {
                    super.onAdClicked();
                    Log.v("BANNER_AM", "Opened");
                    adManagerListener.onBannerClicked();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.v("BANNER_AM", "Opened");
                    adManagerListener.onBannerFailedToLoad();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.v("BANNER_AM", "Opened");
                    adManagerListener.onBannerLoaded();
                }
            });

            if (adRequest != null) {
                adView.loadAd(adRequest);
            } else {
                adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
            Log.v("BANNER", "Return Banner");
        }
        return adView;
    }

    /**
     * Hands out the oldest cached native ad when there is one; otherwise starts a load whose
     * result goes straight to onNativeLoaded instead of into the cache.
     */
    public void getNativeAd() {
        if (context.getResources().getString(R.string.hasAds).equalsIgnoreCase("yes")) {
            if (arrayNativeAd.isEmpty()) {
                Log.v("NATIVE_ADMOB", "Empty Array");
                createNativeAd();
            } else {
                Log.v("NATIVE_ADMOB", "Get one Native Ad");
                adManagerListener.onNativeLoaded(arrayNativeAd.remove(0));
            }
        }

    }

    private void createNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.nativeAM));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                adManagerListener.onNativeLoaded(unifiedNativeAd);
            }
        });
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                adManagerListener.onNativeClicked();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed native load is only logged; the listener hears nothing.
                Log.v("NATIVE_ADMOB: ", String.valueOf(i));
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public boolean isVideoAdReady() {
        return mRewardedAdMobVideoAd != null && mRewardedAdMobVideoAd.isLoaded();
    }

    /**
     * Creates the rewarded video object and its listener once, then starts the first load; later
     * calls do nothing while the object exists.
     */
    public void initLoadAdMobRewardAds() {
        if (context.getResources().getString(R.string.hasAds).equalsIgnoreCase("yes")) {
            if (rewardedAdMobVideoListener == null) {
                rewardedAdMobVideoListener = new AdMobRewardedVideoListener();
            }
            if (mRewardedAdMobVideoAd == null) {
                mRewardedAdMobVideoAd = MobileAds.getRewardedVideoAdInstance(context);
                mRewardedAdMobVideoAd.setRewardedVideoAdListener(rewardedAdMobVideoListener);
                loadAdMobRewardedVideoAd();
            }
        }
    }

    /**
     * With no rewarded object yet, this goes through initLoadAdMobRewardAds, which calls back here
     * once the object exists; an ad that has already loaded is not requested again.
     */
    public void loadAdMobRewardedVideoAd() {
        if (context.getResources().getString(R.string.hasAds).equalsIgnoreCase("yes")) {
            if (mRewardedAdMobVideoAd == null) {
                initLoadAdMobRewardAds();
            } else if (!mRewardedAdMobVideoAd.isLoaded()) {
                mRewardedAdMobVideoAd.loadAd(context.getString(R.string.rewardedVideoAM), new AdRequest.Builder().build());
            }
        }
    }

    /**
     * Returns false without showing when ads are off or no video has loaded yet.
     */
    public boolean showAdReward() {
        if (mRewardedAdMobVideoAd == null || !isAdMobRewardLoaded())
            return false;
        mRewardedAdMobVideoAd.show();
        return true;
    }

    private boolean isAdMobRewardLoaded() {
        if (context.getResources().getString(R.string.hasAds).equalsIgnoreCase("yes")) {
            if (mRewardedAdMobVideoAd != null) {
                return mRewardedAdMobVideoAd.isLoaded();
            }
        }
        return false;
    }

    private class AdMobRewardedVideoListener implements RewardedVideoAdListener {

        /**
         * Cleared when a video starts and set by onRewarded, so at close it tells whether this
         * viewing earned the reward.
         */
        boolean reward = false;

        @Override
        public void onRewardedVideoAdLoaded() {
        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoStarted() {
            reward = false;
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // The listener receives the flag, which is true only if onRewarded fired since the
            // last start; a new load is then requested for the next show.
            if (!reward) {
                if (adManagerListener != null) {
                    adManagerListener.onRewardedVideoEnds(
                            context.getResources().getString(R.string.RewardVideo), reward);
                }
            } else {
                if (adManagerListener != null) {
                    adManagerListener.onRewardedVideoEnds(
                            context.getResources().getString(R.string.RewardVideo), reward);
                }
            }
            loadAdMobRewardedVideoAd();
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            reward = true;
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            // Waits 60 seconds, made of two 30-second ticks, before retrying the load; onFinish
            // does the retry, not onTick.
            new CountDownTimer(2 * 30000, 30000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    loadAdMobRewardedVideoAd();
                }
            }.start();
        }

        @Override
        public void onRewardedVideoCompleted() {
        }
    }

    /**
     * Clearing instance lets a later constructor call set up a fresh manager; the rewarded video
     * object is destroyed with the stored context.
     */
    public void exitApp() {
        instance = null;
        if (mRewardedAdMobVideoAd != null)
            mRewardedAdMobVideoAd.destroy(context);
    }

    /**
     * pause, resume and destroy forward activity lifecycle events to the rewarded ad when it
     * exists.
     */
    public void pause() {
        if (mRewardedAdMobVideoAd != null)
            mRewardedAdMobVideoAd.pause(context);
    }

    public void resume() {
        if (mRewardedAdMobVideoAd != null)
            mRewardedAdMobVideoAd.resume(context);
    }

    public void destroy() {
        if (mRewardedAdMobVideoAd != null)
            mRewardedAdMobVideoAd.destroy(context);
    }
}
