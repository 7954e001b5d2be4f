/*
 * Gson reads the clinic_lab_name and clinic_lab_type keys of a lab entry into two strings.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LabDetailsModel {
    @SerializedName("clinic_lab_name")
    @Expose
    private String clinicLabName;
    @SerializedName("clinic_lab_type")
    @Expose
    private String clinicLabType;

    public String getClinicLabName() {
        return clinicLabName;
    }

    public String getClinicLabType() {
        return clinicLabType;
    }
}
