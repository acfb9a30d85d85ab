/*
 * Holds a recharge reply: a status code, a msg text, and under list_data (not data) a RechargeInfo
 * carrying the order value as a String.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

/**
 * A recharge order. The payload comes under list_data.
 */
public class RechargeMessage extends BaseMessage {
    private int code;
    private String msg;
    private RechargeInfo list_data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public RechargeInfo getList_data() {
        return list_data;
    }

    public static class RechargeInfo {
        private String order;

        public String getOrder() {
            return order;
        }
    }
}
