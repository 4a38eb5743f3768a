// Stand-in for the Meta Audience Network SDK (not served here): only the members this app calls; no network.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
