// Replacement for the AWS Android SDK (S3 TransferUtility with Cognito; its AARs are not on Maven Central): TransferUtility.
// An upload PUTs the file's bytes over HTTP to the server the AmazonS3Client names
// (<endpoint>/upload/<bucket>/<key>, x-amz-acl header from the canned ACL) on a background thread, and reports
// IN_PROGRESS, progress, then COMPLETED (2xx) or FAILED (with onError). Written from the project's callers.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs each upload as a Transfer on a shared pool of two threads and feeds the upload's
 * TransferObserver. A failed attempt repeats the whole PUT, up to maxErrorRetry more times. cancel
 * and resume find the same Transfer by its id.
 */
public class TransferUtility {
    /**
     * Ids restart at 1 in each process, rather than coming from stored transfer records as in the
     * SDK.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "TransferUtility");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final AmazonS3Client s3;
    private final String defaultBucket;
    /**
     * Transfers live only in this map, so they and their ids are gone when the process ends; the
     * SDK keeps them in a local database.
     */
    private final Map<Integer, Transfer> transfers = new ConcurrentHashMap<>();

    private TransferUtility(Builder builder) {
        this.context = builder.context;
        this.s3 = builder.s3Client;
        this.defaultBucket = builder.defaultBucket;
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(String bucket, String key, File file, CannedAccessControlList cannedAcl) {
        if (file == null || !file.isFile()) {
            throw new IllegalArgumentException("Invalid file: " + file);
        }
        String target = bucket == null ? defaultBucket : bucket;
        TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement(), target, key, file);
        Transfer transfer = new Transfer(observer, cannedAcl);
        transfers.put(observer.getId(), transfer);
        transfer.start();
        return observer;
    }

    /** Stops the transfer; false when there is none with that id or it has already ended. */
    public boolean cancel(int id) {
        Transfer transfer = transfers.get(id);
        if (transfer == null) {
            return false;
        }
        TransferState state = transfer.observer.getState();
        if (state == TransferState.COMPLETED || state == TransferState.FAILED || state == TransferState.CANCELED) {
            return false;
        }
        transfer.cancel();
        return true;
    }

    /** Starts a failed, canceled or paused transfer again; its observer, or null for an unknown id. */
    public TransferObserver resume(int id) {
        Transfer transfer = transfers.get(id);
        if (transfer == null) {
            return null;
        }
        TransferState state = transfer.observer.getState();
        if (state != TransferState.IN_PROGRESS && state != TransferState.WAITING && state != TransferState.COMPLETED) {
            transfer.observer.updateState(TransferState.RESUMED_WAITING);
            transfer.start();
        }
        return transfer.observer;
    }

    private final class Transfer implements Runnable {
        final TransferObserver observer;
        final CannedAccessControlList cannedAcl;
        volatile boolean canceled;
        volatile HttpURLConnection connection;
        Future<?> future;

        Transfer(TransferObserver observer, CannedAccessControlList cannedAcl) {
            this.observer = observer;
            this.cannedAcl = cannedAcl;
        }

        void start() {
            canceled = false;
            future = EXECUTOR.submit(this);
        }

        void cancel() {
            canceled = true;
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
            if (future != null) {
                future.cancel(true);
            }
            observer.updateState(TransferState.CANCELED);
        }

        @Override
        public void run() {
            ClientConfiguration config = s3.getClientConfiguration();
            int attempts = Math.max(0, config.getMaxErrorRetry()) + 1;
            Exception last = null;
            for (int attempt = 0; attempt < attempts && !canceled; attempt++) {
                try {
                    put(config);
                    if (!canceled) {
                        observer.updateState(TransferState.COMPLETED);
                    }
                    return;
                } catch (Exception e) {
                    last = e;
                }
            }
            if (!canceled) {
                observer.updateState(TransferState.FAILED);
                observer.reportError(last);
            }
        }

        /**
         * Sends the whole file in one PUT whatever its size, unlike the SDK, which uploads large
         * files in parts.
         */
        private void put(ClientConfiguration config) throws IOException {
            File file = observer.getFile();
            long total = file.length();
            observer.updateState(TransferState.IN_PROGRESS);
            observer.updateProgress(0, total);
            // The request carries no credentials or signature, unlike the SDK, which signs each S3
            // request.
            HttpURLConnection c = (HttpURLConnection) new URL(s3.getResourceUrl(observer.getBucket(), observer.getKey()))
                    .openConnection();
            connection = c;
            try {
                c.setConnectTimeout(config.getConnectionTimeout());
                c.setReadTimeout(config.getSocketTimeout());
                c.setRequestMethod("PUT");
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode(total);
                c.setRequestProperty("Content-Type", "application/octet-stream");
                if (cannedAcl != null) {
                    c.setRequestProperty("x-amz-acl", cannedAcl.toString());
                }
                long sent = 0;
                try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        if (canceled) {
                            throw new IOException("canceled");
                        }
                        out.write(buffer, 0, n);
                        sent += n;
                        observer.updateProgress(sent, total);
                    }
                }
                int code = c.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("upload of " + observer.getKey() + " failed: HTTP " + code);
                }
            } finally {
                c.disconnect();
                connection = null;
            }
        }
    }

    public static class Builder {
        private Context context;
        private AmazonS3Client s3Client;
        private String defaultBucket;

        public Builder context(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
            return this;
        }

        public Builder s3Client(AmazonS3Client s3Client) {
            this.s3Client = s3Client;
            return this;
        }

        public Builder defaultBucket(String defaultBucket) {
            this.defaultBucket = defaultBucket;
            return this;
        }

        public TransferUtility build() {
            if (s3Client == null) {
                throw new IllegalArgumentException("AmazonS3 client is required, please set it through s3Client()");
            }
            return new TransferUtility(this);
        }
    }
}
