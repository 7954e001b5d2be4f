/*
 * Lists the payment options the server offers, split into banks and wallets, which Gson parses
 * into the same PaymentCompanyModel element type.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentChannelsModel {
    /**
     * Each list is null, not empty, when its key is missing from the JSON.
     */
    @SerializedName("banks")
    @Expose
    private List<PaymentCompanyModel> banks = null;
    @SerializedName("wallets")
    @Expose
    private List<PaymentCompanyModel> wallets = null;

    public List<PaymentCompanyModel> getBanks() {
        return banks;
    }

    public void setBanks(List<PaymentCompanyModel> banks) {
        this.banks = banks;
    }

    public List<PaymentCompanyModel> getWallets() {
        return wallets;
    }

    public void setWallets(List<PaymentCompanyModel> wallets) {
        this.wallets = wallets;
    }
}
