/*
 * Keeps one shared Google Play services client for the fused location API and, once it connects,
 * saves the last known location to preferences. Callers get the object through getInstance and
 * call connect; the connection callbacks do the rest. onConnected checks location permission,
 * stores latitude and longitude as strings, records an analytics event and then disconnects.
 * Suspension and failure are only logged.
 */
package app.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.velsavan.yalo.base.core.App;

import app.analytics.AnalyticsManager;
import app.util.common.PreferenceUtils;
import app.util.log.Logger;

public class LocationClient implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public static LocationClient instance;
    public GoogleApiClient client;
    public final String tag = LocationClient.class.getName();

    /**
     * Creation is double-checked, and it passes the application context so the shared object does
     * not hold on to a caller's activity or service.
     */
    public static LocationClient getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationClient.class) {
                if (instance == null)
                    instance = new LocationClient(context.getApplicationContext());
            }
        }

        return instance;
    }

    public LocationClient(Context context) {
        client = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // Goes on if either fine or coarse location is granted, and returns only when both are
        // denied.
        if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Logger.e(tag, "get permision faileed");
            return;
        }

        // This is null when no location is cached, and then nothing is stored or reported.
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(client);

        if (lastLocation != null) {
            AnalyticsManager.getInstance().onEvent("get_location_success");
            // Saved as decimal strings, for example a latitude of 48.85 becomes "48.85".
            PreferenceUtils.putString2("latitude", String.valueOf(lastLocation.getLatitude()));
            PreferenceUtils.putString2("longitude", String.valueOf(lastLocation.getLongitude()));
            Logger.d(tag, "latitude = " + lastLocation.getLatitude() + " longitude = " + lastLocation.getLongitude());
        }
        if (client != null) {
            // Disconnecting after the read lets a later connect() call reach onConnected again and
            // read a fresh location.
            client.disconnect();
        }

    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.d(tag, "onConnectionSuspended i " + i);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Logger.e(tag, "onConnectionFailed connectionResult " + connectionResult.toString());
    }

    // The last known location is read and stored once the client has connected.
    public void connect() {
        if (client != null)
            client.connect();
    }
}
