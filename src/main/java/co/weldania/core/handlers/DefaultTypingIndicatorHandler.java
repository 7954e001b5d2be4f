/*
 * Turns typing and presence calls for a thread into backend updates for the signed-in user.
 * setChatState does the work as a lazy Completable. The three shortcuts subscribe to it at once
 * and send any failure to ChatSDK.logError, so they never throw to the caller.
 */
package co.weldania.core.handlers;

import co.weldania.core.dao.Thread;
import co.weldania.core.dao.User;
import co.weldania.core.session.ChatSDK;

import io.reactivex.Completable;
import stubs.chat.ChatBackend;

/**
 * Tells the backend that the signed-in user types in a thread, or is online.
 */
public class DefaultTypingIndicatorHandler implements TypingIndicatorHandler {

    @Override
    public void typingOn(Thread thread) {
        // Subscribes right away, and an error is only logged.
        setChatState(State.composing, thread).subscribe(() -> {}, ChatSDK::logError);
    }

    @Override
    public void typingOff(Thread thread) {
        setChatState(State.paused, thread).subscribe(() -> {}, ChatSDK::logError);
    }

    @Override
    public void onlineOn(Thread thread, String userName) {
        // Sends the active state, which marks the signed-in user online.
        setChatState(State.active, thread).subscribe(() -> {}, ChatSDK::logError);
    }

    @Override
    public Completable setChatState(State state, Thread thread) {
        return Completable.fromAction(() -> {
            String currentUserID = ChatBackend.get().currentUserId();
            User otherUser = thread.otherUser();
            // Fails when nobody is signed in or the thread has no other user. The shortcuts only
            // log that failure.
            if (currentUserID == null || otherUser == null) {
                throw new IllegalStateException("Not signed in to chat");
            }
            // active changes the online flag only. composing sets typing to true, and any other
            // state, such as paused, sets it to false.
            if (state == State.active) {
                ChatBackend.get().setOnline(currentUserID, true);
            } else {
                ChatBackend.get().setTyping(currentUserID, otherUser.getEntityID(), state == State.composing);
            }
        });
    }
}
