/*
 * Groups the circles a user holds as highlords and as lords, and can be passed between Android
 * components as a Parcelable. It is filled either through the setters, as
 * UserProfile.getUserCircleManager does, or from a Parcel. The count methods treat a null list as
 * empty, and getTopLords picks at most two circles, highlords first.
 */
package com.cyvalia.common.model.my;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.circle.Circle;

import java.util.ArrayList;
import java.util.List;

public class UserCircleManager implements  Parcelable{

    ArrayList<Circle> highlords;
    ArrayList<Circle> lords;

    /**
     * Keeps the caller's list itself, so later changes to that list show here too.
     */
    public void setHighlords(ArrayList<Circle> highlords) {
        this.highlords = highlords;
    }

    public void setLords(ArrayList<Circle> lords) {
        this.lords = lords;
    }

    /**
     * Null lists count as 0; for example, 3 highlords and a null lords list give 3.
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
        // Fills at most two slots. With two or more highlords it takes the first two. With exactly
        // one highlord it takes that one plus the first lord if any. With no highlords it takes
        // the first one or two lords. For example, 1 highlord and 5 lords gives [highlord 0, lord
        // 0]. With neither list it returns an empty list, never null.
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

    public UserCircleManager(){
    }
    /**
     * Returns the stored list, not a copy; it is null when the setter was never called or was
     * given null.
     */
    public List<Circle> getHighlords() {
        return highlords;
    }

    public List<Circle> getLords() {
        return lords;
    }

    /**
     * Both lists are created before reading, so after unparcelling they are never null. They are
     * read as highlords then lords, matching writeToParcel.
     */
    public UserCircleManager(Parcel in){
        highlords = new ArrayList<>();
        lords = new ArrayList<>();
        in.readTypedList(highlords, Circle.CREATOR);
        in.readTypedList(lords,Circle.CREATOR);
    }

    /**
     * The framework uses this to unparcel; it delegates to the Parcel constructor.
     */
    public static Creator<UserCircleManager> CREATOR = new Creator<UserCircleManager>() {
        @Override
        public UserCircleManager createFromParcel(Parcel source) {
            return new UserCircleManager(source);
        }

        @Override
        public UserCircleManager[] newArray(int size) {
            return new UserCircleManager[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes highlords before lords, the order the Parcel constructor reads them.
        dest.writeTypedList(highlords);
        dest.writeTypedList(lords);
    }

    @Override
    public String toString() {
        return "UserCircleManager{" +
                "highlords=" + highlords +
                ", lords=" + lords +
                '}';
    }
}
