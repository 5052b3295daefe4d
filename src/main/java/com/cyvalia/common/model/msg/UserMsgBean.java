/*
 * Describes one user message, filled from JSON by Gson and passed between Android components as a
 * Parcelable. The type field takes the codes declared here, and time is a boxed Long so a missing
 * value stays null through both JSON and parcel. writeToParcel and the Parcel constructor handle
 * fields in one order, type, nct, content, time, because a Parcel is read back by position.
 */
package com.cyvalia.common.model.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserMsgBean implements Parcelable {
    private static final String FIELD_TYPE = "type";
    private static final String FIELD_NCT = "nct";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_TIME = "time";

    /**
     * Codes compared against type; a value outside 1 to 4 is stored without any check.
     */
    public static final int TYPE_NOTICE = 1;
    public static final int TYPE_QUESTION = 2;
    public static final int TYPE_COMMENT = 3;
    public static final int TYPE_UP = 4;


    @SerializedName(FIELD_TYPE)
    int type;

    @SerializedName(FIELD_NCT)
    int nct;

    @SerializedName(FIELD_CONTENT)
    String content;

    /**
     * Boxed so an absent time key stays null instead of becoming 0.
     */
    @SerializedName(FIELD_TIME)
    Long time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNct() {
        return nct;
    }

    public void setNct(int nct) {
        this.nct = nct;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;

    }

    @Override
    public String toString() {
        return "UserMsgBean{" +
                "type=" + type +
                ", nct=" + nct +
                ", content='" + content + '\'' +
                ", time=" + time +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor exactly; moving one write shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.nct);
        dest.writeString(this.content);
        // writeValue tags the entry with its type, so a null time round-trips as null, which
        // writeLong could not do.
        dest.writeValue(this.time);
    }

    public UserMsgBean() {
    }

    protected UserMsgBean(Parcel in) {
        this.type = in.readInt();
        this.nct = in.readInt();
        this.content = in.readString();
        // readValue with Long's class loader yields a Long or null, mirroring the writeValue
        // above.
        this.time = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<UserMsgBean> CREATOR = new Parcelable.Creator<UserMsgBean>() {
        @Override
        public UserMsgBean createFromParcel(Parcel source) {
            return new UserMsgBean(source);
        }

        @Override
        public UserMsgBean[] newArray(int size) {
            return new UserMsgBean[size];
        }
    };
}
