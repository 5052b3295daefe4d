/*
 * Models a JSON reply whose top level carries msg, err and a data object, and whose data object
 * holds a page of User items. Gson sets each field from the key named in its @SerializedName. The
 * outer getters fulfil DataListener with Datum as the type argument. Datum fulfils DatumListener
 * with User, and its getList and getPageTotal reconcile two possible key layouts for the items and
 * the total.
 */
package com.cyvalia.common.model.event;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserData implements DataListener<UserData.Datum> {
    /**
     * Datum is not static, so Java code can only create one through a UserData instance, as in
     * outer.new Datum().
     */
    public class Datum implements DatumListener<User> {
        private static final String FIELD_COUNT = "count";
        private static final String FIELD_PT = "pt";
        private static final String FIELD_LIST = "list";
        private static final String FIELD_NT = "nt";

        private static final String FIELD_PAGE_COUNT = "page_count";
        private static final String FIELD_PAGE_LIST = "page_list";
        private static final String FIELD_PAGE_SIZE = "page_size";
        private static final String FIELD_PAGE_NO = "page_no";
        private static final String FIELD_TOTAL = "total";

        /**
         * Int fields such as this one read 0 when the reply lacks their key, and getPageTotal
         * treats 0 as "use total instead".
         */
        @SerializedName(FIELD_COUNT)
        private int mCount;
        @SerializedName(FIELD_PT)
        private String mPt;
        @SerializedName(FIELD_LIST)
        private List<User> mLists;
        @SerializedName(FIELD_NT)
        private String mNt;

        @SerializedName(FIELD_PAGE_COUNT)
        private int mPageCount;
        @SerializedName(FIELD_PAGE_LIST)
        private List<User> mPageLists;
        @SerializedName(FIELD_PAGE_SIZE)
        private int mPageSize;
        @SerializedName(FIELD_PAGE_NO)
        private int mPageNo;
        @SerializedName(FIELD_TOTAL)
        private int mTotal;

        public void setCount(int count) {
            mCount = count;
        }

        public int getCount() {
            return mCount;
        }

        public void setPt(String pt) {
            mPt = pt;
        }

        @Override
        public String getPt() {
            return mPt;
        }

        public void setNt(String nt) {
            mNt = nt;
        }

        public void setLists(List<User> lists) {
            mLists = lists;
        }

        public List<User> getLists() {
            return mLists;
        }

        @Override
        public List<User> getList() {
            // Returns "list" when it was present, even if it is empty, and otherwise "page_list".
            // For example, a reply with only "page_list" of 20 users returns those 20, and a reply
            // with neither key returns null.
            return mLists != null ? mLists : mPageLists;
        }

        @Override
        public int getPageTotal() {
            // Example: count 0 and total 140 gives 140, while count 20 and total 140 gives 20. A
            // missing count behaves exactly like count 0.
            return mCount != 0 ? mCount : mTotal;
        }

        @Override
        public String getNt() {
            return mNt;
        }

        public void setPageCount(int pageCount) {
            mPageCount = pageCount;
        }

        @Override
        public int getPageCount() {
            return mPageCount;
        }

        public void setPageNo(int pageNo) {
            mPageNo = pageNo;
        }

        @Override
        public int getPageNo() {
            return mPageNo;
        }

        public void setPageLists(List<User> pageLists) {
            mPageLists = pageLists;
        }

        public List<User> getPageLists() {
            return mPageLists;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        @Override
        public int getPageSize() {
            return mPageSize;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public int getTotal() {
            return mTotal;
        }

        @Override
        public String toString() {
            // Each element prints through User.toString as "User{...}". Page count, size, number
            // and total are not included.
            return "count { " + mCount + ", pt = " + mPt + ", lists = " + mLists + ", nt = " + mNt + "}";
        }
    }

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;
    /**
     * Remains null if the reply carries no "data" key, and getDatum passes that null on to
     * callers.
     */
    @SerializedName(FIELD_DATA)
    private Datum mDatum;

    /**
     * These getters satisfy DataListener. UserData defines no toString, so printing it yields
     * Object's default text rather than the msg, err and datum form.
     */
    @Override
    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    @Override
    public int getErr() {
        return mErr;
    }

    public void setErr(int mErr) {
        this.mErr = mErr;
    }

    @Override
    public Datum getDatum() {
        return mDatum;
    }

    public void setDatum(Datum mDatum) {
        this.mDatum = mDatum;
    }
}
