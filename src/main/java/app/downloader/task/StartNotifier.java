/*
 * Runs on the main thread when a task begins and calls onStart; the listener must be a
 * DownloadCallback, or the cast throws ClassCastException.
 */
package app.downloader.task;

import ads.core.callback.DownloadCallback;
import app.downloader.listener.DownloadListener;
import app.downloader.model.DownloadInfo;

public class StartNotifier implements Runnable {
    public final DownloadTask task;

    public StartNotifier(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DownloadListener listener = DownloadTask.getListener(task);
        DownloadInfo info = DownloadTask.getInfo(task);
        ((DownloadCallback) listener).onStart(info);
    }
}
