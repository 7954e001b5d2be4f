/*
 * Holds one active flag from JSON; as a Boolean, it can be true, false or null when the key is
 * absent.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionDetailsModel {
    @SerializedName("active")
    @Expose
    private Boolean active;

    public Boolean getActive() {
        return active;
    }
}
