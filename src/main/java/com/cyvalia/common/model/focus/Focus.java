/*
 * Represents one followed item: a numeric associate type, an associate id, title, image and
 * content, mapped from JSON by Gson and also carried through a Parcel. getTypeStr turns the
 * numeric type into a lowercase label, and the Parcel constructor reads the five fields in the
 * order writeToParcel writes them.
 */
package com.cyvalia.common.model.focus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Focus
 */

public class Focus implements Parcelable {
    /**
     * JSON keys Gson uses for the fields below; associate_type maps to an int, the other four to
     * strings.
     */
    private static final String FIELD_ASSOCIATE_TYPE = "associate_type";
    private static final String FIELD_ASSOCIATE_ID = "associate_id";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_IMAGE = "image";
    private static final String FIELD_CONTENT = "content";

    /**
     * If associate_type is missing from the JSON this stays 0, which getTypeStr reports as post.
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

    public Focus() {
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
     * Maps 0 to post, 1 to activity, 2 to vote, 4 to interaction and 7 to crowdfund; any other
     * value, such as 3, 5 or -1, reaches default and also gives post, so the initial value is
     * always overwritten. The cases are not in numeric order, so read the whole switch before
     * adding one.
     */
    public String getTypeStr() {
        String str = "post";
        switch (mAssociateType) {
            case 0:
                str = "post";
                break;
            case 1:
                str = "activity";
                break;
            case 2:
                str = "vote";
                break;
            case 7:
                str = "crowdfund";
                break;
            case 4:
                str = "interaction";
                break;
            default:
                str = "post";
                break;
        }
        return str;
    }

    public static final Creator<Focus> CREATOR = new Creator<Focus>() {
        @Override
        public Focus createFromParcel(Parcel source) {
            return new Focus(source);
        }

        @Override
        public Focus[] newArray(int size) {
            return new Focus[size];
        }
    };

    /**
     * Order must mirror writeToParcel exactly, the int first and then four strings; swapping two
     * readString calls would swap those fields silently rather than throw.
     */
    public Focus(Parcel source) {
        mAssociateType = source.readInt();
        mAssociateId = source.readString();
        mTitle = source.readString();
        mImage = source.readString();
        mContent = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAssociateType);
        dest.writeString(mAssociateId);
        dest.writeString(mTitle);
        dest.writeString(mImage);
        dest.writeString(mContent);
    }

    @Override
    public String toString() {
        return ("associateType = " + mAssociateType + ", associateId = " + mAssociateId + ", title = " + mTitle + ", image = " + mImage + ", content = " + mContent);
    }

}
