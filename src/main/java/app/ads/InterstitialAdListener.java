/*
 * Turns IronSource interstitial events into AdBridge events tagged with the single adIndex given
 * at construction. A close sends 105 then 106, and both load and show failures send 101 with the
 * error text followed by 100. A successful show sends nothing, as opening is reported through
 * onAdOpened as 103.
 */
package app.ads;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import core.AdBridge;

public final class InterstitialAdListener implements LevelPlayInterstitialListener {
    public final int adIndex;

    public InterstitialAdListener(int index) {
        this.adIndex = index;
    }

    @Override
    public final void onAdClicked(AdInfo adInfo) {
        AdBridge.sendEvent(104, this.adIndex, null);
    }

    @Override
    public final void onAdClosed(AdInfo adInfo) {
        AdBridge.sendEvent(105, this.adIndex, null);
        AdBridge.sendEvent(106, this.adIndex, null);
    }

    @Override
    public final void onAdLoadFailed(IronSourceError ironSourceError) {
        AdBridge.sendEvent(101, this.adIndex, ironSourceError.toString());
        AdBridge.sendEvent(100, this.adIndex, null);
    }

    @Override
    public final void onAdOpened(AdInfo adInfo) {
        AdBridge.sendEvent(103, this.adIndex, null);
    }

    @Override
    public final void onAdReady(AdInfo adInfo) {
        AdBridge.sendEvent(100, this.adIndex, null);
    }

    @Override
    public final void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
        AdBridge.sendEvent(101, this.adIndex, ironSourceError.toString());
        AdBridge.sendEvent(100, this.adIndex, null);
    }

    @Override
    public final void onAdShowSucceeded(AdInfo adInfo) {
    }
}
