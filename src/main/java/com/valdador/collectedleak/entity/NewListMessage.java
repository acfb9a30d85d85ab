/*
 * Wraps one page of messages: the status code plus, under data, the page number and the items. The
 * items reuse NewContentMessage from NewTypeMessage, so a list entry and a type's newest message
 * share one shape. Unlike the other pages, this one has no page_count.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

import java.util.List;

/**
 * One page of messages of one type.
 */
public class NewListMessage extends BaseMessage {
    private int code;
    private NewCenterListMessage data;

    public int getCode() {
        return code;
    }

    public NewCenterListMessage getData() {
        return data;
    }

    public static class NewCenterListMessage {
        private int curr_page;
        private List<NewTypeMessage.TypeMessage.NewCenterTypeMessage.NewContentMessage> list_data;

        public int getCurr_page() {
            return curr_page;
        }

        public List<NewTypeMessage.TypeMessage.NewCenterTypeMessage.NewContentMessage> getList_data() {
            return list_data;
        }
    }
}
