package com.w.wp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.qitap.sea.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: Robolectric is its host. The backend stand-in runs on a free port of this
 * machine, the launcher opens the detail screen of the first wallpaper, and what it shows is
 * printed. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        HttpServer server = AppHost.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The intent is kept so the detail screen is built as the splash screen started it.
        AppHost.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next[0]).setup().get();
        ImageView image = detail.headerView.findViewById(R.id.detailImage);
        // Waits for the image and the first page; on a timeout the printed state shows what is
        // missing.
        AppHost.waitFor(() -> image.getDrawable() != null && !detail.items.isEmpty());
        System.out.println("Detail screen: wallpaper " + detail.wallPaper.id + ", type " + detail.wallPaper.type
                + (detail.wallPaper.type == 1 ? ", image " + (image.getDrawable() != null ? "loaded" : "not loaded") : "")
                + ", thumbnail " + (detail.headerView.findViewById(R.id.detailMiniImage).getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", favorite " + detail.isFavorite + ", " + detail.items.size() + " more items in the list");
        // Nothing is asserted: the run prints the state and fails only on an exception.
        server.stop(0);
    }
}
