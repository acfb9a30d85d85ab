/*
 * Gson target for a paged list response, with msg and code at the top and a data block. The data
 * block holds count, page numbers and list_data. Unlike the other paged messages here, count is an
 * int and list_data has no entity type. Because of that, list items are not mapped to any class.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

import java.util.List;

public class GetAwardMessage extends BaseMessage{
    /**
     * msg : 请求成功！
     * data : {"count":0,"curr_page":1,"page_count":0,"perpage":10,"list_data":[]}
     * code : 0
     */

    private String msg;
    /**
     * Stays null when the JSON has no data key, because Gson leaves absent fields unset.
     */
    private DataEntity data;
    /**
     * A primitive, so a missing code key reads as 0.
     */
    private int code;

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

    public static class DataEntity {
        /**
         * count : 0
         * curr_page : 1
         * page_count : 0
         * perpage : 10
         * list_data : []
         */

        private int count;
        private int curr_page;
        private int page_count;
        private int perpage;
        /**
         * With a wildcard element type, Gson builds plain maps, lists, strings and Doubles for the
         * items, so callers must read them by key.
         */
        private List<?> list_data;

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

        public void setList_data(List<?> list_data) {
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

        public List<?> getList_data() {
            return list_data;
        }
    }
}
