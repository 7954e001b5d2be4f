// Part of the stub API server (see StubServer): phone and video calls in a consultation session, the pushes that the
// doctor's side sends to the patient's devices through the chat stand-in (a connection request, a consultation
// update, an incoming call and its cancel), the patient ending or cancelling a consultation, the doctor found by
// email, and the search over the patient's records.
//
// A call rings for CALL_MILLIS; until then the other side may accept or decline it (or its caller cancel it), and
// after that it was missed. A call is placed only in an active session of the patient with the doctor.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.chat.ChatBackend;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Calls {

    /** How long a call rings before it is missed (the app stops ringing after as long). */
    static final long CALL_MILLIS = 50_000;

    static class Call {
        int id;
        int sessionId;
        int patientId;
        int doctorId;
        /** "phone" or "video". */
        String callInitiation;
        /** Who called: "patient" or "doctor". */
        String calledBy;
        /** "ringing", then "accepted", "declined" or "cancelled". */
        String status;
        Date expiry;
        String roomName;
        String patientAccessToken;

        boolean isRinging() {
            return "ringing".equals(status) && new Date().before(expiry);
        }
    }

    private final StubServer server;
    private final Map<Integer, Call> calls = new LinkedHashMap<>();
    private int nextCallId = 1;

    Calls(StubServer server) {
        this.server = server;
        routeCalls();
        routeConsultations();
        routeEncounterSearch();
        server.route("doctor_get_by_email", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request);
            String email = request.header("Doctor-Email").trim();
            for (JsonElement element : server.data.getAsJsonArray("doctors")) {
                JsonObject doctor = element.getAsJsonObject();
                if (!email.isEmpty() && email.equalsIgnoreCase(doctor.get("firebase_email").getAsString())) {
                    return StubServer.success("", "doctor",
                            server.doctors.answer(server.doctors.doctor(doctor.get("id").getAsInt()), patient.id));
                }
            }
            throw new StubServer.ErrorAnswer("No doctor is registered with this email.");
        });
    }

    // -------------------- calls --------------------

    private void routeCalls() {
        server.route("remote-consultation.patient_calls_doctor", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request);
            int doctorId = request.intHeader("Doctor-Id");
            if (server.doctors.doctor(doctorId) == null) {
                throw new StubServer.ErrorAnswer("Doctor not found.");
            }
            Consultations.Session session = server.consultations.sessions.get(StubServer.intOrZero(request.field("consultation_id")));
            if (session == null || session.patientId != patient.id || session.doctorId != doctorId) {
                throw new StubServer.ErrorAnswer("Consultation not found.");
            }
            String callInitiation = request.field("call_initiation");
            if (!callInitiation.equals("phone") && !callInitiation.equals("video")) {
                throw new StubServer.ErrorAnswer("Choose a phone or a video call.");
            }
            Call call = place(session, callInitiation, "patient");
            return StubServer.success("Calling " + Doctors.name(server.doctors.doctor(doctorId)) + ".", "call_id", call.id);
        });
        server.route("remote-consultation.patient_cancels_call", request -> {
            Call call = requireRingingCall(server.accounts.requirePatient(request), request, "patient");
            call.status = "cancelled";
            return StubServer.success("Call cancelled.");
        });
        server.route("remote-consultation.patient_accepts_call", request -> {
            Call call = requireRingingCall(server.accounts.requirePatient(request), request, "doctor");
            if (!server.consultations.sessions.get(call.sessionId).isActive()) {
                throw new StubServer.ErrorAnswer("This consultation has ended.");
            }
            call.status = "accepted";
            return StubServer.success("Call accepted.", "room_name", call.roomName,
                    "patient_access_token", call.patientAccessToken);
        });
        server.route("remote-consultation.patient_declines_call", request -> {
            Call call = requireRingingCall(server.accounts.requirePatient(request), request, "doctor");
            call.status = "declined";
            return StubServer.success("Call declined.");
        });
    }

    /** A new ringing call in the active session; the API's error answer when the session is over or in a call. */
    private Call place(Consultations.Session session, String callInitiation, String calledBy) {
        if (!session.isActive()) {
            throw new StubServer.ErrorAnswer("This consultation has ended.");
        }
        for (Call call : calls.values()) {
            if (call.sessionId == session.id && (call.isRinging() || "accepted".equals(call.status))) {
                throw new StubServer.ErrorAnswer("A call is already in progress in this consultation.");
            }
        }
        Call call = new Call();
        call.id = nextCallId++;
        call.sessionId = session.id;
        call.patientId = session.patientId;
        call.doctorId = session.doctorId;
        call.callInitiation = callInitiation;
        call.calledBy = calledBy;
        call.status = "ringing";
        call.expiry = new Date(System.currentTimeMillis() + CALL_MILLIS);
        call.roomName = "consultation-" + session.id + "-call-" + call.id;
        call.patientAccessToken = UUID.randomUUID().toString();
        calls.put(call.id, call);
        return call;
    }

    /** The ringing call (call_id) of the patient that the given side placed, or the API's error answer. */
    private Call requireRingingCall(Accounts.Patient patient, StubServer.Request request, String calledBy) {
        Call call = calls.get(StubServer.intOrZero(request.field("call_id")));
        if (call == null || call.patientId != patient.id || !call.calledBy.equals(calledBy)) {
            throw new StubServer.ErrorAnswer("Call not found.");
        }
        if (!call.isRinging()) {
            throw new StubServer.ErrorAnswer("This call has already ended.");
        }
        return call;
    }

    // -------------------- ending and cancelling a consultation --------------------

    private void routeConsultations() {
        server.route("remote-consultation.patient_ends_consultation", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request);
            Consultations.Session session = server.consultations.sessions.get(StubServer.intOrZero(request.field("consultation_id")));
            if (session == null || session.patientId != patient.id) {
                throw new StubServer.ErrorAnswer("Consultation not found.");
            }
            if (!session.isActive()) {
                throw new StubServer.ErrorAnswer("This consultation has already ended.");
            }
            session.ended = true;
            return StubServer.success("Consultation ended.");
        });
        server.route("remote-consultation.patient_cancels_consultation", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request);
            Consultations.ConsultationRequest consultation =
                    server.consultations.requests.get(StubServer.intOrZero(request.field("consultation_id")));
            if (consultation == null || consultation.patient != patient) {
                throw new StubServer.ErrorAnswer("Consultation request not found.");
            }
            if (!consultation.isOpen()) {
                throw new StubServer.ErrorAnswer("This request can no longer be cancelled.");
            }
            consultation.status = "cancelled";
            server.wallet.release(consultation.account, consultation.holdSubject);
            return StubServer.success("Consultation request cancelled. The fee has been returned to your balance.");
        });
    }

    // -------------------- the search over the patient's records --------------------

    private void routeEncounterSearch() {
        // The patient's saved records (the doctor's, when Doctor-Id is not 0) whose location and doctor's name
        // contain the texts sent, dated from_date to to_date (yyyy-MM-dd, both included); newest first.
        server.routePath("/.api/v1/search.encounter", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request);
            String location = request.field("location").trim().toLowerCase(Locale.ROOT);
            String fromDate = date(request.field("from_date"));
            String toDate = date(request.field("to_date"));
            String doctorName = request.field("doctor_name").trim().toLowerCase(Locale.ROOT);
            String patientName = request.field("patient_name").trim().toLowerCase(Locale.ROOT);
            int doctorId = request.intHeader("Doctor-Id");
            List<Records.Encounter> found = new ArrayList<>();
            for (Records.Encounter encounter : server.records.encounters.values()) {
                Map<String, Object> latest = Records.latest(encounter);
                String day = String.valueOf(latest.get("encounter_date")).substring(0, 10);
                String doctor = encounter.doctor.get("title") + " " + encounter.doctor.get("doctor_name");
                if (encounter.patientId == patient.id && encounter.status.equals("saved")
                        && (doctorId == 0 || encounter.doctor.get("id").equals(doctorId))
                        && String.valueOf(latest.get("location")).toLowerCase(Locale.ROOT).contains(location)
                        && (fromDate.isEmpty() || day.compareTo(fromDate) >= 0)
                        && (toDate.isEmpty() || day.compareTo(toDate) <= 0)
                        && doctor.toLowerCase(Locale.ROOT).contains(doctorName)
                        && patient.patientName.toLowerCase(Locale.ROOT).contains(patientName)) {
                    found.add(encounter);
                }
            }
            found.sort((a, b) -> String.valueOf(Records.latest(b).get("encounter_date"))
                    .compareTo(String.valueOf(Records.latest(a).get("encounter_date"))));
            List<Map<String, Object>> elements = new ArrayList<>();
            for (Records.Encounter encounter : found) {
                elements.add(Records.answer(encounter, Records.latest(encounter)));
            }
            return StubServer.success("", "timeline_elements", elements);
        });
    }

    /** A search date as sent (yyyy-MM-dd, or "" for none), or the API's error answer. */
    private static String date(String value) {
        if (!value.trim().isEmpty() && !value.trim().matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new StubServer.ErrorAnswer("Dates are searched as yyyy-mm-dd.");
        }
        return value.trim();
    }

    // -------------------- what the doctor's side does, pushed to the patient's devices --------------------

    /**
     * The doctor asks to connect with the patient (Doctors' request) and the patient's devices are told, with the
     * request's id for Accept. Answers the request's id.
     */
    public int requestConnection(int doctorId, int patientId) {
        synchronized (server) {
            int requestId = server.doctors.requestFromDoctor(doctorId, patientId);
            Map<String, String> data = doctorData(doctorId, patientId, "You received a connection request");
            data.put("request_id", String.valueOf(requestId));
            push(patientId, data);
            return requestId;
        }
    }

    /**
     * Tells the patient's devices of a consultation's update (serviceType "basic-consultation" or "home-visit"),
     * e.g. "Consultation request was accepted" with the session's id, whose expiry date goes along.
     */
    public void consultationUpdate(int patientId, int doctorId, String serviceType, String message, int consultationId) {
        synchronized (server) {
            Map<String, String> data = doctorData(doctorId, patientId, message);
            data.put("consultation_service_type", serviceType);
            data.put("consultation_id", String.valueOf(consultationId));
            Consultations.Session session = server.consultations.sessions.get(consultationId);
            if ("basic-consultation".equals(serviceType) && session != null && session.patientId == patientId) {
                data.put("expiry_date", Wallet.iso(Date.from(session.expiry)));
            }
            push(patientId, data);
        }
    }

    /** The doctor calls the patient in the active session ("phone" or "video"): the call rings on the patient's devices. Answers the call's id. */
    public int callPatient(int sessionId, String callInitiation) {
        synchronized (server) {
            Consultations.Session session = server.consultations.sessions.get(sessionId);
            if (session == null) {
                throw new IllegalArgumentException("No session " + sessionId);
            }
            Call call = place(session, callInitiation, "doctor");
            Map<String, String> data = doctorData(call.doctorId, call.patientId, "Call to patient is initiated");
            data.put("consultation_service_type", "phone-video");
            data.put("consultation_id", String.valueOf(sessionId));
            data.put("call_initiation", callInitiation);
            data.put("call_id", String.valueOf(call.id));
            data.put("expiry_time", Wallet.iso(call.expiry));
            data.put("room_name", call.roomName);
            push(call.patientId, data);
            return call.id;
        }
    }

    /** The doctor hangs up his ringing call: the patient's devices stop ringing. */
    public void cancelCall(int callId) {
        synchronized (server) {
            Call call = calls.get(callId);
            if (call == null || !"doctor".equals(call.calledBy) || !call.isRinging()) {
                throw new IllegalArgumentException("No ringing call " + callId + " from the doctor");
            }
            call.status = "cancelled";
            Map<String, String> data = doctorData(call.doctorId, call.patientId, "Call by doctor was cancelled");
            data.put("consultation_service_type", "phone-video");
            data.put("call_id", String.valueOf(call.id));
            push(call.patientId, data);
        }
    }

    /** The call's state: "ringing", "accepted", "declined", "cancelled" or "missed"; null for an unknown call. */
    public String callStatus(int callId) {
        synchronized (server) {
            Call call = calls.get(callId);
            if (call == null) {
                return null;
            }
            return "ringing".equals(call.status) && !call.isRinging() ? "missed" : call.status;
        }
    }

    // -------------------- inside --------------------

    /** A push's data about the doctor and the patient, with its message. */
    private Map<String, String> doctorData(int doctorId, int patientId, String message) {
        JsonObject doctor = server.doctors.doctor(doctorId);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("message", message);
        data.put("doctor_id", String.valueOf(doctorId));
        data.put("doctor_title", doctor.get("title").getAsString());
        data.put("doctor_name", doctor.get("doctor_name").getAsString());
        data.put("patient_id", String.valueOf(patientId));
        data.put("patient_name", server.accounts.patient(patientId).patientName);
        return data;
    }

    /** Hands the push to each device that the patient's account registered; answers how many took it. */
    private int push(int patientId, Map<String, String> data) {
        int delivered = 0;
        for (String token : server.home.deviceTokens(server.accounts.accountOf(patientId).phone)) {
            if (ChatBackend.get().push(token, data)) {
                delivered++;
            }
        }
        return delivered;
    }

}
