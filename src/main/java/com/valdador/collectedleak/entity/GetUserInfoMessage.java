/*
 * Wraps a profile reply: the status code plus, under data, one UserInfoMessage, the same type that
 * winners and buyers use.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

/**
 * Another member's profile.
 */
public class GetUserInfoMessage extends BaseMessage {
    private int code;
    private UserInfoMessage data;

    public int getCode() {
        return code;
    }

    public UserInfoMessage getData() {
        return data;
    }
}
