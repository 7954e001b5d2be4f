/*
 * Reports whether the whole app is in the background, from the process lifecycle, and whether a
 * chat screen is in the background. The chat screen flag is kept by hand through its setter. One
 * shared instance holds that flag.
 */
package co.weldania.core.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * Tells whether the app, and the chat screen, are in the background.
 */
public class AppBackgroundMonitor {

    private static final AppBackgroundMonitor instance = new AppBackgroundMonitor();

    /**
     * Starts true, so until a screen sets it the chat screen counts as in the background.
     */
    private boolean chatActivityBackground = true;

    public static AppBackgroundMonitor shared() {
        return instance;
    }

    public boolean inBackground() {
        // The app counts as in the background unless the process lifecycle has reached STARTED,
        // that is, unless some activity of the app is visible.
        return !ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    /** False only while a chat screen is resumed. */
    public boolean isChatActivityBackground() {
        return chatActivityBackground;
    }

    /**
     * Nothing sets this by itself. Chat screens must call it as they resume and pause, or the
     * value goes stale.
     */
    public void setChatActivityBackground(boolean chatActivityBackground) {
        this.chatActivityBackground = chatActivityBackground;
    }
}
