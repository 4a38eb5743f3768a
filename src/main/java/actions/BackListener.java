package actions;

import android.app.Activity;

import app.ads.AdManager;

/** Closes the screen once the interstitial shown on its back action has closed. */
public class BackListener extends AdManager.CompletionCallback {
    private final Activity activity;

    public BackListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * AdBridge clears backListener before calling this, so each back action finishes the screen
     * only once.
     */
    @Override
    public void onComplete() {
        activity.finish();
    }
}
