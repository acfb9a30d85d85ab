package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

/**
 * The two values of a period's winner calculation.
 */
public class CalculateDetailMessage extends BaseMessage {
    private int code;
    private String msg;
    private CalculateMessage data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CalculateMessage getData() {
        return data;
    }

    public static class CalculateMessage {
        private String v_A;
        private String v_B;

        public String getV_A() {
            return v_A;
        }

        public String getV_B() {
            return v_B;
        }
    }
}
