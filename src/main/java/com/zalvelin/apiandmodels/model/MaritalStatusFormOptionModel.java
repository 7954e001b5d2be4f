/*
 * Holds the marital status choices for a form as two string lists that Gson fills from the _en and
 * _mm keys.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaritalStatusFormOptionModel {
    @SerializedName("marital_status_en")
    @Expose
    private List<String> maritalStatusEn = null;
    /**
     * Null if the key is absent; its length is not checked against the _en list, so pairing by
     * index needs a bounds check.
     */
    @SerializedName("marital_status_mm")
    @Expose
    private List<String> maritalStatusMm = null;

    public List<String> getMaritalStatusEn() {
        return maritalStatusEn;
    }

    public void setMaritalStatusEn(List<String> maritalStatusEn) {
        this.maritalStatusEn = maritalStatusEn;
    }

    public List<String> getMaritalStatusMm() {
        return maritalStatusMm;
    }

    public void setMaritalStatusMm(List<String> maritalStatusMm) {
        this.maritalStatusMm = maritalStatusMm;
    }
}
