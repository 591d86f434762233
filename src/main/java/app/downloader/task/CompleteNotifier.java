/*
 * Runs on the main thread when a download has streamed to its end. It drops the task from the
 * manager's map so the URL can be enqueued again, then calls onComplete.
 */
package app.downloader.task;

import ads.core.callback.DownloadCallback;
import app.downloader.DownloadManager;
import app.downloader.listener.DownloadListener;
import app.downloader.model.DownloadInfo;

public class CompleteNotifier implements Runnable {
    public final DownloadTask task;

    public CompleteNotifier(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DownloadManager.getInstance(DownloadTask.getContext(task)).cancel(DownloadTask.getInfo(task).url);
        DownloadListener listener = DownloadTask.getListener(task);
        DownloadInfo info = DownloadTask.getInfo(task);
        ((DownloadCallback) listener).onComplete(info);
    }
}
