/*
 * Keeps hooks per event name and runs all the hooks of an event as one Completable chain.
 * Registration, removal and building that chain are synchronized on the manager, so they do not
 * interleave across threads.
 */
package co.weldania.core.hook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;

public class HookManager {

    /**
     * The lists are in the order the hooks were added, and executeHook follows that order.
     */
    private final Map<String, List<Hook>> hooks = new HashMap<>();

    /**
     * Adding the same hook twice for an event makes it run twice.
     */
    public synchronized void addHook(Hook hook, String... events) {
        for (String event : events) {
            if (!hooks.containsKey(event)) {
                hooks.put(event, new ArrayList<>());
            }
            hooks.get(event).add(hook);
        }
    }

    /**
     * Each event's list loses one entry of that hook. A list that becomes empty stays in the map.
     */
    public synchronized void removeHook(Hook hook) {
        for (List<Hook> list : hooks.values()) {
            list.remove(hook);
        }
    }

    /** Runs the event's hooks one after another. */
    public synchronized Completable executeHook(String event, Map<String, Object> data) {
        // Every hook's execute is called here, while the chain is built. Completable.concat then
        // subscribes to them one after another.
        List<Completable> completables = new ArrayList<>();
        List<Hook> list = hooks.get(event);
        if (list != null) {
            for (Hook hook : list) {
                completables.add(hook.execute(data));
            }
        }
        // An event with no hooks completes at once. If a hook fails, the hooks after it are not
        // subscribed.
        return Completable.concat(completables);
    }
}
