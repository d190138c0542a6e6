/*
 * Parses a payment result string of key={value} parts into resultStatus, result and memo, which
 * the getters return; a key missing from the string leaves its getter returning null.
 */
package com.belnevia.app.im.entity;

/**
 * The string Alipay's PayTask.pay returns: resultStatus={9000};memo={..};result={..}
 * ("9000" paid, "8000" being confirmed, "6001" cancelled).
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // Splits only at a semicolon that is followed by a key and ={, so result={a;b} stays one
        // part instead of breaking at its inner semicolon.
        for (String part : rawResult.split(";(?=\\w+=\\{)")) {
            int eq = part.indexOf("={");
            if (eq < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            // Cuts off the ={ and the last brace, so resultStatus={9000} yields 9000.
            String value = part.substring(eq + 2, part.length() - 1);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
