package support;

import android.content.Context;

import core.CrashReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Gives the cached file of a video: a cached file answers at once on the calling thread, otherwise
 * a worker thread downloads it first.
 */
public class VideoLoader {
    public VideoLoader(Context context, final String url, final VideoLoadCallback callback) {
        // The name depends only on url.hashCode() in hex, so a URL hashing to 255 is cached as
        // video-ff.
        final File file = new File(context.getCacheDir(), "video-" + Integer.toHexString(url.hashCode()));
        // Only a finished download is renamed to this name, so an existing file is taken as
        // complete.
        if (file.exists()) {
            callback.onReady(file.getPath(), false);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, file, callback);
            }
        }).start();
    }

    /**
     * Downloads url to file on this thread, reporting the percent done, then onReady(path, true),
     * or onError() with no file left behind.
     */
    public static void download(String url, File file, VideoLoadCallback callback) {
        // Bytes go to a .part file that is renamed at the end, so a broken download never sits
        // under the cached name.
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length, and progress is then never reported.
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Computed in long to avoid overflow on large files: 4096 of 16384 bytes
                        // gives 25.
                        callback.onProgress((int) (done * 100 / total));
                    }
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot rename " + part);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
            part.delete();
            callback.onError();
            return;
        }
        // Outside the try, so an exception thrown by the callback is not reported as a failed
        // download.
        callback.onReady(file.getPath(), true);
    }
}
