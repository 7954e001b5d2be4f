/*
 * Gson reads a balance response into status, message and three balance figures, each taken from
 * its own JSON key.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalanceModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * All three balances stay strings as the server sent them, so nothing here parses them, adds
     * them up or checks them against each other.
     */
    @SerializedName("total_balance")
    @Expose
    private String totalBalance;
    @SerializedName("blocked_balance")
    @Expose
    private String blockedBalance;
    @SerializedName("available_balance")
    @Expose
    private String availableBalance;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    public String getBlockedBalance() {
        return blockedBalance;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }
}
