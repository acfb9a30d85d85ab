/*
 * Groups three lists (banners, user entries and goods entries) and an unread count, each stored
 * and returned without copying or checks.
 */
package com.valdador.collectedleak.entity;

import java.util.List;

public class IndexMessage {

    //轮播图
    private List<BannerMessage> banner;
    //赚剩中...
    private List<UserInfoMessage> lottery_cast;
    //最新一元购
    private List<GoodInfoMessage> new_lottery;
    //未读消息数目
    private int unRead_msg_num;

    /**
     * unRead_msg_num is an int that reads 0 when unset, so a missing count and a true zero look
     * the same to callers.
     */
    public int getUnRead_msg_num() {
        return unRead_msg_num;
    }

    public void setUnRead_msg_num(int unRead_msg_num) {
        this.unRead_msg_num = unRead_msg_num;
    }

    public List<BannerMessage> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerMessage> banner) {
        this.banner = banner;
    }

    public List<UserInfoMessage> getLottery_cast() {
        return lottery_cast;
    }

    public void setLottery_cast(List<UserInfoMessage> lottery_cast) {
        this.lottery_cast = lottery_cast;
    }

    public List<GoodInfoMessage> getNew_lottery() {
        return new_lottery;
    }

    public void setNew_lottery(List<GoodInfoMessage> new_lottery) {
        this.new_lottery = new_lottery;
    }
}
