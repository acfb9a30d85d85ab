/*
 * Builds the path for past lottery results of one item id, paged eight per request, and maps the
 * JSON reply to a GetNewAnnounceMessage. This is the same reply type the newest-results model
 * uses. The result is read back through getResult after parsModel has run.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetNewAnnounceMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.google.gson.Gson;

public class GetPastAnnounceModel extends BaseModel {
    private int sid;
    private int curr_page;
    private GetNewAnnounceMessage pastannouncemessage;

    public GetPastAnnounceModel(int sid, int curr_page) {
        this.sid = sid;
        this.curr_page = curr_page;
    }

    @Override
    public Object getParam() {
        return null;
    }

    @Override
    public Object getResult() {
        return pastannouncemessage;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String mContent) {
        pastannouncemessage = getMessage(mContent);
        return pastannouncemessage;
    }

    private GetNewAnnounceMessage getMessage(String mContent) {
        GetNewAnnounceMessage newannouncemessage = null;
        try {
            Gson gson = new Gson();
            newannouncemessage = gson.fromJson(mContent,
                    GetNewAnnounceMessage.class);
        } catch (Exception e) {
        }
        return newannouncemessage;
    }

    @Override
    public void buildPath() {
        path = FinalContent.jianlou + "/?/app/goods/getPastLottery/&";
        // sid and curr_page each count only when positive, and with sid 0 the "sid=" part is
        // dropped entirely.
        if (sid > 0) {
            path = path + "sid=" + sid;
        }
        if (curr_page > 0) {
            // The page size travels only with a positive page: sid 4 and curr_page 2 give
            // ".../getPastLottery/&sid=4&page=8&p=2".
            path = path + "&page=8&p=" + curr_page;
        }
    }
}
