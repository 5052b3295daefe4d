/*
 * Gson holder for an entry with a summary, a ref_id, a time and a raw refer string, which
 * getPostBean turns into a PostBean on demand.
 */
package com.cyvalia.common.model.msg;

import android.text.TextUtils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.focus.PostBean;
import com.google.gson.annotations.SerializedName;

public class UpAggreInfoBean {
    private static final String FIELD_SUMMARY = "summary";
    private static final String FIELD_REF_ID = "ref_id";
    private static final String FIELD_TIME = "time";
    private static final String FILED_REFER = "refer";

    @SerializedName(FIELD_SUMMARY)
    String summary;
    @SerializedName(FIELD_REF_ID)
    String referId;
    /**
     * Boxed Long, so a missing time stays null, and unboxing it without a check would throw.
     */
    @SerializedName(FIELD_TIME)
    Long  time;
    @SerializedName(FILED_REFER)
    String refer;

    @Override
    public String toString() {
        return "UpAggreInfoBean{" +
                "summary='" + summary + '\'' +
                ", referId='" + referId + '\'' +
                ", time=" + time +
                ", refer='" + refer + '\'' +
                '}';
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getReferId() {
        return referId;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    /**
     * Parses refer as PostBean JSON whenever it is non-empty, with no check on referId. A null or
     * "" refer returns null without parsing, and any exception from fromJson is swallowed and also
     * yields null, so an absent refer and a malformed one look the same to the caller.
     */
    public PostBean getPostBean() {
        PostBean postBean = null;
        if (!TextUtils.isEmpty(refer)) {
            try {
                postBean = Constant.gson.fromJson(refer, PostBean.class);
            } catch (Exception e) {
            }
        }
        return postBean;
    }
}
