/*
 * Wraps the home page's IndexMessage under data, together with the reply code.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

/**
 * Home page reply; callers take code == 1 as success.
 */
public class GetIndexMessage extends BaseMessage {
    private int code;
    /**
     * Read only after the code check has passed.
     */
    private IndexMessage data;

    public int getCode() {
        return code;
    }

    public IndexMessage getData() {
        return data;
    }
}
