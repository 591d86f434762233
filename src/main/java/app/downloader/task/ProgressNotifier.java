/*
 * Runs on the main thread about once a second during a download and passes the shared info, with
 * its current offset, to onProgress.
 */
package app.downloader.task;

import ads.core.callback.DownloadCallback;
import app.downloader.listener.DownloadListener;
import app.downloader.model.DownloadInfo;

public class ProgressNotifier implements Runnable {
    public final DownloadTask task;

    public ProgressNotifier(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DownloadListener listener = DownloadTask.getListener(task);
        DownloadInfo info = DownloadTask.getInfo(task);
        ((DownloadCallback) listener).onProgress(info);
    }
}
