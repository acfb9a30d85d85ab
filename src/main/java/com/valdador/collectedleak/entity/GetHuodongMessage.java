/*
 * Holds the activity list under data; each HuodongMessage gives an id, a logo, a title and an
 * intro, all as strings.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

import java.util.List;

/**
 * The list of activities.
 */
public class GetHuodongMessage extends BaseMessage {
    private int code;
    /**
     * Null when the reply has no data key.
     */
    private List<HuodongMessage> data;

    public int getCode() {
        return code;
    }

    public List<HuodongMessage> getData() {
        return data;
    }

    /**
     * Static nested, so the parser can create entries without an outer instance.
     */
    public static class HuodongMessage {
        private String id;
        private String logo;
        private String title;
        private String intro;

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }
    }
}
