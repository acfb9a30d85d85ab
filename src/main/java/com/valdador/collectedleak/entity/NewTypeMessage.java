/*
 * Holds the message center summary: under data, one entry for each of three fixed types, each with
 * its unread count and newest message. Gson fills unRead and new_msg from the reply. name and nid
 * have setters because the app assigns them after parsing. NewContentMessage is shared with
 * NewListMessage, so a change to it reaches both.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

/**
 * The message types with their unread counts and newest message;
 * callers take code == 1 as success. name and nid of a type are set by the app.
 */
public class NewTypeMessage extends BaseMessage {
    private int code;
    private TypeMessage data;

    public int getCode() {
        return code;
    }

    public TypeMessage getData() {
        return data;
    }

    public static class TypeMessage {
        /**
         * Each key is parsed on its own, and a type absent from the reply leaves its field null.
         */
        private NewCenterTypeMessage system;
        private NewCenterTypeMessage lottery;
        private NewCenterTypeMessage logistic;

        public NewCenterTypeMessage getSystem() {
            return system;
        }

        public NewCenterTypeMessage getLottery() {
            return lottery;
        }

        public NewCenterTypeMessage getLogistic() {
            return logistic;
        }

        public static class NewCenterTypeMessage {
            private String name;
            private int nid;
            /**
             * An int, so a non-numeric value fails the whole parse.
             */
            private int unRead;
            private NewContentMessage new_msg;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getNid() {
                return nid;
            }

            public void setNid(int nid) {
                this.nid = nid;
            }

            public int getUnRead() {
                return unRead;
            }

            public NewContentMessage getNew_msg() {
                return new_msg;
            }

            /**
             * status: "0" unread, "1" read.
             */
            public static class NewContentMessage {
                private String id;
                private String time;
                private String content;
                /**
                 * A String, so compare it with "0" or "1", not with ints. setStatus lets a screen
                 * mark an item read locally without fetching a new reply.
                 */
                private String status;

                public String getId() {
                    return id;
                }

                public String getTime() {
                    return time;
                }

                public String getContent() {
                    return content;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }
            }
        }
    }
}
