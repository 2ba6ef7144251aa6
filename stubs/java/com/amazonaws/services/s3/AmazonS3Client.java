// Replacement for the AWS Android SDK (S3 TransferUtility with Cognito; its AARs are not on Maven Central): AmazonS3Client.
// It knows where uploads go: the region setting names the server (an endpoint URL, or host[:port] reached with the
// configured protocol), and an object is PUT to <endpoint>/upload/<bucket>/<key>. Written from the project's callers.
package com.amazonaws.services.s3;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AmazonS3Client {
    private final CognitoCachingCredentialsProvider credentialsProvider;
    private final ClientConfiguration clientConfiguration;
    private Region region;

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider, ClientConfiguration clientConfiguration) {
        this.credentialsProvider = credentialsProvider;
        this.clientConfiguration = clientConfiguration == null ? new ClientConfiguration() : clientConfiguration;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public Region getRegion() {
        return region;
    }

    public ClientConfiguration getClientConfiguration() {
        return clientConfiguration;
    }

    /** The server base, e.g. http://127.0.0.1:8080 (no trailing slash). */
    public String getEndpoint() {
        if (region == null) {
            throw new IllegalStateException("no region set");
        }
        String name = region.getName();
        if (name.contains("://")) {
            return name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
        }
        String scheme = clientConfiguration.getProtocol() == Protocol.HTTP ? "http" : "https";
        return scheme + "://" + name;
    }

    /** The URL an object is stored under: <endpoint>/upload/<bucket>/<key>, each path segment encoded. */
    public String getResourceUrl(String bucket, String key) {
        return getEndpoint() + "/upload/" + encodePath(bucket) + "/" + encodePath(key);
    }

    private static String encodePath(String path) {
        StringBuilder out = new StringBuilder();
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append('/');
            }
            try {
                out.append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return out.toString();
    }
}
