/*
 * Describes one speciality as Gson binds it from JSON, with two names, an icon URL, a ranking, a
 * numeric id and two timestamps. It has getter and setter pairs and no logic of its own.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpecialityModel {
    @SerializedName("speciality_en")
    @Expose
    private String specialityEn;
    @SerializedName("speciality_mm")
    @Expose
    private String specialityMm;
    @SerializedName("icon_url")
    @Expose
    private String iconUrl;
    /**
     * Because ranking, createdAt and updatedAt are typed as Object, each takes whatever Gson
     * infers from the JSON. A number becomes Double, a string stays String and a nested object
     * becomes a map, so callers must check the type before casting.
     */
    @SerializedName("ranking")
    @Expose
    private Object ranking;
    /**
     * A boxed Integer that is null when the key is absent, so unboxing it needs a null check
     * first.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("createdAt")
    @Expose
    private Object createdAt;
    @SerializedName("updatedAt")
    @Expose
    private Object updatedAt;

    public String getSpecialityEn() {
        return specialityEn;
    }

    public void setSpecialityEn(String specialityEn) {
        this.specialityEn = specialityEn;
    }

    public String getSpecialityMm() {
        return specialityMm;
    }

    public void setSpecialityMm(String specialityMm) {
        this.specialityMm = specialityMm;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Object getRanking() {
        return ranking;
    }

    public void setRanking(Object ranking) {
        this.ranking = ranking;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }
}
