/*
 * Holds one page of goods entries in which every paging value is a String and the list holds
 * GoodInfoMessage objects. Unlike the classes above, it does not extend BaseMessage and has no
 * code or msg.
 */
package com.valdador.collectedleak.entity;

import java.util.List;

public class GoodsInfoMessage {
    //总数
    private String count;
    //当前页
    private String curr_page;
    //总页数
    private String page_count;
    //每页数目
    private String perpage;
    //列表
    private List<GoodInfoMessage> list_data;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCurr_page() {
        return curr_page;
    }

    public void setCurr_page(String curr_page) {
        this.curr_page = curr_page;
    }

    public String getPage_count() {
        return page_count;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }

    public String getPerpage() {
        return perpage;
    }

    public void setPerpage(String perpage) {
        this.perpage = perpage;
    }

    /**
     * Returns the stored list itself, so edits through it change this object; it is null until
     * set.
     */
    public List<GoodInfoMessage> getList_data() {
        return list_data;
    }

    public void setList_data(List<GoodInfoMessage> list_data) {
        this.list_data = list_data;
    }
}
