// Replacement for the AWS Android SDK (S3 TransferUtility with Cognito; its AARs are not on Maven Central): Protocol.
package com.amazonaws;

public enum Protocol {
    HTTP,
    HTTPS
}
