/*
 * Supplies the occupation choices for a form as two string lists, which Gson reads from the
 * occupation_en and occupation_mm keys.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OccupationFormOptionModel {
    @SerializedName("occupation_en")
    @Expose
    private List<String> occupationEn = null;
    /**
     * Left null when its key is missing, and nothing here aligns it with the _en list by index.
     */
    @SerializedName("occupation_mm")
    @Expose
    private List<String> occupationMm = null;

    public List<String> getOccupationEn() {
        return occupationEn;
    }

    public void setOccupationEn(List<String> occupationEn) {
        this.occupationEn = occupationEn;
    }

    public List<String> getOccupationMm() {
        return occupationMm;
    }

    public void setOccupationMm(List<String> occupationMm) {
        this.occupationMm = occupationMm;
    }
}
