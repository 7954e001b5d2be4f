/*
 * Gson fills one transaction from JSON, with its times, amount and session id all kept as text.
 * Two values can change after parsing: setStatus overwrites the status, and compareDate is set
 * only by callers. Serializable allows Java object serialization.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class TransactionModel implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("transaction_time")
    @Expose
    private String transactionTime;
    @SerializedName("subject")
    @Expose
    private String subject;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("patient_name")
    @Expose
    private String patientName;
    /**
     * The amount stays the string the server sent, so sums or comparisons need parsing first.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("consultation_session_id")
    @Expose
    private String consultationSessionId;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;

    private Date compareDate;

    public Integer getId() {
        return id;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getSubject() {
        return subject;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Lets a caller replace the parsed status locally; nothing here sends the change back to the
     * server.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getAmount() {
        return amount;
    }

    public String getConsultationSessionId() {
        return consultationSessionId;
    }

    public String getComment() {
        return comment;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public Date getCompareDate() {
        return compareDate;
    }

    public void setCompareDate(Date compareDate) {
        this.compareDate = compareDate;
    }
}
