package com.valdador.collectedleak.entity;

/**
 * "data":
 {
 "buy":"1",  是否购买商品。
 “rebate":"0", 领取下级返利奖励。1表示完成，0表示未完成
 "recharge":"0",  是否充值 1表示已充值，0表示未完成
 "see":"1", 分享APP  1表示完成，0表示未完成
 "status":"1" 是否完成新手中心,1表示完成，0表示未完成
 }
 */
public class RookieTaskMessage {
    /**
     * Per the comment above, flags are Strings such as "1" or "0", so test them with equals rather
     * than numeric comparison.
     */
    public String buy;    //是否购买商品
    public String recharge;    //是否充值
    public String see;    //分享APP
    public String rebate;    //领取下级返利奖励
    public String status;    //是否完成新手中心
}
