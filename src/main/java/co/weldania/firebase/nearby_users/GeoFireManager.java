/*
 * Stores and reads users' coordinates through the chat backend and keeps no state beyond one
 * shared instance. addItem and removeItem write or clear an entity's latitude and longitude.
 * getDoctorLocation reads them back lazily as a Single and rebuilds an Android Location from the
 * two stored numbers.
 */
package co.weldania.firebase.nearby_users;

import android.location.Location;

import io.reactivex.Single;

import stubs.chat.ChatBackend;

/**
 * The location index: where each chat user who shares a location is, kept by the chat backend.
 */
public class GeoFireManager {

    private static final String PROVIDER = "geo_index";
    private static final GeoFireManager instance = new GeoFireManager();

    public static GeoFireManager shared() {
        return instance;
    }

    /** Puts or moves the item to the location. */
    public void addItem(GeoItem item, Location location) {
        // A null entity id or location silently does nothing, so a caller may pass a fix that is
        // not yet known.
        if (item.getEntityID() != null && location != null) {
            ChatBackend.get().setLocation(item.getEntityID(), location.getLatitude(), location.getLongitude());
        }
    }

    /** Takes the item out of the index, so that it is no longer found near anyone. */
    public void removeItem(GeoItem item) {
        if (item.getEntityID() != null) {
            ChatBackend.get().removeLocation(item.getEntityID());
        }
    }

    /** The doctor's shared location; an error when the doctor shares none. */
    public Single<Location> getDoctorLocation(String doctorEntityID) {
        return Single.fromCallable(() -> {
            // The lookup runs only when the Single is subscribed. A null id skips the backend and
            // fails with the same error as a missing location.
            ChatBackend.UserLocation userLocation = doctorEntityID == null ? null : ChatBackend.get().location(doctorEntityID);
            if (userLocation == null) {
                throw new IllegalStateException("No location for " + doctorEntityID);
            }
            // Only latitude and longitude are copied; time, accuracy and altitude keep Location's
            // defaults.
            Location location = new Location(PROVIDER);
            location.setLatitude(userLocation.latitude);
            location.setLongitude(userLocation.longitude);
            return location;
        });
    }
}
