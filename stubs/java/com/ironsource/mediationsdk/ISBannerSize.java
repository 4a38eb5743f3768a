// Stand-in for the ironSource LevelPlay SDK (not served here): only the members this app calls; no network.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize SMART = new ISBannerSize();
}
