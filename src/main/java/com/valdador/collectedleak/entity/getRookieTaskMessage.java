/*
 * Envelope exposing a code, a msg and one RookieTaskMessage as public fields.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

public class getRookieTaskMessage
        extends BaseMessage {
    public RookieTaskMessage data;
    public int code;
    public String msg;

}
