/*
 * Holds one announced period as Gson reads it. Every field is a String, counts and times included,
 * and q_user nests the winner's profile. Unlike GoodInfoMessage, this class is not Serializable.
 */
package com.valdador.collectedleak.entity;

/**
 * An announced period. q_end_time is "seconds.millis"; down_time is the seconds left.
 */
public class NewAnnounceMessage {
    private String id;
    private String qishu;
    private String title;
    private String thumb;
    private String type;
    /**
     * Parse this to a number before counting down; a null or non-numeric value makes
     * Long.parseLong throw.
     */
    private String down_time;
    private String q_uid;
    private UserInfoMessage q_user;
    private String q_user_code;
    /**
     * Split at the dot to get the two parts: "12.345" gives 12 seconds and 345 millis.
     */
    private String q_end_time;
    private String ip;
    private String buy_num;

    public String getId() {
        return id;
    }

    public String getQishu() {
        return qishu;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getType() {
        return type;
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

    public String getIp() {
        return ip;
    }

    public String getBuy_num() {
        return buy_num;
    }
}
