/*
 * Holds two gender label lists from the keys gender_en and gender_mm. They are read independently,
 * so nothing here keeps their lengths or order in step, and either list is null when its key is
 * absent.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GenderFormOptionModel {

    @SerializedName("gender_en")
    @Expose
    private List<String> genderEn = null;
    @SerializedName("gender_mm")
    @Expose
    private List<String> genderMm = null;

    public List<String> getGenderEn() {
        return genderEn;
    }

    public void setGenderEn(List<String> genderEn) {
        this.genderEn = genderEn;
    }

    public List<String> getGenderMm() {
        return genderMm;
    }

    public void setGenderMm(List<String> genderMm) {
        this.genderMm = genderMm;
    }

}
