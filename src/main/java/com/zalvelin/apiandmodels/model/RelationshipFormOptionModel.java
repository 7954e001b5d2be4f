/*
 * Holds two parallel string lists that Gson reads from relationship_en and relationship_mm, with
 * getters and setters only.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RelationshipFormOptionModel {

    /**
     * Stays null when its key is absent, so check before iterating; the getter returns the stored
     * list itself, not a copy.
     */
    @SerializedName("relationship_en")
    @Expose
    private List<String> relationshipEn = null;
    @SerializedName("relationship_mm")
    @Expose
    private List<String> relationshipMm = null;

    public List<String> getRelationshipEn() {
        return relationshipEn;
    }

    public void setRelationshipEn(List<String> relationshipEn) {
        this.relationshipEn = relationshipEn;
    }

    public List<String> getRelationshipMm() {
        return relationshipMm;
    }

    public void setRelationshipMm(List<String> relationshipMm) {
        this.relationshipMm = relationshipMm;
    }
}
