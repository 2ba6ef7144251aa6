// Plain stand-in for the Facebook SDK com.facebook (login, Graph API and app events; there is no Facebook behind
// it): AccessTokenTracker,
// told when the current access token changes while it tracks. Written from the project's callers.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {
    private static final List<AccessTokenTracker> TRACKING = new ArrayList<>();

    public AccessTokenTracker() {
        startTracking();
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        synchronized (TRACKING) {
            if (!TRACKING.contains(this)) {
                TRACKING.add(this);
            }
        }
    }

    public void stopTracking() {
        synchronized (TRACKING) {
            TRACKING.remove(this);
        }
    }

    public boolean isTracking() {
        synchronized (TRACKING) {
            return TRACKING.contains(this);
        }
    }

    static void notifyChanged(AccessToken oldToken, AccessToken newToken) {
        List<AccessTokenTracker> trackers;
        synchronized (TRACKING) {
            trackers = new ArrayList<>(TRACKING);
        }
        for (AccessTokenTracker tracker : trackers) {
            tracker.onCurrentAccessTokenChanged(oldToken, newToken);
        }
    }
}
