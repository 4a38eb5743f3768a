/*
 * Empty LoadCallback for callers such as BannerAd.getBanner that ignore results.
 */
package app.ads;

public final class NoOpLoadCallback extends AdManager.LoadCallback {
    @Override
    public final void onFailure() {}

    @Override
    public final void onLoaded() {}
}
