/*
 * Each engine makes a new MediaPlayer when its surface appears and releases it when the surface
 * goes. The video path is built from the app's external files folder and AppConfig.packageName, as
 * in <files>/liveWallpaper_<package>.mp4.
 */
package com.w.wp.ui;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import config.AppConfig;

import core.CrashReporter;

/** The live wallpaper: plays the video that the detail screen copied, looping and muted. */
public class MWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    public class VideoEngine extends Engine {
        public MediaPlayer player;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            player = new MediaPlayer();
            try {
                player.setSurface(holder.getSurface());
                player.setDataSource(getExternalFilesDir(null) + "/liveWallpaper_" + AppConfig.packageName + ".mp4");
                player.setLooping(true);
                player.setVolume(0f, 0f);
                player.prepare();
                player.start();
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            player.release();
            player = null;
        }
    }
}
