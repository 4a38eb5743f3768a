/*
 * Robolectric tests of AdManager: show caps read from its config, SDK start-up per network,
 * interstitial, rewarded and app-open loads and shows, and banner building. setUp returns every
 * static the ad code keeps to a fresh state and clears the log, so no test sees what another left
 * behind. Most results are read back from the "event" lines logged under tag AdBridge, which
 * events() collects in order.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import admob.AdmobState;

import com.facebook.ads.AdView;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import config.ConfigObject;

import core.AdBridge;

import facebook.FacebookState;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @Before
    public void setUp() {
        // Ad calls reach the activity through AdBridge.activity, and each test gets a newly built
        // one.
        AdBridge.activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdBridge.interstitialNetwork = 0;
        AdManager.config = null;
        AdManager.requestCount = 0;
        AdManager.showIndex = 0;
        AdManager.lastShowTime = 0;
        AdState.enabled = false;
        AdState.interstitialInitialized = AdState.rewardedInitialized = false;
        AdState.interstitialPlacement = AdState.rewardedPlacement = null;
        AdState.rewardCallback = null;
        AdmobState.initialized = AdmobState.appOpenLoading = false;
        AdmobState.ads.clear();
        AdmobState.appOpenAd = null;
        FacebookState.initialized = false;
        FacebookState.interstitials.clear();
        BannerAd.sharedConfig = null;
        IronSource.reset();
        ShadowLog.clear();
    }

    /**
     * Keeps, in log order, only the AdBridge messages that start with "event ". Examples are
     * "event 100 slot 2" after a load and "event 101 slot 3 Empty ad unit id" after a failed one.
     */
    private static List<String> events() {
        return ShadowLog.getLogsForTag("AdBridge").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("event ")).collect(Collectors.toList());
    }

    /**
     * The last show was 100 s ago. At showIndex 0 the first entries apply: action interval 1 and
     * interval 50. Because 100 s is past 50, the check is not within, and the first action check
     * passes while the one right after does not. At showIndex 7, past the two-entry lists, the
     * last entries 5 and 200 apply, and 100 s is within 200.
     */
    @Test
    public void capsReadConfigAtShowIndexAndLastEntryPastTheEnd() {
        AdManager.lastShowTime = System.currentTimeMillis() - 100_000;
        AdManager.config = ConfigObject.parse("{\"actionInterval\":[1,5],\"interval\":[50,200]}");
        assertEquals(1, AdManager.getActionInterval());
        assertFalse(AdManager.isWithinInterval());
        assertTrue(AdManager.canShowByAction());
        assertFalse(AdManager.canShowByAction());
        AdManager.showIndex = 7;
        assertEquals(5, AdManager.getActionInterval());
        assertTrue(AdManager.isWithinInterval());
    }

    /**
     * With no config, with empty lists or with non-numeric entries, the action interval falls back
     * to 3. The interval check counts 100 s as within for no config and for empty lists, but not
     * for a non-numeric entry.
     */
    @Test
    public void capsFallBackWithoutConfigOrOnBadEntries() {
        AdManager.lastShowTime = System.currentTimeMillis() - 100_000;
        assertEquals(3, AdManager.getActionInterval());
        assertTrue(AdManager.isWithinInterval());
        AdManager.config = ConfigObject.parse("{\"actionInterval\":[],\"interval\":[]}");
        assertEquals(3, AdManager.getActionInterval());
        assertTrue(AdManager.isWithinInterval());
        AdManager.config = ConfigObject.parse("{\"actionInterval\":[\"x\"],\"interval\":[\"x\"]}");
        assertEquals(3, AdManager.getActionInterval());
        assertFalse(AdManager.isWithinInterval());
    }

    /**
     * Network 1 starts AdMob, 4 starts Facebook and 5 starts IronSource, which logs under tag
     * AppConfig. Any network id, even 9, resets lastShowTime to now.
     */
    @Test
    public void initSdkInitializesEachNetworkAndRestartsTheTimer() {
        AdManager.initSdk(1);
        assertTrue(AdmobState.initialized);
        AdManager.initSdk(4);
        assertTrue(FacebookState.initialized);
        AdManager.initSdk(5);
        assertEquals("IronSource initialized", ShadowLog.getLogsForTag("AppConfig").get(0).msg);
        AdManager.lastShowTime = 0;
        AdManager.initSdk(9);
        assertTrue(System.currentTimeMillis() - AdManager.lastShowTime < 5_000);
    }

    @Test
    public void admobInterstitialReportsLoadOrError() {
        AdManager.loadInterstitial(1, 2, "unit");
        // An empty unit id fails at once with event 101 and its reason.
        AdManager.loadInterstitial(1, 3, "");
        assertEquals(List.of("event 100 slot 2", "event 101 slot 3 Empty ad unit id"), events());
        assertNotNull(AdmobState.ads.get(2));
    }

    @Test
    public void facebookKeepsOneAdPerSlotAndAnswersAtOnceWhenLoaded() {
        AdManager.loadInterstitial(4, 1, "placement");
        Object ad = FacebookState.interstitials.get(1);
        // The second load of slot 1 keeps the same InterstitialAd and reports 100 again, while an
        // empty placement id gives 101.
        AdManager.loadInterstitial(4, 1, "placement");
        AdManager.loadInterstitial(4, 2, "");
        assertSame(ad, FacebookState.interstitials.get(1));
        assertEquals(List.of("event 100 slot 1", "event 100 slot 1", "event 101 slot 2 Empty placement id"), events());
    }

    @Test
    public void ironSourceLoadsOnlyWhenEnabledAndForTheFirstPlacement() {
        // With AdState.enabled false, the IronSource load logs nothing.
        AdManager.loadInterstitial(5, 1, "p");
        assertTrue(events().isEmpty());
        AdState.enabled = true;
        AdManager.loadInterstitial(5, 1, "p");
        AdManager.showAd(5, 1);
        ShadowLog.clear();
        // After slot 1 has loaded and shown with placement "p", a load naming "other" logs
        // nothing, while a load naming "p" again reports 100.
        AdManager.loadInterstitial(5, 2, "other");
        assertTrue(events().isEmpty());
        AdManager.loadInterstitial(5, 2, "p");
        assertEquals(List.of("event 100 slot 1"), events());
    }

    @Test
    public void showAdShowsTheLoadedAdAndAdvancesTheCaps() {
        AdState.enabled = true;
        // Covers AdMob, Facebook and IronSource in turn. Each show of slot 2 logs 103, 105 and 106
        // in that order, zeroes requestCount from 4, and raises showIndex by one, to 1, 2 and 3.
        int[] networks = {1, 4, 5};
        for (int i = 0; i < networks.length; i++) {
            AdManager.loadInterstitial(networks[i], 2, "unit");
            ShadowLog.clear();
            AdManager.requestCount = 4;
            AdManager.showAd(networks[i], 2);
            assertEquals(List.of("event 103 slot 2", "event 105 slot 2", "event 106 slot 2"), events());
            assertEquals(0, AdManager.requestCount);
            assertEquals(i + 1, AdManager.showIndex);
        }
        ShadowLog.clear();
        // Showing the AdMob slot again with no new load starts with event 101.
        AdManager.showAd(1, 2);
        assertTrue(events().get(0).startsWith("event 101 slot 2"));
    }

    @Test
    public void rewardedAdmobRewardsOnShowAndIronSourceLoads() {
        List<String> rewards = new ArrayList<>();
        AdState.rewardCallback = new AdManager.RewardCallback() {
            @Override
            public void onRewarded() {
                rewards.add("reward");
            }
        };
        // The AdMob rewarded ad in slot 3 calls the RewardCallback held in AdState once when
        // shown.
        AdManager.loadRewarded(1, 3, "unit");
        AdManager.showAd(1, 3);
        assertEquals(List.of("reward"), rewards);
        AdState.enabled = true;
        ShadowLog.clear();
        // With AdState.enabled set, the IronSource rewarded load of slot 4 reports 100.
        AdManager.loadRewarded(5, 4, "rv");
        assertEquals(List.of("event 100 slot 4"), events());
    }

    @Test
    public void appOpenLoadsOnlyWhenNoLoadIsInFlight() {
        // While appOpenLoading is set, a load stores nothing. With it cleared, the load stores the
        // ad and the flag is clear again when the call returns.
        AdmobState.appOpenLoading = true;
        AdManager.loadAppOpen(1, 0, "open");
        assertNull(AdmobState.appOpenAd);
        AdmobState.appOpenLoading = false;
        AdManager.loadAppOpen(1, 0, "open");
        assertNotNull(AdmobState.appOpenAd);
        assertFalse(AdmobState.appOpenLoading);
    }

    @Test
    public void bannerIsBuiltOnceForTheConfiguredNetwork() {
        // Config B holds one entry with "an" 4. K maps the indexes "0", "1" and "2" to entries
        // with "an" 2, 5 and 5, the last with an empty "au".
        BannerAd.sharedConfig = ConfigObject.parse("{\"B\":{\"u\":[{\"an\":4,\"au\":\"fb\"}]},\"K\":{"
                + "\"0\":{\"u\":[{\"an\":2,\"au\":\"fb\"}]},\"1\":{\"u\":[{\"an\":5,\"au\":\"is\"}]},"
                + "\"2\":{\"u\":[{\"an\":5,\"au\":\"\"}]}}}");
        BannerAd banner = new BannerAd();
        View view = banner.getBanner();
        assertTrue(view instanceof AdView);
        // A second getBanner returns the same view, so the banner is built once; "an" 2 also gives
        // a Facebook AdView.
        assertSame(view, banner.getBanner());
        assertTrue(new BannerAd(0, "K").getBanner() instanceof AdView);
        // K has no entry for index 9, so there is no banner.
        assertNull(new BannerAd(9, "K").getBanner());
        AdManager.initSdk(5);
        List<String> results = new ArrayList<>();
        AdManager.LoadCallback callback = new AdManager.LoadCallback() {
            @Override
            public void onFailure() {
                results.add("failure");
            }

            @Override
            public void onLoaded() {
                results.add("loaded");
            }
        };
        // After IronSource starts, entry 1 gives an IronSourceBannerLayout and calls onLoaded, and
        // entry 2 with its empty "au" calls onFailure.
        assertTrue(new BannerAd(1, "K").createBanner(callback) instanceof IronSourceBannerLayout);
        new BannerAd(2, "K").createBanner(callback);
        assertEquals(List.of("loaded", "failure"), results);
    }
}
