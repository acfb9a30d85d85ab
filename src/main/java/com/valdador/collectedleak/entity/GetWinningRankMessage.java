/*
 * Holds one page of ranked rows: a code and msg envelope, a DataEntity with int paging counters,
 * and a list of ListDataEntity rows, each made of five String values. Values pass through setters
 * and getters unchanged.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

import java.util.List;

/**
 * 获得 获奖页面排名
 */
public class GetWinningRankMessage extends BaseMessage  {

    private int code;
    private String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    /**
     * Declared after the accessors that use it; Java resolves fields by class rather than by
     * position, so this order has no effect, and data is null until setData runs.
     */
    private DataEntity data;

    /**
     * Counters read 0 when unset; no check ties curr_page to page_count.
     */
    public static class DataEntity {
        private int count;
        private int curr_page;
        private int page_count;
        private int perpage;

        private List<ListDataEntity> list_data;

        public void setCount(int count) {
            this.count = count;
        }

        public void setCurr_page(int curr_page) {
            this.curr_page = curr_page;
        }

        public void setPage_count(int page_count) {
            this.page_count = page_count;
        }

        public void setPerpage(int perpage) {
            this.perpage = perpage;
        }

        public void setList_data(List<ListDataEntity> list_data) {
            this.list_data = list_data;
        }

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

        /**
         * Callers see the rows in the order they were stored; nothing here sorts by buynum or
         * money, so any ranking must already be present in the list.
         */
        public List<ListDataEntity> getList_data() {
            return list_data;
        }

        /**
         * buynum and money are Strings, so comparing them as text puts "10" before "9"; a numeric
         * ordering needs parsing first.
         */
        public static class ListDataEntity {
            private String username;
            private String uphoto;
            private String uid;
            private String buynum;
            private String money;

            public void setUsername(String username) {
                this.username = username;
            }

            public void setUphoto(String uphoto) {
                this.uphoto = uphoto;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setBuynum(String buynum) {
                this.buynum = buynum;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getUsername() {
                return username;
            }

            public String getUphoto() {
                return uphoto;
            }

            public String getUid() {
                return uid;
            }

            public String getBuynum() {
                return buynum;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
