/*
 * Runs one wallpaper download off the UI thread and turns each loader callback into a message on
 * the screen's handler, so the handler does the UI work on its own thread. The end and error
 * messages carry 0 where progress messages carry the percent or count the loader passes.
 */
package actions;

import com.w.wp.DetailActivity;

import java.io.File;

import support.VideoLoadCallback;
import support.VideoLoader;

/** Downloads the wallpaper's image to the screen's tempFilePath, reporting to its handler. */
public class DownloadThread extends Thread {
    private final DetailActivity activity;

    public DownloadThread(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VideoLoader.download(activity.wallPaper.getImageUrl(), new File(activity.tempFilePath), new VideoLoadCallback() {
            @Override
            public void onReady(String filePath, boolean isThread) {
                send(DetailActivity.MSG_DOWNLOAD_END, 0);
            }

            @Override
            public void onProgress(int progress) {
                send(DetailActivity.MSG_DOWNLOAD_PROGRESS, progress);
            }

            @Override
            public void onError() {
                send(DetailActivity.MSG_ERROR, 0);
            }
        });
    }

    private void send(int what, int progress) {
        // obtainMessage puts progress in arg1 and 0 in arg2, and ties the message to this handler
        // so it is delivered on the handler's thread.
        activity.handler.sendMessage(activity.handler.obtainMessage(what, progress, 0));
    }
}
