// Part of the stub API server (see StubServer): patient profiles (add, update) with their photos, and the form options.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Profiles {

    private final StubServer server;
    private final JsonObject options;
    private int nextPhotoId = 1;

    Profiles(StubServer server) {
        this.server = server;
        options = server.data.getAsJsonObject("form_options");

        server.routeOpen("/api/v2/form.data.options", request -> StubServer.success("", "options", options));

        server.route("patient_account.add_profile", request -> {
            Accounts.Account account = server.accounts.requireAccount(request);
            require(request, "patient_name", "Patient name is required.");
            require(request, "father_name", "Father's name is required.");
            require(request, "gender", "Gender is required.");
            require(request, "date_of_birth", "Date of birth is required.");
            require(request, "custodian_relation", "Relationship is required.");
            require(request, "address", "Region is required.");
            checkChoices(request);
            Accounts.Patient patient = server.accounts.addPatient(account, request.field("patient_name"));
            // The account's profiles are listed newest first: the app takes the first as the new active one.
            account.patients.remove(patient);
            account.patients.add(0, patient);
            fill(patient, request);
            return StubServer.success("Profile created.", "account_result",
                    server.accounts.accountResult(account, request.header("Auth-Token")));
        });

        server.route("patient.update_profile", request -> {
            Accounts.Account account = server.accounts.requireAccount(request);
            Accounts.Patient patient = null;
            for (Accounts.Patient p : account.patients) {
                if (p.id == request.intHeader("Patient-Id")) {
                    patient = p;
                }
            }
            if (patient == null) {
                throw new StubServer.ErrorAnswer("Patient not found.");
            }
            require(request, "patient_name", "Patient name is required.");
            require(request, "father_name", "Father's name is required.");
            checkChoices(request);
            fill(patient, request);
            return StubServer.success("Profile updated.", "details", patient,
                    "account_details", server.accounts.accountResult(account, request.header("Auth-Token")));
        });
    }

    private static void require(StubServer.Request request, String field, String message) {
        if (request.field(field).trim().isEmpty()) {
            throw new StubServer.ErrorAnswer(message);
        }
    }

    /** A choice that is sent must be one of the form options' English values; the date a year or dd/MM/yyyy. */
    private void checkChoices(StubServer.Request request) {
        checkChoice(request, "gender", "gender", "gender_en", "Gender");
        checkChoice(request, "custodian_relation", "relationship", "relationship_en", "Relationship");
        checkChoice(request, "address", "states", "states_en", "Region");
        checkChoice(request, "level_of_education", "level_of_education", "level_of_education_en", "Level of education");
        checkChoice(request, "occupation", "occupation", "occupation_en", "Occupation");
        checkChoice(request, "marital_status", "marital_status", "marital_status_en", "Marital status");
        String dob = request.field("date_of_birth");
        if (!dob.isEmpty() && !dob.matches("\\d{4}|\\d{2}/\\d{2}/\\d{4}")) {
            throw new StubServer.ErrorAnswer("Invalid date of birth.");
        }
    }

    private void checkChoice(StubServer.Request request, String field, String section, String list, String label) {
        String value = request.field(field);
        if (!value.isEmpty() && !englishOptions(section, list).contains(value)) {
            throw new StubServer.ErrorAnswer(label + " is not one of the options.");
        }
    }

    List<String> englishOptions(String section, String list) {
        List<String> values = new ArrayList<>();
        JsonArray array = options.getAsJsonObject(section).getAsJsonArray(list);
        for (JsonElement element : array) {
            values.add(element.getAsString());
        }
        return values;
    }

    /** Copies the sent fields into the profile (an optional choice sent empty is cleared); a sent photo is stored. */
    private void fill(Accounts.Patient patient, StubServer.Request request) {
        patient.patientName = request.field("patient_name");
        patient.fatherName = request.field("father_name");
        if (!request.field("gender").isEmpty()) {
            patient.gender = request.field("gender");
        }
        if (!request.field("date_of_birth").isEmpty()) {
            patient.dateOfBirth = request.field("date_of_birth");
        }
        if (!request.field("custodian_relation").isEmpty()) {
            patient.custodianRelation = request.field("custodian_relation");
        }
        if (!request.field("address").isEmpty()) {
            patient.address = request.field("address");
        }
        patient.levelOfEducation = request.field("level_of_education");
        patient.occupation = request.field("occupation");
        patient.maritalStatus = request.field("marital_status");
        byte[] photo = request.files.get("photo");
        if (photo != null && photo.length > 0) {
            patient.photo = storePhoto(photo);
        }
    }

    /** Keeps the image and serves it at its own URL on this server (no Authorization, as an image view loads it). */
    private Map<String, Object> storePhoto(byte[] bytes) {
        boolean png = bytes.length > 4 && bytes[0] == (byte) 0x89 && bytes[1] == 'P';
        String filename = "photo" + nextPhotoId++ + (png ? ".png" : ".jpg");
        String type = png ? "image/png" : "image/jpeg";
        String path = "/files/patient_photos/" + filename;
        server.routeOpen(path, request -> new StubServer.Raw(type, bytes));
        return StubServer.obj("url", server.getBaseUrl() + path.substring(1), "size", bytes.length, "type", type,
                "filename", filename, "status", "uploaded", "field", "photo");
    }

    /** Fills in a profile as its owner did earlier (on another device), and answers it in the API's JSON. */
    public String fillIn(int patientId, String fatherName, String gender, String dateOfBirth, String relation,
            String region) {
        synchronized (server) {
            Accounts.Patient patient = server.accounts.patient(patientId);
            patient.fatherName = fatherName;
            patient.gender = gender;
            patient.dateOfBirth = dateOfBirth;
            patient.custodianRelation = relation;
            patient.address = region;
            return StubServer.GSON.toJson(patient);
        }
    }

    /** A profile as the server holds it, in the API's JSON (for tests and tries). */
    public String profileJson(int patientId) {
        synchronized (server) {
            return StubServer.GSON.toJson(server.accounts.patient(patientId));
        }
    }

}
