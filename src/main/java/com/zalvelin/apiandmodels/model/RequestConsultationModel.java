/*
 * Gson reads a status, a message and a call_id from a consultation request response. callId is an
 * Integer, so it is null when the key is absent, and callers that unbox it must check for null
 * first.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestConsultationModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /** The call that patient_calls_doctor placed. */
    @SerializedName("call_id")
    @Expose
    private Integer callId;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Integer getCallId() {
        return callId;
    }
}
