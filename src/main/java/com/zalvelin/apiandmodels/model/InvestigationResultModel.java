/*
 * Wraps a server reply that carries a status string, an optional message and a list of lab
 * investigation results, with each element mapped by Gson into LabInvestigationResultModel.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvestigationResultModel {
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Stays null, not empty, when the reply has no LIR_results key, so callers must check for null
     * before iterating.
     */
    @SerializedName("LIR_results")
    @Expose
    private List<LabInvestigationResultModel> lIRResults = null;
    @SerializedName("message")
    @Expose
    public String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<LabInvestigationResultModel> getLIRResults() {
        return lIRResults;
    }

    public void setLIRResults(List<LabInvestigationResultModel> lIRResults) {
        this.lIRResults = lIRResults;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
