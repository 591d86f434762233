/*
 * Holds one download's URL, target path, byte offset, total size and status; new records start
 * paused until DownloadTask sets their status.
 */
package app.downloader.model;

import java.io.File;

public class DownloadInfo {
    public String id;
    public String url;
    public String path;
    public File file;
    /**
     * Bytes already written, used as the resume offset; size is the full length in bytes.
     */
    public long location;
    public long size;

    public int status;
    public static final int STATUS_UNKNOWN = 10000;
    public static final int STATUS_RUNNING = 10001;
    public static final int STATUS_PAUSED = 10002;
    public static final int STATUS_FINISHED = 10003;
    public static final int STATUS_FAILED = 10004;
    public DownloadInfo(){
        status= STATUS_PAUSED;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }
}
