/*
 * Captures a chat user's id, email, name and avatar URL once, at construction, so the object does
 * not follow later edits on the backend. Equality goes by entity id only.
 */
package co.weldania.core.dao;

import stubs.chat.ChatBackend;

/**
 * A chat user as the backend held it when this object was made.
 */
public class User {

    private final String entityID;
    private final String email;
    private final String name;
    private final String avatarURL;

    /**
     * Reads each value through the backend record's getters once. A later change needs a new User.
     */
    public User(ChatBackend.ChatUser user) {
        this.entityID = user.entityId;
        this.email = user.getEmail();
        this.name = user.getName();
        this.avatarURL = user.getAvatarUrl();
    }

    public String getEntityID() {
        return entityID;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    @Override
    public boolean equals(Object o) {
        // Two snapshots of the same user taken before and after a rename are still equal.
        return o instanceof User && ((User) o).entityID.equals(entityID);
    }

    @Override
    public int hashCode() {
        return entityID.hashCode();
    }
}
