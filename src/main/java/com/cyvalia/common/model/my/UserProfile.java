/*
 * Holds a user's profile response as Gson parses it. It contains the user record as an AggrevUser;
 * follow, follower, circle and topic counts; a relation code; and the circles the user holds as
 * highlords and lords. The counting and getTopLords logic works the same way as in
 * UserCircleManager. getUserCircleManager hands the two circle lists to a new UserCircleManager
 * for callers that need that type, such as one that can go into a Parcel.
 */
package com.cyvalia.common.model.my;

import com.cyvalia.common.model.circle.Circle;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserProfile {
    private static final String FIELD_USER = "user";
    private static final String FIELD_FOLLOW_PERSON_CT = "follow_person_ct";
    private static final String FIELD_FOLLOWBY_CT = "followby_ct";
    private static final String FIELD_RELATION = "relation";
    private static final String FIELD_FOLLOW_CIRCLE_CT = "follow_circle_ct";
    private static final String FIELD_TOPIC_CT = "topic_ct";
    private static final String FIELD_HIGHLORDS = "highlords";
    private static final String FIELD_LORDS = "lords";

    /**
     * The JSON key is user, while the field is aggrevUser and the getter is getUser.
     */
    @SerializedName(FIELD_USER)
    AggrevUser aggrevUser;
    /**
     * Each int count defaults to 0 when its key is missing, so a missing count cannot be told
     * apart from a real 0.
     */
    @SerializedName(FIELD_FOLLOW_PERSON_CT)
    int follow_person_ct;
    @SerializedName(FIELD_FOLLOWBY_CT)
    int followby_ct;
    @SerializedName(FIELD_RELATION)
    int relation;
    @SerializedName(FIELD_FOLLOW_CIRCLE_CT)
    int follow_circle_ct;
    @SerializedName(FIELD_TOPIC_CT)
    int topic_ct;
    @SerializedName(FIELD_HIGHLORDS)
    ArrayList<Circle> highlords;
    @SerializedName(FIELD_LORDS)
    ArrayList<Circle> lords;

    public AggrevUser getUser() {
        return aggrevUser;
    }

    public int getFollow_person_ct() {
        return follow_person_ct;
    }

    public int getFollowby_ct() {
        return followby_ct;
    }

    public int getRelation() {
        return relation;
    }

    public int getFollow_circle_ct() {
        return follow_circle_ct;
    }

    public int getTopic_ct() {
        return topic_ct;
    }

    @Override
    public String toString() {
        return "UserProfile{" +
                "user=" + aggrevUser +
                ", follow_person_ct=" + follow_person_ct +
                ", followby_ct=" + followby_ct +
                ", relation=" + relation +
                ", follow_circle_ct=" + follow_circle_ct +
                ", topic_ct=" + topic_ct +
                ", highlord='" + highlords + '\'' +
                ", lord='" + lords + '\'' +
                '}';
    }

    /**
     * Counts null lists as empty; for example, null highlords and 2 lords give 2.
     */
    public int getTotal(){
        int total = 0;
        if (highlords != null){
            total = total + highlords.size();
        }
        if (lords != null){
            total = total + lords.size();
        }
        return total;
    }
    public int getHighlordsNum(){
        return highlords != null ? highlords.size() : 0;
    }
    public int getLordNum(){
        return lords != null ? lords.size() : 0;
    }

    /**
     *
     * @return 优先获取 highlords，其次 lords，最多返回2个
     */
    public List<Circle> getTopLords(){
        // At most two circles, highlords first, as in UserCircleManager.getTopLords. For example,
        // 0 highlords and 1 lord gives a one-element list, and neither list gives an empty list.
        List<Circle> topLords = new ArrayList<>();
        int highlordsNum = getHighlordsNum();
        int lordsNum = getLordNum();

        if (highlordsNum >= 2){
            topLords.add(highlords.get(0));
            topLords.add(highlords.get(1));
        }else if (highlordsNum == 1){
            topLords.add(highlords.get(0));
            if (lordsNum >= 1){
                topLords.add(lords.get(0));
            }
        }else if (lordsNum >= 2){
            topLords.add(lords.get(0));
            topLords.add(lords.get(1));
        }else if (lordsNum == 1){
            topLords.add(lords.get(0));
        }

        return topLords;
    }

    /**
     * Passes the list references, not copies, so the returned manager and this profile share them.
     * A change to either list shows through both objects.
     */
    public UserCircleManager getUserCircleManager(){
        UserCircleManager userCircleManager = new UserCircleManager();
        userCircleManager.setHighlords(highlords);
        userCircleManager.setLords(lords);
        return userCircleManager;
    }
}
