/*
 * Checks the home screen's consultation-status strip. The stub server is given one doctor in each
 * of three states (request, booking and session) for the signed-in patient, and then the tab
 * activity is launched. Once chat sign-in and the admin's chat identity have arrived, each card is
 * read and clicked in turn. The card helper returns the card's status text, its button label and
 * the other member of the chat thread that the button opened, so each assertion checks a whole
 * card at once.
 */
package com.zalvelin.patient.fragment.home;

import static com.zalvelin.patient.activity.SignedInApp.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.weldania.ui.chat.ChatActivity;

import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.PatientTabActivity;
import com.zalvelin.patient.activity.SignedInApp;
import com.zalvelin.patient.utils.AppConstants;

import java.util.List;

import org.junit.Test;

import stubs.chat.ChatBackend;

public class HomeConsultationStatusTest extends ServerTest {

    /** The strip's card at that position: its status, its button's label, and the thread that the button opens. */
    private static String[] card(PatientTabActivity tabs, RecyclerView strip, int position) {
        // The card may be off screen and so have no view holder yet. Scrolling to it and then
        // waiting for a layout pass ensures that findViewHolderForAdapterPosition returns a bound
        // card.
        strip.scrollToPosition(position);
        idleUntil(() -> strip.findViewHolderForAdapterPosition(position) != null);
        View card = strip.findViewHolderForAdapterPosition(position).itemView;
        TextView button = card.findViewById(R.id.item_con_status_action_btn);
        String label = button.getText().toString();
        button.performClick();
        // The chat screen can start only after asynchronous work, so the test waits with peek.
        // getNextStartedActivity then consumes the intent, so the next card's wait sees only the
        // activity that its own click started.
        idleUntil(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        Intent chat = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The third value looks up the thread by its id extra in the stub chat backend and keeps
        // the member other than the patient's own chat user. findFirst().get() throws if the
        // thread has no such member.
        return new String[]{((TextView) card.findViewById(R.id.item_con_status_tv)).getText().toString(), label,
                ChatBackend.get().thread(chat.getStringExtra(ChatActivity.THREAD_ENTITY_ID)).userIds.stream()
                .filter(id -> !id.equals(AppConstants.getPatientFirebaseUserId())).findFirst().get()};
    }

    @Test
    public void consultationStatusCardsOpenTheChatsTheirLabelsName() {
        signIn();
        int patientId = AppConstants.getPatientId();
        server.consultations.addDoctorState(patientId, 2, "request");
        server.consultations.addDoctorState(patientId, 9, "booking");
        server.consultations.addDoctorState(patientId, 1, "session");
        PatientTabActivity tabs = new SignedInApp().launch(null);
        // The booking card's expected member is the admin entity id, so clicks are only meaningful
        // once that id is non-empty and chat is logged in.
        idleUntil(() -> AppConstants.isChatSdkLoggedIn() && !AppUtil.getAdminFirebaseEntityId(tabs).isEmpty());
        RecyclerView strip = shown(tabs).getView().findViewById(R.id.home_doctor_consultation_recycler_view);
        // Waiting for exactly three items ensures that all three server states have been turned
        // into cards before any is read.
        idleUntil(() -> strip.getVisibility() == View.VISIBLE && strip.getAdapter().getItemCount() == 3);

        // sessions first, then bookings, then requests
        assertEquals(List.of("Active session (ID: 1)", "Talk to doctor", "doctor-1"),
                List.of(card(tabs, strip, 0)));
        // The booking card's chat goes to the admin's chat identity rather than to doctor 9, whose
        // state was the booking.
        assertEquals(List.of("Confirmed booking (ID: 1)", "Change booking", AppUtil.getAdminFirebaseEntityId(tabs)),
                List.of(card(tabs, strip, 1)));
        assertEquals(List.of("Requested (ID: 1)", "Go to chat", "doctor-2"),
                List.of(card(tabs, strip, 2)));
    }
}
