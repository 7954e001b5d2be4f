// Part of the stub API server (see StubServer): doctors, hospitals and specialities (from the reference data),
// the searches over them, and the connections between patients and doctors (requests, trusted doctors).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.chat.ChatBackend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class Doctors {

    /** A connection between a patient and a doctor: "pending" until the other side accepts, then "accepted". */
    static class Connection {
        int id;
        int patientId;
        int doctorId;
        String approvalStatus;
        String requestedBy;
    }

    static final int DEFAULT_PAGE_SIZE = 10;

    private final StubServer server;
    /** The reference data's doctors, hospitals and specialities, by id, in their order there. */
    private final Map<Integer, JsonObject> doctors = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> hospitals = new LinkedHashMap<>();
    private final List<JsonObject> specialities = new ArrayList<>();
    /** The connections in the order they were made. */
    private final List<Connection> connections = new ArrayList<>();
    private int nextConnectionId = 1;

    Doctors(StubServer server) {
        this.server = server;
        for (JsonElement element : server.data.getAsJsonArray("specialities")) {
            specialities.add(element.getAsJsonObject());
        }
        specialities.sort((a, b) -> Double.compare(a.get("ranking").getAsDouble(), b.get("ranking").getAsDouble()));
        for (JsonElement element : server.data.getAsJsonArray("hospitals")) {
            hospitals.put(element.getAsJsonObject().get("id").getAsInt(), element.getAsJsonObject());
        }
        for (JsonElement element : server.data.getAsJsonArray("doctors")) {
            JsonObject doctor = element.getAsJsonObject();
            doctors.put(doctor.get("id").getAsInt(), doctor);
            ChatBackend.get().addUser(StubServer.text(doctor, "firebase_user_id"), StubServer.text(doctor, "firebase_email"),
                    StubServer.text(doctor, "firebase_password"), StubServer.text(doctor, "title") + " " + StubServer.text(doctor, "doctor_name"));
        }

        server.route("patient_account.specialities_and_hospitals", request -> {
            server.accounts.requireAccount(request);
            Predicate<JsonObject> ofType = ofSearchType(request.header("Search-Type"));
            List<JsonObject> specialityList = new ArrayList<>();
            for (JsonObject speciality : specialities) {
                String name = StubServer.text(speciality, "speciality_en");
                if (doctors.values().stream().anyMatch(d -> ofType.test(d) && name.equalsIgnoreCase(StubServer.text(d, "speciality")))) {
                    specialityList.add(speciality);
                }
            }
            List<Map<String, Object>> hospitalList = new ArrayList<>();
            for (JsonObject hospital : hospitals.values()) {
                int id = hospital.get("id").getAsInt();
                if (doctors.values().stream().anyMatch(d -> ofType.test(d) && worksAt(d, id))) {
                    hospitalList.add(StubServer.obj("id", id, "hospital_name", StubServer.text(hospital, "hospital_name"),
                            "hospital_name_mm", StubServer.text(hospital, "hospital_name_mm"),
                            "hospital_logo", StubServer.text(hospital, "hospital_logo")));
                }
            }
            return StubServer.success("", "details", StubServer.obj("specialities", specialityList, "hospitals", hospitalList));
        });
        server.route("doctor_find_by_name_phone", request -> {
            String input = request.header("input").trim().toLowerCase(Locale.ROOT);
            String digits = input.replaceAll("\\D", "");
            boolean phone = !digits.isEmpty() && input.matches("[+0-9 -]+");
            return search(request, d -> !input.isEmpty() && (phone
                    ? StubServer.text(d, "phone").contains(digits)
                    : (StubServer.text(d, "title") + " " + StubServer.text(d, "doctor_name")).toLowerCase(Locale.ROOT).contains(input)));
        });
        server.route("doctor_find_by_speciality", request -> {
            String speciality = request.header("Speciality").trim();
            return search(request, d -> speciality.equalsIgnoreCase(StubServer.text(d, "speciality")));
        });
        server.route("doctor_find_by_hospital", request -> {
            int hospitalId = request.intHeader("Hospital-ID");
            return search(request, d -> worksAt(d, hospitalId));
        });
        server.route("doctor_get_by_id", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request);
            JsonObject doctor = doctors.get(request.intHeader("Doctor-ID"));
            if (doctor == null) {
                throw new StubServer.ErrorAnswer("Doctor not found.");
            }
            return StubServer.success("", "doctor", answer(doctor, patient.id));
        });

        server.route("patient.show_all_doctors", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request);
            return StubServer.success("", "doctor_list", connectedDoctors(patient.id, "accepted", null));
        });
        server.route("patient.request_list", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request);
            List<Map<String, Object>> received = connectedDoctors(patient.id, "pending", "doctor");
            List<Map<String, Object>> sent = connectedDoctors(patient.id, "pending", "patient");
            if (received.isEmpty() && sent.isEmpty()) {
                throw new StubServer.ErrorAnswer("No doctor found.");
            }
            return StubServer.success("", "request_received_doctor_list", received, "request_sent_doctor_list", sent);
        });
        server.route("patient.add_trusted_doctor", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request);
            int doctorId = requireDoctor(request);
            Connection connection = connection(patient.id, doctorId);
            if (connection != null && "accepted".equals(connection.approvalStatus)) {
                throw new StubServer.ErrorAnswer("This doctor is already in your doctor list.");
            }
            if (connection == null) {
                connection = connect(patient.id, doctorId, "patient");
            }
            connection.approvalStatus = "accepted";
            return StubServer.success("Doctor added successfully.", "connection_status", status(connection));
        });
        server.route("patient.send_friend_request", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request);
            int doctorId = requireDoctor(request);
            Connection connection = connection(patient.id, doctorId);
            if (connection != null) {
                throw new StubServer.ErrorAnswer("accepted".equals(connection.approvalStatus)
                        ? "You are already connected with this doctor."
                        : "patient".equals(connection.requestedBy) ? "You have already sent a request to this doctor."
                        : "This doctor has already sent you a request.");
            }
            connection = connect(patient.id, doctorId, "patient");
            return StubServer.success("Request sent.", "connection_status", status(connection));
        });
        server.route("patient.confirm_friend_request", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request);
            int requestId = request.intHeader("Request-ID");
            Connection connection = connections.stream().filter(c -> c.id == requestId && c.patientId == patient.id
                    && "pending".equals(c.approvalStatus) && "doctor".equals(c.requestedBy)).findFirst().orElse(null);
            if (connection == null) {
                throw new StubServer.ErrorAnswer("Request not found.");
            }
            connection.approvalStatus = "accepted";
            return StubServer.success("Request accepted.", "connection_status", status(connection));
        });
        server.route("patient.remove_doctor", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request);
            int doctorId = requireDoctor(request);
            Connection connection = connection(patient.id, doctorId);
            if (connection == null) {
                throw new StubServer.ErrorAnswer("You have no connection with this doctor.");
            }
            connections.remove(connection);
            return StubServer.success("Doctor removed.", "connection_status", StubServer.obj());
        });
    }

    // -------------------- what a doctor does on his side --------------------

    /**
     * The doctor asks to connect with the patient: a request that the patient then sees among the received ones.
     * A request that the patient had sent him is accepted instead. Answers the connection's id.
     */
    public int requestFromDoctor(int doctorId, int patientId) {
        synchronized (server) {
            if (!doctors.containsKey(doctorId)) {
                throw new IllegalArgumentException("No doctor " + doctorId);
            }
            Connection connection = connection(patientId, doctorId);
            if (connection == null) {
                connection = connect(patientId, doctorId, "doctor");
            } else if ("patient".equals(connection.requestedBy)) {
                connection.approvalStatus = "accepted";
            }
            return connection.id;
        }
    }

    /** The connection's approval status ("pending", "accepted") between the patient and the doctor, or null. */
    public String connectionStatus(int patientId, int doctorId) {
        synchronized (server) {
            Connection connection = connection(patientId, doctorId);
            return connection == null ? null : connection.approvalStatus;
        }
    }

    // -------------------- for the other areas --------------------

    /** The doctor with this id from the reference data, or null. */
    JsonObject doctor(int id) {
        return doctors.get(id);
    }

    /**
     * The doctor as a DoctorModel answer for this patient: the reference data's fields (without the server's own
     * ones), the hospital list with the doctor's fees there, the connection status ({} when none) and the
     * consultation requests, sessions and bookings between them.
     */
    Map<String, Object> answer(JsonObject doctor, int patientId) {
        JsonObject copy = doctor.deepCopy();
        for (String own : new String[]{"phone", "firebase_password", "search_types", "hospitals"}) {
            copy.remove(own);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        copy.entrySet().forEach(e -> answer.put(e.getKey(), e.getValue()));
        List<Map<String, Object>> hospitalList = new ArrayList<>();
        for (JsonElement element : doctor.getAsJsonArray("hospitals")) {
            JsonObject at = element.getAsJsonObject();
            JsonObject hospital = hospitals.get(at.get("hospital_id").getAsInt());
            int doctorFee = at.get("doctor_fee").getAsInt();
            int serviceFee = at.get("service_fee").getAsInt();
            hospitalList.add(StubServer.obj("id", hospital.get("id").getAsInt(),
                    "hospital_name", StubServer.text(hospital, "hospital_name"), "clinic_type", StubServer.text(hospital, "clinic_type"),
                    "location", StubServer.text(hospital, "location"), "doctor_fee", doctorFee, "service_fee", serviceFee,
                    "total_fee", (double) (doctorFee + serviceFee), "hospital_logo", StubServer.text(hospital, "hospital_logo")));
        }
        answer.put("hospital_list", hospitalList);
        Connection connection = connection(patientId, doctor.get("id").getAsInt());
        answer.put("connection_status", connection == null ? StubServer.obj() : status(connection));
        answer.put("requestAndSessions", requestsAndSessions(patientId, doctor.get("id").getAsInt()));
        return answer;
    }

    /** The consultation requests, sessions and bookings between the patient and the doctor (the consultations area's). */
    Map<String, Object> requestsAndSessions(int patientId, int doctorId) {
        return server.consultations.requestsAndSessions(patientId, doctorId);
    }

    // -------------------- inside --------------------

    private int requireDoctor(StubServer.Request request) {
        int doctorId = request.intHeader("Doctor-Id");
        if (!doctors.containsKey(doctorId)) {
            throw new StubServer.ErrorAnswer("Doctor not found.");
        }
        return doctorId;
    }

    /** One page (Pag-Start, Pag-Number) of the doctors of the request's Search-Type that match. */
    private Map<String, Object> search(StubServer.Request request, Predicate<JsonObject> matches) {
        Accounts.Patient patient = server.accounts.requirePatient(request);
        Predicate<JsonObject> ofType = ofSearchType(request.header("Search-Type"));
        int start = Math.max(0, request.intHeader("Pag-Start"));
        int size = request.intHeader("Pag-Number") > 0 ? request.intHeader("Pag-Number") : DEFAULT_PAGE_SIZE;
        List<Map<String, Object>> page = new ArrayList<>();
        int index = 0;
        for (JsonObject doctor : doctors.values()) {
            if (ofType.test(doctor) && matches.test(doctor)) {
                if (index >= start && page.size() < size) {
                    page.add(answer(doctor, patient.id));
                }
                index++;
            }
        }
        return StubServer.success("", "searched_doctor_list", page);
    }

    /** Doctors who offer that kind of service ("clinical-booking", "tele-consultation"); any doctor when none is named. */
    private static Predicate<JsonObject> ofSearchType(String searchType) {
        if (searchType.isEmpty()) {
            return d -> true;
        }
        return d -> {
            for (JsonElement type : d.getAsJsonArray("search_types")) {
                if (type.getAsString().equalsIgnoreCase(searchType)) {
                    return true;
                }
            }
            return false;
        };
    }

    private static boolean worksAt(JsonObject doctor, int hospitalId) {
        JsonArray at = doctor.getAsJsonArray("hospitals");
        for (JsonElement element : at) {
            if (element.getAsJsonObject().get("hospital_id").getAsInt() == hospitalId) {
                return true;
            }
        }
        return false;
    }

    private List<Map<String, Object>> connectedDoctors(int patientId, String approvalStatus, String requestedBy) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Connection connection : connections) {
            if (connection.patientId == patientId && connection.approvalStatus.equals(approvalStatus)
                    && (requestedBy == null || requestedBy.equals(connection.requestedBy))) {
                list.add(answer(doctors.get(connection.doctorId), patientId));
            }
        }
        return list;
    }

    private Connection connection(int patientId, int doctorId) {
        for (Connection connection : connections) {
            if (connection.patientId == patientId && connection.doctorId == doctorId) {
                return connection;
            }
        }
        return null;
    }

    private Connection connect(int patientId, int doctorId, String requestedBy) {
        Connection connection = new Connection();
        connection.id = nextConnectionId++;
        connection.patientId = patientId;
        connection.doctorId = doctorId;
        connection.approvalStatus = "pending";
        connection.requestedBy = requestedBy;
        connections.add(connection);
        return connection;
    }

    private static Map<String, Object> status(Connection connection) {
        return StubServer.obj("id", connection.id, "approval_status", connection.approvalStatus,
                "requested_by", connection.requestedBy);
    }

    /** A doctor's title and name, as the app shows them. */
    static String name(JsonObject doctor) {
        return StubServer.text(doctor, "title") + " " + StubServer.text(doctor, "doctor_name");
    }
}
