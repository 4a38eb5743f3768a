/*
 * Receives the result of one app-open ad load: both outcomes clear appOpenLoading, and only a
 * success replaces AdmobState.appOpenAd.
 */
package admob;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import core.AdBridge;

/**
 * Ends the app-open load started by AdManager.loadAppOpen: clears the loading flag, keeps the ad.
 */
public final class AppOpenListener extends AppOpenAd.AppOpenAdLoadCallback {
    private final int slot;

    public AppOpenListener(int slot) {
        this.slot = slot;
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        AdmobState.appOpenLoading = false;
        AdmobState.appOpenAd = ad;
        AdBridge.sendEvent(100, slot, null);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // A failure leaves any earlier app-open ad in place.
        AdmobState.appOpenLoading = false;
        AdBridge.sendEvent(101, slot, error.getMessage());
    }
}
