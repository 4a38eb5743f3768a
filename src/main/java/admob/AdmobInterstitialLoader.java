/*
 * Requests one interstitial for the given unit when run; a loaded ad is stored under its slot and
 * announced to AdBridge as event 100, a failure as event 101 with the SDK's message.
 */
package admob;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import core.AdBridge;

/**
 * Loads an AdMob interstitial for a slot and keeps it in AdmobState.ads: 100, or 101 with the error.
 */
public final class AdmobInterstitialLoader implements Runnable {
    private final int slot;
    private final String unit;

    public AdmobInterstitialLoader(int slot, String unit) {
        this.slot = slot;
        this.unit = unit;
    }

    @Override
    public final void run() {
        // Uses whichever screen AdBridge holds as the front activity at the time this runs.
        InterstitialAd.load(AdBridge.activity, unit, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // A later load for the same slot replaces the stored ad.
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
