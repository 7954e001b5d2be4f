/*
 * Holds one chat message as values copied from the backend's record when it is built, so later
 * changes to that record do not show here. Only the sender is read from the backend again on each
 * getSender call, and it comes back null when the backend no longer knows that id.
 */
package co.weldania.core.dao;

import java.util.Date;

import stubs.chat.ChatBackend;

public class Message {

    private final String entityID;
    private final String threadID;
    private final String senderID;
    private final String text;
    private final Date date;

    public Message(ChatBackend.ChatMessage message) {
        this.entityID = message.entityId;
        this.threadID = message.threadId;
        this.senderID = message.senderId;
        this.text = message.text;
        this.date = message.date;
    }

    public String getEntityID() {
        return entityID;
    }

    public String getThreadID() {
        return threadID;
    }

    public String getText() {
        return text;
    }

    public Date getDate() {
        return date;
    }

    public User getSender() {
        ChatBackend.ChatUser user = ChatBackend.get().user(senderID);
        return user == null ? null : new User(user);
    }

    /** True when the signed-in user sent it. */
    public boolean isFromMe() {
        // When nobody is signed in, the backend's current id is null and this gives false.
        return senderID.equals(ChatBackend.get().currentUserId());
    }
}
