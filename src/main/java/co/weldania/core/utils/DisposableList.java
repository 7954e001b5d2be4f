/*
 * Collects Rx subscriptions so that one call disposes all of them.
 */
package co.weldania.core.utils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class DisposableList {

    private final List<Disposable> disposables = new ArrayList<>();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void dispose() {
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        // Clearing after disposing means a second dispose does nothing, and the list can be filled
        // again.
        disposables.clear();
    }
}
