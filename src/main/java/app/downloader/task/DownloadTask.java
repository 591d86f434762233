/*
 * Downloads one URL to a file, resuming from the byte offset kept in its DownloadInfo. The
 * constructor compares the stored offset, size and file on disk to decide whether the work is
 * already done. On a pool thread, run requests the remaining range, writes it at that offset and
 * saves progress to the DownloadStore. It posts a notifier to the main thread for start, progress,
 * pause, empty response, failure or completion, and those notifiers read the same info object.
 */
package app.downloader.task;

import android.content.Context;
import android.os.SystemClock;

import app.downloader.DownloadManager;
import app.downloader.listener.DownloadListener;
import app.downloader.model.DownloadInfo;
import app.downloader.storage.DownloadStore;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {
    public Context context;
    public DownloadInfo info;
    public DownloadListener listener;
    public DownloadStore store;
    /**
     * Checked after every buffer read in run; when set, the loop saves the offset, clears the flag
     * and posts PauseNotifier.
     */
    public volatile boolean cancelRequested;

    public DownloadTask(Context context, DownloadInfo info, DownloadStore store,  DownloadListener listener) {
        this.context = context;
        this.info = info;
        this.store = store;
        this.listener = listener;
        if (info != null) {
            long location = info.location;
            long size = info.size;
            File targetFile = new File(info.path);
            info.file = targetFile;
            // Example: location 500, size 500 and a 500-byte file count as finished; any mismatch
            // marks the status unknown, so run downloads again.
            if (location == size && targetFile.exists() && targetFile.length() == size) {
                info.status = DownloadInfo.STATUS_FINISHED;
            } else {
                info.status = DownloadInfo.STATUS_UNKNOWN;
            }
            // With no file on disk the stored offset has nothing to resume, so the download
            // restarts from byte 0.
            if (!targetFile.exists()) {
                location = 0;
                info.location = location;
            }
            // A leftover file at offset 0 is deleted, because RandomAccessFile does not truncate
            // and old bytes past the new data would otherwise remain.
            if (location == 0 && targetFile.exists()) {
                targetFile.delete();
            }
        }
    }

    public static DownloadInfo getInfo(DownloadTask task) {
        return task.info;
    }

    public static DownloadListener getListener(DownloadTask task) {
        return task.listener;
    }

    public static Context getContext(DownloadTask task) {
        return task.context;
    }

    @Override
    public void run() {
        InputStream inputStream = null;
        HttpURLConnection httpConnection = null;
        RandomAccessFile outputStream = null;
        try {
            // StartNotifier is posted before the finished check, so onStart fires even for a
            // download that is already complete.
            DownloadManager.getInstance(context).mainHandler.post(new StartNotifier(this));
            DownloadInfo info = this.info;
            // A finished download is reported only if the file still matches the size; otherwise
            // run returns with no further callback.
            if (info.getStatus() == DownloadInfo.STATUS_FINISHED) {
                if (info.file.exists() && info.file.length() == info.size) {
                    DownloadManager.getInstance(context).mainHandler.post(new FinishNotifier(this));
                }
                return;
            }
            info.status = DownloadInfo.STATUS_RUNNING;
            httpConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(info.url).openConnection());
            httpConnection.setConnectTimeout(10 * 1000);
            httpConnection.setRequestProperty("Connection", "Keep-Alive");
            httpConnection.setReadTimeout(10 * 1000);
            // Example: an offset of 1000 sends Range bytes=1000-, asking for everything from the
            // 1001st byte on.
            httpConnection.setRequestProperty("Range", "bytes=" + info.location + "-");
            httpConnection.connect();
            // A server that ignores the range answers 200 with the whole file, written from byte 0.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                info.location = 0;
            }

            long contentLength = httpConnection.getContentLength();
            // getContentLength gives -1 when the length is unknown or above Integer.MAX_VALUE;
            // such responses, like empty ones, delete the file and its stored record and end with
            // EmptyNotifier.
            if (contentLength <= 0) {
                if (info.file.exists()) {
                    info.file.delete();
                }
                store.remove(this.info.id);
                info.status = DownloadInfo.STATUS_FAILED;
                DownloadManager.getInstance(context).mainHandler.post(new EmptyNotifier(this));
                return;
            }
            // A resumed request is answered with the rest only, so the size is offset plus rest.
            info.setSize(info.location + contentLength);
            // Example: offset 1000 plus a content length of 4000 sets size 5000; missing parent
            // directories and the file are then created.
            if (!info.file.getParentFile().exists()) {
                info.file.getParentFile().mkdirs();
            }
            if (!info.file.exists()) {
                info.file.createNewFile();
            }
            // Mode rwd makes each write reach the storage device before returning, and opening
            // does not truncate, so bytes before the offset are kept.
            outputStream = new RandomAccessFile(info.file, "rwd");
            inputStream = httpConnection.getInputStream();

            byte[] buffer = new byte[8192];
            long lastProgressTime = SystemClock.uptimeMillis();
            int len;
            // Seeking to the offset places the response after the bytes already on disk; after a
            // 200 response the offset is 0, and the file is overwritten from the start.
            outputStream.seek(info.location);
            while ((len = inputStream.read(buffer)) != -1) {
                if (cancelRequested) {
                    info.status = DownloadInfo.STATUS_PAUSED;
                    cancelRequested = false;
                    store.save(info);
                    httpConnection.disconnect();
                    outputStream.close();
                    inputStream.close();
                    DownloadManager.getInstance(context).mainHandler.post(new PauseNotifier(this));
                    return;
                }
                outputStream.write(buffer, 0, len);
                info.location += len;

                info.status = DownloadInfo.STATUS_RUNNING;
                // Progress is saved and reported at most about once a second; for example, reads
                // ending 0.4 s and 1.1 s after the last report produce a report only at 1.1 s.
                if (SystemClock.uptimeMillis() - lastProgressTime >= 1000) {
                    lastProgressTime = SystemClock.uptimeMillis();
                    store.save(info);
                    DownloadManager.getInstance(context).mainHandler.post(new ProgressNotifier(this));
                }
            }
            // Reached when the stream ends; the status, offset and size are saved before
            // CompleteNotifier is posted.
            info.status = DownloadInfo.STATUS_FINISHED;
            store.save(info);
            DownloadManager.getInstance(context).mainHandler.post(new CompleteNotifier(this));

        } catch (Exception e) {
            // Any exception, such as a 10-second timeout, saves the current offset with a failed
            // status, so a later enqueue resumes from there.
            info.status = DownloadInfo.STATUS_FAILED;
            store.save(this.info);
            DownloadManager.getInstance(context).mainHandler.post(new FailNotifier(this));
        } finally {
            // release whatever was opened, on every path
            try {
                if (outputStream != null){
                    outputStream.close();
                }
                if (inputStream != null){
                    inputStream.close();
                }
                if (httpConnection != null){
                    httpConnection.disconnect();
                }
            } catch (IOException ignored) {

            }
        }
    }

}
