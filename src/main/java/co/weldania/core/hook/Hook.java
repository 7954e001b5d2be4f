/*
 * Wraps one callback that runs for a hook event and returns a Completable, so HookManager can
 * chain callbacks and wait for each one.
 */
package co.weldania.core.hook;

import java.util.Map;

import io.reactivex.Completable;

public class Hook {

    /**
     * Gets the event's data map and returns the work to run, which the caller subscribes to.
     */
    public interface Executor {
        Completable execute(Map<String, Object> data);
    }

    private final Executor executor;

    public Hook(Executor executor) {
        this.executor = executor;
    }

    /**
     * The executor's own Completable is returned as is, so whether the work starts now or on
     * subscription is up to the executor.
     */
    public Completable execute(Map<String, Object> data) {
        return executor.execute(data);
    }
}
