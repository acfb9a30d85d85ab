/*
 * Generic reply with code, msg and a single string in data, shared by requests whose payload is
 * one value.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

/**
 * Reply whose data is a single string (a token, a code list, a count, a time or a text);
 * callers take code > 0 as success.
 */
public class DefaultMessage extends BaseMessage {
    private int code;
    private String msg;
    /**
     * Kept as text whatever it holds; callers convert it.
     */
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
