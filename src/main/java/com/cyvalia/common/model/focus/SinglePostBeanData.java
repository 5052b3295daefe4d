/*
 * Wraps a single-post response: msg and err at the top level and one PostBean parsed directly from
 * the data key, without the paging wrapper used for lists.
 */
package com.cyvalia.common.model.focus;

import com.google.gson.annotations.SerializedName;

public class SinglePostBeanData {

    //包含msg,err,与PostBean这个数据类
    @SerializedName(value = FIELD_MSG)
    private String mMsg;

   @SerializedName(value = FIELD_ERR)
    private int mErr;

   /**
    * data maps straight to a PostBean, so a missing or null data key leaves getPostBean returning
    * null.
    */
   @SerializedName(value = FIELD_DATA)
    private PostBean mPostBean;

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setErr(int err) {
        mErr = err;
    }

    public int getErr() {
        return mErr;
    }

    public void setPostBean(PostBean postBean) {
        mPostBean = postBean;
    }

    public PostBean getPostBean() {
        return mPostBean;
    }

    @Override
    public String toString() {
        return "msg = " + mMsg + ", err = " + mErr + ", postBean = " + mPostBean;
    }


    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

}
