// Replacement for the AWS Android SDK (S3 TransferUtility with Cognito; its AARs are not on Maven Central): CognitoCachingCredentialsProvider.
// It keeps the identity pool id and region; the upload server it stands in front of needs no signed requests, so
// no credentials are fetched. Written from the project's callers.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {
    private final Context context;
    private final String identityPoolId;
    private final Regions region;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.context = context;
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    public String getIdentityPoolId() {
        return identityPoolId;
    }

    public Regions getRegion() {
        return region;
    }
}
