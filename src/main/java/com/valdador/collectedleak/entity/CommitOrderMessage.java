/*
 * Reply holder whose code comes with an OrderDataMessage read from the key list_data rather than
 * data.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

/**
 * A committed order: the amount left to pay outside the balance.
 * The payload comes under list_data.
 */
public class CommitOrderMessage extends BaseMessage {
    private int code;
    /**
     * Named after the reply key even though it holds a single object.
     */
    private OrderDataMessage list_data;

    public int getCode() {
        return code;
    }

    public OrderDataMessage getList_data() {
        return list_data;
    }

    public static class OrderDataMessage {
        /**
         * Kept as a string, as sent; parse it before any arithmetic.
         */
        private String payMoney;

        public String getPayMoney() {
            return payMoney;
        }
    }
}
