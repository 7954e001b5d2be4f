/*
 * Holds the specialities_en and specialities_mm string lists that Gson reads from JSON, with
 * getters and setters only.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialitiesFormOptionModel {

    /**
     * Each list stays null when its key is absent, so check before use; the getter hands back the
     * stored instance, not a copy.
     */
    @SerializedName("specialities_en")
    @Expose
    private List<String> specialitiesEn = null;
    @SerializedName("specialities_mm")
    @Expose
    private List<String> specialitiesMm = null;

    public List<String> getSpecialitiesEn() {
        return specialitiesEn;
    }

    public void setSpecialitiesEn(List<String> specialitiesEn) {
        this.specialitiesEn = specialitiesEn;
    }

    public List<String> getSpecialitiesMm() {
        return specialitiesMm;
    }

    public void setSpecialitiesMm(List<String> specialitiesMm) {
        this.specialitiesMm = specialitiesMm;
    }
}
