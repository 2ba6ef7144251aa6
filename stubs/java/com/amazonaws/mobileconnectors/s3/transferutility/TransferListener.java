// Replacement for the AWS Android SDK (S3 TransferUtility with Cognito; its AARs are not on Maven Central): TransferListener,
// told (on the main thread) how an upload goes. Written from the project's callers.
package com.amazonaws.mobileconnectors.s3.transferutility;

public interface TransferListener {
    void onStateChanged(int id, TransferState state);

    void onProgressChanged(int id, long bytesCurrent, long bytesTotal);

    void onError(int id, Exception ex);
}
