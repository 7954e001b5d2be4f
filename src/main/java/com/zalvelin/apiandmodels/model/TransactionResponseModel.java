/*
 * Holds a reply that Gson fills by reflection from the JSON keys status, message and transactions
 * (the last as TransactionModel objects); only getters read it, and transactions stays null when
 * that key is absent.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionResponseModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("transactions")
    @Expose
    private List<TransactionModel> transactions = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<TransactionModel> getTransactions() {
        return transactions;
    }
}
