/*
 * Carries the level-of-education choices for a form in two parallel lists, keyed _en and _mm, as
 * Gson reads them from JSON.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LevelOfEducationFormOptionModel {
    @SerializedName("level_of_education_en")
    @Expose
    private List<String> levelOfEducationEn = null;
    /**
     * Nothing ties this list to the _en list, so the two may differ in length and pairing them by
     * index needs a bounds check.
     */
    @SerializedName("level_of_education_mm")
    @Expose
    private List<String> levelOfEducationMm = null;

    public List<String> getLevelOfEducationEn() {
        return levelOfEducationEn;
    }

    public void setLevelOfEducationEn(List<String> levelOfEducationEn) {
        this.levelOfEducationEn = levelOfEducationEn;
    }
    public List<String> getLevelOfEducationMm() {
        return levelOfEducationMm;
    }

    public void setLevelOfEducationMm(List<String> levelOfEducationMm) {
        this.levelOfEducationMm = levelOfEducationMm;
    }
}
