/*
 * Carries one payment company's JSON record, bound by Gson through the serialized key on each
 * field. It has plain getters and setters and no logic of its own. It implements Serializable, and
 * each field type here, String or Integer, is itself serializable.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentCompanyModel implements Serializable {

    @SerializedName("name_en")
    @Expose
    private String nameEn;
    @SerializedName("name_mm")
    @Expose
    private String nameMm;
    @SerializedName("account_number")
    @Expose
    private String accountNumber;
    /**
     * Both commission values are boxed Integers that stay null when their key is missing, so
     * unboxing one to int without a null check throws NullPointerException. Nothing here picks
     * which of the two applies to a given amount.
     */
    @SerializedName("commission_below_50000")
    @Expose
    private Integer commissionBelow50000;
    @SerializedName("commission_above_50000")
    @Expose
    private Integer commissionAbove50000;
    @SerializedName("icon")
    @Expose
    private String icon;

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameMm() {
        return nameMm;
    }

    public void setNameMm(String nameMm) {
        this.nameMm = nameMm;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public Integer getCommissionBelow50000() {
        return commissionBelow50000;
    }

    public void setCommissionBelow50000(Integer commissionBelow50000) {
        this.commissionBelow50000 = commissionBelow50000;
    }

    public Integer getCommissionAbove50000() {
        return commissionAbove50000;
    }

    public void setCommissionAbove50000(Integer commissionAbove50000) {
        this.commissionAbove50000 = commissionAbove50000;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
