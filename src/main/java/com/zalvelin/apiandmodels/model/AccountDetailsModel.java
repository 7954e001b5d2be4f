/*
 * Carries one account record as Gson fills it from JSON: id, phone, verification data, link and
 * password flags, an auth token and a list of patient entries. It is Serializable so it can be
 * written with Java serialization together with AccountSigninResponseModel, which holds it.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AccountDetailsModel implements Serializable {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("patients")
    @Expose
    public List<PatientModel> patientModels;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("verification_code")
    @Expose
    public String verificationCode;
    /**
     * These three flags are boxed Booleans, so an absent or null key gives null rather than false;
     * unboxing a getter's result in a condition then throws NullPointerException, so check for
     * null first.
     */
    @SerializedName("verification_status")
    @Expose
    public Boolean verificationStatus;
    @SerializedName("fb_id")
    @Expose
    public String fbId;
    @SerializedName("fb_linked")
    @Expose
    public Boolean fbLinked;
    @SerializedName("password_security")
    @Expose
    public Boolean passwordSecurity;
    @SerializedName("auth_token")
    @Expose
    public String authToken;

    /**
     * Only the patient list has a setter; the other fields are public and can be assigned
     * directly.
     */
    public List<PatientModel> getPatientModels() {
        return patientModels;
    }

    public void setPatientModels(List<PatientModel> patientModels) {
        this.patientModels = patientModels;
    }

    public String getPhone() {
        return phone;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public Boolean getVerificationStatus() {
        return verificationStatus;
    }

    public String getFbId() {
        return fbId;
    }

    public Boolean getFbLinked() {
        return fbLinked;
    }

    public Boolean getPasswordSecurity() {
        return passwordSecurity;
    }

    public String getAuthToken() {
        return authToken;
    }

    public Integer getId() {
        return id;
    }
}
