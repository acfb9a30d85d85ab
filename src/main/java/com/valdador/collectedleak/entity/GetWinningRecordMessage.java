/*
 * Holds one page of records: a code and msg envelope, a DataEntity with paging values, and a list
 * of ListDataEntity rows that share most field names with the DataEntity in
 * GetWinningRecordDetailsMessage. All values pass through setters and getters with no checks or
 * conversion.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

import java.util.List;

/**
 * 获奖记录内容
 */
public class GetWinningRecordMessage extends BaseMessage {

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
     * An unset count is null but the unset int counters read 0, so an empty response yields a mix
     * of null and 0.
     */
    public static class DataEntity {

        /**
         * count is a String here while curr_page, page_count and perpage are ints, unlike the
         * other page classes above, where count is an int; code that handles several page types
         * alike must convert it.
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

        /**
         * Returns the stored list itself, so edits through it change this object; it is null until
         * setList_data runs.
         */
        public List<ListDataEntity> getList_data() {
            return list_data;
        }

        public static class ListDataEntity {
            private String id;
            private String uid;
            private String shopid;
            private String shopname;
            private String shopqishu;
            private String ip;
            /**
             * status and huode accept any String; nothing here restricts them.
             */
            private String status;
            private String huode;
            private String thumb;
            /**
             * q_end_time is a raw String, so sorting rows by it compares text, not times.
             */
            private String q_end_time;
            private String zongrenshu;
            /**
             * Typed as Object here, whereas the detail message types address as AddressEntity; if
             * bound by Gson, an Object field gets a generic value such as a map or a String, so it
             * cannot be cast to AddressEntity.
             */
            private Object address;
            /**
             * num is a String here; reading it as a count needs parsing, and an unset num is null
             * rather than 0.
             */
            private String num;

            public void setId(String id) {
                this.id = id;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setShopid(String shopid) {
                this.shopid = shopid;
            }

            public void setShopname(String shopname) {
                this.shopname = shopname;
            }

            public void setShopqishu(String shopqishu) {
                this.shopqishu = shopqishu;
            }

            public void setIp(String ip) {
                this.ip = ip;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setHuode(String huode) {
                this.huode = huode;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public void setQ_end_time(String q_end_time) {
                this.q_end_time = q_end_time;
            }

            public void setZongrenshu(String zongrenshu) {
                this.zongrenshu = zongrenshu;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getShopid() {
                return shopid;
            }

            public String getShopname() {
                return shopname;
            }

            public String getShopqishu() {
                return shopqishu;
            }

            public String getIp() {
                return ip;
            }

            public String getStatus() {
                return status;
            }

            public String getHuode() {
                return huode;
            }

            public String getThumb() {
                return thumb;
            }

            public String getQ_end_time() {
                return q_end_time;
            }

            public String getZongrenshu() {
                return zongrenshu;
            }

            public Object getAddress() {
                return address;
            }

            public String getNum() {
                return num;
            }
        }
    }
}
