/*
 * Declares overloads that stream users matching a search value as an RxJava Observable, optionally
 * capped by a limit and limited to one or more named indexes.
 */
package co.weldania.core.handlers;

import co.weldania.core.dao.User;

import io.reactivex.Observable;

import java.util.List;

public interface SearchHandler {

    Observable<User> usersForIndex(String value);

    Observable<User> usersForIndex(String value, int limit);

    Observable<User> usersForIndex(String value, int limit, String index);

    Observable<User> usersForIndex(String value, String index);

    Observable<User> usersForIndexes(String value, int limit, List<String> indexes);

    Observable<User> usersForIndexes(String value, int limit, String... indexes);

    Observable<User> usersForIndexes(String value, String... indexes);

}
