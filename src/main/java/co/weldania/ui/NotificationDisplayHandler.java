/*
 * Builds and posts a high-importance notification that opens the given intent when tapped and goes
 * away once tapped.
 */
package co.weldania.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Shows a notification for a chat message; a new message from the same user replaces it.
 */
public class NotificationDisplayHandler {

    public static final String CHANNEL_ID = "chat_messages";

    public void createMessageNotification(Context context, Intent intent, String userEntityID, String title, String body) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on. Creating a channel whose id already
        // exists only updates it, so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.chat_messages), NotificationManager.IMPORTANCE_HIGH));
        }
        // The request code is the user id's hash, so each user keeps a separate pending intent,
        // and FLAG_UPDATE_CURRENT puts the newest intent's extras into it. A null userEntityID
        // throws here.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, userEntityID.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Reusing the same hash as the notification id is what replaces the earlier notification
        // for this user.
        manager.notify(userEntityID.hashCode(), builder.build());
    }
}
