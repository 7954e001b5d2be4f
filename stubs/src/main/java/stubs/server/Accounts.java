// Part of the stub API server (see StubServer): patient accounts, their profiles and sign-in tokens, and the SMS
// outbox (the SMS gateway is a device we don't have: codes that it "texts" are kept here for a test or a try to read).
package stubs.server;

import stubs.chat.ChatBackend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Accounts {

    static class Account {
        int id;
        String phone;
        String password;
        String fbId;
        String code;
        String resetCode;
        boolean verificationStatus;
        final List<Patient> patients = new ArrayList<>();
    }

    /** A patient profile, serialized with the API's snake_case names. */
    public static class Patient {
        int id;
        String patientName;
        String fatherName;
        String gender;
        String dateOfBirth;
        String custodianRelation;
        String maritalStatus;
        String address;
        String levelOfEducation;
        String occupation;
        Map<String, Object> photo;
        String firebaseUserId;
        String firebaseEmail;
        String firebasePassword;
    }

    public static class Sms {
        public final String phone;
        public final String text;

        Sms(String phone, String text) {
            this.phone = phone;
            this.text = text;
        }
    }

    final Map<String, Account> byPhone = new LinkedHashMap<>();
    final Map<String, Account> byToken = new HashMap<>();
    public final List<Sms> outbox = new ArrayList<>();
    boolean printOutbox;
    private final SecureRandom random = new SecureRandom();
    private int nextAccountId = 1;
    private int nextPatientId = 1;

    Accounts(StubServer server) {
        server.route("patient_account.check", request -> {
            Account account = byPhone.get(request.field("phone"));
            return StubServer.success("", "account_exists", account != null,
                    "fb_linked", account != null && account.fbId != null,
                    "has_password", account != null && account.password != null);
        });
        server.route("patient_account.create", request -> {
            String phone = request.field("phone");
            if (phone.isEmpty()) {
                throw new StubServer.ErrorAnswer("Phone number is required.");
            }
            Account account = byPhone.computeIfAbsent(phone, this::newAccount);
            account.code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
            text(phone, "Your verification code is " + account.code);
            return StubServer.success("Verification code sent.");
        });
        server.route("patient_account.verify_code", request -> {
            Account account = byPhone.get(request.field("phone"));
            if (account == null || account.code == null || !account.code.equals(request.field("code"))) {
                throw new StubServer.ErrorAnswer("Invalid verification code.");
            }
            account.code = null;
            account.verificationStatus = true;
            return StubServer.success("Phone number verified.", "auth_token", issueToken(account));
        });
        server.route("patient_account.account_set_authentication", request -> {
            Account account = requireAccount(request);
            if (!"pwd".equals(request.header("Auth-Method"))) {
                throw new StubServer.ErrorAnswer("Unknown authentication method.");
            }
            if (request.field("security_code").isEmpty()) {
                throw new StubServer.ErrorAnswer("Password is required.");
            }
            account.password = request.field("security_code");
            return StubServer.success("Password set.");
        });
        server.route("patient_account.sign_in", request -> {
            Account account = byPhone.get(request.field("phone"));
            String secret = request.field("security_code");
            String type = request.header("Security-Type");
            if ("pwd".equals(type)) {
                if (account == null || secret.isEmpty() || !secret.equals(account.password)) {
                    throw new StubServer.ErrorAnswer("Incorrect phone number or password.");
                }
            } else if ("fb".equals(type)) {
                if (account == null || secret.isEmpty() || !secret.equals(account.fbId)) {
                    throw new StubServer.ErrorAnswer("This Facebook account is not linked to this phone number.");
                }
            } else {
                throw new StubServer.ErrorAnswer("Unknown security type.");
            }
            return StubServer.success("Signed in.", "account_result", accountResult(account, issueToken(account)));
        });
        server.route("patient_account.forgot_password", request -> {
            String phone = request.field("phone");
            Account account = byPhone.get(phone);
            if (account == null) {
                throw new StubServer.ErrorAnswer("No account is registered with this phone number.");
            }
            account.resetCode = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
            text(phone, "Your password recovery code is " + account.resetCode);
            return StubServer.success("A recovery code has been sent to " + phone + ".", "phone", phone);
        });
        server.route("patient_account.set_new_password", request -> {
            Account account = byPhone.get(request.field("phone"));
            if (account == null || account.resetCode == null || !account.resetCode.equals(request.field("code"))) {
                throw new StubServer.ErrorAnswer("Invalid recovery code.");
            }
            if (request.field("password").isEmpty()) {
                throw new StubServer.ErrorAnswer("Password is required.");
            }
            account.resetCode = null;
            account.password = request.field("password");
            return StubServer.success("Password updated.", "account_result", accountResult(account, issueToken(account)));
        });
        server.route("patient_account.update_password", request -> {
            Account account = requireAccount(request);
            if (account.password == null || !account.password.equals(request.field("current_password"))) {
                throw new StubServer.ErrorAnswer("Incorrect Current Password");
            }
            if (request.field("password").isEmpty()) {
                throw new StubServer.ErrorAnswer("Password is required.");
            }
            account.password = request.field("password");
            return StubServer.success("Password changed.");
        });
        server.route("patient_account.connect_fb", request -> {
            Account account = requireAccount(request);
            String fbId = request.field("fb_id");
            if (!String.valueOf(account.id).equals(request.header("Account-id"))) {
                throw new StubServer.ErrorAnswer("Account id does not match the auth token.");
            }
            if (fbId.isEmpty()) {
                throw new StubServer.ErrorAnswer("Facebook id is required.");
            }
            for (Account other : byPhone.values()) {
                if (other != account && fbId.equals(other.fbId)) {
                    throw new StubServer.ErrorAnswer("This Facebook account is linked to another account.");
                }
            }
            account.fbId = fbId;
            return StubServer.success("Facebook account linked.");
        });
        server.route("patient_account.disconnect_fb", request -> {
            Account account = requireAccount(request);
            if (account.fbId == null) {
                throw new StubServer.ErrorAnswer("No Facebook account is linked.");
            }
            account.fbId = null;
            return StubServer.success("Facebook account unlinked.");
        });
    }

    private Account newAccount(String phone) {
        Account account = new Account();
        account.id = nextAccountId++;
        account.phone = phone;
        return account;
    }

    String issueToken(Account account) {
        String token = UUID.randomUUID().toString();
        byToken.put(token, account);
        return token;
    }

    /** The account whose Auth-Token the request carries, or the API's error answer. */
    Account requireAccount(StubServer.Request request) {
        Account account = byToken.get(request.header("Auth-Token"));
        if (account == null) {
            throw new StubServer.ErrorAnswer("Auth token is invalid or expired.");
        }
        return account;
    }

    /** The profile that the request's header names, as one of its account's profiles, or the API's error answer. */
    Patient requirePatient(StubServer.Request request, String header) {
        for (Patient patient : requireAccount(request).patients) {
            if (patient.id == request.intHeader(header)) {
                return patient;
            }
        }
        throw new StubServer.ErrorAnswer("Patient not found.");
    }

    Patient requirePatient(StubServer.Request request) {
        return requirePatient(request, "Patient-Id");
    }

    /** The account that holds a profile. */
    Account accountOf(int patientId) {
        for (Account account : byPhone.values()) {
            for (Patient patient : account.patients) {
                if (patient.id == patientId) {
                    return account;
                }
            }
        }
        throw new IllegalArgumentException("No patient " + patientId);
    }

    Patient patient(int patientId) {
        for (Patient patient : accountOf(patientId).patients) {
            if (patient.id == patientId) {
                return patient;
            }
        }
        throw new IllegalArgumentException("No patient " + patientId);
    }

    Map<String, Object> accountResult(Account account, String token) {
        return StubServer.obj("id", account.id, "patients", account.patients, "phone", account.phone,
                "verification_status", account.verificationStatus, "fb_id", account.fbId,
                "fb_linked", account.fbId != null, "password_security", account.password != null,
                "auth_token", token);
    }

    /** Adds a profile to the account, with the chat identity that the chat backend knows it by. */
    Patient addPatient(Account account, String name) {
        Patient patient = new Patient();
        patient.id = nextPatientId++;
        patient.patientName = name;
        patient.firebaseUserId = "patient-" + patient.id;
        patient.firebaseEmail = "patient" + patient.id + "@chat.zalvelin.test";
        patient.firebasePassword = UUID.randomUUID().toString();
        ChatBackend.get().addUser(patient.firebaseUserId, patient.firebaseEmail, patient.firebasePassword, name);
        account.patients.add(patient);
        return patient;
    }

    /** An account for a phone, as one that signed up earlier would be (with a password, or none when null). */
    public synchronized void addAccount(String phone, String password) {
        Account account = byPhone.computeIfAbsent(phone, this::newAccount);
        account.password = password;
        account.verificationStatus = true;
    }

    /** Signs an account in (with a profile of that name unless null) and answers its account_result JSON, token included. */
    public synchronized String signIn(String phone, String password, String patientName) {
        addAccount(phone, password);
        Account account = byPhone.get(phone);
        if (patientName != null) {
            addPatient(account, patientName);
        }
        return StubServer.GSON.toJson(accountResult(account, issueToken(account)));
    }

    /** Links a Facebook id to the account of a phone, as a login screen or the account screen would have done earlier. */
    public synchronized void linkFacebook(String phone, String fbId) {
        byPhone.get(phone).fbId = fbId;
    }

    /** The Facebook id linked to the account of a phone, or null. */
    public synchronized String fbIdOf(String phone) {
        return byPhone.get(phone).fbId;
    }

    /** Whether the account of a phone has this password. */
    public synchronized boolean hasPassword(String phone, String password) {
        Account account = byPhone.get(phone);
        return account != null && password.equals(account.password);
    }

    /** The last code texted to a phone, or null. */
    public synchronized String lastCodeTo(String phone) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).phone.equals(phone)) {
                return outbox.get(i).text.replaceAll("\\D", "");
            }
        }
        return null;
    }

    void text(String phone, String text) {
        outbox.add(new Sms(phone, text));
        if (printOutbox) {
            System.out.println("SMS to " + phone + ": " + text);
        }
    }
}
