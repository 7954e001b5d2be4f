/*
 * Gets one location fix for the device's user, preferring a cached last-known location over a live
 * request. It then publishes the fix to GeoFireManager and reports it through the GeoItem's
 * listener. When updateLocation has to ask the providers, it registers this object as their
 * listener; onLocationChanged unregisters it at the first fix, so at most one live answer is used.
 * currentLocation keeps that fix for getLocationIfNull, and live callbacks arrive on the main
 * looper.
 */
package co.weldania.firebase.nearby_users;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds this device's location with Android's LocationManager, shares it in the location index for
 * the item, and tells the item's listener. Each updateLocation asks for one fix.
 */
public class LocationUpdater implements LocationListener {

    /**
     * Both must be granted for isPermissionsGranted to return true, so coarse location alone
     * counts as not granted.
     */
    public static final String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private final Context context;
    private final GeoItem item;
    private final LocationManager locationManager;
    private Location currentLocation;
    /**
     * True only while live requests registered by updateLocation are outstanding;
     * onLocationChanged uses it to tell a live fix from a cached one.
     */
    private boolean updating;

    public LocationUpdater(Context context, GeoItem item) {
        this.context = context;
        this.item = item;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The last location found, or null. */
    public Location getCurrentLocation() {
        return currentLocation;
    }

    public boolean isPermissionsGranted() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the newest last-known location when there is one; otherwise asks the enabled providers
     * for a fix. Without permission, or with every provider off, the item's listener hears that no
     * location was found.
     */
    @SuppressLint("MissingPermission")
    public void updateLocation() {
        if (locationManager == null || !isPermissionsGranted()) {
            item.locationNotFound();
            return;
        }
        List<String> providers = enabledProviders();
        if (providers.isEmpty()) {
            item.locationNotFound();
            return;
        }
        Location lastKnown = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the newest fix by its time. For example, a GPS fix at 1000 ms and a network
            // fix at 5000 ms give the network one, and a tie keeps GPS because it is checked
            // first.
            if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                lastKnown = location;
            }
        }
        if (lastKnown != null) {
            onLocationChanged(lastKnown);
            return;
        }
        // Removes any earlier registration, so repeated calls do not stack this listener on the
        // same providers.
        stopLocationUpdates();
        updating = true;
        for (String provider : providers) {
            // Zero interval and zero distance ask for a fix as soon as possible. Whichever
            // provider answers first wins, because onLocationChanged then removes this listener
            // from all of them.
            locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
        }
    }

    /** Asks for a location only when none has been found yet. */
    public void getLocationIfNull() {
        if (currentLocation == null) {
            updateLocation();
        }
    }

    public void stopLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        updating = false;
    }

    private List<String> enabledProviders() {
        List<String> providers = new ArrayList<>();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        return providers;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only a live fix needs unregistering; the cached fix passed in by updateLocation arrives
        // while updating is false.
        if (updating) {
            stopLocationUpdates();
        }
        currentLocation = location;
        GeoFireManager.shared().addItem(item, location);
        item.locationFound(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
