/*
 * Holds one imaging result that arrived by email for a referral, with the email split into nested
 * envelope, headers, body and attachment models that Gson fills from the matching JSON objects.
 * The class implements Serializable, so Java serialization also writes those nested objects and
 * succeeds only if each object held at the time is itself Serializable.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LabImagingResultModel  implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Ties this result to a referral by number only; no referral object is embedded in this class.
     */
    @SerializedName("referral_id")
    @Expose
    private Integer referralId;
    @SerializedName("from_email")
    @Expose
    private String fromEmail;
    @SerializedName("to_email")
    @Expose
    private String toEmail;
    @SerializedName("email_envelope")
    @Expose
    private EmailEnvelopeModel emailEnvelope;
    @SerializedName("email_headers")
    @Expose
    private EmailHeadersModel emailHeaders;
    @SerializedName("email_body")
    @Expose
    private EmailBodyModel emailBody;
    /**
     * Null when the key is absent, while an empty JSON array yields an empty list, so callers see
     * two different cases.
     */
    @SerializedName("email_attachments")
    @Expose
    private List<EmailAttachmentModel> emailAttachments = null;
    /**
     * Both timestamps are kept as the raw JSON strings, and nothing here parses or validates them,
     * so any time comparison must parse them first.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    public Integer getReferralId() {
        return referralId;
    }

    public void setReferralId(Integer referralId) {
        this.referralId = referralId;
    }

    public String getFromEmail() {
        return fromEmail;
    }

    public void setFromEmail(String fromEmail) {
        this.fromEmail = fromEmail;
    }

    public String getToEmail() {
        return toEmail;
    }
    public void setToEmail(String toEmail) {
        this.toEmail = toEmail;
    }
    public EmailEnvelopeModel getEmailEnvelope() {
        return emailEnvelope;
    }

    public void setEmailEnvelope(EmailEnvelopeModel emailEnvelope) {
        this.emailEnvelope = emailEnvelope;
    }

    public EmailHeadersModel getEmailHeaders() {
        return emailHeaders;
    }

    public void setEmailHeaders(EmailHeadersModel emailHeaders) {
        this.emailHeaders = emailHeaders;
    }

    public EmailBodyModel getEmailBody() {
        return emailBody;
    }

    public void setEmailBody(EmailBodyModel emailBody) {
        this.emailBody = emailBody;
    }

    public List<EmailAttachmentModel> getEmailAttachments() {
        return emailAttachments;
    }

    public void setEmailAttachments(List<EmailAttachmentModel> emailAttachments) {
        this.emailAttachments = emailAttachments;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
