package app.base.common.data.source.location;

import com.velsavan.yalo.base.core.App;

import app.location.LocationClient;

/**
 * Sets up the shared LocationClient on the application context at start. Reading the location
 * needs the location permission, so the splash connects the client once it has asked for it.
 */
public class LocationManager {

    public static void init() {
        LocationClient.getInstance(App.getInstance());
    }
}
