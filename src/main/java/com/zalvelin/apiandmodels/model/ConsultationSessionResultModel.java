/*
 * Holds a consultation session with the same keys as the request model: patient and doctor,
 * status, request expiry, requester, service id, and room and call-id fields. It differs in one
 * place: session_expiry_date is a String, so the session's expiry is taken as text. It is
 * Serializable like the other result models.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConsultationSessionResultModel implements Serializable {
    @SerializedName("patient")
    @Expose
    private ConsultationPatientModel patient;
    @SerializedName("doctor")
    @Expose
    private ConsultationDoctorModel doctor;
    /**
     * status is free text; nothing in this class restricts its values.
     */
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
     * These stay Object, so callers get a String for a JSON string, a Double for a number, a map
     * for an object, or null; cast only after an instanceof check.
     */
    @SerializedName("doctor_twilio_id")
    @Expose
    private Object doctorTwilioId;
    @SerializedName("patient_twilio_id")
    @Expose
    private Object patientTwilioId;
    @SerializedName("consultation_service_id")
    @Expose
    private Integer consultationServiceId;
    @SerializedName("room_sid")
    @Expose
    private Object roomSid;
    @SerializedName("video_room")
    @Expose
    private Object videoRoom;
    /**
     * As a String this key takes a JSON string or a number (1700 is kept as the text "1700"),
     * while a JSON object or array here makes Gson's parse throw.
     */
    @SerializedName("session_expiry_date")
    @Expose
    private String sessionExpiryDate;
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

    public Object getDoctorTwilioId() {
        return doctorTwilioId;
    }

    public void setDoctorTwilioId(Object doctorTwilioId) {
        this.doctorTwilioId = doctorTwilioId;
    }

    public Object getPatientTwilioId() {
        return patientTwilioId;
    }

    public void setPatientTwilioId(Object patientTwilioId) {
        this.patientTwilioId = patientTwilioId;
    }

    public Integer getConsultationServiceId() {
        return consultationServiceId;
    }

    public void setConsultationServiceId(Integer consultationServiceId) {
        this.consultationServiceId = consultationServiceId;
    }

    public Object getRoomSid() {
        return roomSid;
    }

    public void setRoomSid(Object roomSid) {
        this.roomSid = roomSid;
    }

    public Object getVideoRoom() {
        return videoRoom;
    }

    public void setVideoRoom(Object videoRoom) {
        this.videoRoom = videoRoom;
    }

    /**
     * Returns the text unparsed; turning it into a date is left to the caller.
     */
    public String getSessionExpiryDate() {
        return sessionExpiryDate;
    }

    public void setSessionExpiryDate(String sessionExpiryDate) {
        this.sessionExpiryDate = sessionExpiryDate;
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
