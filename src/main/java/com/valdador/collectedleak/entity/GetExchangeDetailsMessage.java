/*
 * Gson target for the detail of one exchange record: msg and code at the top, and a data object
 * with the exchanged goods, price, status, time strings and a nested address. Gson fills fields by
 * reflection, matching JSON keys to field names. The setters are therefore not used for parsing.
 * Renaming any field breaks its mapping unless @SerializedName keeps the key.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;
import com.google.gson.annotations.SerializedName;

public class GetExchangeDetailsMessage extends BaseMessage{
    /**
     * msg : 成功
     * data : {"id":"14","uid":"165","gid":"4","gtitle":"203.0.113.186","address":{"id":"3","uid":"165","sheng":"陕西省","shi":"西安市","xian":"莲湖区","jiedao":"示例路1号","youbian":"456456","shouhuoren":"示例","mobile":"13800000000","qq":null,"tell":"","default":"0","time":"1507033238"},"address_time":"","send_time":"","logistics":null,"exchange_price":"1900","status":"1","finish_time":"","dateline":"1507033233","modified":""}
     * code : 0
     */

    private String msg;
    /**
     * Null when data is absent, so code calling getData().getAddress() must check both levels.
     */
    private DataEntity data;
    /**
     * A primitive int, so a missing code key parses as 0, which looks the same as an explicit 0.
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
         * id : 14
         * uid : 165
         * gid : 4
         * gtitle : 203.0.113.186
         * address : {"id":"3","uid":"165","sheng":"陕西省","shi":"西安市","xian":"莲湖区","jiedao":"示例路1号","youbian":"456456","shouhuoren":"示例","mobile":"13800000000","qq":null,"tell":"","default":"0","time":"1507033238"}
         * address_time :
         * send_time :
         * logistics : null
         * exchange_price : 1900
         * status : 1
         * finish_time :
         * dateline : 1507033233
         * modified :
         */

        private String id;
        private String uid;
        private String gid;
        private String gtitle;
        /**
         * Typed as a nested class here, while GetExchangeRecordMessage keeps address as Object; a
         * JSON string or number under this key makes Gson throw for this class.
         */
        private AddressEntity address;
        /**
         * address_time, send_time and finish_time can arrive as empty strings rather than null, as
         * the sample shows, so check for emptiness as well as null.
         */
        private String address_time;
        private String send_time;
        /**
         * Object accepts any JSON value: null stays null, an object becomes a map and a string
         * becomes a String.
         */
        private Object logistics;
        /**
         * Numbers arrive quoted and are kept as String, so callers must parse them; an empty
         * string has to be handled before Integer.parseInt, which throws on it.
         */
        private String exchange_price;
        /**
         * Kept as the raw string from the server; this class attaches no meaning to its values, so
         * compare it with equals, not ==.
         */
        private String status;
        private String finish_time;
        /**
         * Kept as the server's string; any conversion to a date happens outside this class.
         */
        private String dateline;
        private String modified;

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

        public void setAddress(AddressEntity address) {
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

        /**
         * Returns the nested address, or null when the JSON address is null or absent.
         */
        public AddressEntity getAddress() {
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

        /**
         * Holds the same keys as ConsigneesAddressInfo but is filled from JSON: the key default
         * maps to defaultX, and qq is Object instead of String.
         */
        public static class AddressEntity {
            /**
             * id : 3
             * uid : 165
             * sheng : 陕西省
             * shi : 西安市
             * xian : 莲湖区
             * jiedao : 示例路1号
             * youbian : 456456
             * shouhuoren : 示例
             * mobile : 13800000000
             * qq : null
             * tell :
             * default : 0
             * time : 1507033238
             */

            private String id;
            private String uid;
            private String sheng;
            private String shi;
            private String xian;
            private String jiedao;
            /**
             * Stored as String, so any leading zeros in the value are kept.
             */
            private String youbian;
            private String shouhuoren;
            private String mobile;
            /**
             * Object, so a JSON null or a value of any type parses without error.
             */
            private Object qq;
            private String tell;
            /**
             * default is a Java keyword and cannot be a field name, so SerializedName binds that
             * JSON key to defaultX.
             */
            @SerializedName("default") private String defaultX;
            private String time;

            public void setId(String id) {
                this.id = id;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setSheng(String sheng) {
                this.sheng = sheng;
            }

            public void setShi(String shi) {
                this.shi = shi;
            }

            public void setXian(String xian) {
                this.xian = xian;
            }

            public void setJiedao(String jiedao) {
                this.jiedao = jiedao;
            }

            public void setYoubian(String youbian) {
                this.youbian = youbian;
            }

            public void setShouhuoren(String shouhuoren) {
                this.shouhuoren = shouhuoren;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setQq(Object qq) {
                this.qq = qq;
            }

            public void setTell(String tell) {
                this.tell = tell;
            }

            /**
             * The setter and getter use the Java name defaultX; only the JSON uses the key
             * default.
             */
            public void setDefaultX(String defaultX) {
                this.defaultX = defaultX;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getSheng() {
                return sheng;
            }

            public String getShi() {
                return shi;
            }

            public String getXian() {
                return xian;
            }

            public String getJiedao() {
                return jiedao;
            }

            public String getYoubian() {
                return youbian;
            }

            public String getShouhuoren() {
                return shouhuoren;
            }

            public String getMobile() {
                return mobile;
            }

            public Object getQq() {
                return qq;
            }

            public String getTell() {
                return tell;
            }

            public String getDefaultX() {
                return defaultX;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
