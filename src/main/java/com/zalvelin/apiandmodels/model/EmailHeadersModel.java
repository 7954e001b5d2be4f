/*
 * Maps common email header fields from a JSON object keyed by the header names themselves. Every
 * value is kept as the raw string sent, with no date, address or MIME parsing. Getters and setters
 * only copy the field.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailHeadersModel implements Serializable {

    /**
     * Gson matches these keys case-sensitively, so a payload that spells a header as "date" or
     * "content-type" leaves the field null.
     */
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("From")
    @Expose
    private String from;
    @SerializedName("To")
    @Expose
    private String to;
    @SerializedName("Message-ID")
    @Expose
    private String messageID;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("Mime-Version")
    @Expose
    private String mimeVersion;
    /**
     * Content-Type is stored whole, so any boundary or charset parameter stays inside the string
     * for the caller to split.
     */
    @SerializedName("Content-Type")
    @Expose
    private String contentType;
    /**
     * The signature headers are kept only as opaque text; nothing in this class verifies them.
     */
    @SerializedName("DKIM-Signature")
    @Expose
    private String dKIMSignature;
    @SerializedName("X-Google-DKIM-Signature")
    @Expose
    private String xGoogleDKIMSignature;
    @SerializedName("X-Gm-Message-State")
    @Expose
    private String xGmMessageState;
    @SerializedName("X-Google-Smtp-Source")
    @Expose
    private String xGoogleSmtpSource;
    /**
     * This is a single String, so if the JSON source sends an array for this key, Gson fails with
     * a JsonSyntaxException rather than joining the values.
     */
    @SerializedName("X-Received")
    @Expose
    private String xReceived;
    /**
     * Records only the encoding name; the body strings live separately in EmailBodyModel, and
     * nothing here decodes them.
     */
    @SerializedName("Content-Transfer-Encoding")
    @Expose
    private String contentTransferEncoding;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMimeVersion() {
        return mimeVersion;
    }

    public void setMimeVersion(String mimeVersion) {
        this.mimeVersion = mimeVersion;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getDKIMSignature() {
        return dKIMSignature;
    }

    public void setDKIMSignature(String dKIMSignature) {
        this.dKIMSignature = dKIMSignature;
    }

    public String getXGoogleDKIMSignature() {
        return xGoogleDKIMSignature;
    }

    public void setXGoogleDKIMSignature(String xGoogleDKIMSignature) {
        this.xGoogleDKIMSignature = xGoogleDKIMSignature;
    }

    public String getXGmMessageState() {
        return xGmMessageState;
    }

    public void setXGmMessageState(String xGmMessageState) {
        this.xGmMessageState = xGmMessageState;
    }

    public String getXGoogleSmtpSource() {
        return xGoogleSmtpSource;
    }

    public void setXGoogleSmtpSource(String xGoogleSmtpSource) {
        this.xGoogleSmtpSource = xGoogleSmtpSource;
    }

    public String getXReceived() {
        return xReceived;
    }

    public void setXReceived(String xReceived) {
        this.xReceived = xReceived;
    }

    public String getContentTransferEncoding() {
        return contentTransferEncoding;
    }

    public void setContentTransferEncoding(String contentTransferEncoding) {
        this.contentTransferEncoding = contentTransferEncoding;
    }

}
