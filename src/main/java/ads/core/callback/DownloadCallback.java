package ads.core.callback;

import app.downloader.listener.DownloadListener;
import app.downloader.model.DownloadInfo;

/**
 * The download events, posted on the main thread by the task's notifiers.
 */
public interface DownloadCallback extends DownloadListener {
    void onStart(DownloadInfo info);

    void onProgress(DownloadInfo info);

    void onComplete(DownloadInfo info);

    void onFailure(DownloadInfo info);

    void onPause(DownloadInfo info);
}
