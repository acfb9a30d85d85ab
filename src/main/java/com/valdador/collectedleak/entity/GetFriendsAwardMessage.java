/*
 * Gson target for a paged list of reward entries, with msg and code at the top and a data block.
 * The data block holds count, page numbers and list_data. Each entry holds two user ids, a
 * dateline, money and reward amounts as strings, a username and a mobile.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

import java.util.List;

public class GetFriendsAwardMessage extends BaseMessage {

    /**
     * msg : 请求成功！
     * data : {"count":"2","curr_page":1,"page_count":1,"perpage":10,"list_data":[{"uid":"154","r_uid":"148","dateline":"1519880203","money":"1.00","reward":"0.04","username":"1380****000","mobile":""},{"uid":"154","r_uid":"145","dateline":"1519798675","money":"1.00","reward":"1.00","username":"user***@mail.example","mobile":""}]}
     * code : 0
     */

    private String msg;
    private DataEntity data;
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

    /**
     * count is quoted in the JSON and kept as a String; the three paging fields are ints.
     */
    public static class DataEntity {
        /**
         * count : 2
         * curr_page : 1
         * page_count : 1
         * perpage : 10
         * list_data : [{"uid":"154","r_uid":"148","dateline":"1519880203","money":"1.00","reward":"0.04","username":"1380****000","mobile":""},{"uid":"154","r_uid":"145","dateline":"1519798675","money":"1.00","reward":"1.00","username":"user***@mail.example","mobile":""}]
         */

        private String count;
        private int curr_page;
        private int page_count;
        private int perpage;
        private List<ListDataEntity> list_data;

        public void setCount(String count) {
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

        public String getCount() {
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

        public List<ListDataEntity> getList_data() {
            return list_data;
        }

        /**
         * Uses public fields with no accessors, which Gson fills by reflection just as it does
         * private fields; renaming one breaks its match with the JSON key.
         */
        public static class ListDataEntity {
            /**
             * uid : 154
             * r_uid : 148
             * dateline : 1519880203
             * money : 1.00
             * reward : 0.04
             * username : 1380****000
             * mobile :
             */

            public String uid;
            /**
             * uid is the same in every sample entry, while r_uid differs from entry to entry.
             */
            public String r_uid;
            public String dateline;
            /**
             * money and reward are decimal strings such as "1.00" and "0.04"; parsing them with
             * BigDecimal keeps the two decimal places exact, which float or double would not.
             */
            public String money;
            public String reward;
            /**
             * May already contain asterisks inserted by the server; it is stored unchanged.
             */
            public String username;
            /**
             * May be an empty string rather than null.
             */
            public String mobile;
        }
    }
}
