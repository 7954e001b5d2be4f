/*
 * Declares, for Retrofit, the HTTP endpoints a patient client calls on one backend: account setup
 * and sign-in, profiles, doctor search and contacts, remote consultations and calls, vitals,
 * timelines and payments. Each method returns a Call that sends nothing until it is executed or
 * enqueued, and its body is turned into the named model class by whatever converter the Retrofit
 * instance was built with. Most calls need the Authorization header, and calls made after sign-in
 * also carry an Auth-Token header, so callers must hold that token before using them. Patients are
 * chosen by a Patient-Id header rather than by the URL path.
 */
package com.zalvelin.apiandmodels.rest;

import com.zalvelin.apiandmodels.model.AccountAuthenticationModel;
import com.zalvelin.apiandmodels.model.AccountCheckModel;
import com.zalvelin.apiandmodels.model.AccountCreateModel;
import com.zalvelin.apiandmodels.model.AccountSigninResponseModel;
import com.zalvelin.apiandmodels.model.BalanceModel;
import com.zalvelin.apiandmodels.model.ConsultationCancelModel;
import com.zalvelin.apiandmodels.model.DeviceTokenModel;
import com.zalvelin.apiandmodels.model.DoctorListModel;
import com.zalvelin.apiandmodels.model.DoctorObjectModel;
import com.zalvelin.apiandmodels.model.DoctorSessionRequestModel;
import com.zalvelin.apiandmodels.model.FormOptionResponseModel;
import com.zalvelin.apiandmodels.model.InvestigationResultModel;
import com.zalvelin.apiandmodels.model.LogOutModel;
import com.zalvelin.apiandmodels.model.NormalResponseModel;
import com.zalvelin.apiandmodels.model.OfferResponseModel;
import com.zalvelin.apiandmodels.model.PasswordRecoveryModel;
import com.zalvelin.apiandmodels.model.PatientUpdateResponseModel;
import com.zalvelin.apiandmodels.model.PaymentChannelsResponseModel;
import com.zalvelin.apiandmodels.model.PhoneNoVerifyModel;
import com.zalvelin.apiandmodels.model.PhoneVideoConsultationAcceptModel;
import com.zalvelin.apiandmodels.model.PhoneVideoConsultationDeclineModel;
import com.zalvelin.apiandmodels.model.RequestBookingModel;
import com.zalvelin.apiandmodels.model.RequestConsultationModel;
import com.zalvelin.apiandmodels.model.SessionStatusModel;
import com.zalvelin.apiandmodels.model.SpecialityAndHospitalResponseModel;
import com.zalvelin.apiandmodels.model.TimelineModel;
import com.zalvelin.apiandmodels.model.TransactionResponseModel;
import com.zalvelin.apiandmodels.model.VitalModel;
import com.zalvelin.apiandmodels.model.article.ArticleResponseModel;
import com.zalvelin.apiandmodels.model.home.HomeModel;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation of this interface at run time; each path starts with a slash,
 * so it resolves from the host root and drops any path in the base URL. A Call object may run only
 * once, so a retry needs clone().
 */
public interface ApiInterface {

    /**
     * Asks whether a phone number already has an account; it runs before sign-in, so only
     * Authorization is sent, not Auth-Token. The static no-cache header goes with the caller's
     * Content-Type header.
     */
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("/api/v2/patient_account.check")
    Call<AccountCheckModel> accountCheck(
            @Header("Content-Type") String contentType,
            @Header("Authorization") String authorization,
            @Field("phone") String phoneNumber
    );


    /**
     * Registers a new account from only a phone number, with the same headers and field as
     * accountCheck; the phone is then confirmed through verifyPhone.
     */
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("/api/v2/patient_account.create")
    Call<AccountCreateModel> accountCreate(
            @Header("Content-Type") String contentType,
            @Header("Authorization") String authorization,
            @Field("phone") String phoneNumber
    );


    /**
     * Confirms a phone number by sending it with the code the user typed; both are form fields, so
     * a wrong code shows up in the response model rather than as a client-side check.
     */
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("/api/v2/patient_account.verify_code")
    Call<PhoneNoVerifyModel> verifyPhone(
            @Header("Content-Type") String contentType,
            @Header("Authorization") String authorization,
            @Field("phone") String phoneNumber,
            @Field("code") String verificationCode
    );


    /**
     * Signs in with a phone and a security code; the Security-Type header tells the server how to
     * read security_code, and the response model is the one that later profile calls return too.
     */
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("/api/v2/patient_account.sign_in")
    Call<AccountSigninResponseModel> accountSignin(
            @Header("Content-Type") String contentType,
            @Header("Authorization") String authorization,
            @Header("Security-Type") String security_type,
            @Field("phone") String phoneNumber,
            @Field("security_code") String security_code
    );


    /**
     * Fetches the profiles of a signed-in account; it is a POST with no body fields, so all input
     * travels in headers, and it returns the same model type as accountSignin.
     */
    @Headers("Cache-Control: no-cache")
    @POST("/api/v2/patient_account.get_patient_profiles")
    Call<AccountSigninResponseModel> getProfiles(
            @Header("Content-Type") String contentType,
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Security-Type") String security_type
    );


    /**
     * Adds a profile as a multipart request: each RequestBody goes out as a named part carrying
     * its own media type. The image part carries its own name, so its annotation names none. No
     * Content-Type parameter is taken, since multipart sets its own boundary.
     */
    @Headers("Cache-Control: no-cache")
    @Multipart
    @POST("/api/v2/patient_account.add_profile")
    Call<AccountSigninResponseModel> addProfile(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Part("patient_name") RequestBody patient_name,
            @Part("father_name") RequestBody father_name,
            @Part("gender") RequestBody gender,
            @Part("date_of_birth") RequestBody date_of_birth,
            @Part("custodian_relation") RequestBody custodian_relation,
            @Part("marital_status") RequestBody marital_status,
            @Part("address") RequestBody address,
            @Part("level_of_education") RequestBody level_of_education,
            @Part("occupation") RequestBody occupation,
            @Part MultipartBody.Part profile_image
    );


    /**
     * Stores a push device token for the signed-in account; logOut sends the same token, so the
     * value kept here is the one that must be passed there.
     */
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("/api/v2/patient_account.add_device_token")
    Call<DeviceTokenModel> addDeviceToken(
            @Header("Content-Type") String contentType,
            @Header("Auth-Token") String token,
            @Header("Authorization") String authorization,
            @Field("device_token") String device_token
    );


    /**
     * Starts password recovery for a phone number; the matching code is then sent together with a
     * new password through verifyAndUpdatePassword.
     */
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("/api/v2/patient_account.forgot_password")
    Call<PasswordRecoveryModel> forgetPassword(
            @Header("Content-Type") String contentType,
            @Header("Authorization") String authorization,
            @Field("phone") String phone);


    /**
     * Finishes recovery by sending the code, the phone and the new password in one form; on
     * success it returns the sign-in model, as accountSignin does.
     */
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("/api/v2/patient_account.set_new_password")
    Call<AccountSigninResponseModel> verifyAndUpdatePassword(
            @Header("Content-Type") String contentType,
            @Header("Authorization") String authorization,
            @Field("code") String code,
            @Field("phone") String phone,
            @Field("password") String password
    );


    /**
     * Sets the account's authentication: the Auth-Method header names the method, and
     * security_code is the secret for it. The account is chosen by Auth-Token.
     */
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("/api/v2/patient_account.account_set_authentication")
    Call<AccountAuthenticationModel> setAuthentication(
            @Header("Content-Type") String contentType,
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Header("Auth-Method") String auth_methods,
            @Field("security_code") String security_code
    );


    /**
     * Saves the patient's location as a single form field; location is free text here and is not
     * checked on the client.
     */
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("/api/v2/patient_account.set_location")
    Call<NormalResponseModel> setLocation(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Field("location") String location
    );


    /**
     * Changes the password of a signed-in user. The current password and the new one go together
     * in one form, so the server can check the old one before it stores the new one.
     */
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("/api/v2/patient_account.update_password")
    Call<NormalResponseModel> updatePassword(
            @Header("Content-Type") String contentType,
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Field("current_password") String current_password,
            @Field("password") String password
    );


    /**
     * Logs out. Account-Id sits beside the token, and device_token is posted so the push token
     * stored by addDeviceToken can be dropped.
     */
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("/api/v2/patient_account.logout")
    Call<LogOutModel> logOut(
            @Header("Content-Type") String contentType,
            @Header("Account-Id") String accountId,
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Field("device_token") String device_token
    );


    /**
     * Unlinks a linked external login from the account; no form body is sent, so the headers alone
     * name the account.
     */
    @Headers("Cache-Control: no-cache")
    @POST("/api/v2/patient_account.disconnect_fb")
    Call<NormalResponseModel> disconnectFb(
            @Header("Content-Type") String contentType,
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token
    );


    /**
     * Links an external login id to the account. Account-id differs from Account-Id in logOut only
     * by case, and HTTP header names are not case sensitive, so the server reads both the same
     * way.
     */
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("/api/v2/patient_account.connect_fb")
    Call<NormalResponseModel> accountConnectFb(
            @Header("Content-Type") String contentType,
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Account-id") String accountId,
            @Field("fb_id") String fbId
    );


    /**
     * Loads articles page by page. Pag-Start and Pag-Number go as headers, with the ints written
     * as decimal text, and Language picks the text language. It sends no Auth-Token, so it can run
     * before sign-in.
     */
    @Headers("Cache-Control: no-cache")
    @GET("/api/v2/patient_account.get_articles")
    Call<ArticleResponseModel> getArticles(
            @Header("Authorization") String authorization,
            @Header("Language") String accountLanguage,
            @Header("Pag-Start") int pageStart,
            @Header("Pag-Number") int pageSize

    );


    /**
     * Lists offers in one category, in the language given; category and language travel as
     * headers, not as query parameters, so the same URL serves every filter.
     */
    @Headers("Cache-Control: no-cache")
    @GET("/api/v2/patient_account.show_offers")
    Call<OfferResponseModel> getOffers(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Category") String category,
            @Header("language") String language
    );


    /**
     * Loads the home screen data for one patient profile of the account; the patient-id header
     * picks which profile when an account has several.
     */
    @Headers("Cache-Control: no-cache")
    @GET("/api/v2/patient_account.account_home_screen")
    Call<HomeModel> getHome(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("patient-id") int patientid,
            @Header("language") String language

    );


    /**
     * Loads lists of specialities and hospitals; Search-Type selects which kind the server sends.
     * Their values feed the speciality and hospital search calls below.
     */
    @GET("/api/v2/patient_account.specialities_and_hospitals")
    Call<SpecialityAndHospitalResponseModel> getSpecialityAndHospital(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Search-Type") String search_type
    );


    /**
     * Fetches the history of one encounter for one patient; both ids go as int headers, and the
     * result uses the same timeline model as getTimeline.
     */
    @GET("/api/v2/encounter.patient_view_encounter_history")
    Call<TimelineModel> getEncounterHistory(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Patient-id") int patient_id,
            @Header("encounter-id") int encounterId
    );


    /**
     * Looks up the state of a consultation session by its id; it is a POST because the id travels
     * as a form field, while the patient id is a header.
     */
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("/api/v2/remote-consultation.patient_find_session")
    Call<SessionStatusModel> checkConsultationSessionStatus(
            @Header("Content-Type") String contentType,
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Patient-Id") int patient_id,
            @Field("session_id") String session_id
    );


    /**
     * Lists all doctors linked to the patient; getRequestList returns the same model type, so one
     * parser handles both lists.
     */
    @GET("/api/v2/patient.show_all_doctors")
    Call<DoctorListModel> getDoctorList(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Patient-Id") int patient_id
    );


    /**
     * Lists pending contact requests between this patient and doctors, in the doctor list model.
     */
    @GET("/api/v2/patient.request_list")
    Call<DoctorListModel> getRequestList(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Patient-Id") int patient_id
    );


    /**
     * Sends a contact request from the patient to a doctor; both ids are headers and the body is
     * empty.
     */
    @Headers("Cache-Control: no-cache")
    @POST("/api/v2/patient.send_friend_request")
    Call<NormalResponseModel> sendFriendRequestToDoctor(
            @Header("Content-Type") String contentType,
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Patient-Id") int patient_id,
            @Header("Doctor-Id") int doctor_id
    );


    /**
     * Accepts a pending request by its request id, not by doctor id, so the id must come from an
     * entry returned by getRequestList.
     */
    @Headers("Cache-Control: no-cache")
    @POST("/api/v2/patient.confirm_friend_request")
    Call<NormalResponseModel> acceptDoctorFriendRequest(
            @Header("Content-Type") String contentType,
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Patient-Id") int patient_id,
            @Header("Request-ID") int request_id
    );


    /**
     * Serves three cases, ending a link, cancelling a sent request or rejecting one received, all
     * by doctor id; the server works out which from the current state.
     */
    @Headers("Cache-Control: no-cache")
    @POST("/api/v2/patient.remove_doctor")
    Call<NormalResponseModel> unFriendOrCancelOrRejectFriendRequest(
            @Header("Content-Type") String contentType,
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Patient-Id") int patient_id,
            @Header("Doctor-Id") int doctor_id
    );


    /**
     * Fetches one doctor by numeric id; the patient id is sent too, so the result can reflect that
     * doctor's link with this patient.
     */
    @GET("/api/v2/doctor_get_by_id")
    Call<DoctorObjectModel> getDoctorById(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Doctor-ID") int doctor_id,
            @Header("Patient-Id") int patient_id
    );


    /**
     * Same as getDoctorById but keyed by the doctor's email, sent as a header.
     */
    @GET("/api/v2/doctor_get_by_email")
    Call<DoctorObjectModel> getDoctorByEmail(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Doctor-Email") String doctor_email,
            @Header("Patient-Id") int patient_id
    );


    /**
     * Searches doctors by name or phone given in the input header, one page at a time. For
     * example, Pag-Start 0 with Pag-Number 20 asks for the first twenty hits, the ints going out
     * as decimal text.
     */
    @GET("/api/v2/doctor_find_by_name_phone")
    Call<DoctorListModel> searchDoctorByNameOrPhone(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Patient-Id") int patient_id,
            @Header("input") String name_phone,
            @Header("Search-Type") String search_type,
            @Header("Pag-Start") int pageStart,
            @Header("Pag-Number") int pageSize
    );


    /**
     * Searches doctors by speciality, with the same paging headers as searchDoctorByNameOrPhone;
     * the speciality value can come from getSpecialityAndHospital.
     */
    @GET("/api/v2/doctor_find_by_speciality")
    Call<DoctorListModel> searchDoctorBySpeciality(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Patient-Id") int patient_id,
            @Header("Speciality") String speciality,
            @Header("Search-Type") String search_type,
            @Header("Pag-Start") int pageStart,
            @Header("Pag-Number") int pageSize
    );


    /**
     * Searches doctors in one hospital. The hospital id here is a String, whereas requestBooking
     * takes an int.
     */
    @GET("/api/v2/doctor_find_by_hospital")
    Call<DoctorListModel> searchDoctorsByHospital(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Patient-Id") int patient_id,
            @Header("Hospital-ID") String hospital_id,
            @Header("Search-Type") String search_type,
            @Header("Pag-Start") int pageStart,
            @Header("Pag-Number") int pageSize
    );


    /**
     * Searches encounters under a different path prefix from the other calls. Filters go as query
     * parameters, so the URL carries them, while the ids and Action-By are headers; it returns the
     * timeline model.
     */
    @GET("/.api/v1/search.encounter")
    Call<TimelineModel> searchEncounter(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Doctor-Id") int doctor_id,
            @Header("Patient-Id") int patient_id,
            @Header("Action-By") String action_by,
            @Query("location") String location,
            @Query("from_date") String from_date,
            @Query("to_date") String to_date,
            @Query("doctor_name") String doctor_name,
            @Query("patient_name") String patient_name
    );


    /**
     * Lists a patient's basic consultation requests and sessions, keyed by patient email in a
     * header rather than by patient id.
     */
    @Headers("Cache-Control: no-cache")
    @GET("/api/v2/remote-consultation.show_basic_requests_to_patient")
    Call<DoctorSessionRequestModel> getRequestAndSessions(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Patient-Email") String patient_email
    );


    /**
     * Lists the account's payment transactions. Only the two auth headers are sent, so the token
     * alone picks the account.
     */
    @GET("/api/v2/patient.show_transactions")
    Call<TransactionResponseModel> getTransactionsList(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token
    );


    /**
     * Pages through a patient's timeline, filtered by status. Unlike most calls, Cache-Control is
     * a caller value here, so the caller chooses whether cached pages may be served; paging works
     * as in searchDoctorByNameOrPhone.
     */
    @GET("/api/v2/patient.timeline_by_patient")
    Call<TimelineModel> getTimeline(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Patient-Id") int patient_id,
            @Header("status") String status,
            @Header("Cache-Control") String cacheControl,
            @Header("Pag-Start") int pageStart,
            @Header("Pag-Number") int pageSize
    );


    /**
     * Reads the account balance in the currency named by the Currency header; this is a GET, so it
     * sends no body, only the Content-Type header the caller supplies.
     */
    @GET("/api/v2/patient.check_balance")
    Call<BalanceModel> getBalanceStatus(
            @Header("Content-Type") String contentType,
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String token,
            @Header("Currency") String currency
    );


    /**
     * Tells the server the patient wants to book a doctor at a hospital; every id is an int header
     * and the body is empty.
     */
    @Headers("Cache-Control: no-cache")
    @POST("/api/v2/remote-consultation.patient_indicates_booking_interest")
    Call<RequestBookingModel> requestBooking(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Header("Patient-Id") int patient_id,
            @Header("Doctor-Id") int doctor_id,
            @Header("Hospital-Id") int hospital_id

    );


    /**
     * Asks a doctor for a remote consultation; the returned model type is also used by
     * requestPhoneVideoConsultation, which takes a consultation id as input.
     */
    @Headers("Cache-Control: no-cache")
    @POST("/api/v2/remote-consultation.patient_requests_consultation")
    Call<RequestConsultationModel> requestConsultation(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Header("Patient-Id") int patient_id,
            @Header("Doctor-Id") int doctor_id
    );


    /**
     * Ends a consultation by id, sent as a String form field.
     */
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("/api/v2/remote-consultation.patient_ends_consultation")
    Call<NormalResponseModel> endConsultation(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Header("Patient-Id") int patient_id,
            @Field("consultation_id") String consultationId
    );


    /**
     * Cancels a consultation. The id is an int here, whereas endConsultation takes a String; both
     * are written into the form as text.
     */
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("/api/v2/remote-consultation.patient_cancels_consultation")
    Call<ConsultationCancelModel> cancelConsultation(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Header("Patient-Id") int patient_id,
            @Field("consultation_id") int consultationId
    );


    /**
     * Loads investigation results from the patient's referral timeline.
     */
    @GET("/api/v2/patient.referral_timeline")
    Call<InvestigationResultModel> getInvestigationResults(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Header("Patient-Id") int patient_id
    );


    /**
     * Fetches the option lists for forms. It is the only call that takes no parameters and sends
     * no auth headers.
     */
    @GET("/api/v2/form.data.options")
    Call<FormOptionResponseModel> getFormOptions();


    /**
     * Creates vital records. Each map entry becomes one form field, its value written as text, so
     * the map's keys must be the field names the server expects.
     */
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("/api/v2/patient.create_vitals")
    Call<VitalModel> createVitals(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Header("patient-id") int patientid,
            @FieldMap HashMap<String, Object> requestHashmap
    );


    /**
     * Reads the vitals of the profile given by patient-id; createVitals and updateVital return the
     * same model.
     */
    @GET("/api/v2/patient.view_own_vitals")
    Call<VitalModel> getVitals(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Header("patient-id") int patientid
    );


    /**
     * Updates vitals with the same map encoding as createVitals; the record to change must be
     * named by an entry in the map, since no separate id parameter exists.
     */
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("/api/v2/patient.update_vitals")
    Call<VitalModel> updateVital(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Header("patient-id") int patientid,
            @FieldMap HashMap<String, Object> requestHashmap
    );


    /**
     * Deletes one vital record by its int id, sent as a form field.
     */
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("/api/v2/patient.delete_vitals")
    Call<NormalResponseModel> deleteVital(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Header("patient-id") int patientid,
            @Field("record_id") int record_id
    );


    /**
     * Starts a phone or video call to a doctor inside a consultation. The device token lets the
     * call be tied to this device, and call_initiation is passed on to the server as given.
     */
    @FormUrlEncoded
    @Headers("Cache-Control: no-cache")
    @POST("/api/v2/remote-consultation.patient_calls_doctor")
    Call<RequestConsultationModel> requestPhoneVideoConsultation(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Header("Patient-Id") int patient_id,
            @Header("Doctor-Id") int doctor_id,
            @Field("consultation_id") String consultationId,
            @Field("device_token") String deviceToken,
            @Field("call_initiation") String call_initiation
    );


    /**
     * Cancels an outgoing call by its call id, giving the same model as cancelConsultation.
     */
    @FormUrlEncoded
    @Headers("Cache-Control: no-cache")
    @POST("/api/v2/remote-consultation.patient_cancels_call")
    Call<ConsultationCancelModel> cancelPhoneVideoConsultation(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Header("Patient-Id") int patient_id,
            @Field("call_id") int call_id
    );


    /**
     * Accepts an incoming call by call id; accept, decline and cancel each take only the call id
     * and differ in path and result model.
     */
    @FormUrlEncoded
    @Headers("Cache-Control: no-cache")
    @POST("/api/v2/remote-consultation.patient_accepts_call")
    Call<PhoneVideoConsultationAcceptModel> acceptPhoneVideoConsultation(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Header("Patient-Id") int patient_id,
            @Field("call_id") int call_id
    );


    /**
     * Declines an incoming call by call id.
     */
    @FormUrlEncoded
    @Headers("Cache-Control: no-cache")
    @POST("/api/v2/remote-consultation.patient_declines_call")
    Call<PhoneVideoConsultationDeclineModel> declinePhoneVideoConsultation(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Header("Patient-Id") int patient_id,
            @Field("call_id") int call_id
    );


    /**
     * Fetches admin messaging data for the signed-in patient, in the plain response model.
     */
    @Headers("Cache-Control: no-cache")
    @GET("/api/v2/admin.patient_get_admin_firebase")
    Call<NormalResponseModel> getAdminFirebaseData(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token
    );


    /**
     * Changes the privacy mode of one encounter; mode_status is a free string that the server
     * interprets.
     */
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("/api/v2/encounter.patient_change_mode")
    Call<NormalResponseModel> updateEncounterPrivacy(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Header("Patient-Id") int patient_id,
            @Field("encounter_id") int encounter_id,
            @Field("mode_status") String mode_status
    );


    /**
     * Asks the server to create an email for the patient; the headers alone carry the request and
     * the body is empty.
     */
    @Headers("Cache-Control: no-cache")
    @POST("/api/v2/patient.create_email")
    Call<NormalResponseModel> createPatientEmail(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Header("patient-id") int patient_id
    );


    /**
     * Marks a doctor as trusted for a patient, by ids sent as headers.
     */
    @Headers("Cache-Control: no-cache")
    @POST("/api/v2/patient.add_trusted_doctor")
    Call<NormalResponseModel> addTrustedDoctor(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Header("Patient-Id") int patient_id,
            @Header("Doctor-Id") int doctor_id

    );


    /**
     * Updates a patient profile with the same parts as addProfile, but the patient is chosen by
     * the Patient-Id header; the image part names itself as in addProfile.
     */
    @Headers("Cache-Control: no-cache")
    @Multipart
    @POST("/api/v2/patient.update_profile")
    Call<PatientUpdateResponseModel> updateProfile(
            @Header("Authorization") String authorization,
            @Header("Auth-Token") String auth_token,
            @Header("Patient-Id") int patient_id,
            @Part("patient_name") RequestBody patient_name,
            @Part("father_name") RequestBody father_name,
            @Part("gender") RequestBody gender,
            @Part("date_of_birth") RequestBody date_of_birth,
            @Part("custodian_relation") RequestBody custodian_relation,
            @Part("marital_status") RequestBody marital_status,
            @Part("address") RequestBody address,
            @Part("level_of_education") RequestBody level_of_education,
            @Part("occupation") RequestBody occupation,
            @Part MultipartBody.Part new_profile_image
    );


    /**
     * Lists payment channels, needing only the Authorization header and no user token.
     */
    @GET("/api/v2/form.payment_channels")
    Call<PaymentChannelsResponseModel> getPaymentChannels(
            @Header("Authorization") String authorization
    );


}
