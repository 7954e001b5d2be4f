/*
 * Declares the app's REST calls as void methods. Each takes a caller string first, and most take
 * an auth token next, followed by ids, filters and model objects. No method returns a value, so a
 * call's outcome is never delivered through these signatures. Comment banners group the later
 * calls into appointments, offers, doctors, consultations, friend requests, trusted doctors and
 * profile sections. Many signatures place several Strings or ints side by side, so argument order
 * is checked only by position.
 */
package com.zalvelin.apiandmodels.rest;

import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.model.VitalDetailsModel;

/**
 * Contract for the REST API calls used by the app.
 */
public interface ApiMethodInterface {

    void setLocation(String caller, String authToken, String location);
    void getAdminFirebaseData(String caller, String authToken);
    /**
     * status is a plain String, so any text compiles. The page is chosen by pageNumber, while
     * refreshing is passed as a separate flag.
     */
    void getTimeline(String caller, String authToken, int patientId, String status, boolean refreshing, int pageNumber);
    /**
     * caller, userId, encounterId, note and attachmentFile are all Strings, so a swap between them
     * still compiles.
     */
    void timelineEncounterChange(String caller, String userId, String encounterId, int isPositive, int isNegative, String note, String attachmentFile);
    void getSpecialityAndHospital(String caller, String authToken, String searchType);
    void getHome(String caller, String authToken, int patientId, String language);

    void getEncounterHistory(String caller, String authToken, int patientId, int encounterId);
    /**
     * createVitals and updateVital take identical parameter lists, so only the method name decides
     * whether a vital is created or updated.
     */
    void createVitals(String caller, String authToken, int profileId, VitalDetailsModel vitalDetails);
    void updateVital(String caller, String authToken, int profileId, VitalDetailsModel vitalDetails);
    void getVitals(String caller, String authToken, int profileId);

    void getInvestigationResults(String caller, String authToken, int patientId);

    /**
     * privacy is passed as a String, so this signature enforces no set of allowed values.
     */
    void updateEncounterPrivacy(String caller, String authToken, int patientId, int encounterId, String privacy);

    /**
     * Here accountId comes before authToken, unlike the methods above. Both are Strings, so the
     * compiler will not catch a swap.
     */
    void logOut(String caller, String accountId, String authToken, String deviceToken);
    void setAuthentication(String caller, String authToken, String authMethod, String securityCode);

    /**
     * clientKey and profileId are adjacent ints, so passing them in the wrong
     * order is not caught by the compiler.
     */
    void patientUpdate(String caller, String customerId, int patientId, int clientKey, int profileId, PatientModel patientModel);

    void getTransactionList(String caller, String authToken);

    void getBalanceStatus(String caller, String authToken, String currency);

    /**
     * This method has five String parameters in a row after patientId, so callers must match this
     * order by position.
     */
    void searchEncounter(String caller, String authToken, int patientId, String location, String fromDate, String toDate, String doctorName, String patientName);

    /********************* APPOINTMENTS *****************/
    void getPaymentChannels(String caller);
    /**
     * patientId, doctorId and hospitalId are three adjacent ints, so any reordering of them
     * compiles.
     */
    void requestBooking(String caller, String authToken, int patientId, int doctorId, int hospitalId);

    //Offers

    void getOffers(String caller, String authToken, String category, String language);

    /************** doctors section *************/
    void searchDoctorsBySpeciality(String caller, String authToken, int patientId, String speciality, String searchType, int pageNumber);
    void searchDoctorByNameOrPhone(String caller, String authToken, int patientId, String nameOrPhone, String searchType, int pageNumber);
    /**
     * hospitalId is a String here but an int in requestBooking, so a hospital id taken from one
     * call may need converting before it is used in the other.
     */
    void searchDoctorsByHospital(String caller, String authToken, int patientId, String hospitalId, String searchType, int pageNumber);

    /**
     * doctorId precedes patientId. Both are ints, so a swap compiles.
     */
    void getDoctorById(String caller, String authToken, int doctorId, int patientId);

    void getDoctorByEmail(String caller, String authToken, String email, int patientId);

    /************** consultations section *************/
    void getMyDoctorsList(String caller, String authToken, int patientId);
    /**
     * consultationId is a String here and in endConsultation, but an int in cancelConsultation.
     */
    void requestPhoneVideoConsultation(String caller, String authToken, int patientId, int doctorId, String consultationId, String deviceToken, String callInitiation);
    void requestConsultation(String caller, String authToken, int patientId, int doctorId);
    /**
     * The decline, cancel and accept calls share one signature and identify the call by an int
     * callId, so only the method name selects the action.
     */
    void declinePhoneVideoConsultation(String caller, String authToken, int patientId, int callId);
    void cancelPhoneVideoConsultation(String caller, String authToken, int patientId, int callId);
    void acceptPhoneVideoConsultation(String caller, String authToken, int patientId, int callId);
    void cancelConsultation(String caller, String authToken, int patientId, int consultationId);
    void endConsultation(String caller, String authToken, int patientId, String consultationId);

    /**
     * The patient is identified here by email rather than by patientId.
     */
    void getRequestAndSessions(String caller, String authToken, String patientEmail);
    void checkConsultationSessionStatus(String caller, String authToken, int patientId, String sessionId);

    /**************** Friends Requests *******************/
    void sendFriendRequestToDoctor(String caller, String authToken, int patientId, int doctorId);
    void unFriendOrCancelOrRejectFriendRequest(String caller, String authToken, int patientId, int doctorId);
    void acceptDoctorFriendRequest(String caller, String authToken, int patientId, int requestId);

    void getFriendRequestList(String caller, String authToken, int patientId);

    /**
     * These three calls take no auth token. verifyPhone takes phone then verifyCode, while
     * verifyAndUpdatePassword takes verifyCode then phone; all are Strings, so a mix-up compiles.
     */
    void verifyPhone(String caller, String phone, String verifyCode);
    void forgetPassword(String caller, String phone);
    void verifyAndUpdatePassword(String caller, String verifyCode, String phone, String password);
    void updatePassword(String caller, String authToken, String oldPassword, String newPassword);

    /***************** Trusted Doctors Requests *******************/
    void addTrustedDoctor(String caller, String authToken, int patientId, int doctorId);

    /**
     * The create, sign-in and check account calls carry no auth token and identify the user by
     * phone.
     */
    void accountCreate(String caller, String phone);

    void accountSignin(String caller, String securityType, String phone, String securityCode);

    void accountCheck(String caller, String phone);

    /**
     * accountId follows authToken here, the reverse of logOut, and both are Strings.
     */
    void accountFbConnect(String caller, String authToken, String accountId, String fbId);

    void addDeviceToken(String caller, String authToken, String deviceToken);

    void disconnectFb(String caller, String authToken);

    /**
     * Takes no auth token, as getFormOption and getPaymentChannels also do not.
     */
    void getArticles(String caller, String language, int pageNumber);

    void createPatientEmail(String caller, String authToken, int patientId);

    void getFormOption(String caller);

    /**
     * profileId precedes vitalId. Both are ints, so a swap compiles.
     */
    void deleteVital(String caller, String authToken, int profileId, int vitalId);

    //Profile Related Methods
    void getProfiles(String caller, String authToken);

    /**
     * A userId String sits in the slot where most calls take authToken, as in
     * timelineEncounterChange.
     */
    void getProfile(String caller, String userId, int profileId, int encounterId);

    /**
     * updateProfile and addProfile share one signature, so only the name decides between changing
     * and adding a profile.
     */
    void updateProfile(String caller, String authToken, PatientModel patient);

    void addProfile(String caller, String authToken, PatientModel patient);
}
