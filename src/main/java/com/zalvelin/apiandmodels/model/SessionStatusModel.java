/*
 * Gson reads a status and a nested details object, which becomes a SessionDetailsModel, so the
 * active flag is reached through getDetails().
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionStatusModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("details")
    @Expose
    private SessionDetailsModel details;

    public String getStatus() {
        return status;
    }

    public SessionDetailsModel getDetails() {
        return details;
    }
}
