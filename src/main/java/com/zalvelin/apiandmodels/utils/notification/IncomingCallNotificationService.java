/*
 * Runs an incoming call as a foreground service. A start with ACTION_INCOMING_CALL plays a looping
 * ringtone, schedules a timeout and posts an ongoing call notification with Decline and Answer
 * buttons. Those buttons start the same service again with ACTION_REJECT or ACTION_ACCEPT and
 * carry the call's extras under CALL_DATA, which onStartCommand hands to reject or accept. The
 * timeout, ACTION_CANCEL_CALL, accept and reject all end through endForeground, which removes the
 * notification and stops the service. onDestroy then releases the player and drops the pending
 * timeout.
 */
package com.zalvelin.apiandmodels.utils.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.zalvelin.apiandmodels.R;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;

public class IncomingCallNotificationService extends Service {

    private static final String TAG = IncomingCallNotificationService.class.getSimpleName();
    /**
     * Static so that other code can check for a live call. It is set in onCreate and cleared in
     * endForeground.
     */
    public static boolean isServiceRunning;
    private MediaPlayer mediaPlayer;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Timeout for an unanswered call: after CALL_DURATION it ends the call as if it had been
     * cancelled. onDestroy removes it, so it cannot fire after the service has stopped.
     */
    private Runnable callRunnable = () -> {
        Log.d(TAG, "run: called");
        endForeground();
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate called");
        // One looping player per service instance. It plays only after an incoming-call action and
        // is released in onDestroy. create answers null when the ringtone cannot be played.
        mediaPlayer = MediaPlayer.create(this, R.raw.ringtone);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
        }
        isServiceRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (action != null) {
            Log.d(TAG, "onStartCommand: " + action);
            Bundle callData = intent.getBundleExtra(AppUtil.CALL_DATA);
            int notificationId = intent.getIntExtra(AppUtil.INCOMING_CALL_NOTIFICATION_ID, 0);

            // A start with an unknown action does nothing. ACTION_INCOMING_CALL must carry
            // call_initiation, call_id and caller_info as direct extras. The accept and reject
            // starts carry them nested in the CALL_DATA bundle built by buildNotification.
            switch (action) {
                case AppUtil.ACTION_INCOMING_CALL:
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    // Scheduled before the notification is built, so even if
                    // setCallInProgressNotification stops the service at once, onDestroy still
                    // finds and removes it.
                    handler.postDelayed(callRunnable, AppUtil.CALL_DURATION);
                    setCallInProgressNotification(intent, notificationId);
                    break;
                case AppUtil.ACTION_ACCEPT:
                    if (callData != null) {
                        accept(callData);
                    }
                    break;
                case AppUtil.ACTION_REJECT:
                    if (callData != null) {
                        reject(callData);
                    }
                    break;
                case AppUtil.ACTION_CANCEL_CALL:
                    handleCancelledCall();
                    break;
            }
        }
        // If the process is killed, the system does not recreate the service; a call only resumes
        // after a new explicit start.
        return START_NOT_STICKY;
    }

    /**
     * Stops the player only if it is playing, then releases it and clears the field, so a second
     * call does nothing.
     */
    private void resetAndStopMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: called");
        resetAndStopMediaPlayer();
        handler.removeCallbacks(callRunnable);
    }

    /**
     * The start intent must carry extras, because a null bundle would throw here. The tap target
     * opens the video screen in ringing state (should_accept_call false) and uses notificationId
     * as its request code. Returns null when the activity class cannot be found, which makes
     * setCallInProgressNotification stop the service.
     */
    private Notification createNotification(Intent intent, int notificationId) {
        Bundle extras = intent.getExtras();
        String callInitiation = extras.getString("call_initiation");
        String consultationId = extras.getString("call_id");
        String callerInfo = extras.getString("caller_info");

        Intent fullScreenIntent = null;
        try {
            fullScreenIntent = new Intent(this, Class.forName("co.weldania.ui.twilio.activity.VideoActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (fullScreenIntent != null) {
            fullScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            fullScreenIntent.putExtra("call_type", callInitiation);
            fullScreenIntent.putExtra("call_mode", "received");
            fullScreenIntent.putExtra("consultation_id", consultationId);
            fullScreenIntent.putExtra("caller_info", callerInfo);
            fullScreenIntent.putExtra("from_notification", true);
            fullScreenIntent.putExtra("should_accept_call", false);
            PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(this, notificationId, fullScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // For caller_info "Dr A", the text is "Dr A is calling."
            String text = callerInfo + " is calling.";
            return buildNotification(text, fullScreenPendingIntent, extras, notificationId, createChannel());
        }
        return null;
    }

    /**
     * Both buttons start this service again, carrying the whole extras bundle under CALL_DATA plus
     * the notification id. They share request code 0 but differ in action, so they are separate
     * PendingIntents. For a later call, FLAG_UPDATE_CURRENT replaces their extras with the newer
     * call's.
     */
    private Notification buildNotification(String text, PendingIntent fullScreenIntent, Bundle extras, int notificationId, String channelId) {
        Intent rejectCallIntent = new Intent(getApplicationContext(), IncomingCallNotificationService.class);
        rejectCallIntent.setAction(AppUtil.ACTION_REJECT);
        rejectCallIntent.putExtra(AppUtil.CALL_DATA, extras);
        rejectCallIntent.putExtra(AppUtil.INCOMING_CALL_NOTIFICATION_ID, notificationId);
        PendingIntent rejectCallPendingIntent = PendingIntent.getService(getApplicationContext(), 0, rejectCallIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent acceptCallIntent = new Intent(getApplicationContext(), IncomingCallNotificationService.class);
        acceptCallIntent.setAction(AppUtil.ACTION_ACCEPT);
        acceptCallIntent.putExtra(AppUtil.CALL_DATA, extras);
        acceptCallIntent.putExtra(AppUtil.INCOMING_CALL_NOTIFICATION_ID, notificationId);
        PendingIntent acceptCallPendingIntent = PendingIntent.getService(getApplicationContext(), 0, acceptCallIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The notification is ongoing and not auto-cancelled, so it stays until endForeground
        // removes it. The full-screen intent lets the system show the call screen directly, for
        // example on a locked device.
        return new Notification.Builder(getApplicationContext(), channelId)
                .setSmallIcon(R.drawable.ic_baseline_call_end_white)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setCategory(Notification.CATEGORY_CALL)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setExtras(extras)
                .setAutoCancel(false)
                .addAction(android.R.drawable.ic_menu_delete, getActionText(R.string.decline_, R.color.red), rejectCallPendingIntent)
                .addAction(android.R.drawable.ic_menu_call, getActionText(R.string.answer, R.color.green), acceptCallPendingIntent)
                .setFullScreenIntent(fullScreenIntent, true)
                .build();
    }

    /**
     * On API 25 and above, the whole button label takes the given color resource; older versions
     * get the label without color.
     */
    private Spannable getActionText(int action, int color) {
        Spannable spannable = new SpannableString(this.getText(action));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            spannable.setSpan(
                    new ForegroundColorSpan(this.getColor(color)),
                    0,
                    spannable.length(),
                    0
            );
        }
        return spannable;
    }

    /**
     * The channel's sound is null, so the service's MediaPlayer ringtone is the only sound.
     * Creating a channel that already exists does not reset its settings, so this can run for
     * every call.
     */
    private String createChannel() {
        String channelId = AppUtil.CALL_CHANNEL_HIGH_IMPORTANCE;
        String channelName = "Primary Call Channel";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationChannel.setSound(null, null);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.GREEN);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
        return channelId;
    }

    /**
     * endForeground runs first, so the notification and ringing end before the video screen opens;
     * the player is released once onDestroy runs. The activity gets the same extras as the
     * full-screen intent but with should_accept_call true. FLAG_ACTIVITY_NEW_TASK is required to
     * start an activity from a service.
     */
    private void accept(Bundle extras) {
        endForeground();
        String callInitiation = extras.getString("call_initiation");
        String consultationId = extras.getString("call_id");
        String callerInfo = extras.getString("caller_info");
        Intent fullScreenIntent = null;
        try {
            fullScreenIntent = new Intent(this, Class.forName("co.weldania.ui.twilio.activity.VideoActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (fullScreenIntent != null) {
            fullScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            fullScreenIntent.putExtra("call_type", callInitiation);
            fullScreenIntent.putExtra("call_mode", "received");
            fullScreenIntent.putExtra("consultation_id", consultationId);
            fullScreenIntent.putExtra("caller_info", callerInfo);
            fullScreenIntent.putExtra("from_notification", true);
            fullScreenIntent.putExtra("should_accept_call", true);
            startActivity(fullScreenIntent);
        }
    }

    /**
     * Sends the decline only when both a token and a call id are present. A non-numeric call id
     * makes parseInt throw NumberFormatException before endForeground. Otherwise the service stops
     * whether or not the request was sent.
     */
    private void reject(Bundle extras) {
        ApiMethods apiMethods = new ApiMethods(this);
        String token = AppUtil.getAuthToken(this);
        String consultationId = extras.getString("call_id");
        Log.d(TAG, "reject: " + consultationId);
        if (token != null && !token.isEmpty() && consultationId != null && !consultationId.isEmpty()) {
            apiMethods.declinePhoneVideoConsultation("phone_decline_consultation", token, AppUtil.getPatientId(this), Integer.parseInt(consultationId));
        }
        endForeground();
    }

    private void handleCancelledCall() {
        Log.d(TAG, "handleCancelledCall: called");
        endForeground();
    }

    /**
     * stopForeground(true) also removes the call notification. stopSelf lets onDestroy run after
     * the current command, and onDestroy releases the player and removes the timeout.
     */
    private void endForeground() {
        stopForeground(true);
        stopSelf();
        isServiceRunning = false;
    }

    /**
     * Puts the service in the foreground under the caller's notification id, or stops it when no
     * notification could be built.
     */
    private void setCallInProgressNotification(Intent intent, int notificationId) {
        Notification notification = createNotification(intent, notificationId);
        if (notification != null) {
            startForeground(notificationId, notification);
        } else {
            endForeground();
        }
    }
}
