/*
 * Relays IronSource banner load success or failure to a LoadCallback and only logs screen events.
 * Clicks and leaving the app do nothing. The callback is required to be non-null.
 */
package app.ads;

import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public final class BannerListener implements LevelPlayBannerListener {
    public final AdManager.LoadCallback callback;

    public BannerListener(AdManager.LoadCallback loadCallback) {
        this.callback = loadCallback;
    }

    @Override
    public final void onAdClicked(AdInfo adInfo) {
    }

    @Override
    public final void onAdLeftApplication(AdInfo adInfo) {
    }

    @Override
    public final void onAdLoadFailed(IronSourceError ironSourceError) {
        // The callback runs before the log line, so an exception thrown by it skips the log.
        this.callback.onFailure();
        Log.i("monetize-banner", "onAdLoadFailed:" + ironSourceError.toString());
    }

    @Override
    public final void onAdLoaded(AdInfo adInfo) {
        this.callback.onLoaded();
        Log.i("monetize-banner", "onAdLoaded");
    }

    @Override
    public final void onAdScreenDismissed(AdInfo adInfo) {
        Log.i("monetize-banner", "onAdScreenDismissed");
    }

    @Override
    public final void onAdScreenPresented(AdInfo adInfo) {
        Log.i("monetize-banner", "onAdScreenPresented");
    }
}
