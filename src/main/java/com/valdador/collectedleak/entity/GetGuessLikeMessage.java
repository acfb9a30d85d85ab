/*
 * Holds a plain list of GoodInfoMessage under data, with no paging numbers.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

import java.util.List;

/**
 * Goods suggested to the user.
 */
public class GetGuessLikeMessage extends BaseMessage {
    private int code;
    /**
     * Null when the reply has no data key.
     */
    private List<GoodInfoMessage> data;

    public int getCode() {
        return code;
    }

    public List<GoodInfoMessage> getData() {
        return data;
    }
}
