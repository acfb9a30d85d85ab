/*
 * Holds one shared order as Gson reads it, with every field a String: the sharer, the goods and
 * period, the text, the photos and the winning details. It is Serializable, and since all its
 * fields are Strings it can be written whole.
 */
package com.valdador.collectedleak.entity;

import java.io.Serializable;

/**
 * A shared order. sd_photolist holds image file names separated by ";".
 */
public class ShowOrderMessage implements Serializable {
    private String sd_userid;
    private String username;
    private String mobile;
    private String img;
    private String title;
    private String sd_qishu;
    private String sd_title;
    private String sd_content;
    private String sd_time;
    /**
     * With split(";"), "a.jpg;b.jpg;" yields two names because Java drops trailing empty strings,
     * but an empty value yields one empty name.
     */
    private String sd_photolist;
    /**
     * A String count, so parse it before any arithmetic.
     */
    private String canyurenshu;
    private String q_user_code;
    private String q_end_time;

    public String getSd_userid() {
        return sd_userid;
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

    public String getTitle() {
        return title;
    }

    public String getSd_qishu() {
        return sd_qishu;
    }

    public String getSd_title() {
        return sd_title;
    }

    public String getSd_content() {
        return sd_content;
    }

    public String getSd_time() {
        return sd_time;
    }

    public String getSd_photolist() {
        return sd_photolist;
    }

    public String getCanyurenshu() {
        return canyurenshu;
    }

    public String getQ_user_code() {
        return q_user_code;
    }

    public String getQ_end_time() {
        return q_end_time;
    }
}
