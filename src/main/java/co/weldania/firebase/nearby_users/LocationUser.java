/*
 * An immutable pair of a chat user and the location they were found at; the constructor checks
 * neither value for null.
 */
package co.weldania.firebase.nearby_users;

import android.location.Location;

import co.weldania.core.dao.User;

/**
 * A chat user found in the location index, with where they are.
 */
public class LocationUser {

    public final User user;
    public final Location location;

    public LocationUser(User user, Location location) {
        this.user = user;
        this.location = location;
    }
}
