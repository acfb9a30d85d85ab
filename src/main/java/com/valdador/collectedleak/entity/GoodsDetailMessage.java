/*
 * Wraps a goods detail reply: the status code plus, under data, one GoodInfoMessage with the
 * period's full fields.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

/**
 * Details of one goods period.
 */
public class GoodsDetailMessage extends BaseMessage {
    private int code;
    private GoodInfoMessage data;

    public int getCode() {
        return code;
    }

    public GoodInfoMessage getData() {
        return data;
    }
}
