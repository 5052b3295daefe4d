/*
 * Models one comment inside a notification message, with counts, ids, author, text, images and
 * videos. Gson fills it from the FIELD_ keys, and it moves between components as a Parcelable.
 * Identity is the id alone: equals and hashCode compare and hash only mId. The Parcel constructor
 * must read values in the same order that writeToParcel writes them, and CREATOR is the hook the
 * platform calls to rebuild an instance.
 */
package com.cyvalia.common.model.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.topic.Video;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MsgComment implements Parcelable {

  private static final String FIELD_REPLY_CT = "reply_ct";
  private static final String FIELD_REPLY_ID = "reply_id";
  private static final String FIELD_FLOOR_NO = "floor_no";
  private static final String FIELD_APPPLT = "appplt";
  private static final String FIELD_ID = "id";
  private static final String FIELD_IMAGES = "images";
  private static final String FIELD_APPVER = "appver";
  private static final String FIELD_UP_FLAG = "up_flag";
  private static final String FIELD_REF_ID = "ref_id";
  private static final String FIELD_ROOT_ID = "root_id";
  private static final String FIELD_UP_CT = "up_ct";
  private static final String FIELD_USER = "user";
  private static final String FIELD_CREATE_TIME = "create_time";
  private static final String FIELD_CONTENT = "content";
  private static final String FIELD_VIDEOS = "videos";

  @SerializedName(FIELD_REPLY_CT)
  private int mReplyCt;
  @SerializedName(FIELD_FLOOR_NO)
  private String mFloorNo;
  @SerializedName(FIELD_APPPLT)
  private String mAppplt;
  @SerializedName(FIELD_ID)
  private String mId;
  @SerializedName(FIELD_IMAGES)
  private List<String> mImages;
  @SerializedName(FIELD_APPVER)
  private String mAppver;
  /**
   * Up flag that isSupport compares against SUPPORT; any value other than 1, including the default
   * 0, reads as not supported.
   */
  @SerializedName(FIELD_UP_FLAG)
  private int mUpFlag;
  @SerializedName(FIELD_REF_ID)
  private String mRefId;
  /**
   * Root and reply ids have no setters, so in this class only Gson fills them.
   */
  @SerializedName(FIELD_ROOT_ID)
  private String mRootId;
  @SerializedName(FIELD_REPLY_ID)
  private String mReplyId;
  @SerializedName(FIELD_UP_CT)
  private int mUpCt;
  @SerializedName(FIELD_USER)
  private User mUser;
  @SerializedName(FIELD_CREATE_TIME)
  private long mCreateTime;
  @SerializedName(FIELD_CONTENT)
  private String mContent;
  /**
   * Video entries travel through Parcel as a typed list, with Video.CREATOR used on the read side.
   */
  @SerializedName(FIELD_VIDEOS)
  private List<Video> mVideos;

  public void setReplyCt(int replyCt) {
    mReplyCt = replyCt;
  }

  public int getReplyCt() {
    return mReplyCt;
  }

  public void setFloorNo(String floorNo) {
    mFloorNo = floorNo;
  }

  public String getFloorNo() {
    return mFloorNo;
  }

  public void setAppplt(String appplt) {
    mAppplt = appplt;
  }

  public String getAppplt() {
    return mAppplt;
  }

  public void setId(String id) {
    mId = id;
  }

  public String getId() {
    return mId;
  }

  public void setImages(List<String> images) {
    mImages = images;
  }

  public List<String> getImages() {
    return mImages;
  }

  public void setAppver(String appver) {
    mAppver = appver;
  }

  public String getAppver() {
    return mAppver;
  }

  public void setUpFlag(int upFlag) {
    mUpFlag = upFlag;
  }

  public int getUpFlag() {
    return mUpFlag;
  }

  public void setRefId(String refId) {
    mRefId = refId;
  }

  public String getRefId() {
    return mRefId;
  }

  public String getRootId() {
    return mRootId;
  }

  public String getReplyId() {
    return mReplyId;
  }

  public void setUpCt(int upCt) {
    mUpCt = upCt;
  }

  public int getUpCt() {
    return mUpCt;
  }

  public void setUser(User user) {
    mUser = user;
  }

  public User getUser() {
    return mUser;
  }

  public void setCreateTime(long createTime) {
    mCreateTime = createTime;
  }

  public long getCreateTime() {
    return mCreateTime;
  }

  public void setContent(String content) {
    mContent = content;
  }

  public String getContent() {
    return mContent;
  }

  public void setVideos(List<Video> videos) {
    mVideos = videos;
  }

  public List<Video> getVideos() {
    return mVideos;
  }

  /**
   * Up flag value that marks the comment as supported.
   */
  public static final int SUPPORT = 1;

  /**
   * True only when up_flag equals SUPPORT (1); for example, 0 and 2 both give false.
   */
  public boolean isSupport() {
    return mUpFlag == SUPPORT;
  }

  /**
   * Compares only ids and ignores content, counts and author. A null or non-MsgComment argument
   * gives false, because instanceof fails on null.
   */
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof MsgComment)) {
      return false;
    }
    String otherId = ((MsgComment) obj).getId();
    return mId == null ? otherId == null : mId.equals(otherId);
  }

  /**
   * Depends only on the id. A null id hashes to 0, consistent with equals treating two null ids
   * as equal.
   */
  @Override public int hashCode() {
    return mId == null ? 0 : mId.hashCode();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes values by position, so this order is the layout the Parcel constructor depends on.
   * Inserting a write without a matching read at the same spot shifts every later field.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(mReplyCt);
    dest.writeString(mFloorNo);
    dest.writeString(mAppplt);
    dest.writeString(mId);
    dest.writeStringList(mImages);
    dest.writeString(mAppver);
    dest.writeInt(mUpFlag);
    dest.writeString(mRefId);
    dest.writeInt(mUpCt);
    dest.writeParcelable(mUser, flags);
    dest.writeLong(mCreateTime);
    dest.writeString(mContent);
    dest.writeTypedList(mVideos);
  }

  public static final Creator<MsgComment> CREATOR = new Creator<MsgComment>() {

    @Override
    public MsgComment createFromParcel(Parcel source) {
      return new MsgComment(source);
    }

    @Override
    public MsgComment[] newArray(int size) {
      return new MsgComment[size];
    }
  };

  /**
   * Mirrors writeToParcel step by step; for example, mUpFlag is read after mAppver and before
   * mRefId because that is where it was written.
   */
  public MsgComment(Parcel in) {
    mReplyCt = in.readInt();
    mFloorNo = in.readString();
    mAppplt = in.readString();
    mId = in.readString();
    // readStringList and readTypedList fill a supplied list, so an empty list is created before
    // each call.
    mImages = new ArrayList<>();
    in.readStringList(mImages);
    mAppver = in.readString();
    mUpFlag = in.readInt();
    mRefId = in.readString();
    mUpCt = in.readInt();
    // The User class loader is needed to resolve the class that writeParcelable recorded.
    mUser = in.readParcelable(User.class.getClassLoader());
    mCreateTime = in.readLong();
    mContent = in.readString();
    mVideos = new ArrayList<>();
    in.readTypedList(mVideos, Video.CREATOR);
  }

  /**
   * No-arg constructor; Gson uses it when one exists and then sets the fields from JSON.
   */
  public MsgComment() {
  }

  @Override
  public String toString() {
    return "replyCt = "
        + mReplyCt
        + ", floorNo = "
        + mFloorNo
        + ", appplt = "
        + mAppplt
        + ", id = "
        + mId
        + ", images = "
        + mImages
        + ", appver = "
        + mAppver
        + ", upFlag = "
        + mUpFlag
        + ", refId = "
        + mRefId
        + ", upCt = "
        + mUpCt
        + ", user = "
        + mUser
        + ", createTime = "
        + mCreateTime
        + ", content = "
        + mContent
        + ", videos = "
        + mVideos;
  }
}
