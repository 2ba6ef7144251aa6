// Replacement for the AWS Android SDK (S3 TransferUtility with Cognito; its AARs are not on Maven Central): ClientConfiguration,
// the connection settings of an AmazonS3Client. Written from the project's callers.
package com.amazonaws;

public class ClientConfiguration {
    private int connectionTimeout = 15000;
    private int socketTimeout = 15000;
    private int maxErrorRetry = 2;
    private boolean curlLogging;
    private Protocol protocol = Protocol.HTTPS;

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    public boolean isCurlLogging() {
        return curlLogging;
    }

    public void setCurlLogging(boolean curlLogging) {
        this.curlLogging = curlLogging;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }
}
