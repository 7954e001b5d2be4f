/*
 * Bundles one of three states, a time string, an id and the doctor and patient objects. Unlike the
 * other models it has no JSON annotations and only an all-argument constructor, so instances are
 * built in code rather than parsed.
 */
package com.zalvelin.apiandmodels.model;

public class ConsultationStatusModel {

    /**
     * A switch over this enum has exactly these three cases; adding a constant leaves existing
     * switches without a branch for it.
     */
    public enum ConsultationStatus {
        ActiveSession, BookingConfirmed, Requested
    }

    private ConsultationStatus consultationStatus;
    private String consultationTime;
    /**
     * id is a String here while the result models use Integer ids, so their ids must be converted,
     * e.g. 42 becomes "42".
     */
    private String id;

    private ConsultationDoctorModel consultationDoctorModel;
    private ConsultationPatientModel consultationPatientModel;


    /**
     * Takes every field at once; nothing is checked, so any argument may be null.
     */
    public ConsultationStatusModel(ConsultationStatus consultationStatus, String consultationTime, String id, ConsultationDoctorModel consultationDoctorModel, ConsultationPatientModel consultationPatientModel) {
        this.consultationStatus = consultationStatus;
        this.consultationTime = consultationTime;
        this.id = id;
        this.consultationDoctorModel = consultationDoctorModel;
        this.consultationPatientModel = consultationPatientModel;
    }

    public ConsultationStatus getConsultationStatus() {
        return consultationStatus;
    }

    public void setConsultationStatus(ConsultationStatus consultationStatus) {
        this.consultationStatus = consultationStatus;
    }

    public String getConsultationTime() {
        return consultationTime;
    }

    public void setConsultationTime(String consultationTime) {
        this.consultationTime = consultationTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ConsultationDoctorModel getConsultationDoctorModel() {
        return consultationDoctorModel;
    }

    public void setConsultationDoctorModel(ConsultationDoctorModel consultationDoctorModel) {
        this.consultationDoctorModel = consultationDoctorModel;
    }

    public ConsultationPatientModel getConsultationPatientModel() {
        return consultationPatientModel;
    }

    public void setConsultationPatientModel(ConsultationPatientModel consultationPatientModel) {
        this.consultationPatientModel = consultationPatientModel;
    }
}
