/*
 * Holds the cart reply: a status code and the goods list, which sits at top level rather than
 * under data as in the other replies.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

import java.util.List;

/**
 * The goods of the cart. The list comes under list_data.
 */
public class GetShoppingcarMessage extends BaseMessage {
    private int code;
    private List<GoodInfoMessage> list_data;

    public int getCode() {
        return code;
    }

    public List<GoodInfoMessage> getList_data() {
        return list_data;
    }
}
