/*
 * Holds the Gson-parsed answer to an account lookup: three boolean flags plus a status string and
 * a message, each bound to a snake_case JSON key by @SerializedName.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountCheckModel {
    /**
     * The flags are primitive booleans, so a key that is missing or JSON null leaves them false;
     * "account_exists": null reads the same as false.
     */
    @SerializedName("account_exists")
    @Expose
    public boolean accountExists;
    @SerializedName("fb_linked")
    @Expose
    public boolean fbLinked;
    @SerializedName("has_password")
    @Expose
    public boolean hasPassword;
    /**
     * status and message are Strings and stay null when the key is absent.
     */
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isAccountExists() {
        return accountExists;
    }

    public void setAccountExists(boolean accountExists) {
        this.accountExists = accountExists;
    }

    public boolean isFbLinked() {
        return fbLinked;
    }

    public void setFbLinked(boolean fbLinked) {
        this.fbLinked = fbLinked;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }
}
