/*
 * Holds the global IronSource switch and the one-time interstitial and rewarded setup that
 * AdManager checks and fills in on first load.
 */
package app.ads;

public final class AdState {
    public static Boolean enabled = Boolean.FALSE;

    public static Boolean interstitialInitialized = false;
    public static String interstitialPlacement = null;

    public static Boolean rewardedInitialized = false;
    public static String rewardedPlacement = null;
    public static AdManager.RewardCallback rewardCallback = null;

    /**
     * Unboxes enabled, so the field must hold a non-null Boolean.
     */
    public static boolean isEnabled() {
        return enabled;
    }
}
