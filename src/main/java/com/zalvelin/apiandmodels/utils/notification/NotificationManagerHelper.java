/*
 * Builds and posts the app's general notifications on one high-importance channel, created on
 * first use on Android O and later. friendActionNotification gives each connection request its own
 * id plus Accept and Reject buttons that broadcast to FriendActionNotificationReceiver. That
 * receiver later passes the id to clearNotificationEvent to remove the notification. The message
 * and download-complete notifications both post under NOTIFICATION_ID, so each one replaces
 * whichever of the two was shown before.
 */
package com.zalvelin.apiandmodels.utils.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.zalvelin.apiandmodels.R;

import java.io.File;

public class NotificationManagerHelper {
    /**
     * Identity hash of the class object: it stays the same while the process lives, but not across
     * runs.
     */
    public static final int NOTIFICATION_ID = NotificationManagerHelper.class.hashCode();

    private static final String CHANNEL_ONE_ID = "com.zalvelin.patient.ONE";
    private static final String CHANNEL_ONE_NAME = "Others";


    public static void friendActionNotification(Context context, Intent intent) {
        //give each notification separate Id so that all don't get replaces by newer notifications
        int notificationId = (int) System.currentTimeMillis();
        NotificationCompat.Builder builder;
        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O onward. On older versions the notification is posted
        // without one, and the compat builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannelIfNotExist(context, mNotifyManager);
        }
        Intent resultIntent = null;
        try {
            resultIntent = new Intent(context, Class.forName("com.zalvelin.patient.activity.SplashActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // If the splash activity class is not found, resultIntent stays null and no action extra
        // is added.
        if (resultIntent != null) {
            resultIntent.putExtra("action", "friend_action_push");
        }
        // The notification's own request code keeps its "action" extra from being replaced by the
        // tap intent of a later notification (FLAG_UPDATE_CURRENT).
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Accept intent
        Intent acceptIntent = new Intent(context, FriendActionNotificationReceiver.class);
        acceptIntent.putExtra("action", "accept");
        // Accept needs request_id and Reject needs doctor_id. The receiver ignores a button whose
        // id is missing.
        acceptIntent.putExtra("request_id", intent.getStringExtra("request_id"));
        acceptIntent.putExtra("notification_id", notificationId);
        // Each notification's buttons get their own request codes, so a later connection request
        // does not replace this one's extras (FLAG_UPDATE_CURRENT).
        PendingIntent acceptPendingIntent = PendingIntent.getBroadcast(context, 2 * notificationId, acceptIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Reject intent
        Intent rejectIntent = new Intent(context, FriendActionNotificationReceiver.class);
        rejectIntent.putExtra("action", "reject");
        rejectIntent.putExtra("doctor_id", intent.getStringExtra("doctor_id"));
        rejectIntent.putExtra("notification_id", notificationId);
        // For notificationId 1000, Accept uses request code 2000 and Reject uses 2001. The
        // even/odd split keeps one notification's Reject from matching another's Accept. The
        // content intent can reuse 1000 because activity and broadcast PendingIntents are kept
        // apart.
        PendingIntent rejectPendingIntent = PendingIntent.getBroadcast(context, 2 * notificationId + 1, rejectIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The title joins doctor_title and doctor_name with a space; a missing extra appears as
        // the text "null".
        builder = new NotificationCompat.Builder(context, CHANNEL_ONE_ID)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(intent.getStringExtra("doctor_title") + " " + intent.getStringExtra("doctor_name"))
                .setColor(context.getResources().getColor(R.color.colorPrimaryDark))
                .setContentText(intent.getStringExtra("message"))
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .addAction(R.drawable.ic_image_accept, "Accept", acceptPendingIntent)
                .addAction(R.drawable.ic_image_decline, "Reject", rejectPendingIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;   // auto cancel notification after user clicks on it
        notification.defaults = Notification.DEFAULT_ALL;   // use the default user's setting for the sound etc
        // send notification
        mNotifyManager.notify(notificationId, notification);
    }

    /**
     * Posts under the shared NOTIFICATION_ID, so a newer message replaces the older one instead of
     * stacking.
     */
    public static void notificationWithMessageAndDoctorName(Context context, Intent intent) {
        NotificationCompat.Builder builder;
        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannelIfNotExist(context, mNotifyManager);
        }
        Intent resultIntent = null;
        try {
            resultIntent = new Intent(context, Class.forName("com.zalvelin.patient.activity.SplashActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Uses request code 0 and the same intent each time, so every message notification shares
        // one PendingIntent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder = new NotificationCompat.Builder(context, CHANNEL_ONE_ID)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(intent.getStringExtra("doctor_title") + " " + intent.getStringExtra("doctor_name"))
                .setColor(context.getResources().getColor(R.color.colorPrimaryDark))
                .setContentText(intent.getStringExtra("message"))
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;   // auto cancel notification after user clicks on it
        notification.defaults = Notification.DEFAULT_ALL;   // use the default user's setting for the sound etc
        // send notification
        mNotifyManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Looks for fileName in a fixed folder on external storage. When the file exists, a tap opens
     * it through the app's FileProvider with temporary read permission; the authority is the
     * package name plus ".provider" and must be declared. When it does not exist, the ACTION_VIEW
     * intent has no data. The file Uri is part of the PendingIntent's identity, so different files
     * do not share one even with request code 0.
     */
    public static void downloadCompleteNotification(Context context, String fileName, String mimeType) {
        NotificationCompat.Builder builder;
        Notification notification;
        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannelIfNotExist(context, mNotifyManager);
        }

        PendingIntent resultPendingIntent;
        File file = new File(Environment.getExternalStorageDirectory() + "/Z waka patient/"
                + fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (file.exists()) {
            Uri path = FileProvider.getUriForFile(context, context.getApplicationContext()
                    .getPackageName() + ".provider", file);
            intent.setDataAndType(path, mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder = new NotificationCompat.Builder(context, CHANNEL_ONE_ID)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(fileName)
                .setColor(context.getResources().getColor(R.color.colorPrimaryDark))
                .setContentText(context.getString(R.string.download_completed))
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);
        notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;   // auto cancel notification after user clicks on it
        notification.defaults = Notification.DEFAULT_ALL;   // use the default user's setting for the sound etc
        // send notification
        mNotifyManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Creates the channel only when the manager does not have it yet, so settings the user changes
     * later are left alone.
     */
    private static void createChannelIfNotExist(Context context, NotificationManager mNotifyManager) {
        NotificationChannel notificationChannel = mNotifyManager.getNotificationChannel(CHANNEL_ONE_ID);
        if (notificationChannel == null) {
            int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
            notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(context.getResources().getColor(R.color.colorPrimaryDark));
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotifyManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * API 21 and later get the white icon; older versions use the launcher icon.
     */
    private static int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_notification_icon : R.mipmap.ic_launcher;
    }

    /**
     * Package-private. FriendActionNotificationReceiver calls it with the id it read from the
     * button's extras.
     */
    static void clearNotificationEvent(Context context, int notificationId) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }
}
