/*
 * Extends the topic model with two extra reply fields, an objects string and a usr user. The class
 * has no setters, so in this class only Gson fills them.
 */
package com.cyvalia.common.model.msg;

import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.topic.TopicBean;
import com.google.gson.annotations.SerializedName;

public class MsgAggreTopic extends TopicBean {
  private static final String FIELD_USR = "usr";
  private static final String FIELD_CIRCLE = "circle";
  private static final String FIELD_OBJECTS = "objects";
  @SerializedName(FIELD_OBJECTS)
  private String objects;
  @SerializedName(FIELD_USR)
  private User usr;
  public String getObjects() {
    return objects;
  }
  public User getUsr() {
    return usr;
  }
}
