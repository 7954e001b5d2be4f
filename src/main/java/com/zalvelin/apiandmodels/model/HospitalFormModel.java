/*
 * Gson reads one hospital entry with an id, two name fields and a logo string. The id is text, not
 * a number, so it is compared as a string. hospital_name_mm is a separate key with its own getter.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HospitalFormModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("hospital_name")
    @Expose
    private String hospitalName;
    @SerializedName("hospital_name_mm")
    @Expose
    private String hospitalNameMm;
    @SerializedName("hospital_logo")
    @Expose
    private String hospitalLogo;

    public String getId() {
        return id;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalNameMm() {
        return hospitalNameMm;
    }

    public String getHospitalLogo() {
        return hospitalLogo;
    }
}
