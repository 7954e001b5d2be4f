/*
 * Groups Rx subscriptions under keys, each group a CompositeDisposable made on first use. dispose
 * ends every group and empties the map. The next add then starts a fresh group and is not disposed
 * at once, as it would be if added to a disposed composite.
 */
package co.weldania.core.utils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds subscriptions, grouped by key, so that a view can cancel all of them when it goes away.
 * A subscription added without a key goes into a default group.
 */
public class NewDisposableMap {

    /**
     * A private object that no caller's key can be equal to.
     */
    private static final Object DEFAULT_KEY = new Object();

    private final Map<Object, CompositeDisposable> map = new HashMap<>();

    public void add(Disposable disposable) {
        get(DEFAULT_KEY).add(disposable);
    }

    /**
     * Disposes every subscription of every group. The map can be used again afterwards.
     */
    public void dispose() {
        for (CompositeDisposable composite : map.values()) {
            composite.dispose();
        }
        map.clear();
    }

    /**
     * Makes a group on first use and reuses it afterwards.
     */
    private CompositeDisposable get(Object key) {
        CompositeDisposable composite = map.get(key);
        if (composite == null) {
            composite = new CompositeDisposable();
            map.put(key, composite);
        }
        return composite;
    }
}
