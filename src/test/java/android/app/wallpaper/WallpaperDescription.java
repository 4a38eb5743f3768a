// The host's part: Robolectric 4.18.1's WallpaperManager shadow names this class of a newer SDK,
// which android-all 15 lacks; without it WallpaperManager cannot load under the host.
package android.app.wallpaper;

/**
 * An empty body is enough, since only the class name has to resolve.
 */
public final class WallpaperDescription {
}
