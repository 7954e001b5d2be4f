/*
 * Entry points into the chat screens. It starts a thread's chat activity, hands out a
 * private-threads fragment that is built on first use, and holds one notification handler for each
 * service instance.
 */
package co.weldania.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import co.weldania.ui.chat.ChatActivity;
import co.weldania.ui.threads.PrivateThreadsFragment;

/**
 * The chat library's screens.
 */
public class UIService {

    private Fragment privateThreadsFragment;
    private final NotificationDisplayHandler notificationDisplayHandler = new NotificationDisplayHandler();

    public void startChatActivityForID(Context context, String threadEntityID) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatActivity.THREAD_ENTITY_ID, threadEntityID);
        // Android requires a new task when an activity is started from a context that is not an
        // activity, such as a service or a receiver; without this flag the start throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The one list of private threads, made on the first call. */
    public Fragment privateThreadsFragment() {
        // Every later call returns this same fragment instance, not a new one.
        if (privateThreadsFragment == null) {
            privateThreadsFragment = new PrivateThreadsFragment();
        }
        return privateThreadsFragment;
    }

    public NotificationDisplayHandler notificationDisplayHandler() {
        return notificationDisplayHandler;
    }
}
