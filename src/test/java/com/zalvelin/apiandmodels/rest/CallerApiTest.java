/*
 * Drives ApiMethods calls against the stub server after a real sign-in. signInAsCaller registers
 * Answers and signs in through ServerTest, then reads the token and patient id back from
 * AppConstants for every call to send. Each call gets its own caller tag. answer() idles until an
 * ObjectEvent with that tag has arrived and hands its object back as the type the call site
 * expects. Tests change server state directly through server.wallet, consultations, calls and
 * records, then check both the parsed reply and the server's own record of the change.
 */
package com.zalvelin.apiandmodels.rest;

import static org.junit.Assert.assertEquals;

import com.zalvelin.apiandmodels.model.BalanceModel;
import com.zalvelin.apiandmodels.model.ConsultationCancelModel;
import com.zalvelin.apiandmodels.model.DoctorObjectModel;
import com.zalvelin.apiandmodels.model.NormalResponseModel;
import com.zalvelin.apiandmodels.model.PhoneVideoConsultationAcceptModel;
import com.zalvelin.apiandmodels.model.RequestConsultationModel;
import com.zalvelin.apiandmodels.model.SessionStatusModel;
import com.zalvelin.apiandmodels.model.TimelineElementsModel;
import com.zalvelin.apiandmodels.model.TimelineModel;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.utils.AppConstants;

import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Records;

/** The ApiMethods calls that no screen makes yet, as a caller makes them: each answer comes back with its tag. */
public class CallerApiTest extends ServerTest {

    /**
     * Keyed by caller tag, so a later answer under the same tag replaces the earlier one; the
     * tests use distinct tags so no answer is lost.
     */
    public static class Answers {
        final Map<String, Object> byCaller = new HashMap<>();

        @Subscribe
        public void onAnswer(Event.ObjectEvent<Object> event) {
            // EventBus dispatches by the raw event class and the type argument is erased, so every
            // ObjectEvent on the bus lands here, whatever its payload.
            byCaller.put(event.getCaller(), event.getObject());
        }
    }

    private final Answers answers = new Answers();
    private ApiMethods apiMethods;
    private String token;
    private int patientId;
    private int accountId;

    @Before
    public void signInAsCaller() {
        EventBus.getDefault().register(answers);
        apiMethods = new ApiMethods(RuntimeEnvironment.getApplication());
        // signIn stores the token and patient in AppConstants, which is why they are read back
        // only after it; the account id is kept for wallet top-ups.
        accountId = signIn().getId();
        token = AppConstants.getAuthToken();
        patientId = AppConstants.getPatientId();
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(answers);
    }

    /**
     * The cast to T is erased here and really happens at the call site's assignment, so a wrong
     * type argument throws ClassCastException there.
     */
    @SuppressWarnings("unchecked")
    private <T> T answer(String caller) {
        // If no answer with this tag ever arrives, idleUntil's assertion fails the test after its
        // timeout.
        idleUntil(() -> answers.byCaller.containsKey(caller));
        return (T) answers.byCaller.get(caller);
    }

    private int session(int doctorId) {
        // Opens a session on the server side for this patient and doctor, passing an ISO-8601
        // instant one hour ahead, so call tests skip the request-and-accept steps.
        return server.consultations.startSession(patientId, doctorId, Instant.now().plusSeconds(3600).toString());
    }

    /**
     * Each caller needs a fresh tag: reusing one would return at once with the earlier balance,
     * because the map already holds that key.
     */
    private String availableBalance(String caller) {
        apiMethods.getBalanceStatus(caller, token, "MMK");
        return this.<BalanceModel>answer(caller).getAvailableBalance();
    }

    @Test
    public void aCancelledRequestReturnsItsFeeAndAnEndedSessionIsOver() {
        // 10000 is topped up; the request to doctor 1 holds its fee, leaving 6000 available (a
        // 4000 fee), and cancelling brings the balance back to 10000.
        server.wallet.confirmTopUp(accountId, 10000, "bank transfer");
        apiMethods.requestConsultation("request_1", token, patientId, 1);
        // Only waited on: the request must exist on the server before requestOf can look up its
        // id.
        answer("request_1");
        assertEquals("6000", availableBalance("balance_held"));

        apiMethods.cancelConsultation("cancel", token, patientId, server.consultations.requestOf(patientId, 1));
        assertEquals("success", this.<ConsultationCancelModel>answer("cancel").getStatus());
        assertEquals("10000", availableBalance("balance_returned"));

        apiMethods.requestConsultation("request_3", token, patientId, 3);
        answer("request_3");
        // Accepting on the server side turns the request into a session; its id goes to
        // endConsultation and to the status check as a string.
        int session = server.consultations.acceptRequest(server.consultations.requestOf(patientId, 3));
        apiMethods.endConsultation("end", token, patientId, String.valueOf(session));
        assertEquals("success", this.<NormalResponseModel>answer("end").getStatus());
        apiMethods.checkConsultationSessionStatus("session", token, patientId, String.valueOf(session));
        assertEquals(false, this.<SessionStatusModel>answer("session").getDetails().getActive());
    }

    @Test
    public void onlyAnOpenRequestIsCancelledAndAnActiveSessionEnded() {
        server.wallet.confirmTopUp(accountId, 10000, "bank transfer");
        apiMethods.requestConsultation("request", token, patientId, 1);
        answer("request");
        int requestId = server.consultations.requestOf(patientId, 1);
        // Accepting moves the request out of the open state, so the cancel below is refused
        // although the request exists; id 99 then covers a request that does not exist.
        int session = server.consultations.acceptRequest(requestId);
        apiMethods.cancelConsultation("accepted", token, patientId, requestId);
        assertEquals("This request can no longer be cancelled.", this.<ConsultationCancelModel>answer("accepted").getMessage());
        apiMethods.cancelConsultation("unknown", token, patientId, 99);
        assertEquals("Consultation request not found.", this.<ConsultationCancelModel>answer("unknown").getMessage());

        // Ended on the server side first, so endConsultation meets a session that has already
        // ended.
        server.consultations.endSession(session);
        apiMethods.endConsultation("ended", token, patientId, String.valueOf(session));
        assertEquals("This consultation has already ended.", this.<NormalResponseModel>answer("ended").getMessage());
    }

    @Test
    public void aCallIsPlacedAndCancelledAndTheDoctorsCallAccepted() {
        int session = session(1);
        apiMethods.requestPhoneVideoConsultation("call_doctor", token, patientId, 1, String.valueOf(session),
                "install-token", "video");
        RequestConsultationModel placed = answer("call_doctor");
        assertEquals("success", placed.getStatus());
        // The call id in the reply is checked against the server's own record; a newly placed call
        // is expected to be "ringing".
        assertEquals("ringing", server.calls.callStatus(placed.getCallId()));

        apiMethods.cancelPhoneVideoConsultation("cancel_call", token, patientId, placed.getCallId());
        answer("cancel_call");
        assertEquals("cancelled", server.calls.callStatus(placed.getCallId()));

        // The doctor's side calls the patient in the same session, and the room name joins both
        // ids: session 1 and call 2 would give "consultation-1-call-2".
        int doctorsCall = server.calls.callPatient(session, "phone");
        apiMethods.acceptPhoneVideoConsultation("accept_call", token, patientId, doctorsCall);
        PhoneVideoConsultationAcceptModel accepted = answer("accept_call");
        assertEquals("success", accepted.getStatus());
        assertEquals("consultation-" + session + "-call-" + doctorsCall, accepted.getRoomName());
        assertEquals("accepted", server.calls.callStatus(doctorsCall));
    }

    @Test
    public void aCallNeedsAnActiveSessionAndARingingCall() {
        // "99" names a session that was never started.
        apiMethods.requestPhoneVideoConsultation("no_session", token, patientId, 1, "99", "install-token", "video");
        assertEquals("Consultation not found.", this.<RequestConsultationModel>answer("no_session").getMessage());

        int session = session(2);
        // An empty call type is refused.
        apiMethods.requestPhoneVideoConsultation("no_type", token, patientId, 2, String.valueOf(session), "install-token", "");
        assertEquals("Choose a phone or a video call.", this.<RequestConsultationModel>answer("no_type").getMessage());

        // The doctor's ringing call occupies the session, so the patient's call request is
        // refused; cancelling that call then makes the accept below arrive too late.
        int doctorsCall = server.calls.callPatient(session, "video");
        apiMethods.requestPhoneVideoConsultation("busy", token, patientId, 2, String.valueOf(session), "install-token", "phone");
        assertEquals("A call is already in progress in this consultation.",
                this.<RequestConsultationModel>answer("busy").getMessage());
        server.calls.cancelCall(doctorsCall);
        apiMethods.acceptPhoneVideoConsultation("too_late", token, patientId, doctorsCall);
        assertEquals("This call has already ended.",
                this.<PhoneVideoConsultationAcceptModel>answer("too_late").getMessage());

        // Checked last, because once the session has ended every later call request gets the ended
        // message.
        server.consultations.endSession(session);
        apiMethods.requestPhoneVideoConsultation("ended", token, patientId, 2, String.valueOf(session), "install-token", "phone");
        assertEquals("This consultation has ended.", this.<RequestConsultationModel>answer("ended").getMessage());
    }

    @Test
    public void aDoctorIsFoundByEmailOrTheServerSaysNone() {
        apiMethods.getDoctorByEmail("by_email", token, "Doctor3@chat.zalvelin.test", patientId);
        DoctorObjectModel found = answer("by_email");
        assertEquals("success", found.getStatus());
        assertEquals(Integer.valueOf(3), found.getDoctorModel().getId());

        // An unknown email still comes back as an ObjectEvent, with status "error" and a message,
        // rather than as a NoConnectionEvent.
        apiMethods.getDoctorByEmail("unknown_email", token, "nobody@chat.zalvelin.test", patientId);
        DoctorObjectModel unknown = answer("unknown_email");
        assertEquals("error", unknown.getStatus());
        assertEquals("No doctor is registered with this email.", unknown.getMessage());
    }

    @Test
    public void thePatientsRecordsAreSearchedByLocationDatesAndDoctor() {
        // The same doctor map is used for the first and third encounters, so a doctor-name search
        // matches two rows; the test expects the encounters to take ids 1, 2 and 3 in the order
        // they are added.
        Map<String, Object> aung = Records.doctor(1, "Dr.", "Aung Kyaw Min");
        server.records.addEncounter(patientId, aung, Map.of("location", "Yangon General Hospital",
                "encounter_date", "2024-03-05T08:00:00.000Z"));
        server.records.addEncounter(patientId, Records.doctor(4, "Dr.", "Thida Soe"), Map.of(
                "location", "Yangon General Hospital", "encounter_date", "2024-04-10T08:00:00.000Z"));
        server.records.addEncounter(patientId, aung, Map.of("location", "Mandalay Clinic",
                "encounter_date", "2024-04-12T08:00:00.000Z"));

        // The arguments after the patient id are a location, a start date, an end date, a doctor
        // name and one more empty filter. Lower-case "yangon" is expected to match the Yangon
        // location. With April dates only the second encounter qualifies: the first is in March
        // and the third is in Mandalay.
        apiMethods.searchEncounter("in_april_in_yangon", token, patientId, "yangon", "2024-04-01", "2024-04-30", "", "");
        List<TimelineElementsModel> inApril = this.<TimelineModel>answer("in_april_in_yangon").getTimelineElements();
        assertEquals(1, inApril.size());
        assertEquals(Integer.valueOf(2), inApril.get(0).getId());

        // The doctor filter alone matches the first and third encounters; the 12 April one is
        // expected first, so newer encounters come first.
        apiMethods.searchEncounter("by_doctor", token, patientId, "", "", "", "aung kyaw", "");
        List<TimelineElementsModel> byDoctor = this.<TimelineModel>answer("by_doctor").getTimelineElements();
        assertEquals(2, byDoctor.size());
        assertEquals("Mandalay Clinic", byDoctor.get(0).getLocation());

        // A start date not in yyyy-mm-dd form is expected to give a reply that carries a message
        // instead of results.
        apiMethods.searchEncounter("bad_date", token, patientId, "", "1 April", "", "", "");
        assertEquals("Dates are searched as yyyy-mm-dd.", this.<TimelineModel>answer("bad_date").getMessage());
    }
}
