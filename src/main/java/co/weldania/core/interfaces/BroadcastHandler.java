/*
 * Defines the callback that handles a push delivered to this device.
 */
package co.weldania.core.interfaces;

import android.content.Context;
import android.content.Intent;

/**
 * Handles a push that reached this device, as an Intent with the push's data as extras.
 */
public interface BroadcastHandler {

    void onReceive(Context context, Intent intent);
}
