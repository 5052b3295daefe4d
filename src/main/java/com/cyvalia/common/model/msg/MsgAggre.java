/*
 * Describes one aggregated notification message: a type code that selects which of the attached
 * comment, parent comment, user, topic and circle matter, plus text content and a display time.
 * Gson fills the package-private fields from the JSON keys named in the FIELD_ constants, and
 * plain accessors expose them.
 */
package com.cyvalia.common.model.msg;

import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.event.User;
import com.google.gson.annotations.SerializedName;

public class MsgAggre {

    private static final String FIELD_CIRCLE = "circle";
    private static final String FIELD_COMMENT = "comment";
    private static final String FIELD_USER = "user";
    private static final String FIELD_TOPIC = "topic";
    private static final String FIELD_PCOMMENT = "pcomment";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_MSG_TYPE = "msg_type";
    private static final String FIELD_DISPLAY_TIME = "display_time";



    /**
     * Values expected in msg_type. Nothing in this class checks that a received code is one of
     * them, so callers must handle other numbers.
     */
    public static final int TYPE_COMMENT_TOPIC = 1;
    public static final int TYPE_COMMENT_COMMENT = 2;
    public static final int TYPE_SUPPORT_TOPIC = 3;
    public static final int TYPE_SUPPORT_COMMET = 4;
    public static final int TYPE_FOLLOW_FOCUS = 5;
    public static final int TYPE_TOPIC_ADD_DIGEST = 6;
    public static final int TYPE_TOPIC_RAISE_TOP = 7;
    public static final int TYPE_TOPIC_RAISE_UP = 8;

    /**
     * Raw type code from JSON; it stays zero when the key is absent, which matches none of the
     * TYPE_ constants.
     */
    @SerializedName(FIELD_MSG_TYPE)
    int msg_type;

    @SerializedName(FIELD_CONTENT)
    String content;

    @SerializedName(FIELD_COMMENT)
    MsgComment comment;

    /**
     * Second MsgComment, read from the pcomment key and held separately from comment; either one
     * stays null when its key is missing.
     */
    @SerializedName(FIELD_PCOMMENT)
    MsgComment pcomment;

    @SerializedName(FIELD_USER)
    User user;

    @SerializedName(FIELD_TOPIC)
    MsgAggreTopic topic;

    @SerializedName(FIELD_CIRCLE)
    Circle circle;

    /**
     * Time value stored as a long; it stays zero when the key is missing.
     */
    @SerializedName(FIELD_DISPLAY_TIME)
    long display_time;

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MsgComment getComment() {
        return comment;
    }

    public void setComment(MsgComment comment) {
        this.comment = comment;
    }

    public MsgComment getPcomment() {
        return pcomment;
    }

    public void setPcomment(MsgComment pcomment) {
        this.pcomment = pcomment;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public MsgAggreTopic getTopic() {
        return topic;
    }

    public void setTopic(MsgAggreTopic topic) {
        this.topic = topic;
    }

    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

  public long getDisplay_time() {
    return display_time;
  }

  public void setDisplay_time(long display_time) {
    this.display_time = display_time;
  }
}
