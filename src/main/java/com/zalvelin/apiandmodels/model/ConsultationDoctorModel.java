/*
 * Describes the doctor side of a consultation: title, name, speciality, a nested photo and three
 * strings for a separate user account (id, email, password), each with a getter and setter. It is
 * Serializable and sits inside the request, session and booking result models and
 * ConsultationStatusModel.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConsultationDoctorModel implements Serializable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("doctor_name")
    @Expose
    private String doctorName;
    @SerializedName("speciality")
    @Expose
    private String speciality;
    /**
     * Because this field is not transient, Java serialization of this object succeeds only if the
     * ImageFileModel value is itself serializable.
     */
    @SerializedName("photo")
    @Expose
    private ImageFileModel photo;
    /**
     * These account strings have no alternate keys, so a key spelled any other way leaves them
     * null.
     */
    @SerializedName("firebase_user_id")
    @Expose
    private String firebaseUserId;
    @SerializedName("firebase_email")
    @Expose
    private String firebaseEmail;
    @SerializedName("firebase_password")
    @Expose
    private String firebasePassword;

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

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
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
