/*
 * Holds one event's listing data and its ticket, filled from JSON by parse, by Gson through the
 * @SerializedName keys that reuse the FIELD_ constants, or from a Parcel. getActionState lazily
 * runs initShowTimeStrategy. That method compares the ticket's server time with its sale start and
 * end to pick a NOT_START, ACTIONING or END state and a display string built by EventTimeStrategy.
 * Both derived values are cached in fields that are neither parsed nor parcelled, so they are
 * recomputed from the ticket after parsing or unparcelling. getShowTimeStrategy returns null until
 * getActionState or initShowTimeStrategy has run with a ticket present.
 */
package com.cyvalia.common.model.event.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class EventObject implements Parcelable {

    /**
     * Sale phase derived from the ticket's time window: before the start, inside the window, or
     * past the end; END is also used when the window is empty or inverted.
     */
    public enum EventState {
        NOT_START,
        ACTIONING,
        END
    }

    /**
     * Display text stored as the time string when the server time is past the ticket end.
     */
    public static final String END_HINT = "秒杀已结束";
    /**
     * Each key is both the Gson name for its field and the lookup key in parse, so renaming one
     * changes both paths.
     */
    private static final String FIELD_TYPE = "type";
    private static final String FIELD_A_ST = "a_st";
    private static final String FIELD_VENUE = "venue";
    private static final String FIELD_COVER = "cover";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_ACTOR = "actor";
    private static final String FIELD_LOCATION = "location";
    private static final String FIELD_A_ET = "a_et";
    private static final String FIELD_TOTAL_TICKET_CT = "total_ticket_ct";
    private static final String FIELD_TICKET = "ticket";
    private static final String FIELD_CONTENT = "content";


    @SerializedName(FIELD_TYPE)
    private int mType;
    @SerializedName(FIELD_A_ST)
    private long mASt;
    @SerializedName(FIELD_VENUE)
    private String mVenue;
    @SerializedName(FIELD_COVER)
    private String mCover;
    @SerializedName(FIELD_TITLE)
    private String mTitle;
    @SerializedName(FIELD_ACTOR)
    private String mActor;
    @SerializedName(FIELD_LOCATION)
    private String mLocation;
    @SerializedName(FIELD_A_ET)
    private long mAEt;
    @SerializedName(FIELD_TOTAL_TICKET_CT)
    private int mTotalTicketCt;
    @SerializedName(FIELD_TICKET)
    private Ticket mTicket;
    @SerializedName(FIELD_CONTENT)
    private String mContent;
    /**
     * Cached state; null means not yet computed, which is what lets initShowTimeStrategy run. Not
     * written to the Parcel.
     */
    private EventState mActionState;
    /**
     * Cached display text, chosen together with mActionState; also not parcelled.
     */
    private String mShowTimeStrategy;


    public EventObject() {

    }


    public void setType(int type) {
        mType = type;
    }


    public int getType() {
        return mType;
    }


    public void setASt(long aSt) {
        mASt = aSt;
    }


    public long getASt() {
        return mASt;
    }


    public void setVenue(String venue) {
        mVenue = venue;
    }


    public String getVenue() {
        return mVenue;
    }


    public void setCover(String cover) {
        mCover = cover;
    }


    public String getCover() {
        return mCover;
    }


    public void setTitle(String title) {
        mTitle = title;
    }


    public String getTitle() {
        return mTitle;
    }


    public void setActor(String actor) {
        mActor = actor;
    }


    public String getActor() {
        return mActor;
    }


    public void setLocation(String location) {
        mLocation = location;
    }


    public String getLocation() {
        return mLocation;
    }


    public void setAEt(long aEt) {
        mAEt = aEt;
    }


    public long getAEt() {
        return mAEt;
    }


    public void setTotalTicketCt(int totalTicketCt) {
        mTotalTicketCt = totalTicketCt;
    }


    public int getTotalTicketCt() {
        return mTotalTicketCt;
    }


    public void setTicket(Ticket ticket) {
        mTicket = ticket;
    }


    public Ticket getTicket() {
        return mTicket;
    }


    public void setContent(String content) {
        mContent = content;
    }


    public String getContent() {
        return mContent;
    }


    /**
     * 反序列化对象
     *
     * @param in
     */
    public EventObject(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; a change on one side must
        // be mirrored on the other, or every later field reads shifted data.
        mType = in.readInt();
        mASt = in.readLong();
        mVenue = in.readString();
        mCover = in.readString();
        mTitle = in.readString();
        mActor = in.readString();
        mLocation = in.readString();
        mAEt = in.readLong();
        mTotalTicketCt = in.readInt();
        // The ticket's class loader is passed so the nested Parcelable can be recreated; a null
        // ticket written by writeParcelable comes back as null.
        mTicket = in.readParcelable(Ticket.class.getClassLoader());
        mContent = in.readString();

    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
        dest.writeLong(mASt);
        dest.writeString(mVenue);
        dest.writeString(mCover);
        dest.writeString(mTitle);
        dest.writeString(mActor);
        dest.writeString(mLocation);
        dest.writeLong(mAEt);
        dest.writeInt(mTotalTicketCt);
        // The nested ticket is written by its own writeToParcel, with the flags passed on
        // unchanged.
        dest.writeParcelable(mTicket, flags);
        dest.writeString(mContent);
    }


    @Override
    public String toString() {
        return "type = " + mType + ", aSt = " + mASt + ", venue = " + mVenue +
                ", cover = " + mCover + ", title = " + mTitle + ", actor = " + mActor
                + ", location = " + mLocation + ", aEt = " + mAEt + ", totalTicketCt = " + mTotalTicketCt +
                ", ticket = " + mTicket + ", content = " + mContent;
    }


    /**
     * Returns null for a null object; missing keys become 0 or empty strings through the opt
     * getters rather than throwing.
     */
    public static EventObject parse(JSONObject jsonObject) {
        EventObject eventObject = null;

        if (jsonObject != null) {
            eventObject = new EventObject();

            eventObject.setTitle(jsonObject.optString(FIELD_TITLE));
            eventObject.setType(jsonObject.optInt(FIELD_TYPE));
            eventObject.setASt(jsonObject.optLong(FIELD_A_ST));
            eventObject.setVenue(jsonObject.optString(FIELD_VENUE));
            eventObject.setCover(jsonObject.optString(FIELD_COVER));
            eventObject.setActor(jsonObject.optString(FIELD_ACTOR));
            eventObject.setLocation(jsonObject.optString(FIELD_LOCATION));
            eventObject.setAEt(jsonObject.optLong(FIELD_A_ET));
            eventObject.setTotalTicketCt(jsonObject.optInt(FIELD_TOTAL_TICKET_CT));
            eventObject.setContent(jsonObject.optString(FIELD_CONTENT));

            // optJSONObject yields null when ticket is absent or not an object, and Ticket.parse
            // then returns null, leaving the event with no ticket and no derived state.
            JSONObject ticketObject = jsonObject.optJSONObject(FIELD_TICKET);
            eventObject.setTicket(Ticket.parse(ticketObject));
        }

        return eventObject;
    }


    /**
     * Computes the state on the first call if a ticket is present; returns null when there is no
     * ticket and nothing was set.
     */
    public EventState getActionState() {
        initShowTimeStrategy();
        return mActionState;
    }


    /**
     * Setting a non-null state stops initShowTimeStrategy from running, so the time string stays
     * whatever setShowTimeStrategy last stored.
     */
    public void setActionState(EventState actionState) {
        mActionState = actionState;
    }


    /**
     * Does nothing once a state exists or when the ticket is missing; to recompute after the
     * ticket times change, reset the state to null first.
     */
    public void initShowTimeStrategy() {
        if (mActionState == null && mTicket != null) {
            EventTimeStrategy beforeStartStrategy = new EventTimeStrategy();
            EventTimeStrategy afterStartStrategy = new EventTimeStrategy();

            long ticketSt = mTicket.getTicketSt();
            long ticketEt = mTicket.getTicketEt();
            long serverTime = mTicket.getServerTime();
            // Checked first so that an empty or inverted window is END with an empty string,
            // whatever the server time.
            if (ticketSt >= ticketEt) {
                mShowTimeStrategy = "";
                mActionState = EventState.END;
            } else if (serverTime < ticketSt) {
                long leftTime = ticketSt - serverTime;
                mShowTimeStrategy = beforeStartStrategy.getStrategy(leftTime, ticketSt);
                mActionState = EventState.NOT_START;

            } else if (serverTime > ticketEt) {
                mShowTimeStrategy = END_HINT;
                mActionState = EventState.END;
            } else {
                // Counts down to the end. Here leftTime lies between 0 and the window length, and
                // in the NOT_START branch it is positive, so this method never passes a negative
                // value to EventTimeStrategy.
                long leftTime = ticketEt - serverTime;
                mShowTimeStrategy = afterStartStrategy.getStrategy(leftTime, ticketEt);
                mActionState = EventState.ACTIONING;
            }
        }
    }


    public void setShowTimeStrategy(String showTimeStrategy) {
        mShowTimeStrategy = showTimeStrategy;
    }


    public String getShowTimeStrategy() {
        return mShowTimeStrategy;
    }


    /**
     * Factory Android uses to rebuild EventObject instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<EventObject> CREATOR = new Parcelable.Creator<EventObject>() {

        @Override
        public EventObject createFromParcel(Parcel in) {
            return new EventObject(in);
        }


        @Override
        public EventObject[] newArray(int size) {
            return new EventObject[size];
        }
    };

}
