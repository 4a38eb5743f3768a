// Stand-in for the Meta Audience Network SDK (not served here): only the members this app calls; no network.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** Loads nothing: the app registers no listener on it. */
public class AdView extends RelativeLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
