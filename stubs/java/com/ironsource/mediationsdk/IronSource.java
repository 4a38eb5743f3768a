// Stand-in for the ironSource LevelPlay SDK (not served here): only the members this app calls; no network.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

/** Loads fail until init has been given a non-empty app key. */
public abstract class IronSource {
    private static String appKey;
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoManualListener rewardedListener;
    private static boolean interstitialReady;
    private static boolean rewardedAvailable;

    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO, BANNER }

    /**
     * Completion is reported before init returns; the ironSource SDK initializes over the network
     * and reports completion later.
     */
    public static void init(Activity activity, String appKey, InitializationListener listener, AD_UNIT... adUnits) {
        init(activity, appKey, adUnits);
        if (listener != null && !TextUtils.isEmpty(appKey)) {
            listener.onInitializationComplete();
        }
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        IronSource.appKey = appKey;
    }

    /** Stand-in only: clears the static state between tests. */
    public static void reset() {
        appKey = null;
        interstitialReady = rewardedAvailable = false;
    }

    private static IronSourceError keyError() {
        return new IronSourceError(508, "Init failed: empty app key");
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * The load result comes at once from the key alone, with no network; the ironSource SDK
     * reports readiness later through the listener.
     */
    public static void loadInterstitial() {
        interstitialReady = !TextUtils.isEmpty(appKey);
        if (interstitialReady) {
            interstitialListener.onAdReady(new AdInfo());
        } else {
            interstitialListener.onAdLoadFailed(keyError());
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Opened, succeeded and closed fire back to back; the ironSource SDK fires closed only when
     * the user dismisses the ad.
     */
    public static void showInterstitial(String placement) {
        AdInfo info = new AdInfo();
        if (!interstitialReady) {
            interstitialListener.onAdShowFailed(new IronSourceError(509, "No ads to show"), info);
            return;
        }
        interstitialReady = false;
        interstitialListener.onAdOpened(info);
        interstitialListener.onAdShowSucceeded(info);
        interstitialListener.onAdClosed(info);
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedListener = listener;
    }

    public static void loadRewardedVideo() {
        rewardedAvailable = !TextUtils.isEmpty(appKey);
        if (rewardedAvailable) {
            rewardedListener.onAdReady(new AdInfo());
        } else {
            rewardedListener.onAdLoadFailed(keyError());
        }
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedAvailable;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placement) {
        if (TextUtils.isEmpty(placement)) {
            banner.listener.onAdLoadFailed(new IronSourceError(606, "Empty placement"));
        } else if (TextUtils.isEmpty(appKey)) {
            banner.listener.onAdLoadFailed(keyError());
        } else {
            banner.listener.onAdLoaded(new AdInfo());
        }
    }
}
