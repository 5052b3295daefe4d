/*
 * Describes a crowdfund topic and can be built in three ways: by Gson through the @SerializedName
 * keys, by parse from an org.json JSONObject using the same key constants, or from a Parcel
 * through CREATOR. A Parcel stores values by position, not by name. So writeToParcel and the
 * Parcel constructor must handle the ten fields in the same order with matching types. parse fills
 * a fresh instance through the public setters.
 */
package com.cyvalia.common.model.my.myorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrowdfundObject implements Parcelable {
    private static final String FIELD_TOPIC_ID = "topic_id";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_IMAGES = "images";
    private static final String FIELD_PARTICIPATE_COUNT = "participate_count";
    private static final String FIELD_TARGET_MONEY = "target_money";
    private static final String FIELD_FUND_MONEY = "fund_money";
    private static final String FIELD_START_TIME = "start_time";
    private static final String FIELD_END_TIME = "end_time";
    private static final String FIELD_DETAIL_URL = "detail_url";

    /**
     * Boxed Long, so it is null until set; parse always sets it, using 0 when topic_id is missing.
     */
    @SerializedName(FIELD_TOPIC_ID)
    Long topic_id;
    @SerializedName(FIELD_TITLE)
    String title;
    @SerializedName(FIELD_CONTENT)
    String content;
    @SerializedName(FIELD_IMAGES)
    List<String> images;
    @SerializedName(FIELD_PARTICIPATE_COUNT)
    int participate_count;
    @SerializedName(FIELD_TARGET_MONEY)
    int target_money;
    @SerializedName(FIELD_FUND_MONEY)
    int fund_money;
    @SerializedName(FIELD_START_TIME)
    long start_time;
    @SerializedName(FIELD_END_TIME)
    long end_time;
    @SerializedName(FIELD_DETAIL_URL)
    String detail_url;

    public Long getTopic_id() {
        return topic_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }

    public int getParticipate_count() {
        return participate_count;
    }

    public int getTarget_money() {
        return target_money;
    }

    public int getFund_money() {
        return fund_money;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getDetail_url() {
        return detail_url;
    }

    @Override
    public String toString() {
        return "CrowdfundBean{" +
                "topic_id=" + topic_id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", images=" + images +
                ", participate_count=" + participate_count +
                ", target_money=" + target_money +
                ", fund_money=" + fund_money +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", detail_url='" + detail_url + '\'' +
                '}';
    }

    public void setTopic_id(Long topic_id) {
        this.topic_id = topic_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(List<String> images) {

        this.images = images;
    }

    public void setParticipate_count(int participate_count) {
        this.participate_count = participate_count;
    }

    public void setTarget_money(int target_money) {
        this.target_money = target_money;
    }

    public void setFund_money(int fund_money) {
        this.fund_money = fund_money;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the exact order the Parcel constructor reads them. A new field must be
     * added at the same position in both methods. images goes through writeList, which the
     * constructor pairs with readArrayList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(topic_id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeList(images);
        dest.writeInt(participate_count);
        dest.writeInt(target_money);
        dest.writeInt(fund_money);
        dest.writeLong(start_time);
        dest.writeLong(end_time);
        dest.writeString(detail_url);
    }

    /**
     * Needed by parse, which creates an empty instance and then sets each field.
     */
    public CrowdfundObject() {
    }

    /**
     * Reads the fields in writeToParcel's order. readArrayList returns an ArrayList, so images
     * comes back as an ArrayList whatever list type was written.
     */
    public CrowdfundObject(Parcel in) {

        topic_id = in.readLong();
        title = in.readString();
        content = in.readString();
        images = in.readArrayList(String.class.getClassLoader());
        participate_count = in.readInt();
        target_money = in.readInt();
        fund_money = in.readInt();
        start_time = in.readLong();
        end_time = in.readLong();
        detail_url = in.readString();
    }

    /**
     * Lets the platform rebuild single instances and arrays from a Parcel; single instances go
     * through the Parcel constructor.
     */
    public static Creator<CrowdfundObject> CREATOR = new Creator<CrowdfundObject>() {
        @Override
        public CrowdfundObject createFromParcel(Parcel source) {
            return new CrowdfundObject(source);
        }

        @Override
        public CrowdfundObject[] newArray(int size) {
            return new CrowdfundObject[size];
        }
    };

    /**
     * Returns null for a null input; otherwise it returns a new instance with every field set. The
     * opt methods never throw: missing numbers become 0 and missing strings become "", so a topic
     * without a title gets title "", not null.
     */
    public static CrowdfundObject parse(JSONObject jsonObject){
        if (jsonObject != null) {
            CrowdfundObject crowdfundObject = new CrowdfundObject();

            crowdfundObject.setTopic_id(jsonObject.optLong(FIELD_TOPIC_ID));
            crowdfundObject.setTitle(jsonObject.optString(FIELD_TITLE));
            crowdfundObject.setContent(jsonObject.optString(FIELD_CONTENT));
            // images stays null unless the key holds a non-empty array. An empty array, or a
            // missing or non-array value, leaves it null rather than an empty list.
            JSONArray imgArray = jsonObject.optJSONArray(FIELD_IMAGES);
            if (imgArray != null) {
                int imgSize = imgArray.length();
                if (imgSize > 0) {
                    // The list is attached before it is filled. The setter keeps this same
                    // reference, so the elements added below still appear in the object.
                    List<String> imgs = new ArrayList<>();
                    crowdfundObject.setImages(imgs);
                    for (int i = 0; i < imgSize; i++) {
                        // Each element is turned into a string by concatenation: ["a.jpg", 7]
                        // gives "a.jpg" and "7", and a JSON null element gives "null".
                        imgs.add(imgArray.opt(i) + "");
                    }
                }
            }
            // Unlike the Parcel code, the order of these reads does not matter.
            crowdfundObject.setParticipate_count(jsonObject.optInt(FIELD_PARTICIPATE_COUNT));
            crowdfundObject.setTarget_money(jsonObject.optInt(FIELD_TARGET_MONEY));
            crowdfundObject.setFund_money(jsonObject.optInt(FIELD_FUND_MONEY));
            crowdfundObject.setStart_time(jsonObject.optLong(FIELD_START_TIME));
            crowdfundObject.setEnd_time(jsonObject.optLong(FIELD_END_TIME));
            crowdfundObject.setDetail_url(jsonObject.optString(FIELD_DETAIL_URL));

            return crowdfundObject;
        }

        return null;
    }
}
