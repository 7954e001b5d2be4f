/*
 * Collects everything one home response carries: balance and location text; lists of offers, ads,
 * promotions, highlights, articles and doctors; the request-and-session state; and three overview
 * blocks. Gson fills each field from its snake_case key, and getters return the stored values
 * unchanged. A list is therefore null, not empty, when its key is missing.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalvelin.apiandmodels.model.article.ArticleModel;
import com.zalvelin.apiandmodels.model.home.HomeHighlightAndAdResultModel;
import com.zalvelin.apiandmodels.model.home.HomeLabDrugOverviewModel;
import com.zalvelin.apiandmodels.model.home.HomeOfferModel;
import com.zalvelin.apiandmodels.model.home.HomePromotionResultModel;

import java.util.List;

public class HomeDetailsModel {

    /**
     * The balance arrives as a string, so displaying it needs no parsing, but any arithmetic
     * requires converting it first.
     */
    @SerializedName("available_balance")
    @Expose
    private String availableBalance;

    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("offer_results")
    @Expose
    private List<HomeOfferModel> offerResults = null;

    /**
     * Ads and highlights share HomeHighlightAndAdResultModel but come from separate keys, and
     * nothing here merges or de-duplicates the two lists.
     */
    @SerializedName("ad_results")
    @Expose
    private List<HomeHighlightAndAdResultModel> adResults = null;

    /**
     * Mapped from "request_and_sessions", while DoctorModel reads the same type from
     * "requestAndSessions", so JSON written from one class is not read back into the other's
     * field.
     */
    @SerializedName("request_and_sessions")
    @Expose
    private RequestsAndSessionsModel requestAndSessions;

    @SerializedName("promotion_results")
    @Expose
    private List<HomePromotionResultModel> promotionResults = null;

    @SerializedName("highlights")
    @Expose
    private List<HomeHighlightAndAdResultModel> highlights = null;

    @SerializedName("article_results")
    @Expose
    private List<ArticleModel> articleModels = null;

    /**
     * The doctors of the tele-consultation carousel; the last one is shown as its "more" tile.
     */
    @SerializedName("doctor_results")
    @Expose
    private List<DoctorModel> doctorResults = null;

    /**
     * The lab, home-visit and drug-delivery blocks all use HomeLabDrugOverviewModel and differ
     * only by JSON key and getter, so swapping two keys would silently put data in the wrong
     * block.
     */
    @SerializedName("labinvestigation_overview")
    @Expose
    private HomeLabDrugOverviewModel labOverviewModel;

    @SerializedName("homevisit_overview")
    @Expose
    private HomeLabDrugOverviewModel homeOverviewModel;

    @SerializedName("drugdelivery_overview")
    @Expose
    private HomeLabDrugOverviewModel drugOverviewModel;

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<HomeOfferModel> getOfferResults() {
        return offerResults;
    }

    public void setOfferResults(List<HomeOfferModel> offerResults) {
        this.offerResults = offerResults;
    }

    public List<HomeHighlightAndAdResultModel> getAdResults() {
        return adResults;
    }

    public void setAdResults(List<HomeHighlightAndAdResultModel> adResults) {
        this.adResults = adResults;
    }

    public RequestsAndSessionsModel getRequestAndSessions() {
        return requestAndSessions;
    }

    public void setRequestAndSessions(RequestsAndSessionsModel requestAndSessions) {
        this.requestAndSessions = requestAndSessions;
    }

    public List<HomePromotionResultModel> getPromotionResults() {
        return promotionResults;
    }

    public void setPromotionResults(List<HomePromotionResultModel> promotionResults) {
        this.promotionResults = promotionResults;
    }

    public List<HomeHighlightAndAdResultModel> getHighlights() {
        return highlights;
    }

    public void setHighlights(List<HomeHighlightAndAdResultModel> highlights) {
        this.highlights = highlights;
    }

    public List<ArticleModel> getArticleModels() {
        return articleModels;
    }

    public void setArticleModels(List<ArticleModel> articleModels) {
        this.articleModels = articleModels;
    }

    /**
     * There is no matching setter, so this list is set only by Gson's reflective fill, and code
     * that builds a HomeDetailsModel by hand cannot supply doctors.
     */
    public List<DoctorModel> getDoctorResults() {
        return doctorResults;
    }

    public HomeLabDrugOverviewModel getLabOverviewModel() {
        return labOverviewModel;
    }

    public void setLabOverviewModel(HomeLabDrugOverviewModel labOverviewModel) {
        this.labOverviewModel = labOverviewModel;
    }

    public HomeLabDrugOverviewModel getHomeOverviewModel() {
        return homeOverviewModel;
    }

    public void setHomeOverviewModel(HomeLabDrugOverviewModel homeOverviewModel) {
        this.homeOverviewModel = homeOverviewModel;
    }

    public HomeLabDrugOverviewModel getDrugOverviewModel() {
        return drugOverviewModel;
    }

    public void setDrugOverviewModel(HomeLabDrugOverviewModel drugOverviewModel) {
        this.drugOverviewModel = drugOverviewModel;
    }
}
