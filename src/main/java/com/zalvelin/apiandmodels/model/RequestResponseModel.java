/*
 * Wraps a JSON response's status, message, and doctor and patient lists as Gson binds them.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RequestResponseModel implements Serializable {
    /**
     * The fields are public and have getters but no setters, so other code may assign them
     * directly. Any key missing from the JSON leaves its field null.
     */
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("doctors")
    @Expose
    public List<DoctorModel> doctors;
    @SerializedName("patients")
    @Expose
    public List<PatientModel> patients;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DoctorModel> getDoctors() {
        return doctors;
    }

    public List<PatientModel> getPatients() {
        return patients;
    }
}
