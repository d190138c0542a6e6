/*
 * Reports a payment's outcome as one of the codes SUCCESS, FAIL or CANCEL, together with a
 * message. Both can be given to the constructor or set later. The no-argument constructor leaves
 * the code at 0 and the message null until the setters run.
 */
package com.belnevia.app.im.entity.event;

/**
 * 支付完成. The codes start at 1: an event posted without a code (0) is no success.
 */
public class PayCompleteEvent {

    public static final int SUCCESS = 1;
    public static final int FAIL = 2;
    public static final int CANCEL = 3;

    private int resultCode;
    private String resultMsg;

    public PayCompleteEvent() {
    }

    public PayCompleteEvent(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
