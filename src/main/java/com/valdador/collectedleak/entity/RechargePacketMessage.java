package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

/**
 * Recharge reward settings.
 */
public class RechargePacketMessage extends BaseMessage {
    /**
     * Holds the reward settings reply: a status code plus, under data, reward_packet and
     * reward_recharge_ratio. Both are Strings, so callers parse them before any arithmetic and
     * must handle null.
     */
    private int code;
    private RechargePacket data;

    public int getCode() {
        return code;
    }

    public RechargePacket getData() {
        return data;
    }

    public static class RechargePacket {
        private String reward_packet;
        private String reward_recharge_ratio;

        public String getReward_packet() {
            return reward_packet;
        }

        public String getReward_recharge_ratio() {
            return reward_recharge_ratio;
        }
    }
}
