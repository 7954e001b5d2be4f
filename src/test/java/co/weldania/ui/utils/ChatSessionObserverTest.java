/*
 * Tests ChatSessionObserver on the lifecycle of a plain ComponentActivity, with Screen recording
 * every call the observer makes back to the chat screen. resumeChatWith wires the observer in,
 * sets the session id and expiry, and resumes the activity. The tests then wait on Screen's
 * counters and, through Answers, on the observer's consultation-check events.
 */
package co.weldania.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.activity.ComponentActivity;

import com.zalvelin.apiandmodels.model.SessionStatusModel;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ChatSessionObserverTest extends ServerTest {

    /** What a chat screen does with the observer's calls. */
    static class Screen implements ChatSessionObserver.ChatSessionActionHandler {
        /**
         * Holds the millisecond value of each countdown start, in call order.
         */
        final List<Long> countDowns = new ArrayList<>();
        int expired;
        int stopped;

        @Override
        public void onSessionExpired() {
            expired++;
        }

        @Override
        public void startCountDown(long millisInFuture) {
            countDowns.add(millisInFuture);
        }

        @Override
        public void stopCountDown() {
            stopped++;
        }

        @Override
        public boolean getMessageViewVisibility() {
            // Always reports the message view as visible.
            return true;
        }
    }

    public static class Answers {
        int count;

        @Subscribe
        public void onAnswer(Event.ObjectEvent<SessionStatusModel> event) {
            // Counts only the answers to the observer's own consultation check, ignoring
            // session-status events from other callers.
            if (event.getCaller().equals("observer_check_consultation")) {
                count++;
            }
        }
    }

    /** A chat screen with the observer on its lifecycle, resumed; the session as the screen was given it. */
    private Screen resumeChatWith(String sessionId, String expiryDate) {
        Screen screen = new Screen();
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).create();
        ChatSessionObserver observer = new ChatSessionObserver(screen, controller.get());
        // The observer is added before the activity starts, and the session id and expiry are set
        // before start and resume, so both are in place when the observer's start and resume
        // callbacks run.
        controller.get().getLifecycle().addObserver(observer);
        observer.setConsultationSessionId(sessionId);
        observer.setSessionExpiryDate(expiryDate);
        controller.start().resume();
        return screen;
    }

    @Test
    public void anExpiredSessionIsCheckedWithTheServerAndEnds() {
        signIn();
        // The session's server-side end lies in the past, matching the expiry handed to the screen
        // below.
        int sessionId = server.consultations.startSession(AppConstants.getPatientId(), 1, "2020-01-01T10:00:00Z");

        Screen screen = resumeChatWith(String.valueOf(sessionId), "2020-01-01T10:00:00.000Z");

        idleUntil(() -> screen.expired == 1);
        // An expiry already past gives a countdown of zero or less, and the server check then ends
        // the session exactly once.
        assertTrue(screen.countDowns.get(0) <= 0);
    }

    @Test
    public void aRunningSessionCountsDownAndTheServersAnswerRules() {
        signIn();
        int running = server.consultations.startSession(AppConstants.getPatientId(), 1, "2099-01-01T10:00:00Z");

        // not yet expired here (a date without milliseconds too): only the countdown runs
        Screen screen = resumeChatWith(String.valueOf(running), "2099-01-01T10:00:00Z");
        // Waits for a second countdown call, whose value, taken from the far-future expiry, is
        // positive.
        idleUntil(() -> screen.countDowns.size() == 2);
        assertTrue(screen.countDowns.get(1) > 0);
        assertEquals(0, screen.expired);

        // expired here, but the server still holds the session active: it goes on
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        // The expiry given here is past, but the server holds this session running: one check
        // answer arrives and the screen is not ended.
        Screen extended = resumeChatWith(String.valueOf(running), "2020-01-01T10:00:00.000Z");
        idleUntil(() -> answers.count == 1);
        EventBus.getDefault().unregister(answers);
        assertEquals(0, extended.expired);

        // a session that the server does not know ends the screen
        Screen unknown = resumeChatWith("999", "2020-01-01T10:00:00.000Z");
        idleUntil(() -> unknown.expired == 1);
        assertEquals("Something went wrong. The screen will close.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiryWithAnOffsetThatItCannotReadLeavesTheScreenOpen() {
        signIn();
        int running = server.consultations.startSession(AppConstants.getPatientId(), 1, "2099-01-01T10:00:00Z");

        Screen screen = resumeChatWith(String.valueOf(running), "2099-01-01T16:30:00+06:30");
        // The expiry carries a "+06:30" offset; the test asserts right after resume, without
        // waiting, that the screen was not ended.
        assertEquals(0, screen.expired);
    }
}
