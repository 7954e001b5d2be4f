/*
 * Holds one hospital or clinic record that Gson reads from or writes to JSON, with each private
 * field bound to a snake_case key through @SerializedName and reached through a plain getter and
 * setter pair.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HospitalModel implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("hospital_name")
    @Expose
    private String hospitalName;
    @SerializedName("clinic_type")
    @Expose
    private String clinicType;
    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives, such as a map for a JSON
     * object or a String for a JSON string, and callers must check the runtime type before
     * casting.
     */
    @SerializedName("location")
    @Expose
    private Object location;
    /**
     * Integer fields reject fractional JSON: "doctor_fee": 5000 reads as 5000, but 5000.5 makes
     * Gson throw, and a missing key leaves null.
     */
    @SerializedName("doctor_fee")
    @Expose
    private Integer doctorFee;
    @SerializedName("service_fee")
    @Expose
    private Integer serviceFee;
    /**
     * A Double, unlike the two fees above, so a fractional total such as 5250.5 reads without
     * error; nothing in this class computes it from the fees.
     */
    @SerializedName("total_fee")
    @Expose
    private Double totalFee;
    @SerializedName("hospital_logo")
    @Expose
    private String hospitalLogo;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getClinicType() {
        return clinicType;
    }

    public void setClinicType(String clinicType) {
        this.clinicType = clinicType;
    }

    public Object getLocation() {
        return location;
    }

    public void setLocation(Object location) {
        this.location = location;
    }

    public Integer getDoctorFee() {
        return doctorFee;
    }

    public void setDoctorFee(Integer doctorFee) {
        this.doctorFee = doctorFee;
    }

    public Integer getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(Integer serviceFee) {
        this.serviceFee = serviceFee;
    }

    public Double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(Double totalFee) {
        this.totalFee = totalFee;
    }

    public String getHospitalLogo() {
        return hospitalLogo;
    }

    public void setHospitalLogo(String hospitalLogo) {
        this.hospitalLogo = hospitalLogo;
    }

}
