/*
 * Holds one page of red packets as Gson builds it from the pack list reply: a status code, then
 * under data the paging counters and the packets. Gson fills fields by their names, so each name
 * must stay equal to its JSON key. A key missing from the reply leaves its field at zero or null.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

import java.util.List;

/**
 * One page of red packets.
 */
public class GetRedPacketMessage extends BaseMessage {
    private int code;
    private GetRedPack data;

    public int getCode() {
        return code;
    }

    public GetRedPack getData() {
        return data;
    }

    public static class GetRedPack {
        private int count;
        private int curr_page;
        private int page_count;
        private int perpage;
        /**
         * Null, not empty, when the reply has no list_data key, so check it before iterating.
         */
        private List<RedPacketMessage> list_data;

        public int getCount() {
            return count;
        }

        public int getCurr_page() {
            return curr_page;
        }

        public int getPage_count() {
            return page_count;
        }

        public int getPerpage() {
            return perpage;
        }

        public List<RedPacketMessage> getList_data() {
            return list_data;
        }

        /**
         * rtype: 1 usable, 2 used, 3 expired; end_time in epoch seconds.
         */
        public static class RedPacketMessage {
            private String pid;
            /**
             * A String, so compare it with "1", "2" or "3" rather than with an int.
             */
            private String rtype;
            private String use_money;
            private String mete_money;
            private String end_time;

            public String getPid() {
                return pid;
            }

            public String getRtype() {
                return rtype;
            }

            public String getUse_money() {
                return use_money;
            }

            public String getMete_money() {
                return mete_money;
            }

            public String getEnd_time() {
                return end_time;
            }
        }
    }
}
