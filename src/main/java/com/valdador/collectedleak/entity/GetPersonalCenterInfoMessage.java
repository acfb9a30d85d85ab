/*
 * Holds the account fields of the logged-in user under data, all as strings.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

/**
 * The logged-in user's account; a null reply means the login expired.
 */
public class GetPersonalCenterInfoMessage extends BaseMessage {
    /**
     * There is no code field, so any status key in the reply is dropped; the reply object and data
     * are the only signals.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested, so the parser can create it without an outer instance.
     */
    public static class DataEntity {
        private String uid;
        private String username;
        private String mobile;
        private String avatar;
        /**
         * money and points stay strings, as sent; parse them before comparing or adding.
         */
        private String money;
        private String points;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMoney() {
            return money;
        }

        public String getPoints() {
            return points;
        }
    }
}
