/*
 * Holds a page of records in three nested levels: the top object carries a status code, a message
 * and a DataEntity; DataEntity carries paging counters and a list of ListDataEntity; each
 * ListDataEntity may carry one FinishDataEntity. Each class only stores what its setters receive
 * and hands it back unchanged from its getters, with no validation or conversion.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

import java.util.List;

/**
 * code stays 0 and data and msg stay null until their setters run, so a caller cannot tell a
 * missing code from an explicit 0.
 */
public class GetJianlouRecordMessage extends BaseMessage {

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
     * The paging counters are plain ints that read 0 when never set, and nothing here checks that
     * curr_page lies within page_count or that list_data holds at most perpage items.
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
         * Returns the stored list itself, not a copy, so changes made through it are seen by every
         * holder of this object; it is null until setList_data runs.
         */
        public List<ListDataEntity> getList_data() {
            return list_data;
        }

        /**
         * Values such as zongrenshu and shenyurenshu are kept as Strings, so any arithmetic on
         * them needs parsing by the caller, while num is an int that reads 0 when unset.
         */
        public static class ListDataEntity {
            private String shopid;
            private String shopqishu;
            private String title;
            private String thumb;
            private String zongrenshu;
            private String shenyurenshu;
            private int num;
            private String type;
            private String uid;

            /**
             * Stays null if never set, so callers must null-check it before reading its fields.
             */
            private FinishDataEntity data;

            public void setShopid(String shopid) {
                this.shopid = shopid;
            }

            public void setShopqishu(String shopqishu) {
                this.shopqishu = shopqishu;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public void setZongrenshu(String zongrenshu) {
                this.zongrenshu = zongrenshu;
            }

            public void setShenyurenshu(String shenyurenshu) {
                this.shenyurenshu = shenyurenshu;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setData(FinishDataEntity data) {
                this.data = data;
            }

            public String getShopid() {
                return shopid;
            }

            public String getShopqishu() {
                return shopqishu;
            }

            public String getTitle() {
                return title;
            }

            public String getThumb() {
                return thumb;
            }

            public String getZongrenshu() {
                return zongrenshu;
            }

            public String getShenyurenshu() {
                return shenyurenshu;
            }

            public int getNum() {
                return num;
            }

            /**
             * type accepts any String; no set of allowed values is enforced here.
             */
            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public FinishDataEntity getData() {
                return data;
            }

            /**
             * Has its own uid and num beside the outer record's uid and num; the two pairs are
             * separate fields, and setting one never changes the other.
             */
            public static class FinishDataEntity {
                private String uid;
                private String username;
                private String q_user_code;
                private String q_end_time;
                private int num;

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                public void setQ_user_code(String q_user_code) {
                    this.q_user_code = q_user_code;
                }

                public void setQ_end_time(String q_end_time) {
                    this.q_end_time = q_end_time;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public String getUid() {
                    return uid;
                }

                public String getUsername() {
                    return username;
                }

                public String getQ_user_code() {
                    return q_user_code;
                }

                public String getQ_end_time() {
                    return q_end_time;
                }

                public int getNum() {
                    return num;
                }
            }
        }
    }
}
