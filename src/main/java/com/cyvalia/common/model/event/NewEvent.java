/*
 * Holds one item of a feed reply, read by Gson from the associate_type, associate_id, title, image
 * and content keys, and carried between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel are a pair that must move the five fields in the same order. CREATOR is the
 * hook Android uses to rebuild an instance from a Parcel. getTypeStr joins a prefix, chosen by the
 * type code, with the id.
 */
package com.cyvalia.common.model.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewEvent implements Parcelable {

    private static final String FIELD_ASSOCIATE_TYPE = "associate_type";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_IMAGE = "image";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_ASSOCIATE_ID = "associate_id";
    /**
     * Stays 0 when the key is missing, and 0 equals TYPE_TOPIC, so getTypeStr gives such an item
     * the "post_" prefix.
     */
    @SerializedName(FIELD_ASSOCIATE_TYPE)
    private int mAssociateType;
    @SerializedName(FIELD_ASSOCIATE_ID)
    private String mAssociateId;
    @SerializedName(FIELD_TITLE)
    private String mTitle;
    @SerializedName(FIELD_IMAGE)
    private String mImage;
    @SerializedName(FIELD_CONTENT)
    private String mContent;

    public static final int TYPE_TOPIC = 0;
    public static final int TYPE_EVENT = 1;
    public static final int TYPE_CROWDFUND = 3;
    public static final int TYPE_INTERACTION = 4;
    public static final String TYPE_STR_POST = "post_";
    public static final String TYPE_STR_ACTIVITY = "activity_";
    public static final String TYPE_STR_CROWDFUND = "crowdfund_";
    public static final String TYPE_STR_VOTE = "vote_";
    public static final String TYPE_STR_INTERACTION = "interaction_";

    public NewEvent() {

    }

    public void setAssociateType(int associateType) {
        mAssociateType = associateType;
    }

    public int getAssociateType() {
        return mAssociateType;
    }

    public void setAssociateId(String associateId) {
        mAssociateId = associateId;
    }

    public String getAssociateId() {
        return mAssociateId;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getImage() {
        return mImage;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    /**
     * Reads one int and then four strings, in the order writeToParcel writes them. Changing one
     * side without the other would shift every later field.
     */
    public NewEvent(Parcel in) {
        mAssociateType = in.readInt();
        mAssociateId = in.readString();
        mTitle = in.readString();
        mImage = in.readString();
        mContent = in.readString();
    }

    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    // 类型前缀加关联id，未知类型返回null
    public String getTypeStr() {
        // Example: type 1 with id "42" gives "activity_42", and type 2 matches no constant and
        // gives null. A null id still yields a string such as "post_null", because Java
        // concatenation prints null as "null".
        return mAssociateType == TYPE_TOPIC ? TYPE_STR_POST + mAssociateId : mAssociateType == TYPE_EVENT ? TYPE_STR_ACTIVITY + mAssociateId : mAssociateType == TYPE_CROWDFUND ? TYPE_STR_CROWDFUND
                + mAssociateId : mAssociateType == TYPE_INTERACTION ? TYPE_STR_INTERACTION + mAssociateId : null;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAssociateType);
        dest.writeString(mAssociateId);
        dest.writeString(mTitle);
        dest.writeString(mImage);
        dest.writeString(mContent);
    }

    /**
     * createFromParcel hands the Parcel to the Parcel constructor, and newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<NewEvent> CREATOR = new Parcelable.Creator<NewEvent>() {
        @Override
        public NewEvent createFromParcel(Parcel in) {
            return new NewEvent(in);
        }

        @Override
        public NewEvent[] newArray(int size) {
            return new NewEvent[size];
        }
    };

    @Override
    public String toString() {
        return "associateType = " + mAssociateType + ", associateId = "+ mAssociateId +", title = " + mTitle + ", image = "
                + mImage + ", content = " + mContent;
    }
}
