/*
 * Describes one goods period everywhere the app shows it, so most fields are null on any given
 * screen: lists fill the summary fields, the detail page adds picarr and content, and the cart
 * uses only id and num. Counts and prices arrive as Strings and must be parsed before any
 * arithmetic. The class is Serializable, so the whole object, including q_user and data, can be
 * written out. Any new field type must be Serializable too, or writing fails with
 * NotSerializableException.
 */
package com.valdador.collectedleak.entity;

import java.io.Serializable;

/**
 * A goods period, as lists, the detail page and the cart use it. buy_num is the chosen
 * quantity (on the detail page first the winner's count), num the cart quantity.
 */
public class GoodInfoMessage implements Serializable {
    private int id;
    private String sid;
    private String shopid;
    private String title;
    private String thumb;
    /**
     * Null when the reply has no picarr key; an empty array means the key was present but held no
     * images.
     */
    private String[] picarr;
    private String content;
    private String qishu;
    private String shopqishu;
    private String periods;
    private String new_id;
    private String type;
    private String yunjiage;
    private String zongrenshu;
    private String shenyurenshu;
    private String down_time;
    private String q_uid;
    private UserInfoMessage q_user;
    private String q_user_code;
    private String q_end_time;
    private String buy_num;
    /**
     * An int, unlike buy_num, so a non-numeric num in the reply makes Gson fail the whole parse,
     * and the models then return null.
     */
    private int num;
    private DataEntity data;

    public GoodInfoMessage() {
    }

    /**
     * Builds a cart entry locally: only id and num are set, and every String field stays null.
     */
    public GoodInfoMessage(int id, int num) {
        this.id = id;
        this.num = num;
    }

    public int getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public String getShopid() {
        return shopid;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String[] getPicarr() {
        return picarr;
    }

    public String getContent() {
        return content;
    }

    public String getQishu() {
        return qishu;
    }

    public String getShopqishu() {
        return shopqishu;
    }

    public String getPeriods() {
        return periods;
    }

    public String getNew_id() {
        return new_id;
    }

    public String getType() {
        return type;
    }

    public String getYunjiage() {
        return yunjiage;
    }

    public String getZongrenshu() {
        return zongrenshu;
    }

    public String getShenyurenshu() {
        return shenyurenshu;
    }

    public String getDown_time() {
        return down_time;
    }

    public String getQ_uid() {
        return q_uid;
    }

    public UserInfoMessage getQ_user() {
        return q_user;
    }

    public String getQ_user_code() {
        return q_user_code;
    }

    public String getQ_end_time() {
        return q_end_time;
    }

    public String getBuy_num() {
        return buy_num;
    }

    /**
     * buy_num is mutable so that a screen can replace the winner's count with the chosen quantity.
     */
    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * The winner of a finished period in a record list.
     */
    public static class DataEntity implements Serializable {
        private String uid;
        private String username;
        private String q_user_code;
        private String q_end_time;
        private int num;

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
