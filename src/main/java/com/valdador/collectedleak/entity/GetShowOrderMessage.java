/*
 * Wraps a shared-order reply: the status code plus, under data, a ShowOrderListMessage with the
 * paging counters and the orders.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

/**
 * One page of shared orders.
 */
public class GetShowOrderMessage extends BaseMessage {
    private int code;
    private ShowOrderListMessage data;

    public int getCode() {
        return code;
    }

    public ShowOrderListMessage getData() {
        return data;
    }
}
