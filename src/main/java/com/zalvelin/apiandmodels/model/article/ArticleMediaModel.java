/*
 * Holds one url string from a media entry. Serializable allows Java object serialization.
 */
package com.zalvelin.apiandmodels.model.article;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticleMediaModel implements Serializable {
    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
