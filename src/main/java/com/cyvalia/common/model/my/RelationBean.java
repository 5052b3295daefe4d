package com.cyvalia.common.model.my;

import com.cyvalia.common.model.event.User;
import com.google.gson.annotations.SerializedName;

/**
 * A user in the follow and fans lists with the relation of the viewer to that user: 0 none,
 * 1 followed, 2 mutual.
 */
public class RelationBean {
    private static final String FIELD_USER = "user";
    private static final String FIELD_RELATION = "relation";

    @SerializedName(FIELD_USER)
    private User mUser;
    @SerializedName(FIELD_RELATION)
    private int mRelation;

    public User getUser() {
        return mUser;
    }

    public int getRelation() {
        return mRelation;
    }

    public void setRelation(int relation) {
        this.mRelation = relation;
    }

    @Override
    public String toString() {
        return "RelationBean" +
                "{mUser=" + mUser +
                ", mRelation=" + mRelation +
                '}';
    }
}
