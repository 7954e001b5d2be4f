/*
 * Gson reads a status, a message and a vital_details array, and each element becomes a
 * VitalDetailsModel. If the array is absent, the list stays null.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VitalModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("vital_details")
    @Expose
    private List<VitalDetailsModel> vitalDetailsModels = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<VitalDetailsModel> getVitalDetailsModels() {
        return vitalDetailsModels;
    }
}
