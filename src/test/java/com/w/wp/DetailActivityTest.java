package com.w.wp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import admob.AdmobState;

import app.ads.AdManager;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.qitap.sea.R;
import com.sun.net.httpserver.HttpServer;

import config.AppConfig;

import core.AdBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.WallPaper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private HttpServer server;
    private DetailActivity detail;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server on a free port, and AppHost points AppConfig.baseUrl at it.
        server = AppHost.start();
        AdManager.config = null;
        AdManager.requestCount = 0;
        AdManager.showIndex = 0;
        AdBridge.interstitialNetwork = 0;
        AdmobState.ads.clear();
        AppConfig.userWallpapersSet = false;
        detail = AppHost.open(AppHost.wallPaper(1, 1, "w1.png", null));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Idling the main looper after the click lets whatever the button posts, such as the next
     * dialog, run before the test looks.
     */
    private static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The screen's buttons are looked up in detail.headerView.
     */
    private void click(int id) {
        detail.headerView.findViewById(id).performClick();
    }

    @Test
    public void launcherOpensFirstWallpaperAndDetailWithoutParamsGoesBack() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the started Intent out. The splash waits on
        // the backend, then opens the first wallpaper, id 1, and finishes.
        assertTrue(AppHost.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        assertEquals(1, ((WallPaper) next[0].getBundleExtra("params").getSerializable("wallPaper")).id);
        assertTrue(splash.isFinishing());

        // A DetailActivity started without params sends the user back to SplashActivity and
        // finishes.
        DetailActivity bare = Robolectric.buildActivity(DetailActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(bare).getNextStartedActivity().getComponent().getClassName());
        assertTrue(bare.isFinishing());
    }

    @Test
    public void backShowsTheInterstitialOnlyWhenCapsAllowAndFinishesWhenItCloses() throws Exception {
        // Setting up the splash loads an AdMob interstitial into INTERSTITIAL_SLOT. With
        // requestCount 0, the first back press finishes at once and showIndex stays 0.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull(AdmobState.ads.get(AdBridge.INTERSTITIAL_SLOT));
        click(R.id.backBtn);
        assertTrue(detail.isFinishing());
        assertEquals(0, AdManager.showIndex);

        DetailActivity second = AppHost.open(AppHost.wallPaper(2, 1, "w2.png", null));
        // With requestCount 2 and lastShowTime 0, the caps allow a show. showIndex becomes 1, the
        // screen finishes once the ad closes, and the slot still holds an ad.
        AdManager.requestCount = 2;
        AdManager.lastShowTime = 0;
        second.onBackPressed();
        assertEquals(1, AdManager.showIndex);
        assertTrue(second.isFinishing());
        assertNotNull(AdmobState.ads.get(AdBridge.INTERSTITIAL_SLOT));
    }

    @Test
    public void imageShowsThumbnailUntilTheFullImageIsLoaded() throws Exception {
        View thumbnail = detail.headerView.findViewById(R.id.detailMiniImage);
        ImageView image = detail.headerView.findViewById(R.id.detailImage);
        // Done when the full image is drawn and the thumbnail is gone. An image wallpaper shows
        // the download button and starts as not favorite.
        assertTrue(AppHost.waitFor(() -> image.getDrawable() != null && thumbnail.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, detail.headerView.findViewById(R.id.downloadBtn).getVisibility());
        assertFalse(detail.isFavorite);
    }

    @Test
    public void moreListPagesUntilAnEmptyPageAndOpensTheClickedWallpaper() throws Exception {
        // The first page gives three items.
        assertTrue(AppHost.waitFor(() -> detail.items.size() == 3 && !detail.loadingMore));
        // The next page arrives on the network thread; the list's rows change only on the main thread.
        detail.loadMoreWallpapers();
        // Polls up to 200 × 50 ms without running the main looper, so message 1 stays queued and
        // the list and adapter counts still agree.
        for (int i = 0; i < 200 && !detail.handler.hasMessages(1); i++) {
            Thread.sleep(50);
        }
        assertEquals(detail.listView.getCount(), detail.listView.getAdapter().getCount());
        // Scrolled to the end, page by page.
        assertTrue(AppHost.waitFor(() -> {
            // Selecting the last row on each poll brings in the next page, until an empty page
            // sets noMoreItems and the list holds wallpapers 2 to 5 in order.
            detail.listView.setSelection(detail.listView.getCount() - 1);
            return detail.noMoreItems;
        }));
        List<Integer> ids = new ArrayList<>();
        for (Object item : detail.items) {
            ids.add(((WallPaper) item).id);
        }
        assertEquals(List.of(2, 3, 4, 5), ids);

        // Row 1 is wallpaper 3, and clicking it opens a DetailActivity with that wallpaper in
        // params.
        detail.adapter.getView(1, null, detail.listView).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(3, ((WallPaper) next.getBundleExtra("params").getSerializable("wallPaper")).id);
    }

    @Test
    public void favoriteButtonTogglesTheRowAndTheIcon() {
        FloatingActionButton favorite = detail.headerView.findViewById(R.id.favorite);
        // The first click stores wallpaper 1 in favorite_data and puts favorite_full_icon in the
        // top layer of the button background. The second click removes the row, and a newly opened
        // screen reads the wallpaper as not favorite.
        favorite.performClick();
        assertTrue(detail.isFavorite);
        assertEquals(1, favorites());
        LayerDrawable layers = (LayerDrawable) favorite.getBackground();
        assertEquals(R.mipmap.favorite_full_icon, shadowOf(layers.getDrawable(layers.getNumberOfLayers() - 1)).getCreatedFromResId());
        favorite.performClick();
        assertFalse(detail.isFavorite);
        assertEquals(0, favorites());
        assertTrue(AppHost.open(detail.wallPaper).isFavorite == false);
    }

    private long favorites() {
        // Counts the favorite_data rows whose _id is "1", the id of the wallpaper opened in setUp,
        // so the result is 0 or 1.
        return DatabaseUtils.queryNumEntries(new DatabaseHelper(detail).getReadableDatabase(), "favorite_data", "_id=?", new String[]{"1"});
    }

    @Test
    public void downloadAsksOnceSavesToPicturesAndReportsAFailure() throws Exception {
        click(R.id.downloadBtn);
        // The first download asks for the storage permissions with REQ_SETWP_DOWNONLY. The result,
        // with both entries -1, is handed in directly, and the progress dialog shows while saving.
        assertEquals(DetailActivity.REQ_SETWP_DOWNONLY, shadowOf(detail).getLastRequestedPermission().requestCode);
        detail.onRequestPermissionsResult(DetailActivity.REQ_SETWP_DOWNONLY, DetailActivity.storagePermissions, new int[]{-1, -1});
        assertTrue(detail.progressDialog.isShowing());
        // The image lands as wallpaper-1.jpg in the public Pictures folder. The dialog then hides,
        // the saved toast appears and IS_USER_WALLPAPERS is set to true.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wallpaper-1.jpg");
        assertTrue(AppHost.waitFor(saved::exists));
        assertFalse(detail.progressDialog.isShowing());
        assertEquals(detail.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.getSharedPreferences("IS_USER_WALLPAPERS", Context.MODE_PRIVATE).getBoolean("IS_USER_WALLPAPERS", false));

        saved.delete();
        // The second download asks nothing and shows no progress dialog, yet saves the file again.
        click(R.id.downloadBtn);
        assertFalse(detail.progressDialog.isShowing());
        assertTrue(AppHost.waitFor(saved::exists));

        detail = AppHost.open(AppHost.wallPaper(9, 1, "missing.png", null));
        detail.checked = true;
        click(R.id.downloadBtn);
        assertTrue(AppHost.waitFor(() -> detail.getString(R.string.download_fail).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void setImageOnBothScreensThenReviewPromptCountsAnswers() throws Exception {
        click(R.id.setBtn);
        AlertDialog targets = dialog();
        // Item 2, the third choice, sets both screens. Once the set_success dialog is up, the host
        // WallpaperManager holds both a system and a lock bitmap.
        shadowOf(targets).clickOnItem(2);
        assertTrue(AppHost.waitFor(() -> detail.getText(R.string.set_success).equals(shadowOf(dialog()).getTitle())));
        WallpaperManager wallpapers = WallpaperManager.getInstance(detail);
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK));

        // Confirming asks for a review. Declining stores inviteReviewTag 1, which a newly opened
        // screen reads back.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(detail.getText(R.string.invite_review), shadowOf(dialog()).getMessage());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, AppHost.open(detail.wallPaper).inviteReviewTag);

        detail.showInviteReview("Test");
        // Accepting stores 999, then shows the star_img_box banner, whose click opens the store
        // page of com.qitap.sea.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(999, AppHost.open(detail.wallPaper).inviteReviewTag);
        View banner = detail.findViewById(R.id.star_img_box);
        assertTrue(AppHost.waitFor(() -> banner.getVisibility() == View.VISIBLE));
        banner.performClick();
        assertEquals("market://details?id=com.qitap.sea", shadowOf(detail).getNextStartedActivity().getDataString());

        AlertDialog last = dialog();
        // With tag 999, a further showInviteReview shows no new dialog, and requestCount stands at
        // 1 by the end.
        detail.showInviteReview("Test");
        assertSame(last, dialog());
        assertEquals(1, AdManager.requestCount);
    }
}
