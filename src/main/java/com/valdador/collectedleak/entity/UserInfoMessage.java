/*
 * Holds one member, filled either by Gson from a reply or by one of the two constructors. Which
 * fields are set depends on the source, so most of them may be null. All fields are Strings, so
 * the class stays Serializable when nested in GoodInfoMessage.
 */
package com.valdador.collectedleak.entity;

import java.io.Serializable;

/**
 * A member as lists show it: a winner, a buyer, a profile or a stored login.
 */
public class UserInfoMessage implements Serializable {
    private String uid;
    private String username;
    private String mobile;
    private String img;
    private String uphoto;
    private String shopid;
    private String shopqishu;
    private String shopname;
    private String ip;
    private String gonumber;
    private String time;
    private String codetime;

    public UserInfoMessage() {
    }

    /**
     * Sets eight fields and leaves mobile, uphoto, gonumber and codetime null. The parameter order
     * differs from the field order: img comes after shopname.
     */
    public UserInfoMessage(String uid, String username, String shopid, String shopqishu, String shopname, String img, String ip, String time) {
        this.uid = uid;
        this.username = username;
        this.shopid = shopid;
        this.shopqishu = shopqishu;
        this.shopname = shopname;
        this.img = img;
        this.ip = ip;
        this.time = time;
    }

    /**
     * Sets only mobile; every other field stays null.
     */
    public UserInfoMessage(int _id, String mobile) {
        this.mobile = mobile;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImg() {
        return img;
    }

    public String getUphoto() {
        return uphoto;
    }

    public String getShopid() {
        return shopid;
    }

    public String getShopqishu() {
        return shopqishu;
    }

    public String getShopname() {
        return shopname;
    }

    public String getIp() {
        return ip;
    }

    public String getGonumber() {
        return gonumber;
    }

    public String getTime() {
        return time;
    }

    public String getCodetime() {
        return codetime;
    }
}
