/*
 * Tests the app's chat integration through the chat SDK against the ChatBackend stub. It covers
 * signing in with the chat identity stored in AppConstants, opening threads with the admin or a
 * doctor, showing, sending and receiving messages, presence queries and the SDK's event stream.
 * Before each test both users are added to the backend and the patient's identity is stored; after
 * each test every screen built with launch is torn down. Most tests wait until the app reports a
 * chat login, start a chat from a plain Activity, and build the ChatActivity from the intent that
 * was started.
 */
package com.zalvelin.patient.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.weldania.core.dao.Thread;
import co.weldania.core.events.EventType;
import co.weldania.core.events.NetworkEvent;
import co.weldania.core.hook.Hook;
import co.weldania.core.hook.HookEvent;
import co.weldania.core.interfaces.ThreadType;
import co.weldania.core.session.ChatSDK;
import co.weldania.ui.R;
import co.weldania.ui.chat.ChatActivity;

import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.model.NormalResponseModel;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.utils.AppConstants;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.chat.ChatBackend;

public class ChatTest extends ServerTest {

    private static final String PATIENT_ID = "patient-chat-1";
    private static final String PATIENT_EMAIL = "patient1@zalvelin.test";
    private static final String DOCTOR_ID = "doctor-chat-7";
    private static final String DOCTOR_EMAIL = "doctor7@zalvelin.test";

    private final ChatBackend backend = ChatBackend.get();
    /**
     * Every controller built by launch, kept so closeScreens can tear each one down before the
     * next test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Application app;

    @Before
    public void resetChat() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both users must exist in the backend before the stored identity can sign in or a doctor
        // chat can open.
        backend.addUser(PATIENT_ID, PATIENT_EMAIL, "chat-secret", "Aye Aye");
        backend.addUser(DOCTOR_ID, DOCTOR_EMAIL, "doctor-secret", "Dr. Kyaw");
        // Stores the patient identity with the backend's correct password; one test overrides it
        // with a wrong one.
        storePatientChatIdentity("chat-secret");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            // Pausing and stopping before destroy runs each screen's full teardown in lifecycle
            // order.
            controller.pause().stop().destroy();
        }
    }

    private void storePatientChatIdentity(String password) {
        // Only the chat fields are set, and they are what the later sign-in uses for the patient.
        PatientModel patient = new PatientModel();
        patient.setFirebaseUserID(PATIENT_ID);
        patient.setFirebaseEmail(PATIENT_EMAIL);
        patient.setFirebasePassword(password);
        AppConstants.savePatientDataForChat(patient);
    }

    private Activity launch(Class<? extends Activity> type, Intent intent) {
        // setup() takes the activity through create, start and resume so it is visible at once.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The chat screen that the activity started, as it shows. */
    private ChatActivity chatScreenStartedBy(Activity activity) {
        // The chat is started after an asynchronous thread lookup, so the test waits for the
        // intent, then consumes it and builds the screen from it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return (ChatActivity) launch(ChatActivity.class, intent);
    }

    private static List<String> shownMessages(ChatActivity chat) {
        // Each child of the messages layout is read as one TextView message, in display order.
        LinearLayout messages = chat.findViewById(R.id.chat_messages_linear_layout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < messages.getChildCount(); i++) {
            texts.add(((TextView) messages.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static String shownName(ChatActivity chat) {
        return ((TextView) chat.findViewById(R.id.chat_name_tv)).getText().toString();
    }

    // -------------------- chat sign-in --------------------

    @Test
    public void storedPatientIsSignedInToChatAndOut() {
        boolean[] hookRan = {false};
        // The hook records that the sign-out notified UserWillDisconnect; the array lets the
        // lambda set the flag.
        Hook hook = new Hook(data -> Completable.fromAction(() -> hookRan[0] = true));
        ChatSDK.hook().addHook(hook, HookEvent.UserWillDisconnect);
        try {
            // another profile's chat user is signed in: it is signed out first
            ChatSDK.auth().authenticate(DOCTOR_EMAIL, "doctor-secret").blockingAwait();
            // The SDK is signed in as the doctor, but the app does not count that as its login
            // because it is not the stored patient.
            assertFalse(AppConstants.isChatSdkLoggedIn());

            // Switches the session to the stored patient, so afterwards the patient is online and
            // the doctor is offline.
            AppConstants.checkChatSdkLoginStatus(app);
            idleUntil(AppConstants::isChatSdkLoggedIn);
            assertTrue(ChatSDK.auth().isAuthenticatedThisSession());
            assertEquals(PATIENT_EMAIL, ChatSDK.currentUser().getEmail());
            assertTrue(backend.user(PATIENT_ID).isOnline());
            assertFalse(backend.user(DOCTOR_ID).isOnline());

            // Signing out clears the current user, marks the patient offline and runs the
            // disconnect hook.
            AppConstants.logoutFromChatSDK();
            idleUntil(() -> !ChatSDK.auth().isAuthenticatedThisSession());
            assertFalse(AppConstants.isChatSdkLoggedIn());
            assertNull(ChatSDK.currentUser());
            assertFalse(backend.user(PATIENT_ID).isOnline());
            assertTrue(hookRan[0]);
        } finally {
            // Removed in finally so the hook never fires in later tests.
            ChatSDK.hook().removeHook(hook);
        }
    }

    @Test
    public void aWrongChatPasswordLeavesChatSignedOut() {
        storePatientChatIdentity("wrong-password");

        AppConstants.checkChatSdkLoginStatus(app);
        // A condition that is already true only lets the pending sign-in attempt finish.
        idleUntil(() -> true);

        // The failed attempt leaves no session and no current user.
        assertFalse(AppConstants.isChatSdkLoggedIn());
        assertFalse(ChatSDK.auth().isAuthenticatedThisSession());
        assertNull(ChatSDK.currentUser());
    }

    // -------------------- talk to the admin --------------------

    public static class AdminListener {
        /**
         * Set by the event bus on delivery; the test reads it once idleUntil sees it non-null.
         */
        NormalResponseModel answer;

        @Subscribe
        public void onAnswer(Event.ObjectEvent<NormalResponseModel> event) {
            // Filters by caller so that answers to other requests on the shared bus are ignored.
            if (event.getCaller().equals("admin_data_chat_test")) {
                answer = event.getObject();
            }
        }
    }

    @Test
    public void theAdminsChatOpensOnOneThread() {
        signIn();
        AdminListener listener = new AdminListener();
        EventBus.getDefault().register(listener);
        try {
            // The admin's chat data arrives as an ObjectEvent tagged with this caller name.
            new ApiMethods(app).getAdminFirebaseData("admin_data_chat_test", AppConstants.getAuthToken());
            idleUntil(() -> listener.answer != null);
        } finally {
            // Unregistered in finally so the listener never outlives the test.
            EventBus.getDefault().unregister(listener);
        }
        // The admin data is saved first because the calls below read the admin's chat email and
        // entity id back from it.
        AppUtil.saveAdminData(app, listener.answer.getAdminModel());
        AppConstants.checkChatSdkLoginStatus(app);
        idleUntil(AppConstants::isChatSdkLoggedIn);
        // A bare Activity is enough to start a chat from.
        Activity home = launch(Activity.class, new Intent());

        // Opening the admin chat twice must reuse one thread, so afterwards exactly one private
        // thread exists and it has no messages.
        for (int i = 0; i < 2; i++) {
            AppConstants.searchAndInitiateChat(home, AppUtil.getAdminFirebaseEmail(app),
                    AppUtil.getAdminFirebaseEntityId(app), true, null, false);
            ChatActivity chat = chatScreenStartedBy(home);
            assertEquals("Zalvelin Admin", shownName(chat));
        }

        List<Thread> threads = ChatSDK.thread().getThreads(ThreadType.Private1to1);
        assertEquals(1, threads.size());
        assertEquals(AppUtil.getAdminFirebaseEntityId(app), threads.get(0).otherUser().getEntityID());
        assertTrue(threads.get(0).getMessages().isEmpty());
    }

    // -------------------- the chat screen --------------------

    @Test
    public void theChatScreenShowsSendsAndReceivesMessages() {
        AppConstants.checkChatSdkLoginStatus(app);
        idleUntil(AppConstants::isChatSdkLoggedIn);
        // The doctor's message creates the private thread that the patient then opens by its id.
        backend.sendMessage(DOCTOR_ID, PATIENT_ID, "Hello, how can I help?");
        // get(0) assumes this is the patient's only private thread.
        Thread thread = ChatSDK.thread().getThreads(ThreadType.Private).get(0);
        Activity home = launch(Activity.class, new Intent());

        ChatSDK.ui().startChatActivityForID(home, thread.getEntityID());
        ChatActivity chat = chatScreenStartedBy(home);
        assertEquals("Dr. Kyaw", shownName(chat));
        assertEquals(List.of("Hello, how can I help?"), shownMessages(chat));

        ((EditText) chat.findViewById(R.id.chat_message_et)).setText("I have a headache");
        chat.findViewById(R.id.chat_send_btn).performClick();
        // Sending is asynchronous; the test waits for the second message, then checks that the
        // backend stored it at index 1 as sent by the patient and that the input was cleared.
        idleUntil(() -> shownMessages(chat).size() == 2);
        List<ChatBackend.ChatMessage> stored = backend.messages(thread.getEntityID());
        assertEquals("I have a headache", stored.get(1).text);
        assertEquals(PATIENT_ID, stored.get(1).senderId);
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_message_et)).getText().toString());

        backend.sendMessage(DOCTOR_ID, PATIENT_ID, "Since when?");
        // A message that arrives while the screen is open is appended after the earlier ones.
        idleUntil(() -> shownMessages(chat).size() == 3);
        assertEquals(List.of("Hello, how can I help?", "I have a headache", "Since when?"), shownMessages(chat));
    }

    // -------------------- a prepared message --------------------

    @Test
    public void aPreparedTextIsSentAsThePatientsMessage() {
        AppConstants.checkChatSdkLoginStatus(app);
        idleUntil(AppConstants::isChatSdkLoggedIn);
        Activity booking = launch(Activity.class, new Intent());
        String text = "Patient Aye Aye (ID:3) requests a tele-consultation booking with Doctor Kyaw (ID:7) through City Hospital";

        // With a text and true as the last argument, the chat opens with that text already sent;
        // the admin call passes null and false and gets an empty thread.
        AppConstants.searchAndInitiateChat(booking, DOCTOR_EMAIL, DOCTOR_ID, false, text, true);
        ChatActivity chat = chatScreenStartedBy(booking);

        assertEquals(List.of(text), shownMessages(chat));
        // The backend's thread between the two users shows the message was stored as sent by the
        // patient.
        String threadId = backend.threadBetween(PATIENT_ID, DOCTOR_ID).entityId;
        assertEquals(PATIENT_ID, backend.messages(threadId).get(0).senderId);
    }

    // -------------------- chat with a doctor --------------------

    @Test
    public void aDoctorsChatOpensFromHisModel() {
        AppConstants.checkChatSdkLoginStatus(app);
        idleUntil(AppConstants::isChatSdkLoggedIn);
        DoctorModel doctor = new DoctorModel();
        doctor.setFirebaseUserId(DOCTOR_ID);
        doctor.setFirebaseEmail(DOCTOR_EMAIL);

        Activity profile = launch(Activity.class, new Intent());
        // Given only the doctor's chat id and email, the call finds the thread; false leaves the
        // calling screen open.
        AppConstants.callChatActivity(profile, doctor, false);
        assertEquals("Dr. Kyaw", shownName(chatScreenStartedBy(profile)));
        assertFalse(profile.isFinishing());

        // a screen that was opened from the chat goes back to it and closes
        Activity booking = launch(Activity.class, new Intent());
        AppConstants.callChatActivity(booking, doctor, true);
        assertEquals("Dr. Kyaw", shownName(chatScreenStartedBy(booking)));
        // True finishes the calling screen once the chat has started.
        assertTrue(booking.isFinishing());
        // Both opens reuse the single thread with the doctor.
        assertEquals(1, backend.threadsOf(PATIENT_ID).size());
    }

    // -------------------- doctor presence, and the events --------------------

    @Test
    public void presenceAnswersFromTheBackendsRecord() {
        backend.setOnline(DOCTOR_ID, true);
        // blockingGet reads the backend's presence record directly, and this test needs no chat
        // sign-in.
        assertTrue(ChatSDK.lastOnline().getIsOnline(DOCTOR_ID).blockingGet());

        backend.setOnline(DOCTOR_ID, false);
        // A fixed instant, so the returned last-seen time can be compared exactly.
        Date lastSeen = new Date(1_700_000_000_000L);
        backend.setLastOnline(DOCTOR_ID, lastSeen);
        assertFalse(ChatSDK.lastOnline().getIsOnline(DOCTOR_ID).blockingGet());
        assertEquals(lastSeen, ChatSDK.lastOnline().getLastOnline(DOCTOR_ID).blockingGet());

        Throwable[] error = {null};
        // An unknown user makes the Single fail; the assertion just after relies on the error
        // reaching this callback synchronously.
        ChatSDK.lastOnline().getLastOnline("nobody").subscribe((date, throwable) -> error[0] = throwable);
        assertTrue(error[0] instanceof IllegalArgumentException);
    }

    @Test
    public void eventsFollowTheBackendOnTheMainThread() {
        AppConstants.checkChatSdkLoginStatus(app);
        idleUntil(AppConstants::isChatSdkLoggedIn);
        List<NetworkEvent> events = new ArrayList<>();
        // sourceOnMain delivers on the main looper, so nothing arrives until that looper runs.
        Disposable disposable = ChatSDK.events().sourceOnMain().subscribe(events::add);
        try {
            backend.sendMessage(DOCTOR_ID, PATIENT_ID, "Hello");
            backend.setTyping(DOCTOR_ID, PATIENT_ID, true);
            backend.setOnline(DOCTOR_ID, true);
            // The list is still empty right after the backend changes, which shows that delivery
            // waits for the main thread.
            assertTrue(events.isEmpty());
            // Three backend actions yield five events: the first message adds both the thread and
            // the message, typing adds one, and going online adds a presence update and an
            // online-state change.
            idleUntil(() -> events.size() == 5);
        } finally {
            // Disposed in finally so the subscription collects nothing from later tests.
            disposable.dispose();
        }

        assertEquals(EventType.PrivateThreadAdded, events.get(0).type);
        assertEquals(EventType.MessageAdded, events.get(1).type);
        assertEquals("Hello", events.get(1).message.getText());
        assertEquals(EventType.TypingStateChanged, events.get(2).type);
        assertEquals("typing...", events.get(2).text);
        assertEquals(EventType.UserPresenceUpdated, events.get(3).type);
        assertEquals(EventType.OnlineStateChanged, events.get(4).type);
        assertEquals("Dr. Kyaw", events.get(4).thread.otherUser().getName());
        assertTrue(events.get(4).online);
    }
}
