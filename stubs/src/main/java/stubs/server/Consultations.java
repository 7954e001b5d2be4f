// Part of the stub API server (see StubServer): consultation requests, bookings, sessions and calls.
package stubs.server;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Consultations {

    private final StubServer server;

    Consultations(StubServer server) {
        this.server = server;
        routeDoctorsOfPatient();
        routeSessions();
    }

    // -------------------- the doctors with a request, booking or session for the patient --------------------

    /** A doctor's consultation request, booking or session with a patient, as the threads list shows it. */
    static class DoctorState {
        int patientId;
        int doctorId;
        String kind;
    }

    private final List<DoctorState> doctorStates = new ArrayList<>();

    private void routeDoctorsOfPatient() {
        server.route("remote-consultation.show_basic_requests_to_patient", request -> {
            Accounts.Account account = server.accounts.requireAccount(request);
            Accounts.Patient patient = account.patients.stream()
                    .filter(p -> p.firebaseEmail.equalsIgnoreCase(request.header("Patient-Email")))
                    .findFirst().orElseThrow(() -> new StubServer.ErrorAnswer("Patient not found."));
            List<Map<String, Object>> doctorList = new ArrayList<>();
            for (DoctorState state : doctorStates) {
                if (state.patientId == patient.id) {
                    Map<String, Object> doctor = server.doctors.answer(server.doctors.doctor(state.doctorId), patient.id);
                    doctor.put(state.kind, StubServer.obj("id", doctorStates.indexOf(state) + 1));
                    doctorList.add(doctor);
                }
            }
            return StubServer.success("", "doctor_list", doctorList);
        });
    }

    /**
     * The doctor has a consultation "request", "booking" or "session" with the patient (what the consultations
     * area will hold; until then a test says so).
     */
    public void addDoctorState(int patientId, int doctorId, String kind) {
        synchronized (server) {
            DoctorState state = new DoctorState();
            state.patientId = patientId;
            state.doctorId = doctorId;
            state.kind = "consultation" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
            doctorStates.add(state);
        }
    }

    // -------------------- consultation sessions (the chat screen's session timing) --------------------

    /** A consultation session between a patient and a doctor: active until it expires or is ended. */
    static class Session {
        int id;
        int patientId;
        int doctorId;
        Instant expiry;
        boolean ended;

        boolean isActive() {
            return !ended && Instant.now().isBefore(expiry);
        }
    }

    final Map<Integer, Session> sessions = new LinkedHashMap<>();
    private int nextSessionId = 1;

    private void routeSessions() {
        server.route("remote-consultation.patient_find_session", request -> {
            Accounts.Patient patient = requirePatient(request);
            Session session = sessions.get(intOrZero(request.field("session_id")));
            if (session == null || session.patientId != patient.id) {
                throw new StubServer.ErrorAnswer("Session not found.");
            }
            return StubServer.success("", "details", StubServer.obj("id", session.id, "active", session.isActive()));
        });
    }

    /** The doctor starts a session with the patient that expires at that ISO date; answers its id. */
    public int startSession(int patientId, int doctorId, String expiryDate) {
        synchronized (server) {
            Session session = new Session();
            session.id = nextSessionId++;
            session.patientId = patientId;
            session.doctorId = doctorId;
            session.expiry = Instant.parse(expiryDate);
            sessions.put(session.id, session);
            return session.id;
        }
    }

    /** The doctor ends the session before it expires. */
    public void endSession(int sessionId) {
        synchronized (server) {
            sessions.get(sessionId).ended = true;
        }
    }

    /** The request's Patient-Id as one of its account's profiles, or the API's error answer. */
    private Accounts.Patient requirePatient(StubServer.Request request) {
        Accounts.Account account = server.accounts.requireAccount(request);
        for (Accounts.Patient patient : account.patients) {
            if (patient.id == request.intHeader("Patient-Id")) {
                return patient;
            }
        }
        throw new StubServer.ErrorAnswer("Patient not found.");
    }

    private static int intOrZero(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
