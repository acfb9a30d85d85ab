/*
 * Wraps one BuyRecordListMessage page under data, together with the reply code.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

/**
 * One page of buy records of a goods period.
 */
public class GetBuyRecordMessage extends BaseMessage {
    private int code;
    /**
     * Null when the reply has no data key.
     */
    private BuyRecordListMessage data;

    public int getCode() {
        return code;
    }

    public BuyRecordListMessage getData() {
        return data;
    }
}
