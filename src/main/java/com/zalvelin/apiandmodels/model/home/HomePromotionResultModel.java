/*
 * Holds one promotion entry that Gson reads from JSON: the keys "title", "text" and "image_url"
 * fill the three fields. There are only getters, so the values can only come from deserialization.
 */
package com.zalvelin.apiandmodels.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomePromotionResultModel implements Serializable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
