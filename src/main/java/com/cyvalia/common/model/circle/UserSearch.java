package com.cyvalia.common.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.event.User;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills this from JSON through the serialized names below, and it is also passed between
 * components as a Parcelable. Both paths must cover the same two fields.
 */
public class UserSearch implements Parcelable {

    public static final int FOLLOW_NO = 0;
    public static final int FOLLOW_SIGN = 1;
    public static final int FOLLOW_EATCH = 2;

    private static final String FIELD_USER = "user";
    private static final String FIELD_RELATION = "relation";

    @SerializedName(FIELD_USER)
    private User mUser;

    @SerializedName(FIELD_RELATION)
    private int mRelation;

    /**
     * @param user the mUser to set
     */

    public void setUser(final User user) {
        this.mUser = user;
    }

    /**
     * @return the mUser
     */

    public User getUser() {
        return mUser;
    }

    /**
     * @param relation the mRelation to set
     */
    public void setRelation(final int relation) {
        this.mRelation = relation;
    }

    /**
     * @return the mRelation
     */
    public int getRelation() {
        return mRelation;
    }

    /**
     * A no-argument constructor sits alongside the Parcel one, so Gson can build instances the
     * ordinary way.
     */
    public UserSearch() {

    }

    /**********************************
     * Parcelable
     *********************************/

    /**
     * Parcelable instantiated from raw data source.
     *
     * @param in raw Parcel data source
     */
    public UserSearch(Parcel in) {
        // Must read in the order writeToParcel writes: user first, then relation. The User class
        // loader lets the nested parcelable be resolved. A user written as null comes back as
        // null.
        mUser = in.readParcelable(User.class.getClassLoader());
        mRelation = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten the object to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the format read back by UserSearch(Parcel). Changing or adding a field
        // means changing both.
        dest.writeParcelable(mUser, flags);
        dest.writeInt(mRelation);
    }

    /**
     * Static field used to regenerate object, individually or as arrays.
     */
    public static final Parcelable.Creator<UserSearch> CREATOR =
            new Parcelable.Creator<UserSearch>() {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel {@code source} whose data had
         * previously been written by {@link Parcelable#writeToParcel},
         * and returns the new object.
         *
         * @param source The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public UserSearch createFromParcel(Parcel source) {
            return new UserSearch(source);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         *         initialized to null.
         */
        @Override
        public UserSearch[] newArray(int size) {
            return new UserSearch[size];
        }
    };

    @Override
    public String toString() {
        return "user = " + mUser +
                ", relation = " + mRelation;
    }
}
