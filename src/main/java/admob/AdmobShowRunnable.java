/*
 * Takes the ad out of AdmobState.ads before showing it, so each loaded ad is shown at most once
 * and a second run without a new load reports 101. One FullScreenContentCallback serves both ad
 * kinds and maps the SDK's full-screen events to AdBridge codes; the 106 sent after dismissal
 * makes AdBridge run and clear its back listener and load a new interstitial. A rewarded ad also
 * calls whatever AdState.rewardCallback holds when the user earns the reward.
 */
package admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.ads.AdManager;
import app.ads.AdState;

import core.AdBridge;

/**
 * Shows the ad kept for a slot, taking it out of AdmobState.ads. Events follow the IronSource
 * InterstitialAdListener: 103 opened, 105 then 106 closed, 101 then 100 on a failed show, 104 click.
 */
public final class AdmobShowRunnable implements Runnable {
    private final int slot;

    public AdmobShowRunnable(int slot) {
        this.slot = slot;
    }

    @Override
    public final void run() {
        final Object ad = AdmobState.ads.remove(slot);
        final FullScreenContentCallback callback = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                AdBridge.sendEvent(104, slot, null);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AdBridge.sendEvent(105, slot, null);
                AdBridge.sendEvent(106, slot, null);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                AdBridge.sendEvent(101, slot, error.getMessage());
                AdBridge.sendEvent(100, slot, null);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                AdBridge.sendEvent(103, slot, null);
            }
        };
        if (ad instanceof InterstitialAd) {
            ((InterstitialAd) ad).setFullScreenContentCallback(callback);
            ((InterstitialAd) ad).show(AdBridge.activity);
        } else if (ad instanceof RewardedAd) {
            ((RewardedAd) ad).setFullScreenContentCallback(callback);
            ((RewardedAd) ad).show(AdBridge.activity, reward -> {
                // The callback is read when the reward arrives, not when the ad is shown, and a
                // null one is skipped.
                AdManager.RewardCallback rewardCallback = AdState.rewardCallback;
                if (rewardCallback != null) {
                    rewardCallback.onRewarded();
                }
            });
        } else {
            // Reached when the slot held nothing or an object of another type.
            AdBridge.sendEvent(101, slot, "no ad loaded for slot " + slot);
        }
    }
}
