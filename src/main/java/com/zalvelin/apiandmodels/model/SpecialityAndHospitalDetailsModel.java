/*
 * Pairs a list of SpecialityModel entries with a list of HospitalFormModel entries, both read from
 * one JSON object by Gson.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialityAndHospitalDetailsModel {

    /**
     * Either list stays null when its key is missing from the JSON, and the setters store the
     * passed list itself rather than a copy.
     */
    @SerializedName("specialities")
    @Expose
    private List<SpecialityModel> specialities = null;
    @SerializedName("hospitals")
    @Expose
    private List<HospitalFormModel> hospitals = null;

    public List<SpecialityModel> getSpecialities() {
        return specialities;
    }

    public void setSpecialities(List<SpecialityModel> specialities) {
        this.specialities = specialities;
    }

    public List<HospitalFormModel> getHospitals() {
        return hospitals;
    }

    public void setHospitals(List<HospitalFormModel> hospitals) {
        this.hospitals = hospitals;
    }
}
