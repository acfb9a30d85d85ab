/*
 * Wraps a GoodsInfoMessage page under data, together with the reply code.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

/**
 * One page of goods (also another member's buy records).
 */
public class GetGoodsListMessage extends BaseMessage {
    private int code;
    /**
     * Null when the reply has no data key.
     */
    private GoodsInfoMessage data;

    public int getCode() {
        return code;
    }

    public GoodsInfoMessage getData() {
        return data;
    }
}
