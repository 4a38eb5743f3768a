package com.w.wp;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.view.View;

import com.qitap.sea.R;

/**
 * An image asks where to set it (home, lock or both), downloads it, then sets it; a video is set
 * as the live wallpaper.
 */
public class SetClickListener implements View.OnClickListener {
    private final DetailActivity activity;

    public SetClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any type other than 1 is a video.
        if (activity.wallPaper.type != 1) {
            activity.setLiveWallpaper();
            return;
        }
        // The order of items in set_targets must match the mapping below: first home, second lock,
        // any other both.
        new AlertDialog.Builder(activity).setItems(R.array.set_targets, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 0 sets both targets.
                final int target = which == 0 ? WallpaperManager.FLAG_SYSTEM : which == 1 ? WallpaperManager.FLAG_LOCK : 0;
                // The callback must be in place before the download starts, since the download
                // ends by calling it.
                activity.callback = activity.new DoneCallback() {
                    @Override
                    public void onDone() {
                        // A new task is made for each choice and carries the chosen target.
                        activity.new SetWallpaperTask(target).execute();
                    }
                };
                DetailActivity.startDownload(activity);
            }
        }).show();
    }
}
