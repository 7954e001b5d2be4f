/*
 * Signs the device's user in and out against the chat backend and reports whether anyone is signed
 * in now. Sign-in and sign-out are lazy Completables. Nothing happens until they are subscribed,
 * and errors from the backend reach the subscriber.
 */
package co.weldania.core.handlers;

import java.util.HashMap;

import co.weldania.core.hook.HookEvent;
import co.weldania.core.session.ChatSDK;

import io.reactivex.Completable;
import stubs.chat.ChatBackend;

/**
 * Signs the device's user in to and out of the chat backend. A signed-in user is shown online.
 */
public class AuthenticationHandler {

    /** Fails with the backend's reason for a wrong email or password. */
    public Completable authenticate(String email, String password) {
        // Runs on subscription. If signIn throws, the Completable fails and the online flag is not
        // set.
        return Completable.fromAction(() -> {
            ChatBackend.ChatUser user = ChatBackend.get().signIn(email, password);
            ChatBackend.get().setOnline(user.entityId, true);
        });
    }

    public boolean isAuthenticatedThisSession() {
        return ChatBackend.get().currentUserId() != null;
    }

    /** Runs the UserWillDisconnect hooks, then shows the user offline and signs out. */
    public Completable logout() {
        // defer moves the sign-in check to subscription time, so a Completable built earlier still
        // sees the current state.
        return Completable.defer(() -> {
            if (!isAuthenticatedThisSession()) {
                // With nobody signed in, it completes at once and runs no hooks.
                return Completable.complete();
            }
            // The hooks run first. If one of them fails, the action after andThen never runs, and
            // the user stays signed in and online.
            return ChatSDK.hook().executeHook(HookEvent.UserWillDisconnect, new HashMap<>())
                    .andThen(Completable.fromAction(() -> {
                        // The id is read again after the hooks finish, and the step is skipped if
                        // nobody is signed in by then.
                        String userID = ChatBackend.get().currentUserId();
                        if (userID != null) {
                            ChatBackend.get().setOnline(userID, false);
                            ChatBackend.get().signOut();
                        }
                    }));
        });
    }
}
