/*
 * Holds one page of entries: a code and msg envelope wrapping a DataEntity that pairs int paging
 * counters with a list of ListDataEntity rows. All members are plain stored values passed through
 * setters and getters.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

import java.util.List;

/**
 * 充值记录信息
 */
public class GetRechargeRecordMessage extends BaseMessage {

    private int code;
    private DataEntity data;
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
     * Counters read 0 when unset and list_data stays null, so an absent page shows a null list
     * while an empty page shows an empty one.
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
         * Returns the same list instance stored by setList_data, so edits through it change this
         * object.
         */
        public List<ListDataEntity> getList_data() {
            return list_data;
        }

        /**
         * money and time are Strings, so sums or date comparisons need parsing by the caller, and
         * pay_type accepts any String because no allowed values are checked.
         */
        public static class ListDataEntity {
            private String id;
            private String time;
            private String money;
            private String pay_type;

            public void setTime(String time) {
                this.time = time;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public void setPay_type(String pay_type) {
                this.pay_type = pay_type;
            }

            public String getId() {
                return id;
            }

            public String getTime() {
                return time;
            }

            public String getMoney() {
                return money;
            }

            public String getPay_type() {
                return pay_type;
            }
        }
    }
}
