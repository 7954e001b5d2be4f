/*
 * Gson reads a status, a message and up to four doctor lists from one response, with each list
 * under its own key.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorListModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Gson builds the object through its no-argument constructor and sets only the keys that are
     * present, so any list missing from the JSON stays null rather than empty, and callers must
     * check for null.
     */
    @SerializedName("doctor_list")
    @Expose
    private List<DoctorModel> doctorList = null;
    @SerializedName("searched_doctor_list")
    @Expose
    private List<DoctorModel> searchedDoctorList = null;
    @SerializedName("request_received_doctor_list")
    @Expose
    private List<DoctorModel> requestReceivedDoctorList = null;
    @SerializedName("request_sent_doctor_list")
    @Expose
    private List<DoctorModel> requestSentDoctorList = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DoctorModel> getDoctorList() {
        return doctorList;
    }

    public List<DoctorModel> getSearchedDoctorList() {
        return searchedDoctorList;
    }

    public List<DoctorModel> getRequestReceivedDoctorList() {
        return requestReceivedDoctorList;
    }

    public List<DoctorModel> getRequestSentDoctorList() {
        return requestSentDoctorList;
    }
}
