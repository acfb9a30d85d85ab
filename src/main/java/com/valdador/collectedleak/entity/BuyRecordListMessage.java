/*
 * Holds one page of buy records with the paging numbers as the reply sends them; there are no
 * setters, so only parsing fills it.
 */
package com.valdador.collectedleak.entity;

import java.util.List;

/**
 * One page of buy records.
 */
public class BuyRecordListMessage {
    private int count;
    private int curr_page;
    private int page_count;
    private int perpage;
    /**
     * Null when the reply has no list_data key.
     */
    private List<UserInfoMessage> list_data;

    public int getCount() {
        return count;
    }

    public int getCurr_page() {
        return curr_page;
    }

    public int getPage_count() {
        return page_count;
    }

    public int getPerpage() {
        return perpage;
    }

    public List<UserInfoMessage> getList_data() {
        return list_data;
    }
}
