// Plain stand-in for the AppsFlyer SDK com.appsflyer (not served on Maven Central; the project names its classes
// AttributionSdk and AttributionListener): AttributionListener, told the install's attribution. Written from the
// project's callers.
package com.appsflyer;

import java.util.Map;

public interface AttributionListener {
    /** The install's attribution data ("af_status": "Organic" here, as nothing is attributed). */
    default void onConversionDataSuccess(Map<String, Object> conversionData) {
    }

    default void onConversionDataFail(String error) {
    }
}
