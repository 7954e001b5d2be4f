/*
 * Wraps one backend thread and keeps only its id, its members' ids and its creation date.
 * Everything else is read live: otherUser asks the backend for the member on each call, and
 * getMessages fetches the message list again each time. lastMessage and lastActivityDate build on
 * getMessages, so each of them costs a full read of the thread's messages.
 */
package co.weldania.core.dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.chat.ChatBackend;

/**
 * A one-to-one thread. Its messages are read from the backend on each call.
 */
public class Thread {

    /**
     * Equality and hashing rest on this id alone.
     */
    private final String entityID;
    private final List<String> userIDs;
    private final Date creationDate;

    public Thread(ChatBackend.ChatThread thread) {
        this.entityID = thread.entityId;
        // Keeps the list it was given, without making a copy.
        this.userIDs = thread.userIds;
        this.creationDate = thread.created;
    }

    public String getEntityID() {
        return entityID;
    }

    /** The thread's user who is not the signed-in user, or null when the backend has no such user. */
    public User otherUser() {
        // If nobody is signed in, this id is null, so the first member counts as the other user.
        String currentUserID = ChatBackend.get().currentUserId();
        for (String userID : userIDs) {
            // Returns on the first id that is not the signed-in user. With ids [a, b] and a signed
            // in, it looks up b. It returns null only when every id is the signed-in user's.
            if (!userID.equals(currentUserID)) {
                ChatBackend.ChatUser user = ChatBackend.get().user(userID);
                return user == null ? null : new User(user);
            }
        }
        return null;
    }

    /** Oldest first. */
    public List<Message> getMessages() {
        List<Message> list = new ArrayList<>();
        for (ChatBackend.ChatMessage message : ChatBackend.get().messages(entityID)) {
            list.add(new Message(message));
        }
        return list;
    }

    public Message lastMessage() {
        List<Message> messages = getMessages();
        // Relies on getMessages being oldest first, so the last element is the newest. An empty
        // thread gives null.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The date of the last message, or when the thread was made. */
    public Date lastActivityDate() {
        Message message = lastMessage();
        // With no messages, the thread's creation date stands in. This keeps the value non-null
        // whenever the creation date is set.
        return message == null ? creationDate : message.getDate();
    }

    @Override
    public boolean equals(Object o) {
        // Two Thread objects built at different times from the same backend thread are equal,
        // whatever their members or dates.
        return o instanceof Thread && ((Thread) o).entityID.equals(entityID);
    }

    @Override
    public int hashCode() {
        return entityID.hashCode();
    }
}
