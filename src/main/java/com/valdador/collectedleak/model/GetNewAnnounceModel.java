/*
 * Builds the path for a paged lottery-results request and maps the JSON reply to a
 * GetNewAnnounceMessage. The page is fixed at construction, and buildPath must run before the
 * request. parsModel stores its result so that getResult can return it later.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetNewAnnounceMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.google.gson.Gson;

public class GetNewAnnounceModel extends BaseModel {
    private int pageNum;
    private GetNewAnnounceMessage newannouncemessage;

    /**
     * 获取最新揭晓数据
     *
     * @param pageNum
     */
    public GetNewAnnounceModel(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public Object getParam() {
        return null;
    }

    @Override
    public Object getResult() {
        return newannouncemessage;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String mContent) {
        newannouncemessage = getMessage(mContent);
        return newannouncemessage;
    }

    /**
     * Any exception from Gson is swallowed, so malformed JSON yields null here and later in
     * getResult.
     */
    private GetNewAnnounceMessage getMessage(String mContent) {
        GetNewAnnounceMessage getnewannouncemessage = null;
        try {
            Gson gson = new Gson();
            getnewannouncemessage = gson.fromJson(mContent,
                    GetNewAnnounceMessage.class);
        } catch (Exception e) {
        }

        return getnewannouncemessage;
    }

    @Override
    public void buildPath() {
        // The base path ends in "&", so p joins it directly: pageNum 3 gives
        // ".../lottery/&page=6&p=3", while zero or less leaves the path ending at "&page=6&".
        path = FinalContent.jianlou + "/?/app/goods/lottery/&page=6&";
        if (pageNum > 0) {
            path = path + "p=" + pageNum;
        }
    }
}
