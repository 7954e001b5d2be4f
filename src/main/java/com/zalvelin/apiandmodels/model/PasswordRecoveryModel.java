/*
 * Gson reads a status, a message and a phone string from a password recovery response; the phone
 * number is kept as text.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PasswordRecoveryModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("phone")
    @Expose
    private String phone;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getPhone() {
        return phone;
    }
}
