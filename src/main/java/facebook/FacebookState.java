package facebook;

import com.facebook.ads.InterstitialAd;

import java.util.HashMap;

/**
 * Process-wide Facebook state: one interstitial per slot, kept and reused across loads.
 */
public final class FacebookState {
    public static boolean initialized = false;
    /**
     * Keyed by slot number; a slot without an entry has no ad.
     */
    public static HashMap<Integer, InterstitialAd> interstitials = new HashMap<>();
}
