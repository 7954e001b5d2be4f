/*
 * Describes one change in the chat as a single immutable value, built through a static factory per
 * EventType. Each factory fills only the fields its type uses. filterType and
 * filterPrivateThreadsUpdated make Rx predicates, so subscribers of the event stream can keep only
 * the types they want.
 */
package co.weldania.core.events;

import co.weldania.core.dao.Message;
import co.weldania.core.dao.Thread;
import co.weldania.core.dao.User;

import io.reactivex.functions.Predicate;

/**
 * A change of the chat's state as seen by the signed-in user. Fields that do not apply to the type
 * are null (or false).
 */
public class NetworkEvent {

    public final EventType type;
    public final Thread thread;
    public final Message message;
    public final User user;
    // The typing text, null when the user stopped typing
    public final String text;
    // Whether the thread's other user is online
    public final boolean online;

    /**
     * Takes every field as given and checks nothing against the type. Prefer the factories, which
     * keep the fields in line with each type.
     */
    public NetworkEvent(EventType type, Thread thread, Message message, User user, String text, boolean online) {
        this.type = type;
        this.thread = thread;
        this.message = message;
        this.user = user;
        this.text = text;
        this.online = online;
    }

    public static NetworkEvent privateThreadAdded(Thread thread) {
        return new NetworkEvent(EventType.PrivateThreadAdded, thread, null, null, null, false);
    }

    public static NetworkEvent messageAdded(Thread thread, Message message) {
        return new NetworkEvent(EventType.MessageAdded, thread, message, null, null, false);
    }

    /**
     * Takes the text before the thread, the other way round from the other factories. A null text
     * means typing stopped.
     */
    public static NetworkEvent typingStateChanged(String text, Thread thread) {
        return new NetworkEvent(EventType.TypingStateChanged, thread, null, null, text, false);
    }

    public static NetworkEvent onlineStateChanged(Thread thread, boolean online) {
        // Looks the thread's other user up in the backend while the event is being built. user is
        // null if the backend has no such user.
        return new NetworkEvent(EventType.OnlineStateChanged, thread, null, thread.otherUser(), null, online);
    }

    public static NetworkEvent userPresenceUpdated(User user) {
        return new NetworkEvent(EventType.UserPresenceUpdated, null, null, user, null, false);
    }

    public static NetworkEvent userMetaUpdated(User user) {
        return new NetworkEvent(EventType.UserMetaUpdated, null, null, user, null, false);
    }

    /**
     * Matches when the event's type is among those given. Called with no types, the predicate
     * rejects every event.
     */
    public static Predicate<NetworkEvent> filterType(EventType... types) {
        return networkEvent -> {
            for (EventType type : types) {
                if (networkEvent.type == type) {
                    return true;
                }
            }
            return false;
        };
    }

    /** A private thread was added or got a new message. */
    public static Predicate<NetworkEvent> filterPrivateThreadsUpdated() {
        return filterType(EventType.PrivateThreadAdded, EventType.MessageAdded);
    }
}
