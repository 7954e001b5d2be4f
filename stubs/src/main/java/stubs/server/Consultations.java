// Part of the stub API server (see StubServer): consultation requests, bookings, sessions and calls.
package stubs.server;

import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;

public class Consultations {

    private final StubServer server;

    Consultations(StubServer server) {
        this.server = server;
        routeSessions();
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

    private final Map<Integer, Session> sessions = new LinkedHashMap<>();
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
