/*
 * Carries a consultation's fee, platform fee, service type and id, read from JSON by Gson.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsultationDetailsModel {
    @SerializedName("consultation_fee")
    @Expose
    private Integer consultationFee;
    /**
     * platformFee is a String, so Gson takes both "5" and 5 and keeps the text, while
     * consultationFee as Integer needs an integral value: 5.5 makes parsing fail.
     */
    @SerializedName("platform_fee")
    @Expose
    private String platformFee;
    @SerializedName("service_type")
    @Expose
    private String serviceType;
    /**
     * Reading accepts any of the three keys; when more than one appears the last one in the JSON
     * wins, and writing always uses "consultationId".
     */
    @SerializedName(value = "consultationId", alternate = { "consultation_id", "call_id" })
    @Expose
    private Integer consultationId;

    public Integer getConsultationFee() {
        return consultationFee;
    }

    public void setConsultationFee(Integer consultationFee) {
        this.consultationFee = consultationFee;
    }

    public String getPlatformFee() {
        return platformFee;
    }

    public void setPlatformFee(String platformFee) {
        this.platformFee = platformFee;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public Integer getConsultationId() {
        return consultationId;
    }

    public void setConsultationId(Integer consultationId) {
        this.consultationId = consultationId;
    }
}
