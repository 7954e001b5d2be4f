/*
 * Takes a patient from the list of tele-consultation general practitioners to a doctor's profile.
 * From there the patient makes a chat consultation request, a tele-consultation booking through a
 * hospital, or a clinical booking by message or phone. The tests check what reaches the server and
 * the chat backend. generalPractitioners signs in, tops up, signs in to chat and opens the list;
 * openRow opens a row's profile and waits for its reload. reloaded runs again after each
 * server-side change so the profile shows it. The last test calls the API directly and reads each
 * error from the answer posted on the EventBus.
 */
package com.zalvelin.patient.activity.doctor_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.weldania.ui.chat.ChatActivity;

import com.zalvelin.apiandmodels.model.AccountDetailsModel;
import com.zalvelin.apiandmodels.model.FormOptionResponseModel;
import com.zalvelin.apiandmodels.model.RequestBookingModel;
import com.zalvelin.apiandmodels.model.RequestConsultationModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.ConsultationConfirmationActivity;
import com.zalvelin.patient.activity.TeleConsultationBookingActivity;
import com.zalvelin.patient.activity.payment.PaymentActivity;
import com.zalvelin.patient.activity.search_doctor.SearchDoctorListActivity;
import com.zalvelin.patient.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.chat.ChatBackend;

public class ConsultationAndBookingTest extends ServerTest {

    /**
     * Id of the account's first patient profile; the server's requests and bookings are looked up
     * by it.
     */
    private int patientId;
    /**
     * The list screen the current test opened; openRow clicks its rows.
     */
    private SearchDoctorListActivity list;

    /** A signed-in patient (in chat too) with that balance, on the list of tele-consultation general practitioners. */
    private void generalPractitioners(long balance) {
        AccountDetailsModel account = signIn();
        patientId = account.getPatientModels().get(0).getId();
        // A balance of 0 skips the top-up and leaves the wallet as signIn left it.
        if (balance > 0) {
            server.wallet.confirmTopUp(account.getId(), balance, "bank transfer");
        }
        // Also signs the patient in to the chat backend, where chatWith reads the messages that
        // requests and bookings leave.
        signInToChatWithAdmin();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDoctorListActivity.class)
                .putExtra("QUERY", "General Practitioner").putExtra("TITLE", "General Practitioner")
                .putExtra("ACTION", SearchDoctorListActivity.SearchAction.Speciality)
                .putExtra("SEARCH_TYPE", "tele-consultation");
        list = Robolectric.buildActivity(SearchDoctorListActivity.class, intent).setup().get();
        RecyclerView doctors = list.findViewById(R.id.doctor_list_recycler_view);
        // The list is ready once it holds the three doctors, rows 0 to 2.
        idleUntil(() -> doctors.getAdapter().getItemCount() == 3);
    }

    /** Clicks the row (0: Dr. Aung Kyaw Min, chat; 2: Dr. Khin Mar Lwin, booked) and shows its reloaded profile. */
    private ActivityController<DoctorProfileActivity> openRow(int position) {
        RecyclerView doctors = list.findViewById(R.id.doctor_list_recycler_view);
        idleUntil(() -> doctors.findViewHolderForAdapterPosition(position) != null);
        doctors.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The profile is built from the intent the row click started, not from an intent made by
        // hand.
        ActivityController<DoctorProfileActivity> profile = Robolectric.buildActivity(DoctorProfileActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        reloaded(profile);
        return profile;
    }

    /** Brings the profile back to the front, as after the next screen, and waits for its reload. */
    private static void reloaded(ActivityController<DoctorProfileActivity> profile) {
        SwipeRefreshLayout refresh = profile.get().findViewById(R.id.doctor_profile_swipe_refresh_layout);
        // a load still on its way (the screen's first) comes before this one, or it could overwrite it
        idleUntil(() -> !refresh.isRefreshing());
        // Pausing and resuming mimics coming back from a later screen; the wait after it ends once
        // the refresh that the resume starts is over.
        profile.pause().resume();
        idleUntil(() -> !refresh.isRefreshing());
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Fails here if the click started some other screen, rather than building the wrong one.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the thread between the signed-in patient and that chat user. */
    private static List<String> chatWith(String entityId) {
        List<String> texts = new ArrayList<>();
        // Looks up the thread between the patient's chat user id and the given entity, then
        // collects its message texts in the order the backend lists them.
        for (ChatBackend.ChatMessage message : ChatBackend.get().messages(
                ChatBackend.get().threadBetween(AppConstants.getPatientFirebaseUserId(), entityId).entityId)) {
            texts.add(message.text);
        }
        return texts;
    }

    @Test
    public void chatConsultationIsRequestedAndOpensTheDoctorsChat() {
        // A balance of 10,000 covers the 5,000 fee shown on the confirmation screen.
        generalPractitioners(10000);
        ActivityController<DoctorProfileActivity> controller = openRow(0);
        DoctorProfileActivity profile = controller.get();
        profile.findViewById(R.id.doctor_profile_chat_btn).performClick();
        ConsultationConfirmationActivity confirmation = launch(ConsultationConfirmationActivity.class,
                shadowOf(profile).getNextStartedActivity());
        assertEquals("Aung Kyaw Min", text(confirmation, R.id.confirmation_doctor_name_tv));
        assertEquals("30 minutes", text(confirmation, R.id.confirmation_duration_tv));
        assertEquals("5,000 pt", text(confirmation, R.id.confirmation_fees_tv));

        confirmation.findViewById(R.id.confirmation_consultation_btn).performClick();
        assertEquals(ChatActivity.class.getName(), nextStartedActivity(confirmation).getComponent().getClassName());
        // The request for doctor 1 gets id 1 as the test's first request, and the doctor's chat
        // thread holds one message naming that id.
        assertEquals(1, server.consultations.requestOf(patientId, 1));
        assertEquals(List.of("Aung Aung requests a chat consultation (request ID 1). Please accept it when you are free."),
                chatWith("doctor-1"));

        // back on the profile: the request shows, and its button goes to the doctor's chat
        reloaded(controller);
        assertEquals("Requested (ID: 1)", text(profile, R.id.con_status_tv));
        profile.findViewById(R.id.con_status_action_btn).performClick();
        assertEquals(ChatActivity.class.getName(), nextStartedActivity(profile).getComponent().getClassName());

        // the doctor accepts: an active session
        server.consultations.acceptRequest(1);
        reloaded(controller);
        assertEquals("Active session", text(profile, R.id.con_status_tv));
        assertEquals("Talk to doctor", text(profile, R.id.con_status_action_btn));
    }

    @Test
    public void teleConsultationBookingIsSentToTheAdminAndConfirmed() {
        // A balance of 20,000 covers the 15,000 booking fee shown below.
        generalPractitioners(20000);
        ActivityController<DoctorProfileActivity> controller = openRow(2);
        DoctorProfileActivity profile = controller.get();
        RecyclerView hospitals = profile.findViewById(R.id.doctor_profile_hospital_rv);
        idleUntil(() -> hospitals.findViewHolderForAdapterPosition(0) != null);
        // The first hospital the doctor is booked through opens the booking screen.
        hospitals.findViewHolderForAdapterPosition(0).itemView.performClick();
        TeleConsultationBookingActivity booking = launch(TeleConsultationBookingActivity.class,
                shadowOf(profile).getNextStartedActivity());
        assertEquals("Khin Mar Lwin", text(booking, R.id.tele_booking_doctor_name_tv));
        assertEquals("Shwe Taung General Hospital", text(booking, R.id.tele_booking_booking_agent_tv));
        assertEquals("15,000 pt", text(booking, R.id.tele_booking_fees_tv));

        booking.findViewById(R.id.tele_booking_request_btn).performClick();
        assertEquals(ChatActivity.class.getName(), nextStartedActivity(booking).getComponent().getClassName());
        // The request goes to the admin's chat, found by the admin entity id that AppUtil keeps.
        // Doctor 9 is the one on row 2.
        assertEquals(List.of("Patient Aung Aung (ID:" + patientId + ") requests a tele-consultation booking with Doctor"
                + " Khin Mar Lwin (ID:9) through Shwe Taung General Hospital"), chatWith(AppUtil.getAdminFirebaseEntityId(booking)));

        // the admin confirms its date: the profile shows the booking, and its button goes to the admin's chat
        server.consultations.confirmBooking(server.consultations.bookingOf(patientId, 9), "2030-05-01T03:30:00.000Z");
        reloaded(controller);
        assertEquals("Confirmed booking (ID: 1)", text(profile, R.id.con_status_tv));
        profile.findViewById(R.id.con_status_action_btn).performClick();
        assertEquals(ChatActivity.class.getName(), nextStartedActivity(profile).getComponent().getClassName());
    }

    /**
     * Saves the form options from an answer with its own caller, as the tab screen does on start,
     * and flags when that has happened.
     */
    public static class FormOptions {
        boolean saved;

        @Subscribe
        public void onAnswer(Event.ObjectEvent<FormOptionResponseModel> event) {
            if (event.getCaller().equals("form_options_test")) {
                AppUtil.saveFormOptionModelObject(event.getObject().getOptions(), RuntimeEnvironment.getApplication());
                saved = true;
            }
        }
    }

    @Test
    public void clinicalBookingByMessageOpensTheAdminChatAndByPhoneDialsTheBookingNumber() {
        // No top-up: the booking buttons are tried with no balance added.
        generalPractitioners(0);
        // the form options, as the tab screen stores them on start
        FormOptions options = new FormOptions();
        EventBus.getDefault().register(options);
        // The form options are fetched and stored before the profile opens, so they are in place
        // when its buttons are clicked.
        new ApiMethods(RuntimeEnvironment.getApplication()).getFormOption("form_options_test");
        idleUntil(() -> options.saved);
        DoctorProfileActivity profile = openRow(2).get();

        profile.findViewById(R.id.doctor_profile_book_by_msg_btn).performClick();
        assertEquals(ChatActivity.class.getName(), nextStartedActivity(profile).getComponent().getClassName());

        // CALL_PHONE is granted first, since an ACTION_CALL intent needs it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        profile.findViewById(R.id.doctor_profile_book_by_call_btn).performClick();
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number keeps its spaces inside the tel: URI.
        assertEquals(Uri.parse("tel:09 123 456 789"), call.getData());
    }

    @Test
    public void tooLittleBalanceOpensThePaymentScreen() {
        // enough for one chat consultation (4,000 after the discount), whose fee is then held
        generalPractitioners(5000);
        ConsultationConfirmationActivity first = launch(ConsultationConfirmationActivity.class,
                chatButton(openRow(0).get()));
        first.findViewById(R.id.confirmation_consultation_btn).performClick();
        assertEquals(ChatActivity.class.getName(), nextStartedActivity(first).getComponent().getClassName());

        // After the first fee, 5,000 − 4,000 leaves 1,000, too little for the consultation on row
        // 1. The payment screen opens, a toast reports it, and requestOf answers 0, meaning no
        // request was stored.
        ConsultationConfirmationActivity second = launch(ConsultationConfirmationActivity.class,
                chatButton(openRow(1).get()));
        second.findViewById(R.id.confirmation_consultation_btn).performClick();
        assertEquals(PaymentActivity.class.getName(), nextStartedActivity(second).getComponent().getClassName());
        assertEquals("Insufficient balance!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.consultations.requestOf(patientId, 2));

        // The same 1,000 falls short of the 15,000 booking fee for row 2. The booking also opens
        // the payment screen, stores nothing and posts no message to the admin's chat.
        DoctorProfileActivity booked = openRow(2).get();
        RecyclerView hospitals = booked.findViewById(R.id.doctor_profile_hospital_rv);
        idleUntil(() -> hospitals.findViewHolderForAdapterPosition(0) != null);
        hospitals.findViewHolderForAdapterPosition(0).itemView.performClick();
        TeleConsultationBookingActivity booking = launch(TeleConsultationBookingActivity.class,
                shadowOf(booked).getNextStartedActivity());
        booking.findViewById(R.id.tele_booking_request_btn).performClick();
        assertEquals(PaymentActivity.class.getName(), nextStartedActivity(booking).getComponent().getClassName());
        assertEquals(0, server.consultations.bookingOf(patientId, 9));
        assertTrue(chatWith(AppUtil.getAdminFirebaseEntityId(booking)).isEmpty());
    }

    /**
     * Clicks the profile's chat button and answers the intent it started, the one to the
     * confirmation screen.
     */
    private static Intent chatButton(DoctorProfileActivity profile) {
        profile.findViewById(R.id.doctor_profile_chat_btn).performClick();
        return shadowOf(profile).getNextStartedActivity();
    }

    /**
     * Collects the message of the next consultation or booking answer for the two callers this
     * test uses.
     */
    public static class Answers {
        String message;

        @Subscribe
        public void onRequest(Event.ObjectEvent<RequestConsultationModel> event) {
            if (event.getCaller().equals("request_rules")) {
                message = event.getObject().getMessage();
            }
        }

        @Subscribe
        public void onBooking(Event.ObjectEvent<RequestBookingModel> event) {
            if (event.getCaller().equals("booking_rules")) {
                message = event.getObject().getMessage();
            }
        }

        /** Makes the call and answers the message of its answer, once it has come. */
        String of(Runnable call) {
            // Cleared before the call so that an earlier answer cannot end the wait; the wait ends
            // only on an answer with a non-null message.
            message = null;
            call.run();
            idleUntil(() -> message != null);
            return message;
        }
    }

    @Test
    public void requestAndBookingRulesAnswerTheirErrors() {
        AccountDetailsModel account = signIn();
        patientId = account.getPatientModels().get(0).getId();
        // A large top-up, so the balance never decides the answers below.
        server.wallet.confirmTopUp(account.getId(), 100000, "bank transfer");
        String token = AppConstants.getAuthToken();
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        ApiMethods api = new ApiMethods(RuntimeEnvironment.getApplication());

        // Doctor 99 does not exist, doctor 6 is not available and doctor 9 goes through a
        // hospital; each is refused with its own message.
        assertEquals("Doctor not found.", answers.of(() -> api.requestConsultation("request_rules", token, patientId, 99)));
        assertEquals("The doctor is not available for consultation.",
                answers.of(() -> api.requestConsultation("request_rules", token, patientId, 6)));
        assertEquals("This doctor is booked through a hospital.",
                answers.of(() -> api.requestConsultation("request_rules", token, patientId, 9)));
        // The first request to doctor 2 goes through. The same request again is refused as a
        // duplicate and, once the server accepts it, as an active session.
        answers.of(() -> api.requestConsultation("request_rules", token, patientId, 2));
        assertEquals("You have already requested a consultation with this doctor.",
                answers.of(() -> api.requestConsultation("request_rules", token, patientId, 2)));
        server.consultations.acceptRequest(server.consultations.requestOf(patientId, 2));
        assertEquals("You already have an active session with this doctor.",
                answers.of(() -> api.requestConsultation("request_rules", token, patientId, 2)));
        // An unknown token, here the text "expired", gets the invalid-or-expired message.
        assertEquals("Auth token is invalid or expired.",
                answers.of(() -> api.requestConsultation("request_rules", "expired", patientId, 3)));

        // The last argument picks the hospital: doctor 9 is not booked through hospital 3.
        assertEquals("This doctor is not booked through this hospital.",
                answers.of(() -> api.requestBooking("booking_rules", token, patientId, 9, 3)));
        // After a booking with doctor 9 through hospital 2, a second one through another hospital,
        // 1, is refused as well.
        answers.of(() -> api.requestBooking("booking_rules", token, patientId, 9, 2));
        assertEquals("You have already asked for a booking with this doctor.",
                answers.of(() -> api.requestBooking("booking_rules", token, patientId, 9, 1)));
    }
}
