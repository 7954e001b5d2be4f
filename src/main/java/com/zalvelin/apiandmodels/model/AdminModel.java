/*
 * Describes one admin profile parsed by Gson: a numeric id, a nested photo object, a display name
 * and two account strings, all private and reached through getter/setter pairs.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdminModel {
    /**
     * id is a boxed Integer, so a missing "id" leaves null; compare ids with equals, since == on
     * Integer compares references outside the small cached range.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("photo")
    @Expose
    private ImageFileModel photo;
    @SerializedName("doctor_name")
    @Expose
    private String doctorName;
    @SerializedName("firebase_user_id")
    @Expose
    private String firebaseUserId;
    @SerializedName("firebase_email")
    @Expose
    private String firebaseEmail;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ImageFileModel getPhoto() {
        return photo;
    }

    public void setPhoto(ImageFileModel photo) {
        this.photo = photo;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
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
}
