/*
 * Searches the backend's users by one or more named indexes and emits the matches as User
 * snapshots. Every overload ends in the List version, which fills in the default limit or the
 * indexes. That version scans all users once per subscription and keeps the first matches in the
 * backend's order, up to the limit.
 */
package co.weldania.core.handlers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.weldania.core.dao.User;

import io.reactivex.Observable;
import stubs.chat.ChatBackend;

/**
 * Searches the backend's users. The entity id and email indexes match the whole value, the name
 * index a part of it; case is ignored.
 */
public class DefaultSearchHandler implements SearchHandler {

    /**
     * The index names that matches recognises. Any other name never matches.
     */
    public static final String INDEX_ENTITY_ID = "entity-id";
    public static final String INDEX_EMAIL = "email";
    public static final String INDEX_NAME = "name";

    /**
     * Used by the overloads that take no limit.
     */
    private static final int DEFAULT_LIMIT = 20;

    @Override
    public Observable<User> usersForIndex(String value) {
        // With no index given, it searches name and email but not entity id.
        return usersForIndexes(value, DEFAULT_LIMIT, INDEX_NAME, INDEX_EMAIL);
    }

    @Override
    public Observable<User> usersForIndex(String value, int limit) {
        return usersForIndexes(value, limit, INDEX_NAME, INDEX_EMAIL);
    }

    @Override
    public Observable<User> usersForIndex(String value, int limit, String index) {
        return usersForIndexes(value, limit, index);
    }

    @Override
    public Observable<User> usersForIndex(String value, String index) {
        return usersForIndexes(value, DEFAULT_LIMIT, index);
    }

    @Override
    public Observable<User> usersForIndexes(String value, int limit, List<String> indexes) {
        // defer makes each subscription run a fresh scan, so results follow the backend's state at
        // that moment.
        return Observable.defer(() -> {
            List<User> users = new ArrayList<>();
            // A null or empty value yields an empty stream, not every user.
            if (value != null && !value.isEmpty()) {
                for (ChatBackend.ChatUser user : ChatBackend.get().users()) {
                    // The limit is checked before matching, so once it is reached no more users
                    // are added, though the loop still goes through the rest. With a limit of 2
                    // and matches at users 1, 4 and 7, users 1 and 4 are emitted. A limit of zero
                    // or less emits nothing.
                    if (users.size() < limit && matches(user, value.toLowerCase(), indexes)) {
                        users.add(new User(user));
                    }
                }
            }
            return Observable.fromIterable(users);
        });
    }

    @Override
    public Observable<User> usersForIndexes(String value, int limit, String... indexes) {
        return usersForIndexes(value, limit, Arrays.asList(indexes));
    }

    @Override
    public Observable<User> usersForIndexes(String value, String... indexes) {
        return usersForIndexes(value, DEFAULT_LIMIT, indexes);
    }

    private boolean matches(ChatBackend.ChatUser user, String value, List<String> indexes) {
        for (String index : indexes) {
            // The whole id must be equal, ignoring case.
            if (index.equals(INDEX_ENTITY_ID) && user.entityId.equalsIgnoreCase(value)) {
                return true;
            }
            // The whole email must be equal, ignoring case. An email that only begins with the
            // value does not match.
            if (index.equals(INDEX_EMAIL) && user.getEmail() != null && user.getEmail().equalsIgnoreCase(value)) {
                return true;
            }
            // The value is already lowercased, so "Ann" becomes "ann" and matches the name
            // "Joanna".
            if (index.equals(INDEX_NAME) && user.getName() != null && user.getName().toLowerCase().contains(value)) {
                return true;
            }
        }
        return false;
    }
}
