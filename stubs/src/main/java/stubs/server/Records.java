// Part of the stub API server (see StubServer): medical records (encounters), referrals with their result emails, and vitals.
// What a doctor or a lab does (write or edit an encounter, refer to a lab, mail a result) is a public method here.
package stubs.server;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class Records {

    /** The sections of an encounter that carry image and audio files. */
    private static final List<String> FILE_SECTIONS = Arrays.asList("general_note", "medical_history",
            "physical_examination", "diagnosis", "treatment", "investigation_results", "instruction",
            "subjective", "objective", "assessment", "plan");
    /** The sections of an encounter that carry coded diagnoses. */
    private static final List<String> CODED_SECTIONS = Arrays.asList("history", "diagnosis", "instruction",
            "subjective", "assessment", "plan");
    /** What a doctor writes as text: the hospital sections, the SOAP sections and the encounter's own facts. */
    private static final List<String> TEXT_KEYS = Arrays.asList("general_note", "medical_history",
            "physical_examination", "diagnosis", "icd", "treatment", "investigation_results", "instruction",
            "subjective", "objective", "assessment", "plan", "location", "encounter_type", "encounter_model",
            "encounter_date");
    private static final Set<String> MODES = new HashSet<>(Arrays.asList("public", "private", "myself"));

    /** A 1x1 PNG: the placeholder bytes of every image that a record points at. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    static class Encounter {
        int id;
        int patientId;
        String status = "saved";
        String modeStatus = "public";
        String modeStatusDate;
        String createdAt;
        Map<String, Object> doctor;
        /** What the doctor wrote, one map per version, oldest first. */
        final List<Map<String, Object>> versions = new ArrayList<>();
    }

    static class Referral {
        int id;
        int patientId;
        Map<String, Object> doctor;
        Map<String, Object> lab;
        String referralEmail;
        String createdAt;
        final List<Map<String, Object>> results = new ArrayList<>();
    }

    /** One vitals record, serialized with the API's snake_case names. */
    static class Vital {
        int id;
        transient int patientId;
        String recordType;
        Integer bpSystolic;
        Integer bpDiastolic;
        Integer pulse;
        Integer bloodSugar;
        Double temperatureCelsius;
        Double weightKg;
        String comment;
        String entryDate;
        @com.google.gson.annotations.SerializedName("updatedAt")
        String updatedAt;
    }

    private final StubServer server;
    final Map<Integer, Encounter> encounters = new LinkedHashMap<>();
    private final Map<Integer, Referral> referrals = new LinkedHashMap<>();
    private final Map<Integer, Vital> vitals = new LinkedHashMap<>();
    private int nextEncounterId = 1;
    private int nextReferralId = 1;
    private int nextResultId = 1;
    private int nextVitalId = 1;
    private int nextFileId = 1;

    Records(StubServer server) {
        this.server = server;

        server.route("patient.timeline_by_patient", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request, "Patient-Id");
            String status = request.header("status");
            if (!status.equals("saved") && !status.equals("deleted")) {
                throw new StubServer.ErrorAnswer("Unknown record status.");
            }
            int start = Math.max(0, request.intHeader("Pag-Start"));
            int count = request.intHeader("Pag-Number") > 0 ? request.intHeader("Pag-Number") : Doctors.DEFAULT_PAGE_SIZE;
            List<Map<String, Object>> page = new ArrayList<>();
            List<Encounter> matching = new ArrayList<>();
            for (Encounter encounter : encounters.values()) {
                if (encounter.patientId == patient.id && encounter.status.equals(status)) {
                    matching.add(encounter);
                }
            }
            // Newest first: by encounter date, then by id.
            matching.sort(Comparator.comparing((Encounter e) -> String.valueOf(latest(e).get("encounter_date")))
                    .thenComparingInt(e -> e.id).reversed());
            for (int i = start; i < matching.size() && i < start + count; i++) {
                page.add(answer(matching.get(i), latest(matching.get(i))));
            }
            return StubServer.success("", "timeline_elements", page);
        });

        server.route("encounter.patient_change_mode", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request, "Patient-Id");
            Encounter encounter = requireEncounter(patient, request.field("encounter_id"));
            String mode = request.field("mode_status");
            if (!MODES.contains(mode)) {
                throw new StubServer.ErrorAnswer("Choose who may see this record.");
            }
            if (encounter.status.equals("deleted")) {
                throw new StubServer.ErrorAnswer("A deleted record cannot be changed.");
            }
            encounter.modeStatus = mode;
            encounter.modeStatusDate = now();
            return StubServer.success("Privacy updated.");
        });

        server.route("encounter.patient_view_encounter_history", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request, "Patient-Id");
            Encounter encounter = requireEncounter(patient, request.header("encounter-id"));
            List<Map<String, Object>> history = new ArrayList<>();
            for (int i = encounter.versions.size() - 1; i >= 0; i--) {
                history.add(answer(encounter, encounter.versions.get(i)));
            }
            return StubServer.success("", "timeline_elements", history);
        });

        server.route("patient.referral_timeline", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request, "Patient-Id");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Referral referral : referrals.values()) {
                if (referral.patientId == patient.id) {
                    list.add(0, answer(referral, patient));
                }
            }
            return StubServer.success("", "LIR_results", list);
        });

        server.route("patient.create_email", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request, "patient-id");
            Referral referral = newReferral(patient.id, null, null);
            return StubServer.success("Your results email address is " + referral.referralEmail);
        });

        server.route("patient.view_own_vitals", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request, "patient-id");
            List<Vital> list = new ArrayList<>();
            for (Vital vital : vitals.values()) {
                if (vital.patientId == patient.id) {
                    list.add(vital);
                }
            }
            list.sort(Comparator.comparing((Vital v) -> v.entryDate).thenComparingInt(v -> v.id).reversed());
            return StubServer.success("", "vital_details", list);
        });

        server.route("patient.create_vitals", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request, "patient-id");
            Vital vital = new Vital();
            fill(vital, request);
            vital.id = nextVitalId++;
            vital.patientId = patient.id;
            vitals.put(vital.id, vital);
            return StubServer.success("Record added.", "vital_details", List.of(vital));
        });

        server.route("patient.update_vitals", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request, "patient-id");
            Vital vital = requireVital(patient, request.field("record_id"));
            Vital edited = new Vital();
            fill(edited, request);
            edited.id = vital.id;
            edited.patientId = vital.patientId;
            vitals.put(vital.id, edited);
            return StubServer.success("Record updated.", "vital_details", List.of(edited));
        });

        server.route("patient.delete_vitals", request -> {
            Accounts.Patient patient = server.accounts.requirePatient(request, "patient-id");
            Vital vital = requireVital(patient, request.field("record_id"));
            vitals.remove(vital.id);
            return StubServer.success("Record deleted.");
        });
    }

    private Encounter requireEncounter(Accounts.Patient patient, String id) {
        Encounter encounter = encounters.get(StubServer.intOrZero(id));
        if (encounter == null || encounter.patientId != patient.id) {
            throw new StubServer.ErrorAnswer("Record not found.");
        }
        return encounter;
    }

    private Vital requireVital(Accounts.Patient patient, String id) {
        Vital vital = vitals.get(StubServer.intOrZero(id));
        if (vital == null || vital.patientId != patient.id) {
            throw new StubServer.ErrorAnswer("Record not found.");
        }
        return vital;
    }

    /** Reads a vitals form: the entry date and at least one reading are required, each reading a number. */
    private static void fill(Vital vital, StubServer.Request request) {
        vital.recordType = request.field("record_type").isEmpty() ? "vitals" : request.field("record_type");
        vital.bpSystolic = intField(request, "bp_systolic", "systolic blood pressure");
        vital.bpDiastolic = intField(request, "bp_diastolic", "diastolic blood pressure");
        vital.pulse = intField(request, "pulse", "pulse");
        vital.bloodSugar = intField(request, "blood_sugar", "blood sugar");
        vital.temperatureCelsius = doubleField(request, "temperature_celsius", "temperature");
        vital.weightKg = doubleField(request, "weight_kg", "weight");
        vital.comment = request.field("comment");
        if (vital.bpSystolic == null && vital.bpDiastolic == null && vital.pulse == null && vital.bloodSugar == null
                && vital.temperatureCelsius == null && vital.weightKg == null) {
            throw new StubServer.ErrorAnswer("Enter at least one reading.");
        }
        SimpleDateFormat sent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.US);
        try {
            vital.entryDate = iso(sent.parse(request.field("entry_date")));
        } catch (ParseException e) {
            throw new StubServer.ErrorAnswer("Enter the date and time of the reading.");
        }
        vital.updatedAt = now();
    }

    private static Integer intField(StubServer.Request request, String name, String label) {
        String value = request.field(name).trim();
        try {
            return value.isEmpty() ? null : Integer.valueOf(value);
        } catch (NumberFormatException e) {
            throw new StubServer.ErrorAnswer("The " + label + " must be a whole number.");
        }
    }

    private static Double doubleField(StubServer.Request request, String name, String label) {
        String value = request.field(name).trim();
        try {
            return value.isEmpty() ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            throw new StubServer.ErrorAnswer("The " + label + " must be a number.");
        }
    }

    static Map<String, Object> latest(Encounter encounter) {
        return encounter.versions.get(encounter.versions.size() - 1);
    }

    /** One version of an encounter as TimelineElementsModel reads it: every list is sent, empty when unused. */
    static Map<String, Object> answer(Encounter encounter, Map<String, Object> version) {
        Map<String, Object> map = StubServer.obj("id", encounter.id, "patient_id", encounter.patientId,
                "doctor_id", encounter.doctor.get("id"), "doctor", encounter.doctor,
                "status", encounter.status, "activate_status", "activate",
                "mode_status", encounter.modeStatus, "mode_status_date", encounter.modeStatusDate,
                "max_mode_status_doctor", "public", "max_mode_status_patient", "public",
                "createdAt", encounter.createdAt);
        for (String key : TEXT_KEYS) {
            map.put(key, null);
        }
        for (String section : FILE_SECTIONS) {
            map.put(section + "_files", new ArrayList<>());
            map.put(section + "_audio_files", new ArrayList<>());
        }
        for (String section : CODED_SECTIONS) {
            map.put(section + "_disease_coding", new ArrayList<>());
        }
        map.put("prescription", new ArrayList<>());
        map.putAll(version);
        return map;
    }

    private Map<String, Object> answer(Referral referral, Accounts.Patient patient) {
        return StubServer.obj("id", referral.id, "doctor_id", referral.doctor == null ? null : referral.doctor.get("id"),
                "patient_id", referral.patientId, "lab_id", null, "referral_email", referral.referralEmail,
                "lab_snapshot", null, "charge_who", null, "labimaging_results", new ArrayList<>(referral.results),
                "createdAt", referral.createdAt,
                "patient", StubServer.obj("id", patient.id, "patient_name", patient.patientName, "photo", patient.photo),
                "doctor", referral.doctor, "lab", referral.lab);
    }

    private Referral newReferral(int patientId, Map<String, Object> doctor, Map<String, Object> lab) {
        Referral referral = new Referral();
        referral.id = nextReferralId++;
        referral.patientId = patientId;
        referral.doctor = doctor;
        referral.lab = lab;
        referral.referralEmail = "results-" + referral.id + "@mail.zalvelin.test";
        referral.createdAt = now();
        referrals.put(referral.id, referral);
        return referral;
    }

    static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    static String now() {
        return iso(new Date());
    }

    private static Map<String, Object> checked(Map<String, Object> content) {
        for (String key : content.keySet()) {
            boolean known = TEXT_KEYS.contains(key) || key.equals("prescription")
                    || (key.endsWith("_disease_coding") && CODED_SECTIONS.contains(key.replace("_disease_coding", "")))
                    || (key.endsWith("_audio_files") && FILE_SECTIONS.contains(key.replace("_audio_files", "")))
                    || (key.endsWith("_files") && FILE_SECTIONS.contains(key.replace("_files", "")));
            if (!known) {
                throw new IllegalArgumentException("Not a part of an encounter: " + key);
            }
        }
        return new LinkedHashMap<>(content);
    }

    // ---- What a doctor or a lab does ----

    /** A doctor as an encounter or a referral carries it (the fields that the app reads from it). */
    public static Map<String, Object> doctor(int id, String title, String name) {
        return StubServer.obj("id", id, "title", title, "doctor_name", name, "photo", null);
    }

    /** A coded diagnosis ("own" as the convention hides the code). */
    public static Map<String, Object> diagnosis(String title, String convention, String code, String note, String fromDate) {
        return StubServer.obj("title", title, "coding_convention", convention, "code", code, "note", note,
                "from_date", fromDate);
    }

    /** A prescribed drug (DrugDetailsModel). */
    public static Map<String, Object> drug(String name, String strengthValue, String strengthUnit, String doseValue,
                                           String doseUnit, String frequency, String days, String route, String instruction) {
        return StubServer.obj("drug_name", name, "drug_strength_value", strengthValue, "drug_strength_unit", strengthUnit,
                "dose_value", doseValue, "dose_unit", doseUnit, "frequency", frequency, "days", days, "route", route,
                "instruction", instruction);
    }

    /** Stores a file that a record points at and answers it as the API lists it (url, size, type, filename). */
    public synchronized Map<String, Object> file(String filename) {
        byte[] bytes;
        String type;
        if (filename.endsWith(".png")) {
            bytes = PNG;
            type = "image/png";
        } else if (filename.endsWith(".wav")) {
            bytes = silentWav();
            type = "audio/wav";
        } else {
            bytes = ("%PDF-1.1\n% " + filename + "\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);
            type = "application/pdf";
        }
        String path = "/files/records/" + nextFileId++ + "/" + filename;
        server.routeOpen(path, request -> new StubServer.Raw(type, bytes));
        String url = server.getBaseUrl() + path.substring(1);
        return StubServer.obj("url", url, "size", bytes.length, "type", type, "filename", filename,
                "status", "active", "field", null);
    }

    private static byte[] silentWav() {
        int samples = 800;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        return wav.array();
    }

    /**
     * A doctor writes an encounter for a patient: content holds the parts by their API names ("encounter_model"
     * "soap" or "hospital", the sections' text, "*_files" and "*_audio_files" lists of {@link #file}, "*_disease_coding"
     * lists of {@link #diagnosis}, "prescription" a list of {@link #drug}, "location", "encounter_type",
     * "encounter_date" in ISO form). Answers the encounter's id.
     */
    public synchronized int addEncounter(int patientId, Map<String, Object> doctor, Map<String, Object> content) {
        Encounter encounter = new Encounter();
        encounter.id = nextEncounterId++;
        encounter.patientId = patientId;
        encounter.doctor = doctor;
        encounter.createdAt = now();
        Map<String, Object> version = checked(content);
        version.putIfAbsent("encounter_model", "hospital");
        version.putIfAbsent("encounter_date", encounter.createdAt);
        version.put("version", 1);
        version.put("updatedAt", encounter.createdAt);
        encounter.versions.add(version);
        encounters.put(encounter.id, encounter);
        return encounter.id;
    }

    /** The doctor edits an encounter: a new version with the changed parts; the earlier ones stay in its history. */
    public synchronized void editEncounter(int encounterId, Map<String, Object> changes) {
        Encounter encounter = encounters.get(encounterId);
        Map<String, Object> version = new LinkedHashMap<>(latest(encounter));
        version.putAll(checked(changes));
        version.put("version", encounter.versions.size() + 1);
        version.put("updatedAt", now());
        encounter.versions.add(version);
    }

    /** The doctor deletes an encounter: the patient then finds it among the deleted records. */
    public synchronized void deleteEncounter(int encounterId) {
        encounters.get(encounterId).status = "deleted";
    }

    /** The mode that the patient last chose for an encounter ("public", "private" or "myself"). */
    public synchronized String modeOf(int encounterId) {
        return encounters.get(encounterId).modeStatus;
    }

    /** A doctor refers a patient to a lab or an imaging centre; answers the address that its results are mailed to. */
    public synchronized String addReferral(int patientId, Map<String, Object> doctor, String labName, String labType) {
        return newReferral(patientId, doctor, StubServer.obj("clinic_lab_name", labName, "clinic_lab_type", labType))
                .referralEmail;
    }

    /** The results email addresses of a patient, the doctors' referrals and the patient's own, oldest first. */
    public synchronized List<String> resultAddresses(int patientId) {
        List<String> addresses = new ArrayList<>();
        for (Referral referral : referrals.values()) {
            if (referral.patientId == patientId) {
                addresses.add(referral.referralEmail);
            }
        }
        return addresses;
    }

    /**
     * A lab mails a result to a referral's address, with attachments (files of {@link #file}'s kinds, by name);
     * date in ISO form. Answers the result's id.
     */
    public synchronized int mailResult(String toAddress, String fromAddress, String subject, String html, String date,
                                       String... attachmentNames) {
        Referral referral = null;
        for (Referral r : referrals.values()) {
            if (r.referralEmail.equals(toAddress)) {
                referral = r;
            }
        }
        if (referral == null) {
            throw new IllegalArgumentException("No referral has the address " + toAddress);
        }
        List<Map<String, Object>> attachments = new ArrayList<>();
        for (String name : attachmentNames) {
            Map<String, Object> file = file(name);
            attachments.add(StubServer.obj("file_name", name, "url", file.get("url"), "content_type", file.get("type"),
                    "size", file.get("size")));
        }
        int id = nextResultId++;
        Map<String, Object> headers = new LinkedHashMap<>();
        headers.put("Date", date);
        headers.put("From", fromAddress);
        headers.put("To", toAddress);
        headers.put("Subject", subject);
        headers.put("Content-Type", "text/html; charset=UTF-8");
        referral.results.add(0, StubServer.obj("id", id, "referral_id", referral.id, "from_email", fromAddress,
                "to_email", toAddress, "email_headers", headers,
                "email_body", StubServer.obj("email_plain", html.replaceAll("<[^>]*>", ""), "email_html", html,
                        "email_reply_plain", null),
                "email_attachments", attachments, "createdAt", date, "updatedAt", date));
        return id;
    }
}
