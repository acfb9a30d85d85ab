/*
 * Gson target for a paged list of exchangeable goods, with msg and code at the top and a data
 * block. The data block holds a total count, the current page, a page count, a page size and
 * list_data. Each goods entry carries an id, title, stock, image URL, price, status and time
 * fields. All of these are typed as String because the server sends them quoted.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

import java.util.List;

public class GetExchangeGoodsMessage extends BaseMessage {

    /**
     * msg : 请求成功！
     * data : {"count":"10","curr_page":1,"page_count":1,"perpage":10,"list_data":[{"gid":"1","title":"徐志摩签名钢笔","stock":"1","img":"http://img.example/collectedleak/resources/image/20180502/e9d62eb3c6e4c56ae8c6cf04e0504b39.png","price":"20000","status":"1","dateline":"1508477764","modified":""}]}
     * code : 0
     */

    private String msg;
    /**
     * Null when the response has no data, so check it before calling getList_data.
     */
    private DataEntity data;
    /**
     * A missing code key leaves this at 0.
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
     * count is a String while curr_page, page_count and perpage are ints, matching the sample,
     * where only count is quoted; in GetAwardMessage count is an int.
     */
    public static class DataEntity {
        /**
         * count : 10
         * curr_page : 1
         * page_count : 1
         * perpage : 10
         * list_data : [{"gid":"1","title":"徐志摩签名钢笔","stock":"1","img":"http://img.example/collectedleak/resources/image/20180502/e9d62eb3c6e4c56ae8c6cf04e0504b39.png","price":"20000","status":"1","dateline":"1508477764","modified":""}]
         */

        private String count;
        private int curr_page;
        private int page_count;
        private int perpage;
        /**
         * Null when the JSON has no list_data key; an empty array gives an empty list.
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
         * gid is a String here, while GetGoodsDetailModel takes an int gid, so any caller passing
         * it on must parse it first.
         */
        public static class ListDataEntity {
            /**
             * gid : 1
             * title : 徐志摩签名钢笔
             * stock : 1
             * img : http://img.example/collectedleak/resources/image/20180502/e9d62eb3c6e4c56ae8c6cf04e0504b39.png
             * price : 20000
             * status : 1
             * dateline : 1508477764
             * modified :
             */

            private String gid;
            private String title;
            /**
             * stock and price are quoted numbers kept as String; parse them before comparing,
             * since string order puts "9" after "20000".
             */
            private String stock;
            private String img;
            private String price;
            private String status;
            private String dateline;
            /**
             * modified may be an empty string, as in the sample, rather than null.
             */
            private String modified;

            public void setGid(String gid) {
                this.gid = gid;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setDateline(String dateline) {
                this.dateline = dateline;
            }

            public void setModified(String modified) {
                this.modified = modified;
            }

            public String getGid() {
                return gid;
            }

            public String getTitle() {
                return title;
            }

            public String getStock() {
                return stock;
            }

            public String getImg() {
                return img;
            }

            public String getPrice() {
                return price;
            }

            public String getStatus() {
                return status;
            }

            public String getDateline() {
                return dateline;
            }

            public String getModified() {
                return modified;
            }
        }
    }
}
