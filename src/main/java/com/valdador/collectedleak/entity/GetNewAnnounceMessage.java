/*
 * Wraps one NewAnnounceMessages page under data, together with the reply code.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

/**
 * One page of announced (or about to be announced) periods.
 */
public class GetNewAnnounceMessage extends BaseMessage {
    private int code;
    /**
     * Null when the reply has no data key.
     */
    private NewAnnounceMessages data;

    public int getCode() {
        return code;
    }

    public NewAnnounceMessages getData() {
        return data;
    }
}
