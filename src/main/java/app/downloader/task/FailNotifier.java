/*
 * Runs on the main thread after an exception in DownloadTask.run. It removes the task from the
 * manager's map so the URL can be retried, then calls onFailure with the saved offset.
 */
package app.downloader.task;

import ads.core.callback.DownloadCallback;
import app.downloader.DownloadManager;
import app.downloader.listener.DownloadListener;
import app.downloader.model.DownloadInfo;

public class FailNotifier implements Runnable {
    public final DownloadTask task;

    public FailNotifier(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DownloadManager.getInstance(DownloadTask.getContext(task)).cancel(DownloadTask.getInfo(task).url);
        DownloadListener listener = DownloadTask.getListener(task);
        DownloadInfo info = DownloadTask.getInfo(task);
        ((DownloadCallback) listener).onFailure(info);
    }
}
