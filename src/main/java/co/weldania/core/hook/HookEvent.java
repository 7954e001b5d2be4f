/*
 * Names the hook events that callers register with HookManager.
 */
package co.weldania.core.hook;

public class HookEvent {

    /** Runs before the signed-in user is signed out. */
    public static final String UserWillDisconnect = "UserWillDisconnect";
}
