/*
 * Gates and dispatches full-screen ads across AdMob (1), Facebook (4) and IronSource (5), and
 * paces them with per-show config arrays. A caller inits the SDK, then loads by network and slot
 * index, asks canShowByAction and isWithinInterval, then calls showAd. The static fields are
 * shared state: showIndex picks the entry in each config array, requestCount counts gate checks
 * since the last show, and lastShowTime starts the time window. AdMob and Facebook work is posted
 * to the UI thread, while IronSource uses global singletons tracked in AdState.
 */
package app.ads;

import android.util.Log;

import admob.AdmobInitListener;
import admob.AdmobInterstitialLoader;
import admob.AdmobRewardedLoader;
import admob.AdmobShowRunnable;
import admob.AdmobState;
import admob.AppOpenListener;

import facebook.FacebookInterstitialListener;
import facebook.FacebookShowRunnable;
import facebook.FacebookState;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ironsource.mediationsdk.IronSource;

import util.ValueConverter;

import config.AppConfig;

import java.util.Objects;

import config.ConfigArray;
import config.ConfigObject;

import core.AdBridge;
import core.CrashReporter;

public final class AdManager {

    /**
     * Incremented by every canShowByAction call and reset to 0 only by showAd.
     */
    public static int requestCount = 0;
    /**
     * Supplies the "actionInterval" and "interval" arrays; while null the getters fall back to 3
     * actions and 300 seconds.
     */
    public static ConfigObject config = null;

    /**
     * Wall-clock milliseconds, set by initSdk and showAd, and measured by isWithinInterval.
     */
    public static long lastShowTime = 0;
    /**
     * Grows by one on each showAd and is never reset here; once it passes the end of a config
     * array, the array's last entry is used.
     */
    public static int showIndex = 0;

    /**
     * Picks entry showIndex, or the last entry when showIndex is past the end. For example, with
     * [1,2,5], showIndex 1 gives 2 and showIndex 7 gives 5. Any exception, such as a missing key,
     * is reported and yields 3.
     */
    public static int getActionInterval() {
        if (AdManager.config == null) {
            return 3;
        }
        try {
            final ConfigArray configArray = AdManager.config.getArray("actionInterval");
            if (configArray.size() > AdManager.showIndex) {
                return configArray.getInt(AdManager.showIndex);
            }
            return configArray.getInt(configArray.size() - 1);
        } catch (Exception e) {
            CrashReporter.report(e);
            e.printStackTrace();
            return 3;
        }
    }

    /**
     * network: 1 is AdMob, 4 is Facebook, 5 is IronSource banner. Any call, even an unknown
     * network, resets lastShowTime, so the first interval is counted from initialization.
     */
    public static void initSdk(final int network) {
        try {
            if (network == 1) {
                // AdMob is guarded by AdmobState.initialized, which this method never sets, while
                // the Facebook branch sets its own flag.
                if (!AdmobState.initialized) {
                    MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
                    Log.d("AdmobSDK", "init");
                    MobileAds.initialize(AdBridge.activity, new AdmobInitListener());
                }
            }
            else if (network == 4) {
                if (!FacebookState.initialized) {
                    AudienceNetworkAds.initialize(AdBridge.activity);
                    FacebookState.initialized = true;
                    Log.d("MMAds", "FB-INIT");
                }
            }
            else if (network == 5) {
                // IronSource has no guard, so every call with 5 calls init again.
                IronSource.init(AdBridge.activity, "YOUR_IRONSOURCE_APP_KEY", AppConfig.initListener, IronSource.AD_UNIT.BANNER);
            }
            AdManager.lastShowTime = System.currentTimeMillis();
        } catch (Exception e) {
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    public static boolean canShowByAction() {
        AdManager.requestCount++;
        // The log makes its own getActionInterval call, so config is read twice per check.
        Log.i("GPSDK-CD", AdManager.showIndex + "," + getActionInterval() + "," + AdManager.requestCount);
        // With an interval of 3, the first three calls after a show return true and the fourth
        // returns false, until showAd resets the counter.
        return getActionInterval() >= AdManager.requestCount;
    }

    // True while less than the configured interval (seconds) has passed since the last show.
    public static boolean isWithinInterval() {
        final long elapsed = System.currentTimeMillis() - AdManager.lastShowTime;
        // This 300-second default also stays in place when reading config throws before any
        // assignment.
        long intervalSeconds = 300L;
        if (AdManager.config != null) {
            try {
                final ConfigArray configArray = AdManager.config.getArray("interval");
                if (configArray.size() > AdManager.showIndex) {
                    final Long value = ValueConverter.toLong(configArray.get(AdManager.showIndex));
                    if (value != null) {
                        intervalSeconds = value;
                    } else {
                        // A null conversion gives 0 seconds, so the method returns false for any
                        // non-negative elapsed time.
                        intervalSeconds = 0L;
                    }
                } else {
                    final Long value = ValueConverter.toLong(configArray.get(configArray.size() - 1));
                    if (value != null) {
                        intervalSeconds = value;
                    } else {
                        intervalSeconds = 0L;
                    }
                }
            } catch (Exception e) {
                CrashReporter.report(e);
                e.printStackTrace();
            }
        }
        // Example: with an interval of 60 s and a last show 45 s ago, 45000 < 60000 returns true.
        return elapsed < intervalSeconds * 1000;
    }

    /**
     * adIndex is the slot index reported in events. unitId is the unit id for AdMob or Facebook, and
     * the placement for IronSource.
     */
    public static void loadInterstitial(final int network, final int adIndex, final String unitId) {
        if (network == 1) {
            try {
                // The exception path covers posting the runnable only; the load itself runs later
                // on the UI thread.
                AdBridge.activity.runOnUiThread(new AdmobInterstitialLoader(adIndex, unitId));
            } catch (Exception e) {
                CrashReporter.report(e);
                e.printStackTrace();
                AdBridge.sendEvent(101, adIndex, "Exception:" + e.toString());
            }
        }
        if (network == 4) {
            try {
                // One Facebook ad is cached per adIndex, and unitId is used only when it is
                // created, so a later call with another unitId for the same index reuses the old
                // unit.
                if (FacebookState.interstitials.get(adIndex) == null) {
                    Log.d("MMAds", "new InterstitialAd");
                    FacebookState.interstitials.put(adIndex, new com.facebook.ads.InterstitialAd(AdBridge.activity, unitId));
                }
                // An ad that is already loaded is not reloaded: event 100 is sent at once and the
                // method returns.
                if (FacebookState.interstitials.get(adIndex).isAdLoaded()) {
                    AdBridge.sendEvent(100, adIndex, null);
                    return;
                }
                final com.facebook.ads.InterstitialAd ad = FacebookState.interstitials.get(adIndex);
                ad.loadAd(ad.buildLoadAdConfig().withAdListener(new FacebookInterstitialListener(adIndex)).build());
            } catch (Exception e) {
                AdBridge.sendEvent(101, adIndex, e.toString());
            }
        }
        // IronSource loads are skipped entirely unless AdState.enabled is true.
        if (network == 5 && AdState.isEnabled()) {
            // IronSource has a single global interstitial. After the first call, only the same
            // placement triggers loads, and other placements are ignored. Events always carry the
            // first caller's adIndex.
            if (!AdState.interstitialInitialized || Objects.equals(AdState.interstitialPlacement, unitId)) {
                if (!AdState.interstitialInitialized) {
                    AdState.interstitialPlacement = unitId;
                    IronSource.setLevelPlayInterstitialListener(new InterstitialAdListener(adIndex));
                    IronSource.init(AdBridge.activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
                    AdState.interstitialInitialized = true;
                }
                // This avoids requesting a new load while an interstitial is already ready.
                if (!IronSource.isInterstitialReady()) {
                    IronSource.loadInterstitial();
                }
            }
        }
    }

    public static void loadAppOpen(final int network, final int adIndex, final String unitId) {
        // Loads only when nothing is loading and no ad is held; this method sets appOpenLoading
        // but never clears it.
        if (network == 1 && !AdmobState.appOpenLoading && (AdmobState.appOpenAd == null)) {
            AdmobState.appOpenLoading = true;
            AppOpenAd.load(AdBridge.activity, unitId, new AdRequest.Builder().build(), 1, new AppOpenListener(adIndex));
        }
    }

    public static void loadRewarded(final int network, final int adIndex, final String unitId) {
        if (network == 1) {
            try {
                // As with interstitials, only posting is covered here, and the load runs later on
                // the UI thread.
                AdBridge.activity.runOnUiThread(new AdmobRewardedLoader(adIndex, unitId));
            } catch (final Exception e) {
                CrashReporter.report(e);
                e.printStackTrace();
                AdBridge.sendEvent(101, adIndex, "Exception:" + e.toString());
            }
        }
        if (network == 5 && AdState.isEnabled()) {
            // Same single-placement rule as interstitials. The reward listener keeps the first
            // adIndex.
            if (!AdState.rewardedInitialized || Objects.equals(AdState.rewardedPlacement, unitId)) {
                if (!AdState.rewardedInitialized) {
                    AdState.rewardedPlacement = unitId;
                    IronSource.setLevelPlayRewardedVideoManualListener(new RewardedAdListener(adIndex));
                    IronSource.init(AdBridge.activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO);
                    AdState.rewardedInitialized = true;
                }
                // This skips the load while a rewarded video is already available.
                if (!IronSource.isRewardedVideoAvailable()) {
                    IronSource.loadRewardedVideo();
                }
            }
        }
    }

    /**
     * Resets the action counter, restarts the interval timer, and advances showIndex. This happens
     * even when no ad is actually shown, for example when IronSource is not ready or the network is
     * unknown.
     */
    public static void showAd(final int network, final int adIndex) {
        AdManager.requestCount = 0;
        Log.d("ZAds", "show:" + network + ",index:" + adIndex);
        if (network == 1) {
            try {
                // The show runs later on the UI thread, so lastShowTime and showIndex below are
                // updated before the ad appears.
                AdBridge.activity.runOnUiThread(new AdmobShowRunnable(adIndex));
            } catch (Exception e) {
                CrashReporter.report(e);
                e.printStackTrace();
                AdBridge.sendEvent(101, adIndex, "Exception:" + e.toString());
            }
        }
        if (network == 4) {
            try {
                // Exceptions here are dropped, and no event is sent.
                AdBridge.activity.runOnUiThread(new FacebookShowRunnable(adIndex));
            }
            catch (Exception ex) {}
        }
        if (network == 5) {
            if (IronSource.isInterstitialReady()) {
                // Shows the placement stored by the first loadInterstitial, not one chosen by adIndex.
                IronSource.showInterstitial(AdState.interstitialPlacement);
            }
        }
        AdManager.lastShowTime = System.currentTimeMillis();
        ++AdManager.showIndex;
    }

    public abstract static class CompletionCallback {
        public abstract void onComplete();
    }

    /**
     * BannerListener invokes this for IronSource banner results, and NoOpLoadCallback is the empty
     * implementation.
     */
    public abstract static class LoadCallback {
        public abstract void onFailure();

        public abstract void onLoaded();
    }

    /**
     * RewardedAdListener calls this through AdState.rewardCallback when a reward is granted.
     */
    public abstract static class RewardCallback {
        public abstract void onRewarded();
    }
}
