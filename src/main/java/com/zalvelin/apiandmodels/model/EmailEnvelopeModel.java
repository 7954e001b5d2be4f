/*
 * Holds the envelope data of an email as Gson maps it: the sender, the single "to" address, the
 * recipient list, the HELO domain, the remote IP, whether TLS was used and the SPF result, each
 * with a plain getter and setter.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EmailEnvelopeModel implements Serializable {

    @SerializedName("to")
    @Expose
    private String to;
    /**
     * Read independently of "to", and nothing here keeps the two consistent; an absent key leaves
     * the list null.
     */
    @SerializedName("recipients")
    @Expose
    private List<String> recipients = null;
    @SerializedName("from")
    @Expose
    private String from;
    @SerializedName("helo_domain")
    @Expose
    private String heloDomain;
    @SerializedName("remote_ip")
    @Expose
    private String remoteIp;
    /**
     * A boxed Boolean, so a missing "tls" key leaves null, which is neither true nor false when
     * tested.
     */
    @SerializedName("tls")
    @Expose
    private Boolean tls;
    @SerializedName("spf")
    @Expose
    private SpfModel spf;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<String> recipients) {
        this.recipients = recipients;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getHeloDomain() {
        return heloDomain;
    }

    public void setHeloDomain(String heloDomain) {
        this.heloDomain = heloDomain;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public Boolean getTls() {
        return tls;
    }

    public void setTls(Boolean tls) {
        this.tls = tls;
    }

    public SpfModel getSpf() {
        return spf;
    }

    public void setSpf(SpfModel spf) {
        this.spf = spf;
    }

}
