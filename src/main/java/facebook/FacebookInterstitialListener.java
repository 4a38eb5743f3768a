/*
 * Forwards each Facebook interstitial callback for one slot to AdBridge.sendEvent, so the bridge
 * sees the same codes whatever network served the ad. A dismissal sends 105 then 106, and the 106
 * is what makes AdBridge fire its back listener and load the next interstitial.
 */
package facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import core.AdBridge;

/**
 * Forwards Facebook interstitial events to AdBridge with the same codes as the IronSource listener.
 */
public final class FacebookInterstitialListener implements InterstitialAdListener {
    private final int slot;

    public FacebookInterstitialListener(int slot) {
        this.slot = slot;
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        AdBridge.sendEvent(100, slot, null);
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        AdBridge.sendEvent(101, slot, adError.getErrorMessage());
    }

    @Override
    public final void onInterstitialDisplayed(Ad ad) {
        AdBridge.sendEvent(103, slot, null);
    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        AdBridge.sendEvent(105, slot, null);
        AdBridge.sendEvent(106, slot, null);
    }

    @Override
    public final void onAdClicked(Ad ad) {
        AdBridge.sendEvent(104, slot, null);
    }
}
