/*
 * Holder for a payment outcome: a result string and a resultStatus string, both exposed read-only.
 */
package com.talvivel.ruidaschool.pay.entity;

public class PayResult {
    private String result;
    private String resultStatus;

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
