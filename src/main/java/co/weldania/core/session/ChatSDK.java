/*
 * Holds one instance of each handler, the event source, the hook manager, the UI service and the
 * configuration, and hands them out through static accessors. Creating the single instance
 * registers a backend listener. That listener turns user, presence, thread, message and typing
 * changes into NetworkEvents. Thread changes are passed on only for threads that include the
 * signed-in user.
 */
package co.weldania.core.session;

import android.util.Log;

import co.weldania.core.dao.Message;
import co.weldania.core.dao.Thread;
import co.weldania.core.dao.User;
import co.weldania.core.events.EventSource;
import co.weldania.core.events.NetworkEvent;
import co.weldania.core.handlers.AuthenticationHandler;
import co.weldania.core.handlers.DefaultLastOnlineHandler;
import co.weldania.core.handlers.DefaultSearchHandler;
import co.weldania.core.handlers.DefaultTypingIndicatorHandler;
import co.weldania.core.handlers.LastOnlineHandler;
import co.weldania.core.handlers.SearchHandler;
import co.weldania.core.handlers.ThreadHandler;
import co.weldania.core.handlers.TypingIndicatorHandler;
import co.weldania.core.hook.HookManager;
import co.weldania.ui.UIService;

import stubs.chat.ChatBackend;

/**
 * The chat library's entry point. It turns the backend's changes that concern the signed-in user
 * into NetworkEvents.
 */
public class ChatSDK {

    private static final String TAG = ChatSDK.class.getSimpleName();
    /**
     * Sent as the event text while the other user types. Null is sent when they stop.
     */
    private static final String TYPING_TEXT = "typing...";

    /**
     * Built when the class loads. From that moment the listener is registered and events flow to
     * EventSource.
     */
    private static final ChatSDK instance = new ChatSDK();

    private final AuthenticationHandler authenticationHandler = new AuthenticationHandler();
    private final ThreadHandler threadHandler = new ThreadHandler();
    private final LastOnlineHandler lastOnlineHandler = new DefaultLastOnlineHandler();
    private final SearchHandler searchHandler = new DefaultSearchHandler();
    private final TypingIndicatorHandler typingIndicatorHandler = new DefaultTypingIndicatorHandler();
    private final EventSource eventSource = new EventSource();
    private final HookManager hookManager = new HookManager();
    private final UIService uiService = new UIService();
    private final Configuration configuration = new Configuration();

    private ChatSDK() {
        // The listener is never removed, so it lasts as long as the process.
        ChatBackend.get().addListener(new ChatBackend.Listener() {
            @Override
            public void userChanged(ChatBackend.ChatUser user) {
                // Profile changes are passed on for every user, not only those the signed-in user
                // chats with.
                eventSource.onNext(NetworkEvent.userMetaUpdated(new User(user)));
            }

            @Override
            public void presenceChanged(ChatBackend.ChatUser user) {
                // A presence change always gives a userPresenceUpdated event. It also gives one
                // onlineStateChanged event for each of the signed-in user's threads with that
                // user. If b goes offline and the signed-in user has one thread with b, that is
                // two events, the second with online false.
                eventSource.onNext(NetworkEvent.userPresenceUpdated(new User(user)));
                String currentUserID = ChatBackend.get().currentUserId();
                // Nobody signed in, or a change to the signed-in user's own presence, gives no
                // thread events.
                if (currentUserID != null && !currentUserID.equals(user.entityId)) {
                    for (ChatBackend.ChatThread thread : ChatBackend.get().threadsOf(currentUserID)) {
                        if (thread.userIds.contains(user.entityId)) {
                            eventSource.onNext(NetworkEvent.onlineStateChanged(new Thread(thread), user.isOnline()));
                        }
                    }
                }
            }

            @Override
            public void threadAdded(ChatBackend.ChatThread thread) {
                if (isMine(thread)) {
                    eventSource.onNext(NetworkEvent.privateThreadAdded(new Thread(thread)));
                }
            }

            @Override
            public void messageAdded(ChatBackend.ChatThread thread, ChatBackend.ChatMessage message) {
                if (isMine(thread)) {
                    eventSource.onNext(NetworkEvent.messageAdded(new Thread(thread), new Message(message)));
                }
            }

            @Override
            public void typingChanged(ChatBackend.ChatThread thread, String entityId, boolean typing) {
                // Typing by the signed-in user is dropped, so only the other side's typing shows.
                if (isMine(thread) && !entityId.equals(ChatBackend.get().currentUserId())) {
                    eventSource.onNext(NetworkEvent.typingStateChanged(typing ? TYPING_TEXT : null, new Thread(thread)));
                }
            }
        });
    }

    /**
     * False whenever nobody is signed in, so thread events are dropped while signed out.
     */
    private static boolean isMine(ChatBackend.ChatThread thread) {
        String currentUserID = ChatBackend.get().currentUserId();
        return currentUserID != null && thread.userIds.contains(currentUserID);
    }

    public static AuthenticationHandler auth() {
        return instance.authenticationHandler;
    }

    /** The signed-in user, or null. */
    public static User currentUser() {
        ChatBackend.ChatUser user = ChatBackend.get().user(ChatBackend.get().currentUserId());
        return user == null ? null : new User(user);
    }

    public static ThreadHandler thread() {
        return instance.threadHandler;
    }

    public static LastOnlineHandler lastOnline() {
        return instance.lastOnlineHandler;
    }

    public static SearchHandler search() {
        return instance.searchHandler;
    }

    public static TypingIndicatorHandler typingIndicator() {
        return instance.typingIndicatorHandler;
    }

    public static EventSource events() {
        return instance.eventSource;
    }

    public static HookManager hook() {
        return instance.hookManager;
    }

    public static UIService ui() {
        return instance.uiService;
    }

    public static Configuration config() {
        return instance.configuration;
    }

    public static void logError(Throwable throwable) {
        // String.valueOf turns a null message into the text "null", so logging never fails because
        // of it.
        Log.e(TAG, String.valueOf(throwable.getLocalizedMessage()), throwable);
    }
}
