// Stand-in for the Meta Audience Network SDK (not served here): only the members this app calls; no network.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();
}
