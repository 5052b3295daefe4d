/*
 * Holds one entry that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. The @SerializedName keys map snake_case JSON fields onto the m-prefixed members. The
 * Parcel constructor must read fields in the same order that writeToParcel writes them, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.cyvalia.common.model.debut;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Debut implements Parcelable {

    /**
     * These constants supply the annotation keys, so changing a value changes which JSON key Gson
     * reads and writes for that field.
     */
    private static final String FIELD_ASSOCIATE_TYPE = "associate_type";
    private static final String FIELD_ASSOCIATE_ID   = "associate_id";
    private static final String FIELD_TITLE          = "title";
    private static final String FIELD_IMAGE          = "image";
    private static final String FIELD_CONTENT        = "content";

    @SerializedName(FIELD_ASSOCIATE_TYPE)
    private int    mAssociateType;
    @SerializedName(FIELD_ASSOCIATE_ID)
    private int    mAssociateId;
    @SerializedName(FIELD_TITLE)
    private String mTitle;
    @SerializedName(FIELD_IMAGE)
    private String mImage;
    @SerializedName(FIELD_CONTENT)
    private String mContent;

    /**
     * Gson and setter-based callers use this constructor; ints start at 0 and strings at null
     * until filled.
     */
    public Debut() {
    }

    public void setAssociateType(int associateType) {
        mAssociateType = associateType;
    }

    public int getAssociateType() {
        return mAssociateType;
    }

    public void setAssociateId(int associateId) {
        mAssociateId = associateId;
    }

    public int getAssociateId() {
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
     * Reads two ints and then three strings, exactly as writeToParcel writes them. Swapping any
     * two reads would shift every later value into the wrong field.
     */
    public Debut(Parcel in) {
        mAssociateType = in.readInt();
        mAssociateId = in.readInt();
        mTitle = in.readString();
        mImage = in.readString();
        mContent = in.readString();
    }

    @Override
    public int describeContents() {
        // Nothing here holds a file descriptor, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAssociateType);
        dest.writeInt(mAssociateId);
        dest.writeString(mTitle);
        dest.writeString(mImage);
        dest.writeString(mContent);
    }

    /**
     * Android uses this to rebuild a Debut from a Parcel, and newArray to allocate typed arrays
     * when unparcelling several at once.
     */
    public static final Creator<Debut> CREATOR = new Creator<Debut>() {
        @Override
        public Debut createFromParcel(Parcel in) {
            return new Debut(in);
        }

        @Override
        public Debut[] newArray(int size) {
            return new Debut[size];
        }
    };

    @Override
    public String toString() {
        return "associateType = " + mAssociateType + ", associateId = " + mAssociateId
                + ", title = " + mTitle + ", image = " + mImage + ", content = " + mContent;
    }
}
