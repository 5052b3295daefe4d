/*
 * Bundles a topic with four flags describing its management state, and can be passed between
 * Android components as a Parcelable. writeToParcel writes the four booleans as values and then
 * the topic, and the Parcel constructor reads them back in exactly that order. Adding or
 * reordering a field means changing both methods in step.
 */
package com.cyvalia.circle.manger;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.topic.TopicBean;

public class TopicManagerState implements Parcelable {
    //是否来自置顶
    private boolean isFromeTop;
    //是否置顶
    private boolean isTop;
    private boolean isManager;
    //是否删除
    private boolean isDelete;


    private TopicBean topicBean;

    public TopicManagerState(boolean isFromeTop, boolean isTop, boolean isManager, boolean isDelete, TopicBean topicBean) {
        this.isFromeTop = isFromeTop;
        this.isTop = isTop;
        this.isManager = isManager;
        this.isDelete = isDelete;
        this.topicBean = topicBean;
    }

    public boolean isFromeTop() {
        return isFromeTop;
    }

    public void setFromeTop(boolean fromeTop) {
        isFromeTop = fromeTop;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public TopicBean getTopicBean() {
        return topicBean;
    }

    public void setTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
    }

    /**
     * ---------------------------------------以下对此对象可以进行序列化---------------------------------------------------
     */
    public TopicManagerState(Parcel in) {
        // readValue returns the Boolean that writeValue stored; the cast and unboxing fail if the
        // reads fall out of step with the writes.
        isFromeTop = (Boolean) in.readValue(null);
        isTop = (Boolean) in.readValue(null);
        isManager = (Boolean) in.readValue(null);
        isDelete = (Boolean) in.readValue(null);
        // Read with TopicBean's class loader, which is needed to rebuild that type. A null topic
        // written by writeParcelable comes back as null.
        topicBean = (TopicBean) in.readParcelable(TopicBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(isFromeTop);
        dest.writeValue(isTop);
        dest.writeValue(isManager);
        dest.writeValue(isDelete);
        dest.writeParcelable(topicBean, flags);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<TopicManagerState> CREATOR = new Creator<TopicManagerState>() {
        @Override
        public TopicManagerState createFromParcel(Parcel source) {
            return new TopicManagerState(source);
        }

        @Override
        public TopicManagerState[] newArray(int size) {
            return new TopicManagerState[size];
        }
    };

    @Override
    public String toString() {
        return "TopicManagerState{" +
                "isFromeTop=" + isFromeTop +
                ", isTop=" + isTop +
                ", isManager=" + isManager +
                ", isDelete=" + isDelete +
                ", topicBean=" + topicBean +
                '}';
    }
}
