/*
 * Turns each download request into a DownloadTask keyed by the MD5 hex of its URL and runs it on a
 * shared thread pool. Before the task is built, any progress record the DownloadStore holds for
 * that key is loaded. The tasks map holds a key while its task is queued or running, and enqueue
 * and cancel are synchronized on the shared instance. The notifiers call cancel on the main thread
 * once a task ends, so the same URL can then be enqueued again.
 */
package app.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.downloader.listener.DownloadListener;
import app.downloader.model.DownloadInfo;
import app.downloader.storage.DownloadStore;
import app.downloader.task.DownloadTask;
import app.downloader.task.TaskExecutor;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class DownloadManager {
    public static volatile DownloadManager instance;
    public Context context;
    public DownloadStore store;
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /*max(3 , CPU/2)*/
    public static final int CORE_POOL_SIZE = Math.max(3, CPU_COUNT / 2);
    /*CORE_POOL_SIZE*2*/
    public static final int MAX_POOL_SIZE = CORE_POOL_SIZE * 2;
    /*main thread handler*/
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Because the work queue is unbounded, the pool does not grow past the core size, and further
     * tasks wait in the queue.
     */
    public TaskExecutor executor = new TaskExecutor(CORE_POOL_SIZE,
                                    MAX_POOL_SIZE,
                                        0L, TimeUnit.MILLISECONDS,
                                        new LinkedBlockingDeque<Runnable>());

    public HashMap<String , DownloadTask> tasks = new HashMap<>();

    public DownloadManager(Context context){
        this.context =context;
        /*data store*/
        store =new DownloadStore(context);
    }

    /**
     * Double-checked locking on the volatile field creates one instance; the context passed on the
     * first call is kept, and later contexts are ignored.
     */
    public static DownloadManager getInstance(Context context) {
        if(instance ==null){
            synchronized (DownloadManager.class){
                if(instance ==null){
                    instance =new DownloadManager(context);
                }
            }
        }
        return  instance;
    }

    public synchronized void cancel(String url) {
        String taskId = toMd5Key(url);
        tasks.remove(taskId);
    }

    public synchronized DownloadManager enqueue(String url, File target, DownloadListener downloadListener) {
        String path =target.getAbsolutePath();
        //using url to md5 hashKey
        String taskId= toMd5Key(url);
        DownloadInfo info = store.load(taskId);
        if(info == null){
            info = new DownloadInfo();
        }
        info.setId(taskId);
        info.setUrl(url);
        info.setPath(path);

        // is task running
        if(tasks.containsKey(info.id)){
            return this;
        }

        DownloadTask task =new DownloadTask(context , info ,store, downloadListener);
        tasks.put(info.id, task);

        executor.submit(task);

        return this;
    }

    public final String toMd5Key(String url){
        try {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            md5Digest.update(url.getBytes());
            byte[] md5Sum = md5Digest.digest();

            // Sign 1 reads the 16 digest bytes as a positive number, and %032X left-pads with
            // zeros, so a digest that starts with a zero byte still yields a 32-digit uppercase
            // key.
            BigInteger bigInt = new BigInteger(1, md5Sum);
            return String.format(Locale.US, "%032X", bigInt);
        } catch (NoSuchAlgorithmException |
                ArithmeticException e) {
            return null;
        }
    }
}
