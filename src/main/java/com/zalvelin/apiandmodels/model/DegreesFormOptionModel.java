/*
 * Holds two lists of degree names read from the "degrees_en" and "degrees_mm" keys.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DegreesFormOptionModel {
    /**
     * The explicit null initializers match the default; a missing key leaves a list null, not
     * empty, so check it before iterating.
     */
    @SerializedName("degrees_en")
    @Expose
    private List<String> degreesEn = null;
    @SerializedName("degrees_mm")
    @Expose
    private List<String> degreesMm = null;

    public List<String> getDegreesEn() {
        return degreesEn;
    }

    public void setDegreesEn(List<String> degreesEn) {
        this.degreesEn = degreesEn;
    }

    public List<String> getDegreesMm() {
        return degreesMm;
    }

    public void setDegreesMm(List<String> degreesMm) {
        this.degreesMm = degreesMm;
    }
}
