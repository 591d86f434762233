/*
 * Runs on the main thread when run found the file already complete before any request. It removes
 * the task from the manager's map and reports onComplete, as CompleteNotifier does.
 */
package app.downloader.task;

import ads.core.callback.DownloadCallback;
import app.downloader.DownloadManager;
import app.downloader.listener.DownloadListener;
import app.downloader.model.DownloadInfo;

public class FinishNotifier implements Runnable {
    public final DownloadTask task;

    public FinishNotifier(DownloadTask task) {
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
