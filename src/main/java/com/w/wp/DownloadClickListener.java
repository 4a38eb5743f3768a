/*
 * Saves the wallpaper into the public Pictures folder in two passes through one DoneCallback. A
 * click installs the callback, then either asks for the storage permissions, only while the
 * screen's checked flag is unset, or starts the download at once. Each run of the callback checks
 * the temp file: missing means no download yet, so it starts one; present means it copies the file
 * out.
 */
package com.w.wp;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

import com.qitap.sea.R;

import core.CrashReporter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads the image and saves a copy to the Pictures folder. The storage permission is asked
 * once; the download goes on whatever the answer.
 */
public class DownloadClickListener implements View.OnClickListener {
    private final DetailActivity activity;

    public DownloadClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.callback = activity.new DoneCallback() {
            @Override
            public void onDone() {
                // Runs after the permission answer (download first) and after the download.
                if (new File(activity.tempFilePath).exists()) {
                    save();
                } else {
                    DetailActivity.startDownload(activity);
                }
            }
        };
        // Only storagePermissions[1] is checked; once a request was made, checked stays set and
        // later clicks download without asking.
        if (activity.checkSelfPermission(DetailActivity.storagePermissions[1]) != PackageManager.PERMISSION_GRANTED && !activity.checked) {
            activity.checked = true;
            ActivityCompat.requestPermissions(activity, DetailActivity.storagePermissions, DetailActivity.REQ_SETWP_DOWNONLY);
        } else {
            DetailActivity.startDownload(activity);
        }
    }

    private void save() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        try {
            // The result of mkdirs is not used; a folder that could not be made shows up as an
            // IOException from the copy.
            pictures.mkdirs();
            // Wallpaper id 42 is saved as wallpaper-42.jpg, and saving it again overwrites that
            // file.
            Files.copy(new File(activity.tempFilePath).toPath(), new File(pictures, "wallpaper-" + activity.wallPaper.id + ".jpg").toPath(), StandardCopyOption.REPLACE_EXISTING);
            Toast.makeText(activity, R.string.saved, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            CrashReporter.logException(e);
            Toast.makeText(activity, R.string.download_fail, Toast.LENGTH_LONG).show();
        }
    }
}
