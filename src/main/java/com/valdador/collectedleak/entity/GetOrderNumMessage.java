/*
 * Reply holder whose OrderNumMessage comes under list_data, not data.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

/**
 * A new order: its number and sum. The payload comes under list_data.
 */
public class GetOrderNumMessage extends BaseMessage {
    private int code;
    /**
     * A single object despite the list_ name, as the reply key has it.
     */
    private OrderNumMessage list_data;

    public int getCode() {
        return code;
    }

    public OrderNumMessage getList_data() {
        return list_data;
    }

    /**
     * Static nested, so it can be created without an outer instance.
     */
    public static class OrderNumMessage {
        private String order;
        /**
         * Kept as a string, as sent; parse it before any arithmetic.
         */
        private String summoney;

        public String getOrder() {
            return order;
        }

        public String getSummoney() {
            return summoney;
        }
    }
}
