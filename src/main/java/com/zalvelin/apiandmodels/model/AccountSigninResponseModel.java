/*
 * Wraps a sign-in reply: status, message and the nested "account_result" object, which Gson parses
 * into AccountDetailsModel, or leaves null when that key is absent.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountSigninResponseModel implements Serializable {
    @SerializedName("account_result")
    @Expose
    public AccountDetailsModel accountDetails;
    @SerializedName("status")
    @Expose
    public String status;
    /**
     * These annotations still bind to message across the blank lines that follow.
     */
    @SerializedName("message")
    @Expose


    public String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public AccountDetailsModel getAccountDetails() {
        return accountDetails;
    }

}
