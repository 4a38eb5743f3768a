/*
 * Holds the process-wide ad glue: the front activity for SDK calls, one interstitial slot with its
 * network and unit read from the shipped settings, and a one-shot back listener. start must run
 * first; until then interstitialNetwork is 0, which isInterstitialLoaded treats as not loaded.
 * Every ad event goes through sendEvent, and a 106 from any network both fires the back listener
 * and loads the next interstitial.
 */
package core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import admob.AdmobState;

import app.ads.AdManager;
import app.ads.AdState;
import app.ads.BannerAd;

import com.facebook.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.qitap.sea.R;

import config.ConfigObject;

import facebook.FacebookState;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Joins the app to the ads module: the screen in front, the ad settings, ad events and the
 * interstitial shown on the app's actions.
 */
public final class AdBridge {
    private static final String TAG = "AdBridge";
    public static final int INTERSTITIAL_SLOT = 0;

    public static Activity activity;
    /** Runs once when the interstitial shown for it closes. */
    public static AdManager.CompletionCallback backListener;
    public static int interstitialNetwork;
    public static String interstitialUnit;

    /** Loads the shipped ad settings, then initializes the interstitial's network and loads it. */
    public static void start(Activity launcher) {
        try (InputStream in = launcher.getResources().openRawResource(R.raw.ads)) {
            ConfigObject settings = ConfigObject.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            AdManager.config = settings;
            BannerAd.sharedConfig = settings;
            // Only the first entry of the "u" array under "I" is used; its "an" picks the network
            // and "au" the unit.
            ConfigObject interstitial = settings.getObject("I").getArray("u").getObject(0);
            interstitialNetwork = interstitial.getInt("an");
            interstitialUnit = interstitial.getString("au");
            AdState.enabled = true;
            AdManager.initSdk(interstitialNetwork);
            AdManager.loadInterstitial(interstitialNetwork, INTERSTITIAL_SLOT, interstitialUnit);
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }

    public static void sendEvent(int code, int slot, String message) {
        Log.i(TAG, "event " + code + " slot " + slot + (message == null ? "" : " " + message));
        if (code == 106) {
            AdManager.CompletionCallback listener = backListener;
            // Clearing before the call keeps the listener from running twice and keeps one that
            // onComplete sets for the next ad.
            backListener = null;
            if (listener != null) {
                listener.onComplete();
            }
            // A new interstitial is requested after every close, so the next action has one to
            // show.
            AdManager.loadInterstitial(interstitialNetwork, INTERSTITIAL_SLOT, interstitialUnit);
        }
    }

    /** Counts the action; shows the interstitial only when the caps allow it and it is loaded. */
    public static boolean showInterstitial(String tag) {
        Log.i(TAG, "showInterstitial " + tag);
        // isInterstitialLoaded runs last and only when neither cap check returned true.
        if (AdManager.canShowByAction() || AdManager.isWithinInterval() || !isInterstitialLoaded()) {
            return false;
        }
        AdManager.showAd(interstitialNetwork, INTERSTITIAL_SLOT);
        return true;
    }

    private static boolean isInterstitialLoaded() {
        switch (interstitialNetwork) {
            case 1:
                return AdmobState.ads.get(INTERSTITIAL_SLOT) != null;
            case 4:
                InterstitialAd ad = FacebookState.interstitials.get(INTERSTITIAL_SLOT);
                return ad != null && ad.isAdLoaded();
            case 5:
                return IronSource.isInterstitialReady();
            default:
                return false;
        }
    }

    public static void logEvent(String name) {
        Log.i(TAG, "logEvent " + name);
    }

    public static void logEvent(String name, Bundle data) {
        Log.i(TAG, "logEvent " + name + " " + data);
    }
}
