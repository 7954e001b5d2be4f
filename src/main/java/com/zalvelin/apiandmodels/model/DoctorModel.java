/*
 * Holds one doctor's profile, pricing, availability and current consultation state as Gson maps it
 * from JSON, with each @SerializedName key naming the wire field and a plain getter/setter pair
 * per field. No method derives anything except getState, which swaps null for an empty string.
 * Every other getter returns the stored reference or boxed value unchanged, so a key missing from
 * the payload stays null. The class is Serializable, so Java serialization writes an instance as a
 * whole, including its nested photo, consultation, booking and hospital objects.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DoctorModel implements Serializable {
    /**
     * id is a boxed Integer, so an absent or JSON null id stays null instead of becoming 0;
     * comparing or unboxing it needs a null check first.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("doctor_name")
    @Expose
    private String doctorName;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description_field")
    @Expose
    private String description;
    @SerializedName("experience")
    @Expose
    private String experience;
    @SerializedName("degree")
    @Expose
    private String degree;
    @SerializedName("medical_license_number_sama")
    @Expose
    private String medicalLicenseNumberSama;
    @SerializedName("speciality")
    @Expose
    private String speciality;
    @SerializedName("firebase_user_id")
    @Expose
    private String firebaseUserId;
    @SerializedName("firebase_email")
    @Expose
    private String firebaseEmail;

    private String availability;

    @SerializedName("photo")
    @Expose
    private ImageFileModel photo;

    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("date_of_birth")
    @Expose
    private String dateOfBirth;
    /**
     * This field, availableHomevisit and requiresBooking are boxed Booleans and are null when the
     * key is absent, so using one directly in a condition unboxes it and throws
     * NullPointerException, while Boolean.TRUE.equals(...) treats null as false.
     */
    @SerializedName("available_consultation")
    @Expose
    private Boolean availableConsultation;
    @SerializedName("available_homevisit")
    @Expose
    private Boolean availableHomevisit;
    /**
     * Fee, duration and discount arrive as strings, so any arithmetic on them needs parsing by the
     * caller, and a non-numeric or empty value fails there rather than during deserialization.
     */
    @SerializedName("consultation_fee")
    @Expose
    private String consultationFee;
    @SerializedName("consultation_duration")
    @Expose
    private String consultationDuration;
    @SerializedName("consultation_fee_discount")
    @Expose
    private String consultationFeeDiscount;
    @SerializedName("home_visit_fee")
    @Expose
    private String homeVisitFee;
    /**
     * The currency is a separate string and nothing here ties it to the fee fields, so a caller
     * formatting a price has to read both.
     */
    @SerializedName("account_currency")
    @Expose
    private String accountCurrency;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("clinical_hours")
    @Expose
    private String clinicalHours;
    @SerializedName("requires_booking")
    @Expose
    private Boolean requiresBooking;
    /**
     * Read from the camelCase key "requestAndSessions", unlike the snake_case keys above.
     * HomeDetailsModel maps the same type from "request_and_sessions", so the two payloads are not
     * interchangeable.
     */
    @SerializedName("requestAndSessions")
    @Expose
    private RequestsAndSessionsModel requestsAndSessions;
    /**
     * Request, session and booking each come from their own camelCase key, and any of them is null
     * when the payload omits it.
     */
    @SerializedName("consultationRequest")
    @Expose
    private ConsultationRequestResultModel consultationRequest;
    @SerializedName("consultationSession")
    @Expose
    private ConsultationSessionResultModel consultationSession;
    @SerializedName("consultationBooking")
    @Expose
    private ConsultationBookingResultModel consultationBooking;
    @SerializedName("connection_status")
    @Expose
    private ConnectionStatusModel connectionStatus;

    /**
     * The explicit null matches the field default, so an absent "hospital_list" yields null rather
     * than an empty list, and callers can iterate only after a null check.
     */
    @SerializedName("hospital_list")
    @Expose
    private List<HospitalModel> hospitalList = null;

    /**
     * Like availability, this field has no Gson annotations, so whether it is read from a
     * "lastSeen" JSON key depends on how the Gson instance is built; otherwise only setLastSeen
     * fills it.
     */
    private String lastSeen;

    public ImageFileModel getPhoto() {
        return photo;
    }

    public void setPhoto(ImageFileModel photo) {
        this.photo = photo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getMedicalLicenseNumberSama() {
        return medicalLicenseNumberSama;
    }

    public void setMedicalLicenseNumberSama(String medicalLicenseNumberSama) {
        this.medicalLicenseNumberSama = medicalLicenseNumberSama;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    /**
     * Returns "" in place of null so callers can compare or display the state without a null
     * check. setState still stores null, and this getter is the only place the substitution
     * happens.
     */
    public String getState() {
        if (state == null) {
            return "";
        }
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getFirebaseUserId() {
        return firebaseUserId;
    }

    public void setFirebaseUserId(String firebaseUserId) {
        this.firebaseUserId = firebaseUserId;
    }

    public String getFirebaseEmail() {
        return firebaseEmail;
    }

    public void setFirebaseEmail(String firebaseEmail) {
        this.firebaseEmail = firebaseEmail;
    }

    public Boolean getAvailableConsultation() {
        return availableConsultation;
    }

    public void setAvailableConsultation(Boolean availableConsultation) {
        this.availableConsultation = availableConsultation;
    }

    public Boolean getAvailableHomevisit() {
        return availableHomevisit;
    }

    public void setAvailableHomevisit(Boolean availableHomevisit) {
        this.availableHomevisit = availableHomevisit;
    }

    public String getConsultationFee() {
        return consultationFee;
    }

    public void setConsultationFee(String consultationFee) {
        this.consultationFee = consultationFee;
    }

    public String getConsultationDuration() {
        return consultationDuration;
    }

    public void setConsultationDuration(String consultationDuration) {
        this.consultationDuration = consultationDuration;
    }

    public String getConsultationFeeDiscount() {
        return consultationFeeDiscount;
    }

    public void setConsultationFeeDiscount(String consultationFeeDiscount) {
        this.consultationFeeDiscount = consultationFeeDiscount;
    }

    public String getHomeVisitFee() {
        return homeVisitFee;
    }

    public void setHomeVisitFee(String homeVisitFee) {
        this.homeVisitFee = homeVisitFee;
    }

    public String getAccountCurrency() {
        return accountCurrency;
    }

    public void setAccountCurrency(String accountCurrency) {
        this.accountCurrency = accountCurrency;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getClinicalHours() {
        return clinicalHours;
    }

    public void setClinicalHours(String clinicalHours) {
        this.clinicalHours = clinicalHours;
    }

    public Boolean getRequiresBooking() {
        return requiresBooking;
    }

    public void setRequiresBooking(Boolean requiresBooking) {
        this.requiresBooking = requiresBooking;
    }

    public RequestsAndSessionsModel getRequestsAndSessions() {
        return requestsAndSessions;
    }

    public void setRequestsAndSessions(RequestsAndSessionsModel requestsAndSessions) {
        this.requestsAndSessions = requestsAndSessions;
    }

    public ConsultationRequestResultModel getConsultationRequest() {
        return consultationRequest;
    }

    public void setConsultationRequest(ConsultationRequestResultModel consultationRequest) {
        this.consultationRequest = consultationRequest;
    }

    public ConsultationSessionResultModel getConsultationSession() {
        return consultationSession;
    }

    public void setConsultationSession(ConsultationSessionResultModel consultationSession) {
        this.consultationSession = consultationSession;
    }

    public ConsultationBookingResultModel getConsultationBooking() {
        return consultationBooking;
    }

    public void setConsultationBooking(ConsultationBookingResultModel consultationBooking) {
        this.consultationBooking = consultationBooking;
    }

    public ConnectionStatusModel getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(ConnectionStatusModel connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this model.
     */
    public List<HospitalModel> getHospitalList() {
        return hospitalList;
    }

    public void setHospitalList(List<HospitalModel> hospitalList) {
        this.hospitalList = hospitalList;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(String lastSeen) {
        this.lastSeen = lastSeen;
    }

    public String getAvailability() {
        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }
}
