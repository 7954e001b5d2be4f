/*
 * Gson fills this from a connection_status object, reading a numeric id, an approval status and
 * who sent the request. Serializable allows Java object serialization, and the id stays null if
 * its key is absent.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConnectionStatusModel implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("approval_status")
    @Expose
    private String approvalStatus;
    @SerializedName("requested_by")
    @Expose
    private String requestedBy;

    public Integer getId() {
        return id;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public String getRequestedBy() {
        return requestedBy;
    }
}
