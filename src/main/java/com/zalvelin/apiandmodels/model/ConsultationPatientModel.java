/*
 * Holds the patient side of a consultation: a name, a nested photo and the same three account
 * strings as ConsultationDoctorModel under the same JSON keys, so code handling either side can
 * read them alike. It is Serializable and sits inside the consultation result models and
 * ConsultationStatusModel.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConsultationPatientModel implements Serializable {
    /**
     * There is no title or speciality here; only "patient_name" names the person.
     */
    @SerializedName("patient_name")
    @Expose
    private String patientName;
    /**
     * A missing or JSON null "photo" leaves this null.
     */
    @SerializedName("photo")
    @Expose
    private ImageFileModel photo;
    @SerializedName("firebase_user_id")
    @Expose
    private String firebaseUserId;
    @SerializedName("firebase_email")
    @Expose
    private String firebaseEmail;
    @SerializedName("firebase_password")
    @Expose
    private String firebasePassword;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public ImageFileModel getPhoto() {
        return photo;
    }

    public void setPhoto(ImageFileModel photo) {
        this.photo = photo;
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

    public String getFirebasePassword() {
        return firebasePassword;
    }

    public void setFirebasePassword(String firebasePassword) {
        this.firebasePassword = firebasePassword;
    }
}
