package com.zalvelin.apiandmodels.rest;

import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.model.VitalDetailsModel;

/**
 * Contract for the REST API calls used by the app.
 */
public interface ApiMethodInterface {

    /**
     * Every method returns void, so a call gives its caller no result; nothing in this interface
     * says how responses come back.
     */
    void setLocation(String apiKey, String appVersion, String parms);
    void getAdminFirebaseData(String apiKey, String access_token);
    void getTimeline(String apiKey, String accessToken, int patientId, String encounterId, boolean isPagination, int page);
    /**
     * The leading type and trailing value are both Strings, as are apiKey and access_token, so a
     * swap between them still compiles.
     */
    void timelineEncounterChange(String type, String apiKey, String access_token, int renewalId, int requestId, String encounterId, String value);
    void getSpecialityAndHospital(String apiKey, String authToken, String url);
    void getHome(String apiKey, String authToken, int patientId, String userId);

    void getEncounterHistory(String apiKey, String authToken, int page, int encounterState);
    /**
     * createVitals and updateVital take the same argument types, so calling the wrong one still
     * compiles.
     */
    void createVitals(String apiKey, String authToken, int patientId, VitalDetailsModel body);
    void updateVital(String apiKey, String authToken, int patientId, VitalDetailsModel vitalInfo);
    void getVitals(String apiKey, String authToken, int patientId);

    void getInvestigationResults(String apiKey, String authToken, int patientId);

    void updateEncounterPrivacy(String apiKey, String authToken, int patientId, int encounterId, String value);

    /**
     * Here authToken comes before apiKey, the reverse of most methods above. Both are Strings, so
     * the compiler will not catch a swap. getOffers, the doctor searches, getArticles and
     * deleteVital use the same order.
     */
    void logOut(String authToken, String apiKey, String email, String userId);
    void setAuthentication(String authToken, String deviceId, String deviceToken, String logoutOnActivity);

    /**
     * patientsRetrieveApi and patientsUpdateApi are adjacent ints, so passing them in the wrong
     * order is not caught by the compiler.
     */
    void patientUpdate(String deviceId, String encryptedEmail, int patientId, int patientsRetrieveApi, int patientsUpdateApi, PatientModel patientModel);

    void getTransactionList(String apiKey, String authToken);

    void getBalanceStatus(String apiKey, String authToken, String url);

    /**
     * This method has seven String parameters in a row, so callers must match this order by
     * position.
     */
    void searchEncounter(String apiKey, String access_token, int patientId, String type, String query, String state, String public_timeline, String officialEncounters);

    /********************* APPOINTMENTS *****************/
    void getPaymentChannels(String paymentMethod);
    void requestBooking(String token, String encryptedEmail, int patientId, int doctorId, int slotId);

    //Offers

    void getOffers(String authToken, String apiKey, String temp, String userId);

    /************** doctors section *************/
    void searchDoctorsBySpeciality(String authToken, String apiKey, int moreInformation, String searchKeyword, String forceRefresh, int page);
    /**
     * All three doctor searches share one parameter list, so only the method name tells them
     * apart.
     */
    void searchDoctorByNameOrPhone(String authToken, String apiKey, int moreInformation, String searchKeyword, String forceRefresh, int page);
    void searchDoctorsByHospital(String authToken, String apiKey, int moreInformation, String searchKeyword, String forceRefresh, int page);

    /**
     * doctor_id precedes patient_id. Both are ints, so a swap compiles.
     */
    void getDoctorById(String authToken, String apiKey, int doctor_id, int patient_id);

    void getDoctorByEmail(String authToken, String apiKey, String doctorEmail, int doctorId);

    /************** consultations section *************/
    void getMyDoctorsList(String authToken, String phone, int patientId);
    void requestPhoneVideoConsultation(String accessToken, String encryptedEmail, int patientId, int signChange, String connectionState, String sign, String voiceTypeIcon);
    void requestConsultation(String access_token, String encryptedEmail, int patientId, int consultationId);
    void declinePhoneVideoConsultation(String accessToken, String encryptedEmail, int patientId, int doctorId);
    void cancelPhoneVideoConsultation(String accessToken, String encryptedEmail, int consultationId, int doctorId);
    void acceptPhoneVideoConsultation(String accessToken, String encryptedEmail, int consultationId, int doctorId);
    void cancelConsultation(String accessToken, String encryptedEmail, int consultationId, int doctorId);
    void endConsultation(String authToken, String email, int consultationId, String actionStatus);

    void getRequestAndSessions(String authToken, String encryptedEmail, String getPatientSession);
    void checkConsultationSessionStatus(String accessToken, String encryptedEmail, int prepareSession, String sessionId);

    /**************** Friends Requests *******************/
    void sendFriendRequestToDoctor(String accessToken, String encryptedEmail, int patientId, int signChange);
    void unFriendOrCancelOrRejectFriendRequest(String access_token, String encryptedEmail, int patientId, int signChange);
    void acceptDoctorFriendRequest(String accessToken, String program, int confirmationState, int connectionState);

    void getFriendRequestList(String apiKey, String accessToken, int filter);

    void verifyPhone(String Phone_number, String code, String reset);
    void forgetPassword(String encryptedEmail, String forgetPasswordUrl);
    void verifyAndUpdatePassword(String encryptedEmail, String verifyCode, String passwordText, String forgetPasswordUrl);
    void updatePassword(String accessToken, String encryptedEmail, String currentPassword, String newPassword);

    /***************** Trusted Doctors Requests *******************/
    void addTrustedDoctor(String accessToken, String encryptedEmail, int patientId, int doctorId);

    void accountCreate(String name, String email);

    void accountSignin(String token, String emailAddress, String EncryptedPassword, String deviceToken);

    void accountCheck(String emailAddress, String checkUserExists);

    void accountFbConnect(String SignInFbPass, String fbEmail, String fbHash, String token);

    void addDeviceToken(String accessToken, String encryptedEmail, String deviceToken);

    void disconnectFb(String userId, String accessToken);

    void getArticles(String authToken, String apiKey, int category);

    void createPatientEmail(String access_token, String encryptedEmail, int patientGender);

    void getFormOption(String authToken);

    /**
     * vitalId precedes patientId. Both are ints, so a swap compiles.
     */
    void deleteVital(String authToken, String apiKey, int vitalId, int patientId);

    //Profile Related Methods
    void getProfiles(String accessToken, String apiKey);

    void getProfile(String accessToken, String apiKey, int patientId, int profileId);

    void updateProfile(String accessToken, String apiKey, PatientModel body);

    void addProfile(String accessToken, String apiKey, PatientModel body);
}
