/*
 * When run, shows the FacebookState interstitial of its slot, but only if one is stored there and
 * has finished loading.
 */
package facebook;

import com.facebook.ads.InterstitialAd;

public final class FacebookShowRunnable implements Runnable {
    private final int slot;

    public FacebookShowRunnable(int slot) {
        this.slot = slot;
    }

    @Override
    public final void run() {
        final InterstitialAd ad = FacebookState.interstitials.get(slot);
        if (ad != null && ad.isAdLoaded()) {
            ad.show();
        }
    }
}
