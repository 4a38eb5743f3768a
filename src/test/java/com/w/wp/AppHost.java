package com.w.wp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

import config.AppConfig;
import config.ConfigObject;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import model.WallPaper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part of a run under Robolectric: the backend stand-in, media info, waiting. */
public final class AppHost {
    public static HttpServer start() throws Exception {
        // Port 0 picks a free port, and baseUrl is taken from the bound one so the app's requests
        // reach this server.
        HttpServer server = BackendServer.start(0, new File("stubs/catalog"));
        AppConfig.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        // The platform MediaPlayer of the host plays a data source only once its media info is known.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return server;
    }

    /** A wallpaper as the backend stand-in lists it; a file name the catalog lacks gives a 404. */
    public static WallPaper wallPaper(int id, int type, String image, String video) {
        String files = AppConfig.baseUrl + "files/";
        // The thumb is always w<id>-thumb.png; a null image or video becomes the text "null" in
        // its URL.
        return new WallPaper(ConfigObject.parse("{\"id\":" + id + ",\"type\":" + type + ",\"thumb\":\"" + files + "w" + id
                + "-thumb.png\",\"image\":\"" + files + image + "\",\"video\":\"" + files + video + "\"}"));
    }

    public static DetailActivity open(WallPaper wallPaper) {
        Bundle params = new Bundle();
        params.putSerializable("wallPaper", wallPaper);
        // DetailActivity reads the wallpaper from the params bundle under the key wallPaper.
        return Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("params", params)).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            // The real sleep gives worker threads, such as downloads, time to run between looper
            // turns.
            Thread.sleep(50);
        }
        return false;
    }
}
