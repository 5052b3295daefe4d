package com.cyvalia.common.model.circle;

import com.google.gson.annotations.SerializedName;

/**
 * Circle基础JSONBean
 * 使用：
 * 获取<data>
 * <p>
 * {
 * "msg": "success",
 * "err": "0",
 * "data": {
 * "topic_nct": "",
 * "topic_ct": 0,
 * "cover": "1/cover/1000117/1479896490.jpg@60p.jpg",
 * "follow_ct": 3,
 * "create_time": 1479896485,
 * "circle_name": "圈子测试3",
 * "avatar": "1/avatar/1000117/1479896490.jpg@60p.jpg",
 * "relation": 2,
 * "circle_id": "1000000000000000",
 * "content": "<u>i'm the administrator of circle </u>",
 * "content_link_id": "3000000000000032"//该字段不为空且content为空则内容为该字段对应的文章内容，否则为content内容
 * "circle_type": 1
 * "readonly": 1,  是否是 /只读/评论(只读：不可发表图文和话题；评论：不可发表图文和话题，但可以评论)
 * "object": {
 * "aspect_ratio": 1.777777777777778,
 * "x": 30,
 * "y": 274,
 * "frameHeight": 700,
 * "x_scale": 0.5333333333333333,
 * "frameWidth": 4096,
 * "width": 3500,
 * "y_scale": 0.49107142857142855,
 * "height": 350
 * }
 * }
 * }
 */

public class CircleBaseData {
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;

    @SerializedName(FIELD_ERR)
    private int    mErr;

    /**
     * Stays null when the response carries no data key, so getCircle can return null even when err
     * is set.
     */
    @SerializedName(FIELD_DATA)
    private Circle mCircle;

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

    public void setCircle(Circle circle) {
        mCircle = circle;
    }

    public Circle getCircle() {
        return mCircle;
    }

    @Override
    public String toString() {
        return "msg = " + mMsg + ", err = " + mErr + ", circle = " + mCircle;
    }
}
