/*
 * Gson fills one vital-signs record, with blood pressure, pulse and blood sugar as whole numbers
 * and temperature and weight as decimals. Every field except updatedAt also has a setter, so a
 * record can be built or edited in code as well as parsed. All readings are boxed types, so a
 * record may carry only some of them and leave the rest null. Serializable allows Java object
 * serialization.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VitalDetailsModel implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("record_type")
    @Expose
    private String recordType;
    /**
     * These Integer readings take only whole numbers; a fractional value such as 98.6 makes Gson
     * fail the read instead of rounding it.
     */
    @SerializedName("bp_systolic")
    @Expose
    private Integer bpSystolic;
    @SerializedName("bp_diastolic")
    @Expose
    private Integer bpDiastolic;
    @SerializedName("pulse")
    @Expose
    private Integer pulse;
    @SerializedName("blood_sugar")
    @Expose
    private Integer bloodSugar;
    /**
     * Units come from the key names: temperature in Celsius and weight in kilograms, both as
     * Double, so a value such as 36.6 reads exactly as written.
     */
    @SerializedName("temperature_celsius")
    @Expose
    private Double temperatureCelsius;
    @SerializedName("weight_kg")
    @Expose
    private Double weightKg;
    @SerializedName("comment")
    @Expose
    private String comment;
    /**
     * entry_date is kept as unparsed text, so sorting by it depends on the string format the
     * server uses.
     */
    @SerializedName("entry_date")
    @Expose
    private String entryDate;
    /**
     * This key is camelCase, unlike the snake_case keys above, and it has no setter, so only
     * deserialization can set it.
     */
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public Integer getBpSystolic() {
        return bpSystolic;
    }

    public void setBpSystolic(Integer bpSystolic) {
        this.bpSystolic = bpSystolic;
    }

    public Integer getBpDiastolic() {
        return bpDiastolic;
    }

    public void setBpDiastolic(Integer bpDiastolic) {
        this.bpDiastolic = bpDiastolic;
    }

    public Integer getPulse() {
        return pulse;
    }

    public void setPulse(Integer pulse) {
        this.pulse = pulse;
    }

    public Integer getBloodSugar() {
        return bloodSugar;
    }

    public void setBloodSugar(Integer bloodSugar) {
        this.bloodSugar = bloodSugar;
    }

    public Double getTemperatureCelsius() {
        return temperatureCelsius;
    }

    public void setTemperatureCelsius(Double temperatureCelsius) {
        this.temperatureCelsius = temperatureCelsius;
    }

    public Double getWeightKg() {
        return weightKg;
    }

    public void setWeightKg(Double weightKg) {
        this.weightKg = weightKg;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
