/*
 * Gson model for two string lists read from the JSON keys "location_en" and "location_mm". @Expose
 * keeps the fields when Gson excludes unannotated fields. Either list stays null when its key is
 * absent.
 */
package com.zalvelin.apiandmodels.common_views;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationFormOptionModel {

    @SerializedName("location_en")
    @Expose
    private List<String> locationEn = null;
    @SerializedName("location_mm")
    @Expose
    private List<String> locationMm = null;

    public List<String> getLocationEn() {
        return locationEn;
    }

    public void setLocationEn(List<String> locationEn) {
        this.locationEn = locationEn;
    }

    public List<String> getLocationMm() {
        return locationMm;
    }

    public void setLocationMm(List<String> locationMm) {
        this.locationMm = locationMm;
    }
}
