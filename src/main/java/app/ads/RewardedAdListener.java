/*
 * Turns IronSource rewarded-video events into AdBridge events for one fixed adIndex and runs
 * AdState.rewardCallback on reward. The sequences differ from the interstitial listener: a close
 * sends 106 then 105, and a load failure sends 101 then 105, while a show failure sends 101 then
 * 100. A reward sends 105 before the callback, so 105 can be sent both on reward and on close.
 */
package app.ads;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import core.AdBridge;

public final class RewardedAdListener implements LevelPlayRewardedVideoManualListener {
    public final int adIndex;

    public RewardedAdListener(int index) {
        this.adIndex = index;
    }

    @Override
    public final void onAdClicked(Placement placement, AdInfo adInfo) {
        AdBridge.sendEvent(104, this.adIndex, null);
    }

    @Override
    public final void onAdClosed(AdInfo adInfo) {
        AdBridge.sendEvent(106, this.adIndex, null);
        AdBridge.sendEvent(105, this.adIndex, null);
    }

    @Override
    public final void onAdLoadFailed(IronSourceError ironSourceError) {
        AdBridge.sendEvent(101, this.adIndex, ironSourceError.toString());
        AdBridge.sendEvent(105, this.adIndex, null);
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
    public final void onAdRewarded(Placement placement, AdInfo adInfo) {
        AdBridge.sendEvent(105, this.adIndex, null);
        AdManager.RewardCallback rewardCallback = AdState.rewardCallback;
        // rewardCallback is read into a local once, so the null check and the call use the same
        // value.
        if (rewardCallback != null) {
            rewardCallback.onRewarded();
        }
    }

    @Override
    public final void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
        AdBridge.sendEvent(101, this.adIndex, ironSourceError.toString());
        AdBridge.sendEvent(100, this.adIndex, null);
    }
}
