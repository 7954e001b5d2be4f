/*
 * Fans NetworkEvents out to subscribers through one shared subject. Producers push with onNext,
 * and consumers subscribe either on the emitting thread or on the Android main thread.
 */
package co.weldania.core.events;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class EventSource {

    /**
     * toSerialized lets several threads call onNext without overlapping. Being a PublishSubject,
     * it gives a subscriber only the events that come after it subscribes.
     */
    private final Subject<NetworkEvent> source = PublishSubject.<NetworkEvent>create().toSerialized();

    public void onNext(NetworkEvent networkEvent) {
        source.onNext(networkEvent);
    }

    public Observable<NetworkEvent> source() {
        return source;
    }

    /** The events, delivered on the main thread. */
    public Observable<NetworkEvent> sourceOnMain() {
        // Each call builds a new observable that shifts delivery onto the main thread.
        return source.observeOn(AndroidSchedulers.mainThread());
    }
}
