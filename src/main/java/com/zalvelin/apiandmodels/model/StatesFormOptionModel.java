/*
 * Holds the states_en and states_mm string lists that Gson reads from JSON, with getters and
 * setters only.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatesFormOptionModel {
    /**
     * Both lists stay null when their keys are missing, so check before iterating.
     */
    @SerializedName("states_en")
    @Expose
    private List<String> statesEn = null;
    @SerializedName("states_mm")
    @Expose
    private List<String> statesMm = null;

    public List<String> getStatesEn() {
        return statesEn;
    }

    public void setStatesEn(List<String> statesEn) {
        this.statesEn = statesEn;
    }

    public List<String> getStatesMm() {
        return statesMm;
    }

    public void setStatesMm(List<String> statesMm) {
        this.statesMm = statesMm;
    }
}
