/*
 * Holds the category list under data; each ClassifyMessage carries an id, a name and an image
 * name.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

import java.util.List;

/**
 * The goods categories.
 */
public class GetClassifyMessage extends BaseMessage {
    private int code;
    /**
     * Null when the reply has no data key; empty when the server sends no categories.
     */
    private List<ClassifyMessage> data;

    public int getCode() {
        return code;
    }

    public List<ClassifyMessage> getData() {
        return data;
    }

    /**
     * info is the category's image file name.
     */
    public static class ClassifyMessage {
        /**
         * Numeric id, unlike the string ids of other entities here.
         */
        private int cateid;
        private String name;
        private String info;

        /**
         * The no-argument form lets the parser create entries; the three-argument form builds
         * entries in code.
         */
        public ClassifyMessage() {
        }

        public ClassifyMessage(int cateid, String name, String info) {
            this.cateid = cateid;
            this.name = name;
            this.info = info;
        }

        public int getCateid() {
            return cateid;
        }

        public String getName() {
            return name;
        }

        public String getInfo() {
            return info;
        }
    }
}
