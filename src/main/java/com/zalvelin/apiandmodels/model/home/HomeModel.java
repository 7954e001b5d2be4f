/*
 * Gson reads a status, a message and a nested details object into a HomeDetailsModel. The details
 * object stays null if its key is absent, so callers check it before reading home content.
 */
package com.zalvelin.apiandmodels.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalvelin.apiandmodels.model.HomeDetailsModel;

public class HomeModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("details")
    @Expose
    private HomeDetailsModel homeDetailsModel;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public HomeDetailsModel getHomeDetailsModel() {
        return homeDetailsModel;
    }
}
