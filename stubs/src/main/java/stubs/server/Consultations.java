// Part of the stub API server (see StubServer): consultation requests, bookings, sessions and calls.
//
// A chat consultation request holds the doctor's fee (the discounted one when there is one) from the balance
// of the patient's account, through Wallet's hold, until the request expires a day later; the doctor accepts it
// into a session (acceptRequest). A tele-consultation booking through a hospital holds that hospital's total fee;
// the admin confirms it with its date (confirmBooking), and the fee stays held until the booked session is over.
// The doctor answers (Doctors) and the home data (Home) carry the patient's open requests, active sessions and
// confirmed bookings (requestsAndSessions).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the consultation state in insertion-ordered maps that the routes registered by the
 * constructor and the synchronized public methods (used by the doctor and admin sides) share, with
 * ids drawn from counters. A request or booking takes its id before the wallet hold but advances
 * the counter only after the hold succeeds, so a refused hold spends no id. Expiry is never swept:
 * isOpen, isActive and the confirmed status are checked against the clock at each listing. Home's
 * hook lists across all doctors with doctorId 0, while the doctor-list route puts the first entry
 * of each per-doctor list on each doctor.
 */
public class Consultations {

    /** How many doctors Home's tele-consultation carousel shows. */
    static final int HOME_DOCTORS = 5;

    private final StubServer server;

    Consultations(StubServer server) {
        this.server = server;
        routeDoctorsOfPatient();
        routeSessions();
        routeRequestsAndBookings();
        server.home.requestsAndSessions = patientId -> requestsAndSessions(patientId, 0);
    }

    // -------------------- the doctors with a request, booking or session for the patient --------------------

    private void routeDoctorsOfPatient() {
        server.route("remote-consultation.show_basic_requests_to_patient", request -> {
            Accounts.Account account = server.accounts.requireAccount(request);
            Accounts.Patient patient = account.patients.stream()
                    .filter(p -> p.firebaseEmail.equalsIgnoreCase(request.header("Patient-Email")))
                    .findFirst().orElseThrow(() -> new StubServer.ErrorAnswer("Patient not found."));
            Set<Integer> doctorIds = new LinkedHashSet<>();
            requests.values().stream().filter(r -> r.isOpen() && r.patient == patient).forEach(r -> doctorIds.add(r.doctorId));
            sessions.values().stream().filter(t -> t.isActive() && t.patientId == patient.id).forEach(t -> doctorIds.add(t.doctorId));
            bookings.values().stream().filter(b -> "confirmed".equals(b.status) && b.patient == patient)
                    .forEach(b -> doctorIds.add(b.doctorId));
            List<Map<String, Object>> doctorList = new ArrayList<>();
            for (int doctorId : doctorIds) {
                Map<String, Object> doctor = server.doctors.answer(server.doctors.doctor(doctorId), patient.id);
                Map<String, Object> lists = requestsAndSessions(patient.id, doctorId);
                for (String kind : new String[]{"Request", "Session", "Booking"}) {
                    List<?> list = (List<?>) lists.get("Consultation_" + kind + "s");
                    doctor.put("consultation" + kind, list.isEmpty() ? null : list.get(0));
                }
                doctorList.add(doctor);
            }
            return StubServer.success("", "doctor_list", doctorList);
        });
    }

    /**
     * The doctor has a consultation "request" (open, with no fee held), "booking" (confirmed for tomorrow) or
     * "session" (active for an hour) with the patient, as if made earlier.
     */
    public void addDoctorState(int patientId, int doctorId, String kind) {
        synchronized (server) {
            Date tomorrow = new Date(System.currentTimeMillis() + Wallet.HOLD_MILLIS);
            if ("session".equals(kind)) {
                newSession(patientId, doctorId, Instant.now().plusSeconds(3600));
            } else if ("request".equals(kind)) {
                ConsultationRequest consultation = new ConsultationRequest();
                consultation.id = nextRequestId++;
                consultation.patient = server.accounts.patient(patientId);
                consultation.doctorId = doctorId;
                consultation.status = "pending";
                consultation.expiry = tomorrow;
                requests.put(consultation.id, consultation);
            } else {
                Booking booking = new Booking();
                booking.id = nextBookingId++;
                booking.patient = server.accounts.patient(patientId);
                booking.doctorId = doctorId;
                booking.status = "confirmed";
                booking.bookingDate = Wallet.iso(tomorrow);
                bookings.put(booking.id, booking);
            }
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
            Accounts.Patient patient = server.accounts.requirePatient(request);
            Session session = sessions.get(StubServer.intOrZero(request.field("session_id")));
            if (session == null || session.patientId != patient.id) {
                throw new StubServer.ErrorAnswer("Session not found.");
            }
            return StubServer.success("", "details", StubServer.obj("id", session.id, "active", session.isActive()));
        });
    }

    /** The doctor starts a session with the patient that expires at that ISO date; answers its id. */
    public int startSession(int patientId, int doctorId, String expiryDate) {
        synchronized (server) {
            return newSession(patientId, doctorId, Instant.parse(expiryDate)).id;
        }
    }

    Session newSession(int patientId, int doctorId, Instant expiry) {
        Session session = new Session();
        session.id = nextSessionId++;
        session.patientId = patientId;
        session.doctorId = doctorId;
        session.expiry = expiry;
        sessions.put(session.id, session);
        return session;
    }

    /** The doctor ends the session before it expires. */
    public void endSession(int sessionId) {
        synchronized (server) {
            sessions.get(sessionId).ended = true;
        }
    }

    // -------------------- chat consultation requests and tele-consultation bookings --------------------

    /** A patient's chat consultation request to a doctor: "pending" until the doctor accepts it or it expires. */
    static class ConsultationRequest {
        int id;
        Accounts.Account account;
        Accounts.Patient patient;
        int doctorId;
        String status;
        Date expiry;
        /** The subject of the fee's hold in the wallet. */
        String holdSubject;
        /** The session that the doctor's acceptance started, or 0. */
        int sessionId;

        boolean isOpen() {
            return "pending".equals(status) && new Date().before(expiry);
        }
    }

    /** A patient's tele-consultation booking through a hospital: "requested" until the admin confirms its date. */
    static class Booking {
        int id;
        Accounts.Account account;
        Accounts.Patient patient;
        int doctorId;
        int hospitalId;
        long fee;
        String status;
        String bookingDate;
        String holdSubject;
    }

    final Map<Integer, ConsultationRequest> requests = new LinkedHashMap<>();
    final Map<Integer, Booking> bookings = new LinkedHashMap<>();
    private int nextRequestId = 1;
    private int nextBookingId = 1;

    private void routeRequestsAndBookings() {
        server.route("remote-consultation.patient_requests_consultation", request -> {
            Accounts.Account account = server.accounts.requireAccount(request);
            Accounts.Patient patient = server.accounts.requirePatient(request);
            JsonObject doctor = requireDoctor(request);
            int doctorId = doctor.get("id").getAsInt();
            if (!doctor.get("available_consultation").getAsBoolean()) {
                throw new StubServer.ErrorAnswer("The doctor is not available for consultation.");
            }
            if (doctor.get("requires_booking").getAsBoolean()) {
                throw new StubServer.ErrorAnswer("This doctor is booked through a hospital.");
            }
            for (ConsultationRequest open : requests.values()) {
                if (open.isOpen() && open.patient == patient && open.doctorId == doctorId) {
                    throw new StubServer.ErrorAnswer("You have already requested a consultation with this doctor.");
                }
            }
            if (activeSession(patient.id, doctorId) != null) {
                throw new StubServer.ErrorAnswer("You already have an active session with this doctor.");
            }
            ConsultationRequest consultation = new ConsultationRequest();
            consultation.id = nextRequestId;
            consultation.account = account;
            consultation.patient = patient;
            consultation.doctorId = doctorId;
            consultation.status = "pending";
            consultation.expiry = new Date(System.currentTimeMillis() + Wallet.HOLD_MILLIS);
            consultation.holdSubject = "Chat consultation request " + consultation.id + " with " + Doctors.name(doctor);
            String fee = StubServer.text(doctor, "consultation_fee_discount") != null
                    ? StubServer.text(doctor, "consultation_fee_discount") : StubServer.text(doctor, "consultation_fee");
            if (!server.wallet.hold(account, Long.parseLong(fee), consultation.holdSubject, patient.patientName,
                    null, consultation.expiry)) {
                throw new StubServer.ErrorAnswer("Insufficient balance!");
            }
            nextRequestId++;
            requests.put(consultation.id, consultation);
            return StubServer.success(patient.patientName + " requests a chat consultation (request ID "
                    + consultation.id + "). Please accept it when you are free.");
        });
        server.route("remote-consultation.patient_indicates_booking_interest", request -> {
            Accounts.Account account = server.accounts.requireAccount(request);
            Accounts.Patient patient = server.accounts.requirePatient(request);
            JsonObject doctor = requireDoctor(request);
            int doctorId = doctor.get("id").getAsInt();
            int hospitalId = request.intHeader("Hospital-Id");
            JsonObject at = null;
            for (JsonElement element : doctor.getAsJsonArray("hospitals")) {
                if (element.getAsJsonObject().get("hospital_id").getAsInt() == hospitalId) {
                    at = element.getAsJsonObject();
                }
            }
            if (at == null) {
                throw new StubServer.ErrorAnswer("This doctor is not booked through this hospital.");
            }
            for (Booking booking : bookings.values()) {
                if ("requested".equals(booking.status) && booking.patient == patient && booking.doctorId == doctorId) {
                    throw new StubServer.ErrorAnswer("You have already asked for a booking with this doctor.");
                }
            }
            Booking booking = new Booking();
            booking.id = nextBookingId;
            booking.account = account;
            booking.patient = patient;
            booking.doctorId = doctorId;
            booking.hospitalId = hospitalId;
            booking.fee = at.get("doctor_fee").getAsLong() + at.get("service_fee").getAsLong();
            booking.status = "requested";
            booking.holdSubject = "Tele-consultation booking " + booking.id + " with " + Doctors.name(doctor);
            if (!server.wallet.hold(account, booking.fee, booking.holdSubject, patient.patientName, null,
                    new Date(System.currentTimeMillis() + Wallet.HOLD_MILLIS))) {
                throw new StubServer.ErrorAnswer("Insufficient balance!");
            }
            nextBookingId++;
            bookings.put(booking.id, booking);
            return StubServer.success("Your booking request has been sent. Our admin will confirm its date with you.");
        });
    }

    /** The patient's active session with the doctor, or null. */
    Session activeSession(int patientId, int doctorId) {
        for (Session session : sessions.values()) {
            if (session.isActive() && session.patientId == patientId && session.doctorId == doctorId) {
                return session;
            }
        }
        return null;
    }

    /**
     * The patient's open consultation requests, active sessions and confirmed bookings, with the doctor's only
     * (doctorId 0: with any doctor), as RequestsAndSessionsModel's lists.
     */
    Map<String, Object> requestsAndSessions(int patientId, int doctorId) {
        List<Map<String, Object>> requestList = new ArrayList<>();
        for (ConsultationRequest consultation : requests.values()) {
            if (consultation.isOpen() && consultation.patient.id == patientId
                    && (doctorId == 0 || consultation.doctorId == doctorId)) {
                requestList.add(StubServer.obj("id", consultation.id, "status", consultation.status,
                        "requested_by", "patient", "request_expiry_date", Wallet.iso(consultation.expiry),
                        "session_expiry_date", null, "doctor", doctorOf(consultation.doctorId),
                        "patient", patientOf(consultation.patient)));
            }
        }
        List<Map<String, Object>> sessionList = new ArrayList<>();
        for (Session session : sessions.values()) {
            if (session.isActive() && session.patientId == patientId && (doctorId == 0 || session.doctorId == doctorId)) {
                sessionList.add(StubServer.obj("id", session.id, "status", "active",
                        "session_expiry_date", Wallet.iso(Date.from(session.expiry)),
                        "doctor", doctorOf(session.doctorId), "patient", patientOf(server.accounts.patient(session.patientId))));
            }
        }
        List<Map<String, Object>> bookingList = new ArrayList<>();
        for (Booking booking : bookings.values()) {
            if ("confirmed".equals(booking.status) && booking.patient.id == patientId
                    && (doctorId == 0 || booking.doctorId == doctorId)) {
                bookingList.add(StubServer.obj("id", booking.id, "status", booking.status,
                        "requested_by", "patient", "booking_date", booking.bookingDate,
                        "booking_agent_id", booking.hospitalId, "doctor", doctorOf(booking.doctorId),
                        "patient", patientOf(booking.patient)));
            }
        }
        return StubServer.obj("Consultation_Requests", requestList, "Consultation_Sessions", sessionList,
                "Consultation_Bookings", bookingList);
    }

    /**
     * The home answer's tele-consultation carousel: the first doctors who offer tele-consultation, one more than
     * it shows (the app shows the last as its "more" tile, which opens the Doctors tab).
     */
    List<Map<String, Object>> homeDoctors(int patientId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("doctors")) {
            JsonObject doctor = element.getAsJsonObject();
            if (list.size() < HOME_DOCTORS + 1
                    && doctor.getAsJsonArray("search_types").contains(new JsonPrimitive("tele-consultation"))) {
                list.add(server.doctors.answer(doctor, patientId));
            }
        }
        return list;
    }

    // -------------------- what the doctor and the admin do --------------------

    /**
     * The doctor accepts the open request: a session of his consultation duration starts (the fee stays held).
     * Answers the session's id.
     */
    public int acceptRequest(int requestId) {
        synchronized (server) {
            ConsultationRequest consultation = requests.get(requestId);
            if (consultation == null || !consultation.isOpen()) {
                throw new IllegalArgumentException("No open request " + requestId);
            }
            long seconds = Long.parseLong(StubServer.text(server.doctors.doctor(consultation.doctorId), "consultation_duration"));
            consultation.status = "accepted";
            consultation.sessionId = newSession(consultation.patient.id, consultation.doctorId,
                    Instant.now().plusSeconds(seconds)).id;
            return consultation.sessionId;
        }
    }

    /**
     * The admin confirms the booking for that ISO date and time: the fee stays held until the booked session
     * (the doctor's consultation duration) is over.
     */
    public void confirmBooking(int bookingId, String bookingDate) {
        synchronized (server) {
            Booking booking = bookings.get(bookingId);
            if (booking == null || !"requested".equals(booking.status)) {
                throw new IllegalArgumentException("No booking request " + bookingId);
            }
            long seconds = Long.parseLong(StubServer.text(server.doctors.doctor(booking.doctorId), "consultation_duration"));
            server.wallet.release(booking.account, booking.holdSubject);
            server.wallet.hold(booking.account, booking.fee, booking.holdSubject, booking.patient.patientName, null,
                    Date.from(Instant.parse(bookingDate).plusSeconds(seconds)));
            booking.status = "confirmed";
            booking.bookingDate = bookingDate;
        }
    }

    /** The id of the patient's latest consultation request to the doctor, or 0. */
    public int requestOf(int patientId, int doctorId) {
        synchronized (server) {
            int id = 0;
            for (ConsultationRequest consultation : requests.values()) {
                if (consultation.patient.id == patientId && consultation.doctorId == doctorId) {
                    id = consultation.id;
                }
            }
            return id;
        }
    }

    /** The id of the patient's latest booking with the doctor, or 0. */
    public int bookingOf(int patientId, int doctorId) {
        synchronized (server) {
            int id = 0;
            for (Booking booking : bookings.values()) {
                if (booking.patient.id == patientId && booking.doctorId == doctorId) {
                    id = booking.id;
                }
            }
            return id;
        }
    }

    // -------------------- inside --------------------

    private JsonObject requireDoctor(StubServer.Request request) {
        JsonObject doctor = server.doctors.doctor(request.intHeader("Doctor-Id"));
        if (doctor == null) {
            throw new StubServer.ErrorAnswer("Doctor not found.");
        }
        return doctor;
    }

    /** The doctor as ConsultationDoctorModel. */
    private Map<String, Object> doctorOf(int doctorId) {
        JsonObject doctor = server.doctors.doctor(doctorId);
        return StubServer.obj("title", StubServer.text(doctor, "title"), "doctor_name", StubServer.text(doctor, "doctor_name"),
                "speciality", StubServer.text(doctor, "speciality"), "photo", null,
                "firebase_user_id", StubServer.text(doctor, "firebase_user_id"), "firebase_email", StubServer.text(doctor, "firebase_email"));
    }

    /** The patient as ConsultationPatientModel. */
    private static Map<String, Object> patientOf(Accounts.Patient patient) {
        return StubServer.obj("patient_name", patient.patientName, "photo", patient.photo,
                "firebase_user_id", patient.firebaseUserId, "firebase_email", patient.firebaseEmail);
    }

}
