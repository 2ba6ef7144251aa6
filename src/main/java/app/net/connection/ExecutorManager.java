/*
 * Holds two lazily created fixed-size thread pools, a main one and a backup. All methods are
 * synchronized, so creating, replacing, submitting to and shutting down a pool never interleave on
 * one instance. execute and executeBackup create a one-thread pool on first use, and the reset
 * methods shut the old pool down before building a new one.
 */
package app.net.connection;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"all"})

public class ExecutorManager {
    public ExecutorService executor;
    public ExecutorService backupExecutor;

    public synchronized void resetExecutor(int i) {

        shutdownExecutor();

        // i is both core and max size. It must be at least 1, or the constructor throws after the
        // old pool has already been cleared. The queue is unbounded, so the discard-oldest handler
        // is reached only after shutdown.
        executor = new ThreadPoolExecutor(
                i, i,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadPoolExecutor.DiscardOldestPolicy()
        );
    }
    public synchronized void resetBackupExecutor(){
        this.resetBackupExecutor(1);
    }
    // With one thread, tasks run one at a time in submission order.
    public synchronized void resetExecutor(){
        this.resetExecutor(1);
    }

    public synchronized void resetBackupExecutor(int i) {

        shutdownBackupExecutor();

        backupExecutor = new ThreadPoolExecutor(
                i, i,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadPoolExecutor.DiscardOldestPolicy()
        );
    }

    public synchronized void execute(Runnable runnable){
        if(executor == null){
            resetExecutor();
        }
        // Any rejection or error from submitting is swallowed, and the task is dropped.
        try {
            executor.execute(runnable);
        } catch (Throwable cause) { }
    }
    public synchronized void executeBackup(Runnable r){
        if(backupExecutor == null){
            resetBackupExecutor();
        }
        try {
            backupExecutor.execute(r);
        } catch (Throwable cause) { }
    }

    public synchronized void shutdownExecutor() {
        if(executor != null){
            try {
                // shutdownNow interrupts running tasks and drops queued ones. The finally clears
                // the field even on error, so the next execute builds a fresh pool.
                executor.shutdownNow();
            } catch (Throwable cause) {
                //关闭线程池失败的话，打印异常并交给GC回收。
                cause.printStackTrace();
            } finally {
                executor = null;
            }
        }
    }
    public synchronized void shutdownBackupExecutor(){
        if(backupExecutor != null){
            try {
                backupExecutor.shutdownNow();
            } catch (Throwable cause) {
                cause.printStackTrace();
            } finally {
                backupExecutor = null;
            }
        }
    }
}
