/*
 * Model of one notice, filled by Gson from the JSON keys named by the FIELD_ constants and carried
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor move the
 * same ten fields in the same order, and CREATOR routes unparcelling to that constructor. Adding
 * or reordering a field means changing both in step, or every later read picks up the wrong value.
 * The nested data object travels through its own Parcelable implementation.
 */
package com.cyvalia.common.model.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Notice implements Parcelable {

    private static final String FIELD_HEAD = "head";
    private static final String FIELD_NOTICE_TYPE = "notice_type";
    private static final String FIELD_SUMMARY = "summary";
    private static final String FIELD_NOTICE_ID = "notice_id";
    private static final String FIELD_CREATE_TIME = "create_time";
    private static final String FIELD_DATA = "data";
    private static final String FIELD_REF_IDENTIFIER = "ref_identifier";
    private static final String FIELD_REF_CATEGORY = "ref_category";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_UPDATE_TIME = "update_time";

    public static final String TYPE_SYSTEM = "system";
    public static final String TYPE_ACTIVITY = "circle_activity";

    public static final String REF_COMMENT = "comment_";
    public static final String REF_POST = "post_";
    public static final String REF_ACTIVITY = "activity_";
    public static final String REF_INTERACTION = "interaction_";
    public static final String REF_CIRCLE = "circle_";
    public static final String REF_CROWDFUND = "crowdfund_";

    @SerializedName(FIELD_HEAD)
    private String mHead;

    @SerializedName(FIELD_NOTICE_TYPE)
    private String mNoticeType;

    @SerializedName(FIELD_SUMMARY)
    private String mSummary;

    @SerializedName(FIELD_NOTICE_ID)
    private int mNoticeId;

    @SerializedName(FIELD_CREATE_TIME)
    private long mCreateTime;

    /**
     * Bound to the data key; it must be Parcelable, because writeToParcel hands it to
     * writeParcelable.
     */
    @SerializedName(FIELD_DATA)
    private DataInfo mDataInfo;

    @SerializedName(FIELD_REF_IDENTIFIER)
    private String mRefIdentifier;

    @SerializedName(FIELD_REF_CATEGORY)
    private String mRefCategory;

    @SerializedName(FIELD_CONTENT)
    private String mContent;

    @SerializedName(FIELD_UPDATE_TIME)
    private long mUpdateTime;

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor; this one lets code create an empty Notice and fill it through the setters.
     */
    public Notice() {

    }

    public void setHead(String head) {
        mHead = head;
    }

    public String getHead() {
        return mHead;
    }

    public void setNoticeType(String noticeType) {
        mNoticeType = noticeType;
    }

    public String getNoticeType() {
        return mNoticeType;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setNoticeId(int noticeId) {
        mNoticeId = noticeId;
    }

    public int getNoticeId() {
        return mNoticeId;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setDataInfo(DataInfo dataInfo) {
        mDataInfo = dataInfo;
    }

    public DataInfo getDataInfo() {
        return mDataInfo;
    }

    public void setRefIdentifier(String refIdentifier) {
        mRefIdentifier = refIdentifier;
    }

    public String getRefIdentifier() {
        return mRefIdentifier;
    }

    public void setRefCategory(String refCategory) {
        mRefCategory = refCategory;
    }

    public String getRefCategory() {
        return mRefCategory;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: strings, then id and create
     * time, then the nested data, then the rest. Null strings and a null data object written by
     * writeToParcel come back as null.
     */
    public Notice(Parcel in) {
        mHead = in.readString();
        mNoticeType = in.readString();
        mSummary = in.readString();
        mNoticeId = in.readInt();
        mCreateTime = in.readLong();
        // Passes DataInfo's class loader so readParcelable can resolve that class when rebuilding
        // the nested object.
        mDataInfo = in.readParcelable(DataInfo.class.getClassLoader());
        mRefIdentifier = in.readString();
        mRefCategory = in.readString();
        mContent = in.readString();
        mUpdateTime = in.readLong();
    }

    /**
     * Returns 0, declaring that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mHead);
        dest.writeString(mNoticeType);
        dest.writeString(mSummary);
        dest.writeInt(mNoticeId);
        dest.writeLong(mCreateTime);
        // Forwards the caller's flags so the nested object is written under the same conditions as
        // this one.
        dest.writeParcelable(mDataInfo, flags);
        dest.writeString(mRefIdentifier);
        dest.writeString(mRefCategory);
        dest.writeString(mContent);
        dest.writeLong(mUpdateTime);
    }

    /**
     * Android looks up this public static field by name when unparcelling a Notice; newArray
     * supports reading arrays of them.
     */
    public static final Creator<Notice> CREATOR = new Creator<Notice>() {
        @Override
        public Notice createFromParcel(Parcel in) {
            return new Notice(in);
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };

    @Override
    public String toString() {
        return "head = " + mHead + ", noticeType = " + mNoticeType + ", summary = " + mSummary
                + ", noticeId = " + mNoticeId + ", createTime = " + mCreateTime
                + ", circle = " + mDataInfo + ", refIdentifier = " + mRefIdentifier
                + ", refCategory = " + mRefCategory + ", content = " + mContent
                + ", updateTime = " + mUpdateTime;
    }
}
