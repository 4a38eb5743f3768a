package support;

public interface VideoLoadCallback {
    /** isThread is true when the file was just downloaded on a worker thread. */
    void onReady(String filePath, boolean isThread);

    /** Percent of the download done. */
    void onProgress(int progress);

    /**
     * By the time this runs, no partial file is left behind.
     */
    void onError();
}
