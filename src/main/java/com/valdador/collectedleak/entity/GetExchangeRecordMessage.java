/*
 * Gson target for a paged list of exchange records, with msg and code at the top and a data block.
 * The data block holds count, page numbers and list_data of records. Each record repeats the
 * fields of GetExchangeDetailsMessage.DataEntity and adds img. Unlike that class, it keeps address
 * as an untyped Object instead of a nested address class. Gson matches JSON keys to field names by
 * reflection, so field names must stay equal to the keys.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

import java.util.List;

public class GetExchangeRecordMessage extends BaseMessage{
    /**
     * msg : 请求成功！
     * data : {"count":"4","curr_page":1,"page_count":1,"perpage":10,"list_data":[{"id":"17","uid":"165","gid":"1","gtitle":"徐志摩签名钢笔","img":"http://img.example/collectedleak/resources/image/20180502/e9d62eb3c6e4c56ae8c6cf04e0504b39.png","address":null,"address_time":"","send_time":"","logistics":null,"exchange_price":"20000","status":"1","finish_time":"","dateline":"1508992155","modified":""},{"id":"15","uid":"165","gid":"1","gtitle":"徐志摩签名钢笔","img":"http://img.example/collectedleak/resources/image/20180502/e9d62eb3c6e4c56ae8c6cf04e0504b39.png","address":null,"address_time":"","send_time":"","logistics":null,"exchange_price":"20000","status":"1","finish_time":"","dateline":"1508671857","modified":""},{"id":"14","uid":"165","gid":"4","gtitle":"世界首次公布：中国航母排水量是美国航母50倍！","img":"http://img.example/collectedleak/resources/image/20180119/200764dbeac3e6f6feaee8009c4d9a63.jpg","address":null,"address_time":"","send_time":"","logistics":null,"exchange_price":"1900","status":"1","finish_time":"","dateline":"1508654973","modified":""},{"id":"4","uid":"165","gid":"2","gtitle":"万紫千红的世界","img":"http://img.example/collectedleak/resources/image/20180121/8283bddda60b90e0572b2227de0aaf56.png","address":null,"address_time":"","send_time":"","logistics":null,"exchange_price":"1000","status":"0","finish_time":"","dateline":"1508466176","modified":""}]}
     * code : 0
     */

    private String msg;
    /**
     * Null when the response has no data block, so getData().getList_data() needs a null check
     * first.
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

    /**
     * count arrives quoted and is kept as a String, so the sample's "4" must be parsed before
     * numeric use; the three paging fields are ints.
     */
    public static class DataEntity {
        /**
         * count : 4
         * curr_page : 1
         * page_count : 1
         * perpage : 10
         * list_data : [{"id":"17","uid":"165","gid":"1","gtitle":"徐志摩签名钢笔","img":"http://img.example/collectedleak/resources/image/20180502/e9d62eb3c6e4c56ae8c6cf04e0504b39.png","address":null,"address_time":"","send_time":"","logistics":null,"exchange_price":"20000","status":"1","finish_time":"","dateline":"1508992155","modified":""},{"id":"15","uid":"165","gid":"1","gtitle":"徐志摩签名钢笔","img":"http://img.example/collectedleak/resources/image/20180502/e9d62eb3c6e4c56ae8c6cf04e0504b39.png","address":null,"address_time":"","send_time":"","logistics":null,"exchange_price":"20000","status":"1","finish_time":"","dateline":"1508671857","modified":""},{"id":"14","uid":"165","gid":"4","gtitle":"世界首次公布：中国航母排水量是美国航母50倍！","img":"http://img.example/collectedleak/resources/image/20180119/200764dbeac3e6f6feaee8009c4d9a63.jpg","address":null,"address_time":"","send_time":"","logistics":null,"exchange_price":"1900","status":"1","finish_time":"","dateline":"1508654973","modified":""},{"id":"4","uid":"165","gid":"2","gtitle":"万紫千红的世界","img":"http://img.example/collectedleak/resources/image/20180121/8283bddda60b90e0572b2227de0aaf56.png","address":null,"address_time":"","send_time":"","logistics":null,"exchange_price":"1000","status":"0","finish_time":"","dateline":"1508466176","modified":""}]
         */

        private String count;
        private int curr_page;
        private int page_count;
        private int perpage;
        /**
         * Holds records in the order the server sends them, which is descending id in the sample:
         * 17, 15, 14, 4. Nothing here sorts them.
         */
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
         * One record; gtitle and img carry the goods title and picture inside the record itself.
         */
        public static class ListDataEntity {
            /**
             * id : 17
             * uid : 165
             * gid : 1
             * gtitle : 徐志摩签名钢笔
             * img : http://img.example/collectedleak/resources/image/20180502/e9d62eb3c6e4c56ae8c6cf04e0504b39.png
             * address : null
             * address_time :
             * send_time :
             * logistics : null
             * exchange_price : 20000
             * status : 1
             * finish_time :
             * dateline : 1508992155
             * modified :
             */

            private String id;
            private String uid;
            /**
             * gid arrives as a string, and two sample records share gid "1", so the same goods can
             * appear more than once.
             */
            private String gid;
            private String gtitle;
            /**
             * Object because the address may be null, as in every sample record; if the server
             * sends an object, Gson turns it into a map, not an AddressEntity, so read it by key.
             */
            private Object address;
            private String address_time;
            private String send_time;
            /**
             * Object for the same reason; it reaches callers as null or in Gson's untyped form.
             */
            private Object logistics;
            /**
             * A quoted number kept as String; parse it before comparing, since as strings "500"
             * sorts after "1900".
             */
            private String exchange_price;
            /**
             * Arrives as a string, and the sample holds both "1" and "0"; compare it with equals,
             * not ==.
             */
            private String status;
            /**
             * finish_time, address_time and send_time can be empty strings, so check for
             * emptiness, not only null.
             */
            private String finish_time;
            private String dateline;
            private String modified;
            /**
             * The only field missing from GetExchangeDetailsMessage.DataEntity; it is declared
             * last, but Gson maps by name, so field order does not matter.
             */
            private String img;

            public void setId(String id) {
                this.id = id;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public void setGtitle(String gtitle) {
                this.gtitle = gtitle;
            }

            /**
             * Gson sets fields directly and never calls this; it only serves code that fills
             * records by hand.
             */
            public void setAddress(Object address) {
                this.address = address;
            }

            public void setAddress_time(String address_time) {
                this.address_time = address_time;
            }

            public void setSend_time(String send_time) {
                this.send_time = send_time;
            }

            public void setLogistics(Object logistics) {
                this.logistics = logistics;
            }

            public void setExchange_price(String exchange_price) {
                this.exchange_price = exchange_price;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setFinish_time(String finish_time) {
                this.finish_time = finish_time;
            }

            public void setDateline(String dateline) {
                this.dateline = dateline;
            }

            public void setModified(String modified) {
                this.modified = modified;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getGid() {
                return gid;
            }

            public String getGtitle() {
                return gtitle;
            }

            public Object getAddress() {
                return address;
            }

            public String getAddress_time() {
                return address_time;
            }

            public String getSend_time() {
                return send_time;
            }

            public Object getLogistics() {
                return logistics;
            }

            public String getExchange_price() {
                return exchange_price;
            }

            public String getStatus() {
                return status;
            }

            public String getFinish_time() {
                return finish_time;
            }

            public String getDateline() {
                return dateline;
            }

            public String getModified() {
                return modified;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
