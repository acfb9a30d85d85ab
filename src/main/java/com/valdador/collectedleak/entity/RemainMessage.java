/*
 * Holds the balance reply: a status code plus, under list_data rather than data, money as a String
 * that must be parsed before it is compared with amounts.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

/**
 * The user's balance. The payload comes under list_data.
 */
public class RemainMessage extends BaseMessage {
    private int code;
    private RemainDataMessage list_data;

    public int getCode() {
        return code;
    }

    public RemainDataMessage getList_data() {
        return list_data;
    }

    public static class RemainDataMessage {
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
