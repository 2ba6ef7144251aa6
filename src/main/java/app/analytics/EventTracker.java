package app.analytics;

import java.util.Map;

/**
 * Implemented once per analytics service; AnalyticsManager sends every event to each registered
 * tracker.
 */
public interface EventTracker {
    /**
     * The tracker that sends an event to every registered service.
     */
    static EventTracker getInstance() {
        return AnalyticsManager.getInstance();
    }

    void onEvent(String event);
    void trackEvent(String event, Map<String, String> parameters);
}
