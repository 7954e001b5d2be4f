/*
 * Handles the Accept and Reject buttons of a connection-request notification. onReceive reads the
 * extras set by NotificationManagerHelper.friendActionNotification and sends the matching request
 * through ApiMethods. launchIntent then cancels that notification and opens the splash activity.
 */
package com.zalvelin.apiandmodels.utils.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;

public class FriendActionNotificationReceiver extends BroadcastReceiver {

    private static final String TAG = FriendActionNotificationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        final ApiMethods apiMethods = new ApiMethods(context);
        String action = intent.getStringExtra("action");
        String requestId = intent.getStringExtra("request_id");
        String doctorId = intent.getStringExtra("doctor_id");
        // Defaults to 0 when absent, so launchIntent would then cancel notification id 0.
        int notificationId = intent.getIntExtra("notification_id", 0);

        Log.e(TAG, "push received " + action + " " + requestId + " " + doctorId);
        // Nothing happens without an action, or when the id that its branch needs is missing.
        // Integer.valueOf throws NumberFormatException for a non-numeric id.
        if (action != null) {
            if (action.equalsIgnoreCase("accept") && requestId != null) {
                apiMethods.acceptDoctorFriendRequest("accept_doctor_friend_request_frag",
                        AppUtil.getAuthToken(context), AppUtil.getPatientId(context), Integer.valueOf(requestId));
                launchIntent(context, notificationId);
            } else if (action.equalsIgnoreCase("reject") && doctorId != null) {
                apiMethods.unFriendOrCancelOrRejectFriendRequest("cancel_or_reject_doctor_friend_request_frag",
                        AppUtil.getAuthToken(context), AppUtil.getPatientId(context), Integer.valueOf(doctorId));
                launchIntent(context, notificationId);
            }
        }
    }

    /**
     * Cancels the tapped notification first, then starts the activity found by name. NEW_TASK is
     * needed because a receiver's context is not an activity. If the class is absent, only the
     * cancel happens.
     */
    private void launchIntent(Context context, int notificationId) {
        NotificationManagerHelper.clearNotificationEvent(context, notificationId);
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName("com.zalvelin.patient.activity.SplashActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
