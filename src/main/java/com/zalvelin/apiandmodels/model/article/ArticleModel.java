/*
 * Gson fills one article with a title, an excerpt, the full text, an image url and a
 * media_collection array of ArticleMediaModel. Serializable allows Java object serialization, and
 * the list elements are Serializable too.
 */
package com.zalvelin.apiandmodels.model.article;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArticleModel implements Serializable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("excerpt")
    @Expose
    private String excerpt;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * If media_collection is absent, this list stays null rather than empty.
     */
    @SerializedName("media_collection")
    @Expose
    private List<ArticleMediaModel> mediaCollection = null;

    public String getTitle() {
        return title;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<ArticleMediaModel> getMediaCollection() {
        return mediaCollection;
    }
}
