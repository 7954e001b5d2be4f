/*
 * Wraps the server reply to a patient update: a status and message, the updated patient under
 * details and account data under account_details, all read by Gson into public fields that have
 * getters but no setters.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PatientUpdateResponseModel implements Serializable{
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("details")
    @Expose
    public PatientModel details = null;
    @SerializedName("account_details")
    @Expose
    public AccountDetailsModel accountDetails;

    public AccountDetailsModel getAccountDetails() {
        return accountDetails;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public PatientModel getDetails() {
        return details;
    }
}
