/*
 * Robolectric tests that drive push handling end to end. ServerTest's server stub raises a
 * connection request, chat message, consultation update or call, and each test waits with
 * idleUntil for the resulting notification, service start or broadcast. Notifications are read
 * from the shadow NotificationManager. Their tap and action PendingIntents are sent, or unwrapped
 * to build the next activity or service by hand, because Robolectric starts nothing on its own.
 * Most tests first run signInOnThisDevice so the server knows where to push.
 */
package co.weldania.core.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import co.weldania.firebase.push.FirebasePushToken;
import co.weldania.ui.twilio.activity.VideoActivity;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.notification.IncomingCallNotificationService;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.PatientTabActivity;
import com.zalvelin.patient.activity.SplashActivity;
import com.zalvelin.patient.activity.doctor_profile.DoctorProfileActivity;
import com.zalvelin.patient.activity.search_doctor.SearchDoctorListActivity;
import com.zalvelin.patient.utils.AppConstants;

import java.time.Duration;
import java.time.Instant;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import stubs.chat.ChatBackend;

/** Pushes that the chat stand-in delivers to the handler that the app registered when it started. */
public class PushTest extends ServerTest {

    /**
     * The test application, whose shadow records started activities, services and broadcasts for
     * the tests to pop and check.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs a patient in and registers this install's push token, as the tab screen does when it opens. */
    private int signInOnThisDevice() {
        signIn();
        // Uses the signed-in auth token, so signIn must run first.
        new ApiMethods(app).addDeviceToken("device_token_push_test", AppConstants.getAuthToken(),
                FirebasePushToken.getFcmToken());
        // Waits until the server stub lists this token under that number, so pushes sent after
        // this method returns reach the app.
        idleUntil(() -> server.home.deviceTokens("09123456789").contains(FirebasePushToken.getFcmToken()));
        return AppConstants.getPatientId();
    }

    private List<Notification> notifications() {
        // Every notification the app has posted and not yet cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent savedIntent(android.app.PendingIntent pendingIntent) {
        // Reads the Intent wrapped by a PendingIntent without sending it, so a test can start the
        // activity or service with it directly.
        return shadowOf(pendingIntent).getSavedIntent();
    }

    @Test
    public void aConnectionRequestIsAnsweredFromItsNotification() throws Exception {
        int patientId = signInOnThisDevice();
        server.calls.requestConnection(1, patientId);
        // Waiting after each request keeps the two posts separate, so the count reaches exactly 2.
        idleUntil(() -> notifications().size() == 1);
        server.calls.requestConnection(2, patientId);
        idleUntil(() -> notifications().size() == 2);

        Notification first = notifications().stream()
                .filter(n -> "Dr. Aung Kyaw Min".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertEquals("You received a connection request", first.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Accept", first.actions[0].title.toString());
        assertEquals("Reject", first.actions[1].title.toString());
        Notification second = notifications().stream().filter(n -> n != first).findFirst().get();

        // Accept on the first doctor's notification, Reject on the second's
        first.actions[0].actionIntent.send();
        idleUntil(() -> "accepted".equals(server.doctors.connectionStatus(patientId, 1)));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        second.actions[1].actionIntent.send();
        // A rejected request leaves no connection status at all, and after both answers no
        // notification remains.
        idleUntil(() -> server.doctors.connectionStatus(patientId, 2) == null);
        assertTrue(notifications().isEmpty());

        // tapping a connection request opens the app at its Doctors tab, on the received requests
        Intent tap = savedIntent(first.contentIntent);
        // The chain is followed by hand: the tap intent opens SplashActivity, and its next started
        // intent builds PatientTabActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        Intent tabs = shadowOf(splash).getNextStartedActivity();
        PatientTabActivity tab = Robolectric.buildActivity(PatientTabActivity.class, tabs).setup().get();
        // Advances the main looper by 1.5 s so tasks posted with a delay run before polling
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        idleUntil(() -> tab.getSupportFragmentManager().findFragmentByTag("my_doctor") != null);
        // Bottom item 1 is the Doctors tab, and pager page 1 is the requests list in
        // MyDoctorTabPager.
        assertEquals(1, ((AHBottomNavigation) tab.findViewById(R.id.patient_bottom_navigation)).getCurrentItem());
        ViewPager pager = tab.getSupportFragmentManager().findFragmentByTag("my_doctor").getView().findViewById(R.id.view_pager);
        idleUntil(() -> pager.getCurrentItem() == 1);
    }

    @Test
    public void aChatMessageInTheBackgroundIsNotifiedAndCounted() {
        signIn();
        // Signs in to chat as the stored patient and waits until isChatSdkLoggedIn agrees before
        // any message is sent.
        AppConstants.checkChatSdkLoginStatus(app);
        idleUntil(AppConstants::isChatSdkLoggedIn);
        FirebasePushToken.getFcmToken();

        ChatBackend.get().sendMessage("doctor-1", AppConstants.getPatientFirebaseUserId(), "Please send your results");
        idleUntil(() -> notifications().size() == 1);
        Notification message = notifications().get(0);
        assertEquals("chat_messages", message.getChannelId());
        assertEquals("Dr. Aung Kyaw Min", message.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Please send your results", message.extras.getString(Notification.EXTRA_TEXT));
        // The background message raises the stored chat count to 1.
        assertEquals(1, AppUtil.getChatNotificationCount(app));

        // tapping it opens the Conversations tab, which clears the count
        PatientTabActivity tab = Robolectric.buildActivity(PatientTabActivity.class, savedIntent(message.contentIntent))
                .setup().get();
        // The content intent carries the action chat_push, which opens PatientTabActivity at
        // bottom item 3 and resets the count to 0.
        assertEquals("chat_push", tab.getIntent().getStringExtra("action"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        idleUntil(() -> tab.getSupportFragmentManager().findFragmentByTag("consultation") != null);
        assertEquals(3, ((AHBottomNavigation) tab.findViewById(R.id.patient_bottom_navigation)).getCurrentItem());
        assertEquals(0, AppUtil.getChatNotificationCount(app));
    }

    @Test
    public void aConsultationUpdateIsNotifiedAndTheDoctorsProfileReloads() {
        int patientId = signInOnThisDevice();
        // Sets the doctor's state to a pending request, which both the list and the profile show
        // as Requested.
        server.consultations.addDoctorState(patientId, 1, "request");
        Intent search = new Intent(app, SearchDoctorListActivity.class)
                .putExtra("QUERY", "General Practitioner").putExtra("TITLE", "General Practitioner")
                .putExtra("ACTION", SearchDoctorListActivity.SearchAction.Speciality)
                .putExtra("SEARCH_TYPE", "tele-consultation");
        SearchDoctorListActivity list = Robolectric.buildActivity(SearchDoctorListActivity.class, search).setup().get();
        RecyclerView doctors = list.findViewById(R.id.doctor_list_recycler_view);
        idleUntil(() -> doctors.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first row starts the profile, which is built from the list's next started
        // intent.
        doctors.findViewHolderForAdapterPosition(0).itemView.performClick();
        DoctorProfileActivity profile = Robolectric.buildActivity(DoctorProfileActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView status = profile.findViewById(R.id.con_status_tv);
        // the list's doctor shows "Requested" at once: wait for the profile's own load too, lest it come after the next
        SwipeRefreshLayout refresh = profile.findViewById(R.id.doctor_profile_swipe_refresh_layout);
        idleUntil(() -> !refresh.isRefreshing() && status.getText().toString().startsWith("Requested"));

        // the doctor accepts the request: the app is told, and the open profile reloads
        int session = server.consultations.acceptRequest(server.consultations.requestOf(patientId, 1));
        // Sends the consultation-update push for the accepted request, with the new session id.
        server.calls.consultationUpdate(patientId, 1, "basic-consultation", "Consultation request was accepted", session);
        idleUntil(() -> notifications().size() == 1);
        assertEquals("Dr. Aung Kyaw Min", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Consultation request was accepted", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        // The open profile reloads on the push, so its status text changes without any user
        // action.
        idleUntil(() -> status.getText().toString().equals("Active session"));
    }

    /** A doctor's call rings through the incoming-call service that the push starts (the app is in the background). */
    private ServiceController<IncomingCallNotificationService> ring(int callId) {
        // Waits for the push to start the service, checks its call_id extra (a string), and
        // delivers that intent as start command 1 after onCreate.
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(String.valueOf(callId), start.getStringExtra("call_id"));
        return Robolectric.buildService(IncomingCallNotificationService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void anIncomingCallRingsAndIsDeclinedOrAnswered() throws Exception {
        int patientId = signInOnThisDevice();
        // An active session ending an hour from now, so the doctor is able to call.
        int session = server.consultations.startSession(patientId, 1, Instant.now().plusSeconds(3600).toString());
        int callId = server.calls.callPatient(session, "video");
        ServiceController<IncomingCallNotificationService> ringing = ring(callId);
        Notification call = shadowOf(ringing.get()).getLastForegroundNotification();
        assertEquals("Aung Kyaw Min is calling.", call.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Decline", call.actions[0].title.toString());
        assertEquals("Answer", call.actions[1].title.toString());

        // The Decline action's intent arrives as start command 2 on the same running service,
        // which then stops itself while the server records the call as declined.
        ringing.withIntent(savedIntent(call.actions[0].actionIntent)).startCommand(0, 2);
        idleUntil(() -> "declined".equals(server.calls.callStatus(callId)));
        assertTrue(shadowOf(ringing.get()).isStoppedBySelf());

        // the doctor calls again, and the patient answers: the call screen opens with who calls
        int secondCall = server.calls.callPatient(session, "video");
        ServiceController<IncomingCallNotificationService> again = ring(secondCall);
        Notification second = shadowOf(again.get()).getLastForegroundNotification();
        again.withIntent(savedIntent(second.actions[1].actionIntent)).startCommand(0, 2);
        // Answering starts VideoActivity from the service, and building that activity shows the
        // caller's name.
        Intent callScreen = shadowOf(again.get()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), callScreen.getComponent().getClassName());
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, callScreen).setup().get();
        assertEquals("Aung Kyaw Min", ((TextView) video.findViewById(co.weldania.ui.R.id.video_caller_tv)).getText().toString());
        idleUntil(() -> "accepted".equals(server.calls.callStatus(secondCall)));
        video.findViewById(co.weldania.ui.R.id.video_end_btn).performClick();
        // The end button finishes the call screen.
        assertTrue(video.isFinishing());
    }

    @Test
    public void ringingStopsWhenTheDoctorHangsUpOrAfterFiftySeconds() {
        int patientId = signInOnThisDevice();
        int session = server.consultations.startSession(patientId, 1, Instant.now().plusSeconds(3600).toString());
        int callId = server.calls.callPatient(session, "phone");
        ServiceController<IncomingCallNotificationService> ringing = ring(callId);
        // A static flag on the service tells whether it is ringing.
        assertTrue(IncomingCallNotificationService.isServiceRunning);

        // the doctor hangs up: the cancel push stops the service
        server.calls.cancelCall(callId);
        // The cancel push reaches the service as another start intent, delivered here as start
        // command 2.
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        ringing.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(shadowOf(ringing.get()).isStoppedBySelf());
        assertEquals("cancelled", server.calls.callStatus(callId));

        // an unanswered call stops ringing after 50 s
        int unanswered = server.calls.callPatient(session, "phone");
        ServiceController<IncomingCallNotificationService> again = ring(unanswered);
        // Advancing the main looper 49 s and then 1 s more pins the ring timeout between 49 and 50
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(49));
        assertTrue(IncomingCallNotificationService.isServiceRunning);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(again.get()).isStoppedBySelf());
    }

    @Test
    public void belowAndroid10TheOpenCallScreenIsToldThatTheDoctorHungUp() {
        int patientId = signInOnThisDevice();
        int session = server.consultations.startSession(patientId, 1, Instant.now().plusSeconds(3600).toString());
        int sdk = Build.VERSION.SDK_INT;
        // Overrides SDK_INT to Android 9 (P) through reflection; the finally block restores the
        // real value so later tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            // below Android 10 the push opens the call screen itself
            int callId = server.calls.callPatient(session, "video");
            idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(VideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            server.calls.cancelCall(callId);
            // Polls all sent broadcasts for the call-screen action carrying the cancellation
            // message.
            idleUntil(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(broadcast ->
                    "com.zalvelin.patient.chat_action_phone_video_broadcast".equals(broadcast.getAction())
                            && "Call by doctor was cancelled".equals(broadcast.getStringExtra("message"))));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
