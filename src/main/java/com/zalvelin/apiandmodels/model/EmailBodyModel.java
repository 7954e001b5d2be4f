/*
 * Carries the body of an email message in plain and HTML forms, mapped by Gson from the keys
 * email_plain, email_html and email_reply_plain.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailBodyModel implements Serializable {

    @SerializedName("email_plain")
    @Expose
    private String emailPlain;
    @SerializedName("email_html")
    @Expose
    private String emailHtml;
    /**
     * Typed as Object, so Gson stores whatever JSON it finds there: a String, Double, Boolean,
     * List, LinkedTreeMap or null. Callers must check the runtime type before casting.
     */
    @SerializedName("email_reply_plain")
    @Expose
    private Object emailReplyPlain;

    public String getEmailPlain() {
        return emailPlain;
    }

    public void setEmailPlain(String emailPlain) {
        this.emailPlain = emailPlain;
    }

    public String getEmailHtml() {
        return emailHtml;
    }

    public void setEmailHtml(String emailHtml) {
        this.emailHtml = emailHtml;
    }

    public Object getEmailReplyPlain() {
        return emailReplyPlain;
    }

    public void setEmailReplyPlain(Object emailReplyPlain) {
        this.emailReplyPlain = emailReplyPlain;
    }

}
