/*
 * Gson reads a status and one nested payment_channels object into a PaymentChannelsModel. Unlike
 * most responses here, it has no message field.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentChannelsResponseModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("payment_channels")
    @Expose
    private PaymentChannelsModel paymentChannels;

    public String getStatus() {
        return status;
    }

    public PaymentChannelsModel getPaymentChannels() {
        return paymentChannels;
    }
}
