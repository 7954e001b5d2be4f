/*
 * Holds the single image_url string that Gson reads from a highlight or ad entry.
 */
package com.zalvelin.apiandmodels.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeHighlightAndAdResultModel {
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
