/*
 * Holds switches that change how the chat library behaves, read through ChatSDK.config().
 */
package co.weldania.core.session;

public class Configuration {

    /** When on, a push always opens the app at its splash screen. */
    public boolean backgroundPushTestModeEnabled = false;
}
