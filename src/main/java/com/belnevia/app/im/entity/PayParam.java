/*
 * Plain mutable bean: every field starts null and is filled through its setter before use.
 */
package com.belnevia.app.im.entity;

/**
 * What a payment request sends: the order, an optional voucher or ticket, the amount and a remark.
 */
public class PayParam {

    private String payId;
    /**
     * voucherRecordId and pkgDetailRecordId are independent; nothing here prevents both from being
     * set.
     */
    private String voucherRecordId;
    private String pkgDetailRecordId;
    /**
     * The amount is text, so the caller formats it; nothing here checks that it is numeric.
     */
    private String summoney;
    private String afterSalesRemark;

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getVoucherRecordId() {
        return voucherRecordId;
    }

    public void setVoucherRecordId(String voucherRecordId) {
        this.voucherRecordId = voucherRecordId;
    }

    public String getPkgDetailRecordId() {
        return pkgDetailRecordId;
    }

    public void setPkgDetailRecordId(String pkgDetailRecordId) {
        this.pkgDetailRecordId = pkgDetailRecordId;
    }

    public String getSummoney() {
        return summoney;
    }

    public void setSummoney(String summoney) {
        this.summoney = summoney;
    }

    public String getAfterSalesRemark() {
        return afterSalesRemark;
    }

    public void setAfterSalesRemark(String afterSalesRemark) {
        this.afterSalesRemark = afterSalesRemark;
    }
}
