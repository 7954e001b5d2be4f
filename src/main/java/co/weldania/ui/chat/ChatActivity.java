/*
 * Shows the thread named by the entity id in the launching intent and redraws all its messages
 * when the SDK reports a message added to that thread. Trimmed text is sent through the thread
 * service. Rx subscriptions are collected in disposableList and disposed in onDestroy. While
 * resumed, the activity marks the chat screen as in front in AppBackgroundMonitor and listens on
 * the default EventBus for push events.
 */
package co.weldania.ui.chat;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.weldania.core.dao.Message;
import co.weldania.core.dao.Thread;
import co.weldania.core.dao.User;
import co.weldania.core.events.EventType;
import co.weldania.core.events.NetworkEvent;
import co.weldania.core.session.ChatSDK;
import co.weldania.core.utils.AppBackgroundMonitor;
import co.weldania.core.utils.DisposableList;
import co.weldania.ui.R;
import co.weldania.ui.utils.ToastHelper;

import com.zalvelin.apiandmodels.utils.Event;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A one-to-one thread: the other user's name, the messages, and a field to send a text.
 */
public class ChatActivity extends AppCompatActivity {

    public static final String THREAD_ENTITY_ID = "thread_entity_id";

    private Thread thread;
    private TextView nameTv;
    private ScrollView messagesSv;
    private LinearLayout messagesLinearLayout;
    private EditText messageEt;
    private Button sendBtn;
    private final DisposableList disposableList = new DisposableList();
    private final EventBus eventBus = EventBus.getDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        nameTv = findViewById(R.id.chat_name_tv);
        messagesSv = findViewById(R.id.chat_messages_sv);
        messagesLinearLayout = findViewById(R.id.chat_messages_linear_layout);
        messageEt = findViewById(R.id.chat_message_et);
        sendBtn = findViewById(R.id.chat_send_btn);

        // A missing or unknown id gives no thread. The activity then shows an error and closes
        // before any listener is set up.
        thread = ChatSDK.thread().getThread(getIntent().getStringExtra(THREAD_ENTITY_ID));
        if (thread == null) {
            ToastHelper.show(this, R.string.something_went_wrong);
            finish();
            return;
        }
        User otherUser = thread.otherUser();
        nameTv.setText(otherUser == null ? "" : otherUser.getName());
        showMessages();

        sendBtn.setOnClickListener(v -> sendMessage());

        // Events are delivered on the main thread, so showMessages can touch views; thread.equals
        // keeps only events for this thread.
        disposableList.add(ChatSDK.events().sourceOnMain()
                .filter(NetworkEvent.filterType(EventType.MessageAdded))
                .filter(networkEvent -> thread.equals(networkEvent.thread))
                .subscribe(networkEvent -> showMessages(), ChatSDK::logError));
    }

    private void showMessages() {
        // All rows are removed first, so a redraw never duplicates messages, and the list is
        // rebuilt in the order of thread.getMessages.
        messagesLinearLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Message message : thread.getMessages()) {
            TextView messageTv = (TextView) inflater.inflate(R.layout.item_chat_message, messagesLinearLayout, false);
            messageTv.setText(message.getText());
            messageTv.setGravity(message.isFromMe() ? Gravity.END : Gravity.START);
            messagesLinearLayout.addView(messageTv);
        }
        // The scroll is posted so it runs after the new rows are laid out; scrolling at once could
        // stop short of the last message.
        messagesSv.post(() -> messagesSv.fullScroll(ScrollView.FOCUS_DOWN));
    }

    private void sendMessage() {
        String text = messageEt.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // The field is cleared before the send finishes, so on failure a toast is shown but the
        // text is not put back.
        messageEt.setText("");
        // The result is observed on the main thread because the error handler shows a toast.
        // Success does nothing here; the list redraws only when a MessageAdded event for this
        // thread arrives.
        disposableList.add(ChatSDK.thread().sendMessageWithText(text, thread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                }, throwable -> {
                    ChatSDK.logError(throwable);
                    ToastHelper.show(this, R.string.something_went_wrong);
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so the monitor treats the chat screen as in background exactly
        // while the activity is not resumed; the bus registration follows the same span.
        AppBackgroundMonitor.shared().setChatActivityBackground(false);
        eventBus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppBackgroundMonitor.shared().setChatActivityBackground(true);
        eventBus.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the event and send subscriptions, so no callback touches the views after
        // destruction.
        disposableList.dispose();
    }

    /**
     * A push arrived while this screen is in front: its notification is wanted only for another
     * thread than the one shown here.
     */
    @Subscribe
    public void onMessageNotification(Event.StringEvent event) {
        // The caller string selects events from the push broadcast handler; for those events,
        // getString holds the thread id of the incoming message.
        if (event.getCaller().equals("message_notification_base_broadcast_handler")
                && !thread.getEntityID().equals(event.getString())) {
            // Answers on the same bus with an empty payload only when the push belongs to another
            // thread, so a push for this thread gets no answer.
            eventBus.post(new Event.StringEvent("show_notification_chat_activity", ""));
        }
    }
}
