/*
 * Answers last-online and online questions from the backend's user records, and stamps a user's
 * last-online time. Every method is lazy and turns a missing user or date into an error on the Rx
 * stream, not into a thrown exception.
 */
package co.weldania.core.handlers;

import java.util.Date;

import co.weldania.core.dao.User;

import io.reactivex.Completable;
import io.reactivex.Single;
import stubs.chat.ChatBackend;

/**
 * Answers from the backend's presence record of the user. An unknown user, or one never seen
 * online, is an error.
 */
public class DefaultLastOnlineHandler implements LastOnlineHandler {

    @Override
    public Single<Date> getLastOnline(User user) {
        // Uses only the user's entity id, so the backend's present record is read, not this
        // snapshot.
        return getLastOnline(user.getEntityID());
    }

    @Override
    public Single<Date> getLastOnline(String userEntityId) {
        // fromCallable sends the thrown exceptions to the subscriber as an error.
        return Single.fromCallable(() -> {
            Date date = requireUser(userEntityId).getLastOnline();
            if (date == null) {
                throw new IllegalStateException("No last online date");
            }
            return date;
        });
    }

    @Override
    public Single<Boolean> getIsOnline(String userEntityId) {
        // An unknown id fails with the error from requireUser.
        return Single.fromCallable(() -> requireUser(userEntityId).isOnline());
    }

    @Override
    public Completable setLastOnline(User user) {
        // The time is taken when the action runs, at subscription, not when this method is called.
        return Completable.fromAction(() -> ChatBackend.get().setLastOnline(user.getEntityID(), new Date()));
    }

    /**
     * Throws when the backend has no user with this id. Callers rely on that to fail their Single.
     */
    private ChatBackend.ChatUser requireUser(String userEntityId) {
        ChatBackend.ChatUser user = ChatBackend.get().user(userEntityId);
        if (user == null) {
            throw new IllegalArgumentException("No chat user " + userEntityId);
        }
        return user;
    }
}
