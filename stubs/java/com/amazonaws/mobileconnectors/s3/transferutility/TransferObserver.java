// Replacement for the AWS Android SDK (S3 TransferUtility with Cognito; its AARs are not on Maven Central): TransferObserver,
// the handle of one upload. A listener set after the upload has ended is told its final state at once.
// Written from the project's callers.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Carries one upload's state and passes TransferUtility's updateState, updateProgress and
 * reportError calls to the listener on the main thread. Unlike the SDK's observer, it counts no
 * bytes, and nothing about it is stored between runs.
 */
public class TransferObserver {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int id;
    private final String bucket;
    private final String key;
    private final File file;
    private volatile TransferState state = TransferState.WAITING;
    private TransferListener transferListener;

    TransferObserver(int id, String bucket, String key, File file) {
        this.id = id;
        this.bucket = bucket;
        this.key = key;
        this.file = file;
    }

    public int getId() {
        return id;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public String getAbsoluteFilePath() {
        return file.getAbsolutePath();
    }

    File getFile() {
        return file;
    }

    public TransferState getState() {
        return state;
    }

    public void setTransferListener(final TransferListener listener) {
        synchronized (this) {
            transferListener = listener;
        }
        final TransferState now = state;
        if (listener != null && (now == TransferState.COMPLETED || now == TransferState.FAILED
                || now == TransferState.CANCELED)) {
            MAIN.post(() -> {
                if (currentListener() == listener) {
                    listener.onStateChanged(id, now);
                }
            });
        }
    }

    public void cleanTransferListener() {
        synchronized (this) {
            transferListener = null;
        }
    }

    private synchronized TransferListener currentListener() {
        return transferListener;
    }

    void updateState(final TransferState newState) {
        state = newState;
        MAIN.post(() -> {
            TransferListener listener = currentListener();
            if (listener != null) {
                listener.onStateChanged(id, newState);
            }
        });
    }

    void updateProgress(final long current, final long total) {
        MAIN.post(() -> {
            TransferListener listener = currentListener();
            if (listener != null) {
                listener.onProgressChanged(id, current, total);
            }
        });
    }

    void reportError(final Exception ex) {
        MAIN.post(() -> {
            TransferListener listener = currentListener();
            if (listener != null) {
                listener.onError(id, ex);
            }
        });
    }
}
