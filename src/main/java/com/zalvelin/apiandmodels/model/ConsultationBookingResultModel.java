/*
 * Holds a booked consultation as Gson reads it: the doctor and patient objects, status, who
 * requested it, the service both as an id and as a nested object, the booking date and agent, and
 * session timing. No date here is parsed; they arrive as raw strings or untyped values and callers
 * convert them. It follows the layout of the request and session result models but adds booking
 * fields and has no room or call-id fields. It is Serializable so it can be passed whole through
 * Java serialization.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConsultationBookingResultModel implements Serializable {
    @SerializedName("doctor")
    @Expose
    private ConsultationDoctorModel doctor;
    @SerializedName("patient")
    @Expose
    private ConsultationPatientModel patient;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("request_expiry_date")
    @Expose
    private String requestExpiryDate;
    @SerializedName("requested_by")
    @Expose
    private String requestedBy;
    /**
     * consultationServiceId and consultationServiceModel come from separate keys and nothing ties
     * them together, so one may be set without the other.
     */
    @SerializedName("consultation_service_id")
    @Expose
    private Integer consultationServiceId;
    @SerializedName("consultation_service_model")
    @Expose
    private ConsultationServiceModel consultationServiceModel;
    /**
     * These four are typed Object, so Gson picks the Java type from the JSON token: null stays
     * null, a string becomes String, a number becomes Double (30 reads as 30.0), an object becomes
     * a map and an array a list. Check the type before casting.
     */
    @SerializedName("session_expiry_date")
    @Expose
    private Object sessionExpiryDate;
    @SerializedName("session_start_time")
    @Expose
    private Object sessionStartTime;
    @SerializedName("session_end_time")
    @Expose
    private Object sessionEndTime;
    @SerializedName("duration")
    @Expose
    private Object duration;
    /**
     * bookingDate, like requestExpiryDate, keeps the server's text exactly as sent.
     */
    @SerializedName("booking_date")
    @Expose
    private String bookingDate;
    @SerializedName("booking_agent_id")
    @Expose
    private Integer bookingAgentId;
    /**
     * id stays null when the key is missing.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRequestExpiryDate() {
        return requestExpiryDate;
    }

    public void setRequestExpiryDate(String requestExpiryDate) {
        this.requestExpiryDate = requestExpiryDate;
    }

    public String getRequestedBy() {
        return requestedBy;
    }

    public void setRequestedBy(String requestedBy) {
        this.requestedBy = requestedBy;
    }

    public Integer getConsultationServiceId() {
        return consultationServiceId;
    }

    public void setConsultationServiceId(Integer consultationServiceId) {
        this.consultationServiceId = consultationServiceId;
    }

    public ConsultationServiceModel getConsultationServiceModel() {
        return consultationServiceModel;
    }

    public void setConsultationServiceModel(ConsultationServiceModel consultationServiceModel) {
        this.consultationServiceModel = consultationServiceModel;
    }

    public Object getSessionExpiryDate() {
        return sessionExpiryDate;
    }

    public void setSessionExpiryDate(Object sessionExpiryDate) {
        this.sessionExpiryDate = sessionExpiryDate;
    }

    public Object getSessionStartTime() {
        return sessionStartTime;
    }

    public void setSessionStartTime(Object sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    public Object getSessionEndTime() {
        return sessionEndTime;
    }

    public void setSessionEndTime(Object sessionEndTime) {
        this.sessionEndTime = sessionEndTime;
    }

    /**
     * Returns the raw parsed value; for a numeric duration that is a Double, so a cast to Integer
     * throws ClassCastException.
     */
    public Object getDuration() {
        return duration;
    }

    public void setDuration(Object duration) {
        this.duration = duration;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public Integer getBookingAgentId() {
        return bookingAgentId;
    }

    public void setBookingAgentId(Integer bookingAgentId) {
        this.bookingAgentId = bookingAgentId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ConsultationDoctorModel getDoctor() {
        return doctor;
    }

    public void setDoctor(ConsultationDoctorModel doctor) {
        this.doctor = doctor;
    }

    public ConsultationPatientModel getPatient() {
        return patient;
    }

    public void setPatient(ConsultationPatientModel patient) {
        this.patient = patient;
    }
}
