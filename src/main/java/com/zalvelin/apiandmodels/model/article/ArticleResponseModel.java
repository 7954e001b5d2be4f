/*
 * Gson reads a status, a message and an article_results array, and each element becomes an
 * ArticleModel. If the array is absent, the list stays null, so callers check before iterating.
 */
package com.zalvelin.apiandmodels.model.article;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleResponseModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("article_results")
    @Expose
    private List<ArticleModel> articleResults = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ArticleModel> getArticleResults() {
        return articleResults;
    }
}
