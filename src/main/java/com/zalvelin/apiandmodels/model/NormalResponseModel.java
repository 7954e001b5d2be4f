/*
 * Gson reads a status, a message and two nested objects from one response. The admin key becomes
 * an AdminModel and connection_status becomes a ConnectionStatusModel, and either one stays null
 * if its key is absent.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NormalResponseModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("admin")
    @Expose
    private AdminModel adminModel;
    @SerializedName("connection_status")
    @Expose
    private ConnectionStatusModel connectionStatus;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public AdminModel getAdminModel() {
        return adminModel;
    }

    public ConnectionStatusModel getConnectionStatus() {
        return connectionStatus;
    }
}
