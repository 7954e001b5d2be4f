/*
 * Gson reads a status, a message and an offer_results array, and each element becomes a
 * HomeOfferModel. If the array is absent, the list stays null, so callers check before iterating.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalvelin.apiandmodels.model.home.HomeOfferModel;

import java.util.List;

public class OfferResponseModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("offer_results")
    @Expose
    private List<HomeOfferModel> offerResults = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<HomeOfferModel> getOfferResults() {
        return offerResults;
    }
}
