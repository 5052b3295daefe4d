/*
 * Holds a list of FansFocus items that can be passed through a Parcel, with addItem appending only
 * items whose user id is not already present. The list starts as an empty ArrayList, which the
 * Parcel constructor relies on because readTypedList fills an existing list.
 */
package com.cyvalia.common.model.fans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营粉丝列表
 */

public class OperationFansBean implements Parcelable {
    /**
     * 粉丝列表
     */
    private List<FansFocus> fansFocusList = new ArrayList<FansFocus>();

    public List<FansFocus> getFansFocusList() {
        return fansFocusList;
    }

    public void setFansFocusList(List<FansFocus> fansFocusList) {
        this.fansFocusList = fansFocusList;
    }

    /**
     * Ignores a null item or null list, then scans existing entries, skipping null entries and
     * those with a null user id, and returns without adding on the first equal id. An item whose
     * own user id is null matches nothing and is appended.
     */
    public void addItem(FansFocus item) {
        if (fansFocusList == null || item == null) return;
        for (int i = 0; i < fansFocusList.size() ; i++){
            if (fansFocusList.get(i) == null || fansFocusList.get(i).getUserId() == null) continue;
            if (fansFocusList.get(i).getUserId().equals(item.getUserId())) return;
        }
        fansFocusList.add(item);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(fansFocusList);
    }

    public static final Creator<OperationFansBean> CREATOR = new Creator<OperationFansBean>() {
        @Override
        public OperationFansBean createFromParcel(Parcel source) {
            return new OperationFansBean(source);
        }

        @Override
        public OperationFansBean[] newArray(int size) {
            return new OperationFansBean[size];
        }
    };

    /**
     * The field initializer runs before this body, so fansFocusList is an empty ArrayList that
     * readTypedList fills in the order writeTypedList wrote it.
     */
    public OperationFansBean(Parcel in) {
        in.readTypedList(fansFocusList, FansFocus.CREATOR);
    }

    public OperationFansBean() {
    }
}
