/*
 * Fetches the show-order rules text as a server config entry. It sends no request parameters, puts
 * the key saidan_rule into the getconfig query string, and parses the reply into a DefaultMessage
 * that getResult returns.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.google.gson.Gson;

/**
 *    获取晒单须知的model
 */

public class ShowNoticeModel extends BaseModel {

        DefaultMessage message;
        @Override
        public Object getParam() {
            // Null here because the only input, the config key, travels in the URL that buildPath
            // builds.
            return null;
        }

        @Override
        public Object getResult() {
            return message;
        }

        @Override
        public Object getPage() {
            return null;
        }

        @Override
        public BaseMessage parsModel(String dataJson) {
            message =getMessage(dataJson);
            return message;
        }

    /**
     * Parse failures are swallowed and give null, so getResult then returns null too.
     */
    private DefaultMessage getMessage(String dataJson) {
        DefaultMessage entity = null;
        try {
            entity = new Gson().fromJson(dataJson,
                    DefaultMessage.class);
        } catch (Exception e) {
        }
        return entity;
    }

    @Override
        public void buildPath() {
            path = FinalContent.jianlou+"/?/app/index/getconfig/&key=saidan_rule";
        }
}
