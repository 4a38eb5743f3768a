package admob;

import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.HashMap;

/**
 * Process-wide AdMob state shared by AdManager and the AdMob runnables and listeners.
 */
public final class AdmobState {
    /**
     * Set by AdmobInitListener and never cleared here.
     */
    public static boolean initialized = false;
    /** Slot to its loaded InterstitialAd or RewardedAd; a show takes the ad out. */
    public static HashMap<Integer, Object> ads = new HashMap<>();
    /**
     * AppOpenListener clears this on both load and failure.
     */
    public static boolean appOpenLoading = false;
    /**
     * Holds the last app-open ad that loaded.
     */
    public static AppOpenAd appOpenAd = null;
}
