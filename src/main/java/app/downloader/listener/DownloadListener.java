package app.downloader.listener;

/**
 * What DownloadManager.enqueue takes; the notifiers call it through DownloadCallback.
 */
public interface DownloadListener {
}
