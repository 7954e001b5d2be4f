/*
 * Holds plain result carriers that are posted on the event bus. Each carries a caller tag naming
 * the request it answers, and subscribers compare that tag with their own. EventBus delivers by
 * class and the type argument is erased, so every ObjectEvent reaches every ObjectEvent subscriber
 * whatever its T.
 */
package com.zalvelin.apiandmodels.utils;

import android.view.View;

public class Event {

    /**
     * Pairs a caller tag with a result. Only the tag tells a subscriber which type the object
     * really has.
     */
    public static class ObjectEvent<T> {
        private final String caller;
        private final T object;

        public ObjectEvent(String caller, T object) {
            this.caller = caller;
            this.object = object;
        }

        public String getCaller() {
            return caller;
        }

        public T getObject() {
            return object;
        }
    }

    /**
     * Carries only the tag of the request that found no connection, so each screen can undo its
     * own waiting state.
     */
    public static class NoConnectionEvent {
        private final String caller;

        public NoConnectionEvent(String caller) {
            this.caller = caller;
        }

        public String getCaller() {
            return caller;
        }
    }

    public static class StringEvent {
        private final String caller;
        private final String string;

        public StringEvent(String caller, String string) {
            this.caller = caller;
            this.string = string;
        }

        public String getCaller() {
            return caller;
        }

        public String getString() {
            return string;
        }
    }

    /**
     * The three constructors fill different fields. Without an object, getObject returns null.
     * With the three-argument object constructor, getPosition returns 0 because position keeps its
     * default.
     */
    public static class RecyclerOptionEvent<T> {
        private final String caller;
        private final View view;
        private T object;
        private int position;

        public RecyclerOptionEvent(String caller, View view, int position) {
            this.caller = caller;
            this.view = view;
            this.position = position;
        }

        public RecyclerOptionEvent(String caller, View view, T object, int position) {
            this(caller, view, position);
            this.object = object;
        }

        public RecyclerOptionEvent(String caller, View view, T object) {
            this.caller = caller;
            this.view = view;
            this.object = object;
        }

        public String getCaller() {
            return caller;
        }

        public View getView() {
            return view;
        }

        public T getObject() {
            return object;
        }

        public int getPosition() {
            return position;
        }
    }
}
