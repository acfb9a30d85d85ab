/*
 * Reply holder with a status code and a nested CalculateMessage that carries v_A and v_B as
 * strings, named after the reply's keys.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

/**
 * The two values of a period's winner calculation.
 */
public class CalculateDetailMessage extends BaseMessage {
    private int code;
    private CalculateMessage data;

    public int getCode() {
        return code;
    }

    public CalculateMessage getData() {
        return data;
    }

    /**
     * Static nested, so it can be created without an outer CalculateDetailMessage.
     */
    public static class CalculateMessage {
        private String v_A;
        /**
         * Kept as strings, as sent; convert before any arithmetic.
         */
        private String v_B;

        public String getV_A() {
            return v_A;
        }

        public String getV_B() {
            return v_B;
        }
    }
}
