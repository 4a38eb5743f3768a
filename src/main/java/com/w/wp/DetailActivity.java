/*
 * Shows one wallpaper full screen as the header of a list and loads further wallpapers below it,
 * page by page, as the user scrolls. The user can set, download or favorite the shown wallpaper. A
 * static image (type 1) is shown over its thumbnail with Glide, and a live one (type 2) is shown
 * as a muted looping video fetched through VideoLoader. Worker threads, network callbacks and the
 * AsyncTask mostly report back by posting numbered messages to the shared handler, which changes
 * items, the progress dialog and dialogs on the main thread. Static wallpapers pass through the
 * file at tempFilePath. Live ones are copied to external storage before the system live wallpaper
 * picker opens, and its result leads to the success dialog and then the review invite.
 */
package com.w.wp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import android.app.AlertDialog;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import compat.CompatActivity;

import config.AppConfig;

import com.bumptech.glide.Glide;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.qitap.sea.R;
import com.w.wp.ui.MWallpaperService;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import config.ConfigArray;
import config.ConfigObject;

import android.support.v4.app.ActivityCompat;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import actions.BackListener;
import actions.DownloadThread;
import actions.FavoriteListener;
import actions.ShareListener;
import actions.StarBannerListener;

import adapters.WallPaperAdapter;

import model.WallPaper;

import core.AdBridge;
import core.CrashReporter;
import support.DatabaseHelper;
import support.ResponseCallback;
import support.VideoLoadCallback;
import support.VideoLoader;

public class DetailActivity extends CompatActivity {

    /**
     * Each code has a case in the handler's switch. MSG_DOWNLOAD_PROGRESS, MSG_DOWNLOAD_END and
     * MSG_ERROR are public so code outside this class can post them.
     */
    private final static int MSG_LOADED = 1;
    public final static int MSG_DOWNLOAD_PROGRESS = 2;
    public final static int MSG_DOWNLOAD_END = 3;
    public final static int MSG_ERROR = 4;
    private final static int MSG_LIVE_CACHE_FINISH = 9;
    private final static int MSG_SET_SUCCESS = 10;
    private final static int MSG_LIVE_FAIL = 20;

    /**
     * Permission request code from setLiveWallpaper. Its result calls setLiveWallpaper again, and
     * because checked is true by then, that second call skips the request and goes on.
     */
    private final static int REQ_SETWP = 922;
    /**
     * Its permission result only runs callback.onDone, whatever the grant results say.
     */
    public final static int REQ_SETWP_DOWNONLY = 923;

    /**
     * Both storage permissions are asked for together in one request.
     */
    public static String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public ListView listView;
    public WallPaper wallPaper;

    /**
     * Raw list shared with the adapter. It only grows through MSG_LOADED, and its size is the
     * start offset sent with the next page request.
     */
    public ArrayList items = new ArrayList();

    public View headerView;
    public WallPaperAdapter adapter;
    /**
     * Set once in onCreate from the favorite_data table, and read each time the header is built to
     * pick the favorite icon.
     */
    public boolean isFavorite = false;
    /**
     * Cache file for the static image in internal storage. For a wallpaper with id 42 it is
     * <filesDir>/tmp-w-42. Whether this file exists decides if startDownload downloads at all.
     */
    public String tempFilePath;
    /**
     * A value of 3 or more means no review prompt, only an interstitial. It stays 999 unless
     * inviteMode is 2, in which case onCreate loads the stored count (default 0), so the prompt
     * appears until it has been cancelled three times.
     */
    public int inviteReviewTag = 999;
    /**
     * True while the first list row is visible. Scrolling away and back uses it to rebuild the
     * header exactly once.
     */
    public boolean atTop = true;


    /**
     * Time of the last forwarded video download progress update, used by onProgress to drop
     * updates that come too fast.
     */
    public long lastProgressTime = 0;

    /**
     * Request code for the live wallpaper picker activity. A permission result with this code also
     * leads straight to the success dialog.
     */
    public static final int REQUEST_CODE = 123;
    /**
     * Makes setLiveWallpaper ask for storage permission only once per activity instance. After
     * that it proceeds even when the permission was denied.
     */
    public boolean checked = false;

    public ProgressDialog progressDialog;
    public boolean pendingResult = false;
    /**
     * Runs on MSG_DOWNLOAD_END and on the REQ_SETWP_DOWNONLY permission result. The default body
     * does nothing, so the action that should follow a download has to be stored here before
     * startDownload is called.
     */
    public DoneCallback callback = new DoneCallback() {
        @Override
        public void onDone() {

        }
    };


    /**
     * Created with no looper argument, so it is bound to the looper of the thread that builds the
     * activity, which is the main thread. Every case sits inside one try block, so a failure is
     * logged instead of crashing the app.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_LOADED:
                        // Appends a page built on the network callback thread. The adapter is told
                        // only after the list has changed on this thread.
                        items.addAll((ArrayList) msg.obj);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case MSG_DOWNLOAD_PROGRESS:
                        // A message can arrive after the activity is finishing or destroyed.
                        // Touching the dialog is skipped then, but the progress value itself is
                        // harmless to drop.
                        if (!isDestroyedOrFinishing(DetailActivity.this)) {
                            if(progressDialog!=null) {
                                if(progressDialog.isShowing()) {
                                    progressDialog.setProgress(msg.arg1);
                                }
                            }
                        }
                        break;
                    case MSG_DOWNLOAD_END:
                         if (!isDestroyedOrFinishing(DetailActivity.this)) {
                             if(progressDialog!=null) {
                                 if(progressDialog.isShowing()) {
                                     progressDialog.dismiss();
                                 }
                             }
                         }
                        // Marking the wallpaper used and running the callback happen even when the
                        // activity is finishing, since they do not touch the dialog.
                        markWallpaperUsed();
                        if(callback!=null){
                            callback.onDone();
                        }
                        break;
                    case MSG_ERROR:
                        if (!isDestroyedOrFinishing(DetailActivity.this)) {
                            if(progressDialog!=null) {
                                if(progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                        // Used both for a failed image download and for a failed copy of the live
                        // wallpaper video in setLiveWallpaper.
                        Toast.makeText(DetailActivity.this, R.string.download_fail, Toast.LENGTH_LONG).show();
                        break;
                    case MSG_LIVE_CACHE_FINISH:
                        if (!isDestroyedOrFinishing(DetailActivity.this)) {
                            if(progressDialog!=null) {
                                if(progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                        // Rebuilds the header once the video cache has finished. For a type 2
                        // wallpaper this asks VideoLoader again for the same URL.
                        initHeaderView();
                        break;
                    case MSG_SET_SUCCESS:
                        showSetSuccessDialog();
                        break;
                    case MSG_LIVE_FAIL:
                        Toast.makeText(DetailActivity.this, R.string.download_fail, Toast.LENGTH_LONG).show();
                        // Without the video the header has nothing to show, so the screen closes
                        // after the toast.
                        finish();
                        break;
                }
            } catch (Exception e) {
                CrashReporter.logException(e);
                e.printStackTrace();
            }
        }
    };

    // Uses the cached image file when it exists, otherwise downloads it while showing progress.
    public static void startDownload(DetailActivity activity) {
        // A null tempFilePath makes the File constructor throw, and the catch counts that case as
        // a missing file.
        boolean exists;
        try {
            exists = new File(activity.tempFilePath).exists();
        } catch (Exception e) {
            exists = false;
        }
        if (exists) {
            // When the file is already cached, the same END message is posted as after a download,
            // so markWallpaperUsed and the callback run the same way, with no dialog shown.
            Message msg = new Message();
            msg.what = MSG_DOWNLOAD_END;
            activity.handler.sendMessage(msg);
        } else {
            // The dialog is configured again on every use because initHeaderView reuses the same
            // dialog for the video download.
            activity.progressDialog.setProgress(0);
            activity.progressDialog.setTitle(activity.getResources().getText(R.string.downloading));
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            activity.progressDialog.setMax(100);
            activity.progressDialog.show();
            // The dialog stays up until the handler receives MSG_DOWNLOAD_END or MSG_ERROR.
            new DownloadThread(activity).start();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getIntent().getBundleExtra("params");
        if (params != null) {
            this.wallPaper = (WallPaper) params.getSerializable("wallPaper");
        } else {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        // Must be set before anything that reads tempFilePath, such as startDownload from the
        // header buttons.
        tempFilePath = getFilesDir() + "/tmp-w-" + this.wallPaper.id;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // A synchronous query on the main thread, done before the layout. Any row whose _id equals
        // the wallpaper id counts as a favorite.
        SQLiteDatabase database = new DatabaseHelper(this).getReadableDatabase();
        Cursor cursor = database.query("favorite_data", new String[]{"_id"}, "_id=?", new String[]{String.valueOf(this.wallPaper.id)}, null, null, null);
        this.isFavorite = cursor.getCount() > 0;
        Log.i("DetailActivity", "isFavorite:" + this.isFavorite);
        cursor.close();
        database.close();
        setContentView(R.layout.activity_detail);
        listView = (ListView) findViewById(R.id.detailListView);
        // Created before initHeaderView because the type 2 header shows this dialog right away.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar));
        initHeaderView();
        // With translucent status and navigation bars the content draws under them, so the list is
        // made the screen height plus the status bar height.
        ViewGroup.LayoutParams dLP = listView.getLayoutParams();
        dLP.width = ZApplication.screenWidth;
        dLP.height = ZApplication.screenHeight + ZApplication.statusBarHeight;
        listView.setLayoutParams(dLP);
        // The first header is added by initHeaderView above, before setAdapter.
        adapter = new WallPaperAdapter(this, items);
        adapter.replaceTag = "DetailReplaceDetail";
        adapter.sourceTag = "BL";
        adapter.showFooter = true;
        listView.setAdapter(adapter);
        // onScroll fires often and also on the first layout. With an empty list, 0 + 0 == 0
        // already triggers a load, which the loadingMore and noMoreItems flags keep from
        // repeating.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i("onScroll", firstVisibleItem+":"+visibleItemCount+":"+totalItemCount);
                // Example: firstVisibleItem 3 sets atTop to false, and a later 0 rebuilds the
                // header once and sets atTop to true again.
                if(!atTop && firstVisibleItem == 0) {
                    initHeaderView();
                    atTop = true;
                }else {
                    if(firstVisibleItem > 0) {
                        atTop = false;
                    }
                }
                // The last row is visible, so the next page is requested.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    loadMoreWallpapers();
                }
            }
        });
        // Asks for the first page with start 0 as soon as the screen opens.
        loadMoreWallpapers();
        Bundle data = new Bundle();
        data.putString("id",String.valueOf(this.wallPaper.id));
        AdBridge.logEvent("detailShow",data);
        // Only inviteMode 2 loads the stored count. Any other mode keeps 999, which skips the
        // review prompt.
        if (AppConfig.inviteMode == 2) {
            inviteReviewTag = getSharedPreferences("invite_review_tag", MODE_PRIVATE).getInt("invite_review_tag", 0);
        }
        CrashReporter.logScreen("screenDetail");
        CrashReporter.logEvent("viewWallpaper",""+wallPaper.id);
    }

    /**
     * Returns true so MediaPlayer treats the error as handled and does not go on to its completion
     * listener.
     */
    class VideoErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return true;
        }
    }

    /**
     * The loading indicator is hidden only while the activity is alive, but playback starts either
     * way.
     */
    class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            if(!isDestroyedOrFinishing(DetailActivity.this)) {
                headerView.findViewById(R.id.loading).setVisibility(View.GONE);
            }
            mp.start();
        }
    }

    /**
     * Builds the header from scratch each time: it removes the old one, inflates a new view and
     * binds all listeners again. It is called from onCreate, when the list returns to the top, and
     * after the video cache finishes.
     */
    public final void initHeaderView() {
        Log.i("initHeaderView", "initHeaderView");
        if(headerView != null) {
            listView.removeHeaderView(headerView);
        }
        headerView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.detail_header, null);
        View titleView = headerView.findViewById(R.id.backBtn);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        // Each inflate gives fresh layout params, so the status bar offset is added once per build
        // and does not pile up across rebuilds.
        lp.topMargin += ZApplication.statusBarHeight;
        titleView.setLayoutParams(lp);
        titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener is stored before showInterstitial runs. If that call returns false,
                // the activity finishes here.
                AdBridge.backListener = new BackListener(DetailActivity.this);
                if(!AdBridge.showInterstitial("BackDetail")) {
                    finish();
                }
            }
        });
        final ImageView imageView = (ImageView) headerView.findViewById(R.id.detailImage);
        final ImageView miniImageView = (ImageView) headerView.findViewById(R.id.detailMiniImage);
        final ScalableVideoView videoView = (ScalableVideoView) headerView.findViewById(R.id.detailVideoView);
        // Type 1 gets an image and type 2 gets a video. Any other type gets no media, only the
        // buttons.
        switch (wallPaper.type) {
            case 1:
                ViewGroup.LayoutParams lpx = imageView.getLayoutParams();
                lpx.width = getResources().getDisplayMetrics().widthPixels;
                // The view is a little taller than the screen: for example, a display height of
                // 1920 plus 5 plus a status bar of 63 gives 1988.
                lpx.height = getResources().getDisplayMetrics().heightPixels + 5 + ZApplication.statusBarHeight;
                imageView.setLayoutParams(lpx);
                ViewGroup.LayoutParams lpf = miniImageView.getLayoutParams();
                lpf.width = getResources().getDisplayMetrics().widthPixels;
                lpf.height = getResources().getDisplayMetrics().heightPixels + 5 + ZApplication.statusBarHeight;
                miniImageView.setLayoutParams(lpf);
                miniImageView.setVisibility(View.VISIBLE);
                // The thumbnail fills the mini view first. The full image goes to imageView, and
                // its listener receives both views.
                Glide.with(this).load(wallPaper.getThumbUrl()).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.RESULT).into(miniImageView);
                Glide.with(this).load(wallPaper.getImageUrl()).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.RESULT).listener(new ThumbnailLoadListener(miniImageView, imageView)).into(imageView);

                break;
            case 2:
                videoView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lpv = videoView.getLayoutParams();
                lpv.width = getResources().getDisplayMetrics().widthPixels;
                lpv.height = getResources().getDisplayMetrics().heightPixels + 5 + ZApplication.statusBarHeight;
                videoView.setLayoutParams(lpv);

                Log.i("Detail", wallPaper.getVideoUrl());
                // The shared dialog shows the video download progress until onReady or the handler
                // dismisses it.
                progressDialog.setProgress(0);
                progressDialog.setTitle(getResources().getText(R.string.downloading));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(100);
                progressDialog.show();

                new VideoLoader(this, wallPaper.getVideoUrl(), new VideoLoadCallback() {
                    @Override
                    public void onReady(String filePath, boolean isThread) {
                        // Looks the view up in the current headerView, not the captured one, so if
                        // the header was rebuilt meanwhile, the video binds to the view now shown.
                        ScalableVideoView mVideoView = (ScalableVideoView) headerView.findViewById(R.id.detailVideoView);
                        try {
                            mVideoView.setDataSource(filePath);
                            mVideoView.setVolume(0f, 0f);
                            mVideoView.setLooping(true);
                            mVideoView.setScalableType(ScalableType.CENTER_CROP);
                            mVideoView.setOnErrorListener(new VideoErrorListener());
                            mVideoView.prepareAsync(new VideoPreparedListener());
                            // When onReady runs on a worker thread, the dialog and header work are
                            // passed to the handler. Otherwise the dialog is dismissed here
                            // directly.
                            if (isThread) {
                                Message msg = new Message();
                                msg.what = MSG_LIVE_CACHE_FINISH;
                                handler.sendMessage(msg);
                                Log.i("isThread","isThread");
                            }else{
                                if(progressDialog!=null) {
                                    if (!isDestroyedOrFinishing(DetailActivity.this)) {
                                        if(progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            CrashReporter.logException(e);
                            Log.e("LiveWallpaperCache", e.toString());
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Throttle progress updates to one every 300 ms.
                        if(System.currentTimeMillis()-lastProgressTime<300){
                            return;
                        }
                        // Example: updates at 0, 150 and 320 ms forward only the ones at 0 and 320
                        // ms.
                        lastProgressTime = System.currentTimeMillis();
                        Message msg = new Message();
                        msg.what = MSG_DOWNLOAD_PROGRESS;
                        msg.arg1 = progress;
                        DetailActivity.this.handler.sendMessage(msg);
                    }

                    @Override
                    public void onError() {
                        // Any load failure ends with a toast and the screen closing, through
                        // MSG_LIVE_FAIL.
                        Message msg = new Message();
                        msg.what = MSG_LIVE_FAIL;
                        DetailActivity.this.handler.sendMessage(msg);
                    }
                });
        }

        // Places the floating button group at the bottom right, 45 px from each edge.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headerView.findViewById(R.id.multiple_actions).getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = 45;
        params.bottomMargin = 45;
        headerView.findViewById(R.id.multiple_actions).setLayoutParams(params);
        headerView.findViewById(R.id.shareBtn).setOnClickListener(new ShareListener(this));
        // The share button is given a listener but then hidden.
        headerView.findViewById(R.id.shareBtn).setVisibility(View.GONE);
        headerView.findViewById(R.id.setBtn).setOnClickListener(new SetClickListener(this));
        // Download is offered only for static images. Setting works for both types through
        // SetClickListener.
        if(wallPaper.type != 1){
            headerView.findViewById(R.id.downloadBtn).setVisibility(View.GONE);
        }
        headerView.findViewById(R.id.downloadBtn).setOnClickListener(new DownloadClickListener(this));
        headerView.findViewById(R.id.favorite).setOnClickListener(new FavoriteListener(this));
        ((FloatingActionButton) this.headerView.findViewById(R.id.favorite)).setIcon(this.isFavorite ? R.mipmap.favorite_full_icon : R.mipmap.favorite_icon);
        // The header is added last, once all its views are wired.
        listView.addHeaderView(headerView);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE:
                showSetSuccessDialog();
                break;
            case REQ_SETWP:
                setLiveWallpaper();
                break;
            case REQ_SETWP_DOWNONLY:
                callback.onDone();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The live wallpaper picker answers RESULT_OK once the user has set the wallpaper.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            showSetSuccessDialog();
        }
    }

    /**
     * Asks once for storage permission, then copies the cached video to external files and opens
     * the live wallpaper picker. Any exception on this path is logged and swallowed.
     */
    public final void setLiveWallpaper(){
        try {
            Log.i("DetailActivity", "setLiveWallpaper");
            int storagePermission = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            // Only the first call asks. Later calls continue even if permission is still denied.
            if ((storagePermission != PackageManager.PERMISSION_GRANTED) && !checked) {
                this.checked = true;
                ActivityCompat.requestPermissions(this, storagePermissions, REQ_SETWP);
                Log.i("DetailActivity", "storagePermission:" + storagePermission);
            } else {
                Log.i("DetailActivity", "okquanx");
                String sdCardStatus = Environment.getExternalStorageState();
                // The copy needs mounted external storage. Otherwise a dialog explains that
                // permission is needed.
                if (sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
                    Log.i("DetailActivity", "ok2");
                    // Requests the same video URL the header used, and copies the file only once
                    // onReady gives its path.
                    new VideoLoader(this, wallPaper.getVideoUrl(), new VideoLoadCallback() {
                        @Override
                        public void onReady(String filePath, boolean isThread) {
                            try {
                                Log.i("DetailActivity", "cacheFile:" + filePath + ",saveTo:" + getExternalFilesDir(null) + "/liveWallpaper_" + AppConfig.packageName + ".mp4");
                                try (FileInputStream fis = new FileInputStream(filePath);
                                     FileOutputStream fos = new FileOutputStream(getExternalFilesDir(null) + "/liveWallpaper_" + AppConfig.packageName + ".mp4")) {
                                    // Copies in 1 KB chunks until read returns -1 at end of file.
                                    byte[] buffer = new byte[1024];
                                    int len = 0;
                                    while (-1 != (len = fis.read(buffer))) {
                                        fos.write(buffer, 0, len);
                                    }
                                    fis.close();
                                    fos.flush();
                                    fos.close();
                                }
                            } catch (IOException e) {
                                CrashReporter.logException(e);
                                Log.i("DetailActivityCopyFile", e.toString());
                                e.printStackTrace();
                                // Without a full copy the picker would show a missing or partial video.
                                DetailActivity.this.handler.sendEmptyMessage(MSG_ERROR);
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                            // Names this app's MWallpaperService as the wallpaper to preselect in
                            // the picker.
                            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getApplicationContext().getPackageName(), MWallpaperService.class.getCanonicalName()));
                            // Some devices have no activity for this action. They get a toast and
                            // a logged exception instead of a crash from startActivityForResult.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(intent, REQUEST_CODE);
                            } else {
                                // onReady may run on a worker thread, so the toast is posted to
                                // the UI thread.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(DetailActivity.this, R.string.unsupported, Toast.LENGTH_LONG).show();
                                    }
                                });
                                CrashReporter.logException(new Exception("SET LIVE UNSUPPORTED"));
                            }
                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("PERMISSION GRANT FAILED");
                    builder.setMessage("Please grant permission to continue your action!");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // If the system would still show a rationale, it asks again. Otherwise
                            // it opens this app's settings page so the permission can be granted
                            // there.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(DetailActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                ActivityCompat.requestPermissions(DetailActivity.this, storagePermissions, REQ_SETWP);
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", AppConfig.packageName, null));
                            startActivity(intent);
                        }
                    });
                    // Showing a dialog on a finishing activity could fail, so it is skipped then.
                    if (!isFinishing()) {
                        builder.show();
                    }
                }
            }
        }catch (Exception e){
            CrashReporter.logException(e);
            Log.i("DetailActivity", e.toString());
            e.printStackTrace();
        }
    }


    /**
     * Sets tempFilePath as the static wallpaper off the UI thread. A screenTarget of 0 or less
     * applies it to both FLAG_LOCK and FLAG_SYSTEM, in that order.
     */
    public final class SetWallpaperTask extends AsyncTask<Void, Void, Boolean> {
        public int screenTarget = 0;
        public SetWallpaperTask(int screenTarget) {
            this.screenTarget = screenTarget;
        }

        @Override
        public final Boolean doInBackground(Void... params) {
            try {
                WallpaperManager wpManager = WallpaperManager.getInstance(DetailActivity.this);
                // Decodes the whole cached file into memory. startDownload must have filled
                // tempFilePath before this task runs.
                Bitmap bitmap = BitmapFactory.decodeFile(DetailActivity.this.tempFilePath);
                // A positive screenTarget is passed as the flags, so WallpaperManager.FLAG_SYSTEM
                // alone sets only the home screen.
                if(screenTarget>0){
                    wpManager.setBitmap(bitmap, null, true, screenTarget);
                }else {
                    wpManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                    wpManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                }
                // True only when every setBitmap call returned without an exception.
                return true;
            } catch (Exception e) {
                CrashReporter.logException(e);
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public final void onPostExecute(Boolean aBoolean) {
            // onPostExecute runs on the main thread. Success still goes through the handler as
            // MSG_SET_SUCCESS, and failure shows the unsupported toast.
            if (aBoolean) {
                Message msg = new Message();
                msg.what = MSG_SET_SUCCESS;
                DetailActivity.this.handler.sendMessage(msg);
            } else {

                Toast.makeText(DetailActivity.this, R.string.unsupported, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Reached after a static wallpaper is set, after the picker returns RESULT_OK, or after a
     * permission result with REQUEST_CODE. Pressing Ok continues to the review invite.
     */
    public final void showSetSuccessDialog() {
        Bundle data = new Bundle();
        data.putString("id",String.valueOf(this.wallPaper.id));
        AdBridge.logEvent("detailSetSuccess",data);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getText(R.string.set_success));
        builder.setPositiveButton("Ok", (new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showInviteReview("ActionSetSuccess");
            }
        }));
        if (!isFinishing()) {
            builder.show();
        }
    }



    /**
     * With a count of 3 or more, the interstitial for inviteTag is shown instead of the prompt.
     * Agreeing sets 999 so the prompt never returns, and cancelling adds one to the count.
     */
    public final void showInviteReview(String inviteTag) {
        if (inviteReviewTag >= 3) {
            AdBridge.showInterstitial(inviteTag);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.invite_review);
        builder.setPositiveButton(getText(R.string.give_us_5_star), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AdBridge.logEvent("inviteReviewYes");
                // Stored so that later screens, which load the value in onCreate, also skip the
                // prompt. A failed write is ignored.
                inviteReviewTag = 999;
                try {
                    SharedPreferences.Editor editor = getSharedPreferences("invite_review_tag", MODE_PRIVATE).edit();
                    editor.putInt("invite_review_tag", inviteReviewTag);
                    editor.apply();
                } catch (Exception e) {
                }
                try {
                    showStarBanner();
                } catch (Exception e) {
                    CrashReporter.logException(e);
                }
            }
        });
        builder.setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AdBridge.logEvent("inviteReviewCancel");
                // Example: a count of 2 becomes 3, so every later call goes straight to the
                // interstitial.
                inviteReviewTag++;
                try {
                    SharedPreferences.Editor editor = getSharedPreferences("invite_review_tag", MODE_PRIVATE).edit();
                    editor.putInt("invite_review_tag", inviteReviewTag);
                    editor.apply();
                } catch (Exception e) {

                }
            }
        });
        AdBridge.logEvent("inviteReview");
        if(!isFinishing()) {
            builder.show();
        }
    }


    public final void openMarketPage() {
        try {
            String packageName = getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }


    /**
     * Hook for the step that follows a download or permission result. Subclasses are created
     * against an instance of this activity.
     */
    public abstract class DoneCallback{
        public abstract void onDone();
    }

    /**
     * loadingMore blocks overlapping requests. noMoreItems, once set by an empty page, stops all
     * further requests for this screen.
     */
    public boolean loadingMore = false;
    public boolean noMoreItems = false;

    /**
     * Sends the current item count as the offset. For example, with 20 items loaded the next
     * request asks for start 20 with this wallpaper's id.
     */
    public final void loadMoreWallpapers() {
        if (loadingMore || noMoreItems) {
            return;
        }
        loadingMore = true;
        HashMap maps = new HashMap();
        maps.put("start", items.size());
        maps.put("wid", wallPaper.id);

        CrashReporter.fetchData("detail-more", maps, new ResponseCallback() {
            @Override
            public void onSuccess(ConfigObject obj) {
                // The page is handed to the handler, which adds it to items and tells the adapter
                // on the main thread. onComplete clears loadingMore through the handler as well, so
                // the next request sees the page already added.
                ConfigArray list = obj.getArray("list");
                // An empty page ends paging for good. onComplete still clears loadingMore.
                if(list.size()==0){
                    noMoreItems = true;
                    return;
                }
                ArrayList page = new ArrayList();
                for(int i=0;i<list.size();i++) {
                    page.add(new WallPaper(list.getObject(i)));
                }
                Message msg = new Message();
                msg.what = MSG_LOADED;
                msg.obj = page;
                DetailActivity.this.handler.sendMessage(msg);
            }

            @Override
            public void onComplete() {
                DetailActivity.this.handler.post(new Runnable() {
                    public void run() {
                        loadingMore = false;
                    }
                });
            }
        }, 0);
    }

    @Override
    public final void onBackPressed() {
        AdBridge.backListener = new BackListener(this);
        if(!AdBridge.showInterstitial("BackDetail")) {
            finish();
        }
    }

    /**
     * Logs each use. It writes the stored flag once and then sets the in-memory flag, which is set
     * even if the write failed, so the write is not repeated in this process.
     */
    public final void markWallpaperUsed(){
        CrashReporter.logEvent("useWallpaper",""+wallPaper.id);
        if(!AppConfig.userWallpapersSet) {
            try {
                SharedPreferences.Editor editor = getSharedPreferences("IS_USER_WALLPAPERS", MODE_PRIVATE).edit();
                editor.putBoolean("IS_USER_WALLPAPERS", true);
                editor.apply();
            } catch (Exception e){
                CrashReporter.logException(e);
            }
            AppConfig.userWallpapersSet = true;
        }
    }

    @SuppressLint("ResourceType")
    public final void showStarBanner(){
        LinearLayout box = findViewById(R.id.star_img_box);
        ImageView img = findViewById(R.id.star_img);
        Glide.with(this).load(R.mipmap.give_star).centerCrop().into(img);

        Context context = getApplicationContext();
        // Falls back to the activity when there is no application context, since
        // ReviewManagerFactory needs a context.
        if (context == null) {
            context = this;
        }
        ReviewManager manager = ReviewManagerFactory.create(context);
        manager.requestReviewFlow().addOnCompleteListener(new StarBannerListener(this, box, manager));
    }

    /**
     * Guard used before touching dialogs or views from messages and callbacks that may arrive
     * after the screen is gone.
     */
    public static boolean isDestroyedOrFinishing(DetailActivity activity) {
        return activity.isDestroyed() || activity.isFinishing();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}
