/*
 * Runs on the main thread when the server sent no usable length. It removes the task from the
 * manager's map, then reports through onFailure, the same callback a failed download uses.
 */
package app.downloader.task;

import ads.core.callback.DownloadCallback;
import app.downloader.DownloadManager;
import app.downloader.listener.DownloadListener;
import app.downloader.model.DownloadInfo;

public class EmptyNotifier implements Runnable {
    public final DownloadTask task;

    public EmptyNotifier(DownloadTask task) {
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
