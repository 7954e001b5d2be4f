/*
 * Reaches the signed-in user's one-to-one threads on the backend and sends text messages in them.
 * Lookups that need a signed-in user go through requireCurrentUserID, which turns "nobody signed
 * in" into an IllegalStateException. Inside a Completable or Single that exception becomes the
 * stream's error.
 */
package co.weldania.core.handlers;

import java.util.ArrayList;
import java.util.List;

import co.weldania.core.dao.Thread;
import co.weldania.core.dao.User;
import co.weldania.core.interfaces.ThreadType;

import io.reactivex.Completable;
import io.reactivex.Single;
import stubs.chat.ChatBackend;

/**
 * The signed-in user's one-to-one threads and their messages.
 */
public class ThreadHandler {

    /** The thread with that user, made when there is none yet. */
    public Single<Thread> findOrCreateThread(User user) {
        // The current user is checked at subscription, and the Single fails before the backend is
        // asked if nobody is signed in.
        return Single.fromCallable(() -> new Thread(ChatBackend.get().threadBetween(requireCurrentUserID(), user.getEntityID())));
    }

    /** The thread with this id, or null. */
    public Thread getThread(String entityID) {
        ChatBackend.ChatThread thread = ChatBackend.get().thread(entityID);
        return thread == null ? null : new Thread(thread);
    }

    /** The signed-in user's threads, the most recently active first; empty when nobody is signed in. */
    public List<Thread> getThreads(ThreadType type) {
        List<Thread> threads = new ArrayList<>();
        String currentUserID = ChatBackend.get().currentUserId();
        if (currentUserID != null) {
            for (ChatBackend.ChatThread thread : ChatBackend.get().threadsOf(currentUserID)) {
                threads.add(new Thread(thread));
            }
        }
        // Sorts by last activity, newest first. A thread with a message from today comes before
        // one whose newest activity is its creation last week. Each comparison reads both threads'
        // messages again from the backend.
        threads.sort((t1, t2) -> t2.lastActivityDate().compareTo(t1.lastActivityDate()));
        return threads;
    }

    public Completable sendMessageWithText(String text, Thread thread) {
        return Completable.fromAction(() -> {
            // The other user is looked up at subscription time.
            User otherUser = thread.otherUser();
            if (otherUser == null) {
                throw new IllegalStateException("The thread has no other user");
            }
            // The message is addressed to the other user's id, not the thread's id.
            ChatBackend.get().sendMessage(requireCurrentUserID(), otherUser.getEntityID(), text);
        });
    }

    private String requireCurrentUserID() {
        String currentUserID = ChatBackend.get().currentUserId();
        if (currentUserID == null) {
            throw new IllegalStateException("Not signed in to chat");
        }
        return currentUserID;
    }
}
