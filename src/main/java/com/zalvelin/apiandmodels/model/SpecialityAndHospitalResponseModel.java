/*
 * Gson reads a status and a nested details object into a SpecialityAndHospitalDetailsModel. The
 * same details key maps to different types in other response classes.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpecialityAndHospitalResponseModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("details")
    @Expose
    private SpecialityAndHospitalDetailsModel specialityAndHospitalDetailsModel;

    public String getStatus() {
        return status;
    }

    public SpecialityAndHospitalDetailsModel getSpecialityAndHospitalDetailsModel() {
        return specialityAndHospitalDetailsModel;
    }
}
