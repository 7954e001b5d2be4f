/*
 * Gson fills this class with one prescribed drug's details, copying each JSON key named in
 * @SerializedName into the matching field. There are getters but no setters, so values come only
 * from deserialization. @Expose keeps every field in play when Gson is built to honour only
 * exposed fields.
 */
package com.zalvelin.apiandmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DrugDetailsModel {
    @SerializedName("drug_name")
    @Expose
    private String drugName;
    /**
     * Strength, dose and days are kept as text exactly as sent, so no number parsing or unit
     * checks happen here.
     */
    @SerializedName("drug_strength_value")
    @Expose
    private String drugStrengthValue;
    @SerializedName("drug_strength_unit")
    @Expose
    private String drugStrengthUnit;
    /**
     * The dose is split into a value and a separate unit string, and callers join them for
     * display.
     */
    @SerializedName("dose_value")
    @Expose
    private String doseValue;
    @SerializedName("dose_unit")
    @Expose
    private String doseUnit;
    @SerializedName("frequency")
    @Expose
    private String frequency;
    @SerializedName("days")
    @Expose
    private String days;
    @SerializedName("route")
    @Expose
    private String route;
    @SerializedName("instruction")
    @Expose
    private String instruction;

    public String getDrugName() {
        return drugName;
    }

    public String getDrugStrengthValue() {
        return drugStrengthValue;
    }

    public String getDrugStrengthUnit() {
        return drugStrengthUnit;
    }

    public String getDoseValue() {
        return doseValue;
    }

    public String getDoseUnit() {
        return doseUnit;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getDays() {
        return days;
    }

    public String getRoute() {
        return route;
    }

    public String getInstruction() {
        return instruction;
    }
}
