/*
 * Serializable voucher record with bean accessors for most fields, while ticketType, the record id
 * and the description are public fields. The nested VoucherType enum maps type codes to constants,
 * and ticketType defaults to the CASH code.
 */
package com.belnevia.app.im.entity;

import java.io.Serializable;

public class Voucher implements Serializable {

    /**
     * Status text constants kept here, though the status field itself is a free String.
     */
    public static final String EXPIRED = "EXPIRED";
    public static final String NOT_USED = "NOT_USED";
    public String voucherRecordId;
    private String status;
    private String availableRange;
    /// 代金券类型，“CASH"对应代金券
    public String ticketType = VoucherType.CASH.getValue();
    private String availableCondition;
    private String price;
    private String vaildateTime;
    public String voucherRecordDesc;

    public String getVoucherRecordId() {
        return voucherRecordId;
    }

    public void setVoucherRecordId(String voucherRecordId) {
        this.voucherRecordId = voucherRecordId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAvailableRange() {
        return availableRange;
    }

    public void setAvailableRange(String availableRange) {
        this.availableRange = availableRange;
    }

    public String getAvailableCondition() {
        return availableCondition;
    }

    public void setAvailableCondition(String availableCondition) {
        this.availableCondition = availableCondition;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVaildateTime() {
        return vaildateTime;
    }

    public void setVaildateTime(String vaildateTime) {
        this.vaildateTime = vaildateTime;
    }

    /**
     * Type codes as enum constants, where getValue yields the string that is stored in ticketType.
     */
    public enum VoucherType {

        CASH("CASH");

        private String mValue;

        VoucherType(String pValue) {
            mValue = pValue;
        }

        public String getValue() {
            return mValue;
        }

        public static VoucherType getByValue(String pValue) {

            VoucherType rtnValue = null;

            for( VoucherType item : VoucherType.values() ) {

                // Uses case-sensitive equals, so null or unmatched input leaves rtnValue null and
                // callers must handle a null result.
                if( item.mValue.equals( pValue)) {
                    rtnValue = item;
                    break;
                }
            }

            return rtnValue;
        }
    }
}
