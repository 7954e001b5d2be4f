/*
 * Describes one lab investigation referral: ids for the doctor, patient and lab, a referral email,
 * two loosely typed JSON values, the imaging results that came back, and the full patient, doctor
 * and lab objects nested in the same reply. Gson fills every field through @SerializedName, and
 * the plain getters and setters read or replace fields without checks. Unlike
 * LabImagingResultModel, this class does not implement Serializable.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LabInvestigationResultModel {
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Nothing here keeps these id fields and the nested doctor, patient and lab objects below in
     * step when either one is set alone.
     */
    @SerializedName("doctor_id")
    @Expose
    private Integer doctorId;
    @SerializedName("patient_id")
    @Expose
    private Integer patientId;
    @SerializedName("lab_id")
    @Expose
    private Integer labId;
    @SerializedName("referral_email")
    @Expose
    private String referralEmail;
    /**
     * Typed as Object, so Gson stores whatever JSON shape arrives, such as a map for a JSON object
     * or a String for a JSON string; the next field works the same way, and callers must test the
     * runtime type.
     */
    @SerializedName("lab_snapshot")
    @Expose
    private Object labSnapshot;
    @SerializedName("charge_who")
    @Expose
    private Object chargeWho;
    /**
     * Gson parses each element as LabImagingResultModel, and the field stays null when the key is
     * missing.
     */
    @SerializedName("labimaging_results")
    @Expose
    private List<LabImagingResultModel> labimagingResults = null;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("patient")
    @Expose
    private PatientModel patient;
    @SerializedName("doctor")
    @Expose
    private DoctorModel doctor;
    @SerializedName("lab")
    @Expose
    private LabDetailsModel lab;

    public List<LabImagingResultModel> getLabimagingResults() {
        return labimagingResults;
    }

    public void setLabimagingResults(List<LabImagingResultModel> labimagingResults) {
        this.labimagingResults = labimagingResults;
    }

    public Integer getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Integer doctorId) {
        this.doctorId = doctorId;
    }

    public Integer getPatientId() {
        return patientId;
    }

    public void setPatientId(Integer patientId) {
        this.patientId = patientId;
    }

    public Integer getLabId() {
        return labId;
    }

    public void setLabId(Integer labId) {
        this.labId = labId;
    }

    public String getReferralEmail() {
        return referralEmail;
    }

    public void setReferralEmail(String referralEmail) {
        this.referralEmail = referralEmail;
    }

    public Object getLabSnapshot() {
        return labSnapshot;
    }

    public void setLabSnapshot(Object labSnapshot) {
        this.labSnapshot = labSnapshot;
    }

    public Object getChargeWho() {
        return chargeWho;
    }

    public void setChargeWho(Object chargeWho) {
        this.chargeWho = chargeWho;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public PatientModel getPatient() {
        return patient;
    }

    public void setPatient(PatientModel patient) {
        this.patient = patient;
    }

    public DoctorModel getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorModel doctor) {
        this.doctor = doctor;
    }

    public LabDetailsModel getLab() {
        return lab;
    }

    public void setLab(LabDetailsModel lab) {
        this.lab = lab;
    }

}
