// Stand-in for the chat backend (Firebase in the original): an in-memory store of chat users, sign-in,
// one-to-one threads and their messages, presence and last-online dates, user locations and push delivery.
// What the other side does (a doctor or the admin sending a message, typing, going online, moving) is a call here.
package stubs.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatBackend {

    /** Told of each change of the backend's state, on the thread that made it. */
    public interface Listener {
        default void userChanged(ChatUser user) {}

        default void presenceChanged(ChatUser user) {}

        default void threadAdded(ChatThread thread) {}

        default void messageAdded(ChatThread thread, ChatMessage message) {}

        default void typingChanged(ChatThread thread, String entityId, boolean typing) {}

        /** location is null when the user stopped sharing it. */
        default void locationChanged(String entityId, UserLocation location) {}
    }

    /** What the app registers to be handed the pushes for this install's token. */
    public interface PushReceiver {
        void onReceive(Context context, Intent intent);
    }

    public static class ChatUser {
        public final String entityId;
        private String email;
        private String password;
        private String name;
        private String avatarUrl;
        private boolean online;
        private Date lastOnline;

        ChatUser(String entityId) {
            this.entityId = entityId;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public boolean isOnline() {
            return online;
        }

        /** When the user was last seen online; null if never. */
        public Date getLastOnline() {
            return lastOnline;
        }
    }

    public static class ChatThread {
        public final String entityId;
        /** The two users' entity ids, the one who started the thread first. */
        public final List<String> userIds;
        public final Date created;

        ChatThread(String entityId, List<String> userIds) {
            this.entityId = entityId;
            this.userIds = userIds;
            this.created = new Date();
        }
    }

    public static class ChatMessage {
        public final String entityId;
        public final String threadId;
        public final String senderId;
        public final String text;
        public final Date date;

        ChatMessage(String entityId, String threadId, String senderId, String text) {
            this.entityId = entityId;
            this.threadId = threadId;
            this.senderId = senderId;
            this.text = text;
            this.date = new Date();
        }
    }

    public static class UserLocation {
        public final double latitude;
        public final double longitude;

        public UserLocation(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private static final ChatBackend instance = new ChatBackend();

    private final Map<String, ChatUser> users = new LinkedHashMap<>();
    private final Map<String, ChatThread> threads = new LinkedHashMap<>();
    private final Map<String, List<ChatMessage>> messages = new LinkedHashMap<>();
    private final Map<String, UserLocation> locations = new LinkedHashMap<>();
    /**
     * Listeners are called synchronously from inside the synchronized methods, on the caller's
     * thread and with the backend's lock held, unlike Firebase Realtime Database, whose listeners
     * on Android are called later on the main thread.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private String currentUserId;
    private String installToken;
    private Context pushContext;
    private PushReceiver pushReceiver;
    private int nextId = 1;

    public static ChatBackend get() {
        return instance;
    }

    /** Forgets all users, threads, messages, locations, the session and this install's token. Listeners and the
     *  push receiver stay registered (the app registers them once, when it starts). */
    public synchronized void reset() {
        users.clear();
        threads.clear();
        messages.clear();
        locations.clear();
        currentUserId = null;
        installToken = null;
        nextId = 1;
    }

    // -------------------- users and sign-in --------------------

    /** Adds a user, or updates the one with this entity id. */
    public synchronized void addUser(String entityId, String email, String password, String name) {
        ChatUser user = users.get(entityId);
        if (user == null) {
            user = new ChatUser(entityId);
            users.put(entityId, user);
        }
        user.email = email;
        user.password = password;
        user.name = name;
        for (Listener listener : listeners) {
            listener.userChanged(user);
        }
    }

    public synchronized void setAvatar(String entityId, String avatarUrl) {
        ChatUser user = requireUser(entityId);
        user.avatarUrl = avatarUrl;
        for (Listener listener : listeners) {
            listener.userChanged(user);
        }
    }

    /** The user with this entity id, or null. */
    public synchronized ChatUser user(String entityId) {
        return entityId == null ? null : users.get(entityId);
    }

    public synchronized List<ChatUser> users() {
        return new ArrayList<>(users.values());
    }

    /** Signs this install in as the user with that email and password; throws with the reason otherwise. */
    public synchronized ChatUser signIn(String email, String password) {
        // Sign-in finishes before this method returns, and a failure is thrown right here, unlike
        // Firebase Authentication's email sign-in, which completes later through a Task that fails
        // with an exception.
        for (ChatUser user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) {
                if (!user.password.equals(password)) {
                    throw new IllegalArgumentException("The password is invalid");
                }
                currentUserId = user.entityId;
                return user;
            }
        }
        throw new IllegalArgumentException("There is no user with this email");
    }

    public synchronized void signOut() {
        currentUserId = null;
    }

    /** The entity id of the user signed in on this install, or null. */
    public synchronized String currentUserId() {
        return currentUserId;
    }

    // -------------------- threads and messages --------------------

    /** The one-to-one thread of the two users, created when there is none. */
    public synchronized ChatThread threadBetween(String entityId, String otherEntityId) {
        requireUser(entityId);
        requireUser(otherEntityId);
        for (ChatThread thread : threads.values()) {
            if (thread.userIds.contains(entityId) && thread.userIds.contains(otherEntityId)) {
                return thread;
            }
        }
        List<String> userIds = new ArrayList<>();
        userIds.add(entityId);
        userIds.add(otherEntityId);
        ChatThread thread = new ChatThread("thread-" + nextId++, userIds);
        threads.put(thread.entityId, thread);
        messages.put(thread.entityId, new ArrayList<>());
        for (Listener listener : listeners) {
            listener.threadAdded(thread);
        }
        return thread;
    }

    /** The thread with this id, or null. */
    public synchronized ChatThread thread(String threadId) {
        return threadId == null ? null : threads.get(threadId);
    }

    /** The threads that the user is in, oldest first. */
    public synchronized List<ChatThread> threadsOf(String entityId) {
        List<ChatThread> list = new ArrayList<>();
        for (ChatThread thread : threads.values()) {
            if (thread.userIds.contains(entityId)) {
                list.add(thread);
            }
        }
        return list;
    }

    /** Sends a text from one user to the other in their one-to-one thread (created when there is none). When the
     *  receiver is the user signed in on this install, it also pushes the message to this install. */
    public synchronized ChatMessage sendMessage(String fromEntityId, String toEntityId, String text) {
        ChatThread thread = threadBetween(fromEntityId, toEntityId);
        ChatMessage message = new ChatMessage("message-" + nextId++, thread.entityId, fromEntityId, text);
        messages.get(thread.entityId).add(message);
        for (Listener listener : listeners) {
            listener.messageAdded(thread, message);
        }
        if (toEntityId.equals(currentUserId) && installToken != null) {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("chat_sdk_thread_entity_id", thread.entityId);
            data.put("chat_sdk_user_entity_id", fromEntityId);
            data.put("chat_sdk_push_title", users.get(fromEntityId).name);
            data.put("chat_sdk_push_body", text);
            push(installToken, data);
        }
        return message;
    }

    /** The thread's messages, oldest first. */
    public synchronized List<ChatMessage> messages(String threadId) {
        List<ChatMessage> list = messages.get(threadId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** One user starts or stops typing in the one-to-one thread with the other. */
    public synchronized void setTyping(String fromEntityId, String toEntityId, boolean typing) {
        ChatThread thread = threadBetween(fromEntityId, toEntityId);
        for (Listener listener : listeners) {
            listener.typingChanged(thread, fromEntityId, typing);
        }
    }

    // -------------------- presence --------------------

    /** A user comes online or goes offline; either way the last-online date becomes now. */
    public synchronized void setOnline(String entityId, boolean online) {
        ChatUser user = requireUser(entityId);
        user.online = online;
        user.lastOnline = new Date();
        for (Listener listener : listeners) {
            listener.presenceChanged(user);
        }
    }

    public synchronized void setLastOnline(String entityId, Date date) {
        ChatUser user = requireUser(entityId);
        user.lastOnline = date;
        for (Listener listener : listeners) {
            listener.presenceChanged(user);
        }
    }

    // -------------------- locations --------------------

    public synchronized void setLocation(String entityId, double latitude, double longitude) {
        UserLocation location = new UserLocation(latitude, longitude);
        locations.put(entityId, location);
        for (Listener listener : listeners) {
            listener.locationChanged(entityId, location);
        }
    }

    public synchronized void removeLocation(String entityId) {
        if (locations.remove(entityId) != null) {
            for (Listener listener : listeners) {
                listener.locationChanged(entityId, null);
            }
        }
    }

    /** The user's shared location, or null. */
    public synchronized UserLocation location(String entityId) {
        return locations.get(entityId);
    }

    /** Every shared location, by entity id. */
    public synchronized Map<String, UserLocation> locations() {
        return new LinkedHashMap<>(locations);
    }

    // -------------------- listeners --------------------

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    // -------------------- push delivery --------------------

    /** This install's push token, issued on the first call. */
    public synchronized String pushToken() {
        if (installToken == null) {
            installToken = "install-" + UUID.randomUUID();
        }
        return installToken;
    }

    /** The app registers, when it starts, what receives the pushes for this install's token. */
    public synchronized void registerPushReceiver(Context context, PushReceiver receiver) {
        pushContext = context.getApplicationContext();
        pushReceiver = receiver;
    }

    /** Delivers a push: an Intent carrying the data as string extras, handed to the registered receiver on the
     *  main thread. Returns false when the token is not this install's or nothing is registered. */
    public synchronized boolean push(String token, Map<String, String> data) {
        if (token == null || !token.equals(installToken) || pushReceiver == null) {
            return false;
        }
        Intent intent = new Intent();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        Context context = pushContext;
        PushReceiver receiver = pushReceiver;
        new Handler(Looper.getMainLooper()).post(() -> receiver.onReceive(context, intent));
        return true;
    }

    private ChatUser requireUser(String entityId) {
        ChatUser user = entityId == null ? null : users.get(entityId);
        if (user == null) {
            throw new IllegalArgumentException("No chat user " + entityId);
        }
        return user;
    }
}
