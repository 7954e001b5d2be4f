/*
 * Identifies one entry of the location index by entity id and type, and can pass lookup results on
 * to a listener. LocationUpdater calls the package-private locationFound and locationNotFound
 * after each lookup, and both do nothing without a listener. Equality leaves the listener out, so
 * an item built with one equals an item built without.
 */
package co.weldania.firebase.nearby_users;

import android.location.Location;

/**
 * An entry of the location index: a chat entity (for now only users) by its entity id. The item
 * of this device's user can carry a listener that hears when its location is found.
 */
public class GeoItem {

    public static final String USER = "user";

    private final String entityID;
    private final String type;
    /**
     * Null when the two-argument constructor was used; lookups for such an item then report to no
     * one.
     */
    private final LocationFoundListener locationFoundListener;

    public GeoItem(String entityID, String type) {
        this(entityID, type, null);
    }

    public GeoItem(String entityID, String type, LocationFoundListener locationFoundListener) {
        this.entityID = entityID;
        this.type = type;
        this.locationFoundListener = locationFoundListener;
    }

    public String getEntityID() {
        return entityID;
    }

    public String getType() {
        return type;
    }

    void locationFound(Location location) {
        if (locationFoundListener != null) {
            locationFoundListener.onLocationFound(location);
        }
    }

    void locationNotFound() {
        if (locationFoundListener != null) {
            locationFoundListener.onLocationNotFound();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GeoItem)) return false;
        GeoItem other = (GeoItem) o;
        return equalOrNull(entityID, other.entityID) && equalOrNull(type, other.type);
    }

    @Override
    public int hashCode() {
        // Matches equals by leaving the listener out. A null id or type counts as 0, so an item
        // with both null hashes to 0.
        return (entityID == null ? 0 : entityID.hashCode()) * 31 + (type == null ? 0 : type.hashCode());
    }

    private static boolean equalOrNull(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public interface LocationFoundListener {
        void onLocationFound(Location location);

        void onLocationNotFound();
    }
}
