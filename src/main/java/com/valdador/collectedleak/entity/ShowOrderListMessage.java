/*
 * Holds one page of shared orders, used as the data of GetShowOrderMessage: the paging counters
 * plus list_data, which stays null when the reply omits it.
 */
package com.valdador.collectedleak.entity;

import java.util.List;

/**
 * One page of shared orders.
 */
public class ShowOrderListMessage {
    private int count;
    private int curr_page;
    private int page_count;
    private int perpage;
    private List<ShowOrderMessage> list_data;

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

    public List<ShowOrderMessage> getList_data() {
        return list_data;
    }
}
