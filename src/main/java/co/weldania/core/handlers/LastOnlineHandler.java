/*
 * Declares RxJava calls to read a user's last-online time or online flag, by user or entity ID,
 * and to record it.
 */
package co.weldania.core.handlers;

import co.weldania.core.dao.User;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Date;

public interface LastOnlineHandler {

    Single<Date> getLastOnline(User user);

    Single<Date> getLastOnline(String userEntityId);

    Single<Boolean> getIsOnline(String userEntityId);

    Completable setLastOnline(User user);
}
