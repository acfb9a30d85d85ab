/*
 * Holds the detail of one record: a code and msg envelope wrapping a single DataEntity rather than
 * a list, which in turn may carry one AddressEntity. The Gson SerializedName annotation on
 * AddressEntity maps the JSON key "default", a reserved word in Java, onto the field defaultX, so
 * Gson binds these classes by field name with that one key renamed.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;
import com.google.gson.annotations.SerializedName;

/**
 * 获奖记录详情信息
 */
public class GetWinningRecordDetailsMessage extends BaseMessage {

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
     * Unlike the page-style messages, data here is one flat object; every value except show is a
     * String, so times, amounts and counts arrive unparsed and need converting by the caller.
     */
    public static class DataEntity {

        private String id;
        private String uid;
        private String shopid;
        private String shopname;
        private String shopqishu;
        private String ip;
        /**
         * status and huode accept any String; no allowed values are enforced here.
         */
        private String status;
        private String huode;
        private String thumb;
        /**
         * q_end_time, address_time, send_time and delivery_time are all raw Strings; nothing here
         * orders or validates them.
         */
        private String q_end_time;
        private String zongrenshu;
        /**
         * company_money, company_code and company are held as Strings with no format check.
         */
        private String company_money;
        private String company_code;
        private String company;
        private String num;
        /**
         * Stays null until set, so any read of its fields needs a null check first.
         */
        private AddressEntity address;
        private String address_time;
        private String send_time;
        private String delivery_time;
        /**
         * show is the only int in DataEntity and reads 0 when never set, so an absent value and an
         * explicit 0 cannot be told apart.
         */
        private int show;

        public void setShow(int show) {
            this.show = show;
        }

        public int getShow() {
            return show;
        }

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

        public void setCompany_money(String company_money) {
            this.company_money = company_money;
        }

        public void setCompany_code(String company_code) {
            this.company_code = company_code;
        }

        public void setCompany(String company) {
            this.company = company;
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

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }


        /**
         * num is a String here, while GetJianlouRecordMessage declares its num as an int, so
         * copying between them needs conversion.
         */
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

        public String getCompany_money() {
            return company_money;
        }

        public String getCompany_code() {
            return company_code;
        }

        public String getCompany() {
            return company;
        }

        /**
         * Returns the stored AddressEntity itself, so edits to it change this record.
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

        public String getDelivery_time() {
            return delivery_time;
        }


        public String getNum() {
            return num;
        }

        /**
         * Every value except qq is a String; qq is an Object, so its runtime type depends on what
         * the binder produces.
         */
        public static class AddressEntity {
            private String id;
            private String uid;
            private String sheng;
            private String shi;
            private String xian;
            private String jiedao;
            private String youbian;
            private String shouhuoren;
            /**
             * mobile and tell are separate String fields, and nothing here validates or normalises
             * either.
             */
            private String mobile;
            /**
             * Under Gson an Object field receives whatever the JSON value is, such as a String, a
             * Double for a number, or null, so code reading qq must check its type before casting.
             */
            private Object qq;
            private String tell;
            /**
             * Gson reads and writes the JSON key "default" for this field; renaming defaultX is
             * harmless, but removing the annotation would make Gson look for a key named
             * "defaultX" and leave the field null.
             */
            @SerializedName("default")
            private String defaultX;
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

            /**
             * The getter follows the Java field name, not the JSON key, so callers use
             * getDefaultX.
             */
            public String getDefaultX() {
                return defaultX;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
