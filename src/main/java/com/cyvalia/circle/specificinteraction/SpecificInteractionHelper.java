/*
 * Supports two actions of the interaction screen: sending a topic support through SupportUtils and
 * reporting the outcome through a small OnClickHttp callback, and building a local Comment from a
 * posted CommentAddBean and the signed-in user held in Constant.
 */
package com.cyvalia.circle.specificinteraction;

import android.app.Activity;
import android.view.View;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.post.CommentAddBean;
import com.cyvalia.common.utils.SupportUtils;
import com.google.gson.JsonObject;

public class SpecificInteractionHelper {
    Activity activity;
    public SpecificInteractionHelper(Activity activity){
        this.activity = activity;
    }

    /**
     * Does nothing unless the bean, the activity and the listener are all non-null, so the caller
     * then gets no callback at all.
     */
    public void OnSupport(TopicBean topicBean, View v, final OnClickHttp l){
        if(topicBean != null && activity != null && l != null){
            SupportUtils.onTopicSupport(activity,v,topicBean,51, new SupportUtils.OnSupportListener() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    // Success requires an "err" field equal to 0; a missing field or any other
                    // value is a failure carrying the raw JSON, and a null response gives "data is
                    // null".
                    if(jsonObject != null && jsonObject.get("err") != null && jsonObject.get("err").getAsInt() == 0){
                        l.onSuccess();
                    }else{
                      if(jsonObject !=  null){
                          l.onFailed(jsonObject.toString());
                      }else{
                          l.onFailed("data is null");
                      }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // String concatenation turns the exception into its toString text, or "null"
                    // if no exception is passed.
                    l.onFailed(e+"");
                }
            });
        }
    }

    /**
     * Only the user's nickname and id and the comment content are set; any other Comment fields
     * stay at their defaults. Returns null for null input.
     */
    public Comment getCommentByAddBean(CommentAddBean commentAddBean){
        if(commentAddBean != null){
            Comment comment = new Comment();
            User user = new User();
            user.setNickName(Constant.userNickName);
            user.setUserId(Constant.userId);
            comment.setUser(user);
            comment.setContent(commentAddBean.getContent());
            return comment;
        }

        return null;
    }



    public interface OnClickHttp{
        void onSuccess();
        void onFailed(String msg);
    }
}
