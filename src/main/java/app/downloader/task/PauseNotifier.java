/*
 * Runs on the main thread after a pause request stopped the download loop. It removes the task
 * from the manager's map and calls onPause with the saved offset.
 */
package app.downloader.task;

import ads.core.callback.DownloadCallback;
import app.downloader.DownloadManager;
import app.downloader.listener.DownloadListener;
import app.downloader.model.DownloadInfo;

public class PauseNotifier implements Runnable {
    public final DownloadTask task;

    public PauseNotifier(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DownloadManager.getInstance(DownloadTask.getContext(task)).cancel(DownloadTask.getInfo(task).url);
        DownloadListener listener = DownloadTask.getListener(task);
        DownloadInfo info = DownloadTask.getInfo(task);
        ((DownloadCallback) listener).onPause(info);
    }
}
