/*
 * Application that stores its application context in a static field during onCreate. It then
 * registers a push receiver with ChatBackend, passing the onReceive method of a new
 * BaseBroadcastHandler.
 */
package com.zalvelin.patient;

import android.app.Application;
import android.content.Context;

import co.weldania.core.push.BaseBroadcastHandler;

import stubs.chat.ChatBackend;

public class MainApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // the pushes for this install's token are handed to the chat library's handler
        ChatBackend.get().registerPushReceiver(this, new BaseBroadcastHandler()::onReceive);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
