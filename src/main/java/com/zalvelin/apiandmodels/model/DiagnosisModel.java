/*
 * Gson fills one diagnosis entry from JSON, reading a title, a code with its coding convention, a
 * note and a start date.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiagnosisModel {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("coding_convention")
    @Expose
    private String codingConvention;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("note")
    @Expose
    private String note;
    /**
     * from_date is kept as unparsed text; its getter is getFrom_date, not getFromDate.
     */
    @SerializedName("from_date")
    @Expose
    private String fromDate;

    public String getTitle() {
        return title;
    }

    public String getCodingConvention() {
        return codingConvention;
    }

    public String getCode() {
        return code;
    }

    public String getNote() {
        return note;
    }

    public String getFrom_date() {
        return fromDate;
    }
}
