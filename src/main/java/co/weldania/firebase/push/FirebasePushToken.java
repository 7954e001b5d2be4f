/*
 * Returns the push token straight from the chat backend on every call and caches nothing.
 */
package co.weldania.firebase.push;

import stubs.chat.ChatBackend;

/**
 * This install's push token, which the backend issues.
 */
public class FirebasePushToken {

    public static String getFcmToken() {
        return ChatBackend.get().pushToken();
    }
}
