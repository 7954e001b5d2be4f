/*
 * Gson reads a status, a message and one nested doctor object under the doctor key, which becomes
 * a DoctorModel. There are no setters.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorObjectModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("doctor")
    @Expose
    private DoctorModel doctorModel;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DoctorModel getDoctorModel() {
        return doctorModel;
    }
}
