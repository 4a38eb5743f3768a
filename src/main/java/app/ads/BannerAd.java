/*
 * Builds a single banner view from a config section and caches it on the instance. The
 * constructors pick a section out of the static sharedConfig, which must be set first. If it is
 * null or lookup fails, the exception is printed and bannerConfig stays null. createBanner reads
 * only the first "u" entry, creating a Facebook AdView for "an" 2 or 4 or an IronSource banner for
 * 5, and returns the same view on later calls.
 */
package app.ads;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import config.ConfigArray;
import config.ConfigObject;

import core.AdBridge;

public final class BannerAd {
    public static ConfigObject sharedConfig;
    public ViewGroup bannerView = null;
    public ConfigObject bannerConfig;

    public BannerAd() {
        try {
            if (sharedConfig.containsKey("B")) {
                this.bannerConfig = sharedConfig.getObject("B");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public BannerAd(int index, String key) {
        try {
            // The index is matched as a string key, so index 3 reads sharedConfig[key]["3"].
            if (sharedConfig.containsKey(key) && sharedConfig.getObject(key).containsKey(""+index)) {
                this.bannerConfig = sharedConfig.getObject(key).getObject(""+index);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final View createBanner(final AdManager.LoadCallback loadCallback) {
        // Once a view exists, or with no config, nothing is built, and the callback passed in is
        // ignored.
        if (this.bannerView == null && this.bannerConfig != null) {
            ConfigArray configArray = this.bannerConfig.getArray("u");
            if (configArray.size() > 0) {
                Log.i("monetize-banner", this.bannerConfig.toJsonString());
                ConfigObject configObject = (ConfigObject) configArray.get(0);
                int an = configObject.getInt("an");
                String au = configObject.getString("au");
                Log.i("BannerView", "an:" + an + ",au:" + au);
                // Only the IronSource path receives loadCallback; the Facebook view never reports
                // load results to it. Any other "an" value leaves bannerView null.
                if (an == 2 || an == 4) {
                    AdView adView = new AdView(AdBridge.activity, au, AdSize.BANNER_HEIGHT_90);
                    this.bannerView = adView;
                    adView.loadAd();
                } else if (an == 5) {
                    IronSourceBannerLayout createBanner = IronSource.createBanner(AdBridge.activity, ISBannerSize.SMART);
                    createBanner.setLevelPlayBannerListener(new BannerListener(loadCallback));
                    IronSource.loadBanner(createBanner, au);
                    Log.i("monetize-banner", "loadBanner:" + au);
                    this.bannerView = createBanner;
                }
            }
        }
        return this.bannerView;
    }

    public final View getBanner() {
        // The no-op callback means load outcomes for IronSource banners are discarded.
        createBanner(new NoOpLoadCallback());
        return this.bannerView;
    }
}
