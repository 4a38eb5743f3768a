/*
 * Robolectric tests of video wallpapers, type 2. They cover the detail screen downloading and
 * playing the video, reuse of the cached file, failure, the set flow that copies the video and
 * opens the live wallpaper picker, and the MWallpaperService engine. Each test runs against its
 * own AppHost backend, whose media info provider lets the shadow MediaPlayer play any source.
 */
package com.w.wp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.qitap.sea.R;
import com.sun.net.httpserver.HttpServer;
import com.w.wp.ui.MWallpaperService;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Opens video wallpaper 3 and waits until the progress dialog hides or the screen finishes on
     * failure. The tests assert the outcome themselves.
     */
    private DetailActivity openVideo(String file) throws Exception {
        DetailActivity detail = AppHost.open(AppHost.wallPaper(3, 2, null, file));
        AppHost.waitFor(() -> !detail.progressDialog.isShowing() || detail.isFinishing());
        return detail;
    }

    @Test
    public void videoDownloadsThenPlaysAndACachedVideoAnswersAtOnce() throws Exception {
        DetailActivity detail = AppHost.open(AppHost.wallPaper(3, 2, null, "w3.mp4"));
        // Right after opening, the download's progress dialog is the latest dialog, and the
        // download button is hidden for a video.
        assertSame(detail.progressDialog, ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, detail.headerView.findViewById(R.id.downloadBtn).getVisibility());
        assertTrue(AppHost.waitFor(() -> !detail.progressDialog.isShowing()
                && ((ScalableVideoView) detail.headerView.findViewById(R.id.detailVideoView)).isPlaying()));
        assertEquals(View.GONE, detail.headerView.findViewById(R.id.loading).getVisibility());

        // With the server gone, the file cached as video- plus the hex hash of the URL is the only
        // source. It answers on the calling thread, so the new screen shows no dialog and stays
        // open.
        server.stop(0);
        DetailActivity cached = AppHost.open(detail.wallPaper);
        assertFalse(cached.progressDialog.isShowing());
        assertFalse(cached.isFinishing());
    }

    @Test
    public void failedVideoSaysSoAndClosesTheScreen() throws Exception {
        // missing.mp4 gets a 404, and the screen closes with the download_fail toast.
        DetailActivity detail = openVideo("missing.mp4");
        assertTrue(detail.isFinishing());
        assertEquals(detail.getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setVideoAsksOnceCopiesItAndOpensThePicker() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DetailActivity detail = openVideo("w3.mp4");
        detail.headerView.findViewById(R.id.setBtn).performClick();
        // The set button asks for storage permissions with request code 922.
        assertEquals(922, shadowOf(detail).getLastRequestedPermission().requestCode);
        // Without the cached video, it is fetched again and reported ready on a worker thread.
        assertTrue(new File(detail.getCacheDir(), "video-" + Integer.toHexString(detail.wallPaper.getVideoUrl().hashCode())).delete());
        // Granting starts a new download on a worker thread. The video is copied byte for byte to
        // liveWallpaper_com.qitap.sea.mp4 in the external files folder. Before any picker is
        // registered, the flow ends in the unsupported toast.
        detail.onRequestPermissionsResult(922, DetailActivity.storagePermissions, new int[]{-1, -1});
        assertTrue(AppHost.waitFor(() -> detail.getString(R.string.unsupported).equals(ShadowToast.getTextOfLatestToast())));
        File copy = new File(detail.getExternalFilesDir(null), "liveWallpaper_com.qitap.sea.mp4");
        assertArrayEquals(Files.readAllBytes(new File("stubs/catalog/w3.mp4").toPath()), Files.readAllBytes(copy.toPath()));

        // The host registers a live wallpaper picker.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "Picker";
        // Once a picker resolves ACTION_CHANGE_LIVE_WALLPAPER, the set button starts it for a
        // result, naming MWallpaperService as the live wallpaper component.
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), picker);
        detail.headerView.findViewById(R.id.setBtn).performClick();
        Intent started = shadowOf(detail).getNextStartedActivityForResult().intent;
        ComponentName component = started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(MWallpaperService.class.getName(), component.getClassName());
    }

    @Test
    public void engineLoopsTheCopiedVideoMutedAndReleasesItWithTheSurface() throws Exception {
        // The engine plays liveWallpaper_com.qitap.sea.mp4 from the service's external files
        // folder. The file need not exist, since the shadow player takes its media info from
        // AppHost.
        MWallpaperService service = Robolectric.setupService(MWallpaperService.class);
        File video = new File(service.getExternalFilesDir(null), "liveWallpaper_com.qitap.sea.mp4");
        MWallpaperService.VideoEngine engine = (MWallpaperService.VideoEngine) service.onCreateEngine();
        SurfaceHolder holder = new SurfaceView(service).getHolder();
        // Creating the surface starts a looping player with left volume 0. Destroying the surface
        // releases the player to END and clears the engine's field.
        engine.onSurfaceCreated(holder);
        MediaPlayer player = engine.player;
        ShadowMediaPlayer shadow = shadowOf(player);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(0f, shadow.getLeftVolume(), 0f);
        assertEquals(DataSource.toDataSource(video.getPath()), shadow.getDataSource());
        engine.onSurfaceDestroyed(holder);
        assertNull(engine.player);
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
    }
}
