/*
 * Requests one rewarded ad for the given unit when run. It stores into the same map as the
 * interstitial loader, so a rewarded ad and an interstitial loaded under one slot replace each
 * other.
 */
package admob;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import core.AdBridge;

/**
 * Loads an AdMob rewarded ad for a slot and keeps it in AdmobState.ads: 100, or 101 with the error.
 */
public final class AdmobRewardedLoader implements Runnable {
    private final int slot;
    private final String unit;

    public AdmobRewardedLoader(int slot, String unit) {
        this.slot = slot;
        this.unit = unit;
    }

    @Override
    public final void run() {
        RewardedAd.load(AdBridge.activity, unit, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                // Storing before sending 100 means anything reacting to that event already finds
                // the ad in the map.
                AdmobState.ads.put(slot, ad);
                AdBridge.sendEvent(100, slot, null);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                AdBridge.sendEvent(101, slot, error.getMessage());
            }
        });
    }
}
