/*
 * Carries the user, widget and referrer ids for adding a lottery order, and turns them into an
 * HttpParam whose JSON body holds them under user_id, widget_id and referer_id.
 */
package com.cyvalia.common.model.interaction;

import com.cyvalia.common.utils.HttpParam;

public class LotteryOrderAddBean {
    String user_id;
    String widget_id;
    String referer_id;
    
    public LotteryOrderAddBean(String user_id, String widget_id, String referer_id) {
        this.user_id = user_id;
        this.widget_id = widget_id;
        this.referer_id = referer_id;
    }
    
    /**
     * Builds a new HttpParam on each call.
     */
    public HttpParam getHttpParam(){
        HttpParam httpParam = new HttpParam();
        httpParam.getBody().putJsonParams("user_id",user_id);
        httpParam.getBody().putJsonParams("widget_id",widget_id);
        httpParam.getBody().putJsonParams("referer_id",referer_id);
        return httpParam;
    }
}
