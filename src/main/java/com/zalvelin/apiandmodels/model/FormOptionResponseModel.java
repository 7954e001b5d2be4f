/*
 * Wraps the form-option reply as a status and message string plus the options payload. It has
 * public fields and read-only getters with no setters, so it is filled by Gson or by direct field
 * access.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FormOptionResponseModel {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("options")
    @Expose
    public FormOptionModel options;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public FormOptionModel getOptions() {
        return options;
    }
}
