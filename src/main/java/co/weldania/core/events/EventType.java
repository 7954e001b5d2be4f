/*
 * Lists the kinds of chat change a NetworkEvent can carry.
 */
package co.weldania.core.events;

public enum EventType {
    PrivateThreadAdded,
    MessageAdded,
    TypingStateChanged,
    OnlineStateChanged,
    UserPresenceUpdated,
    UserMetaUpdated
}
