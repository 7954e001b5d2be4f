/*
 * Gson reads a status, a message and a doctor_list array into a list of DoctorModel; if
 * doctor_list is absent, the list stays null.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorSessionRequestModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("doctor_list")
    @Expose
    private List<DoctorModel> doctorList = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DoctorModel> getDoctorList() {
        return doctorList;
    }
}
