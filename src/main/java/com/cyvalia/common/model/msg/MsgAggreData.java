/*
 * Wraps one paged server reply of aggregated messages: text, an error code and a Datum page of
 * MsgAggre items. Gson maps the fields by the FIELD_ key names. The overridden getters serve the
 * DataListener and DatumListener interfaces that paging code reads. Datum merges two possible
 * reply layouts so callers get one item list and one total.
 */
package com.cyvalia.common.model.msg;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MsgAggreData implements DataListener<MsgAggreData.Datum> {

  private static final String FIELD_MSG = "msg";
  private static final String FIELD_ERR = "err";
  private static final String FIELD_DATA = "data";

  @SerializedName(FIELD_MSG)
  private String mMsg;
  @SerializedName(FIELD_ERR)
  private int mErr;
  /**
   * Stays null when the reply has no data key, so callers must check it before reading page
   * fields.
   */
  @SerializedName(FIELD_DATA)
  private Datum mDatum;

  public void setMsg(String msg) {
    mMsg = msg;
  }
  @Override
  public String getMsg() {
    return mMsg;
  }

  public void setErr(int err) {
    mErr = err;
  }
  @Override
  public int getErr() {
    return mErr;
  }

  public void setDatum(Datum datum) {
    mDatum = datum;
  }
  @Override
  public Datum getDatum() {
    return mDatum;
  }

  @Override
  public String toString() {
    return "msg = " + mMsg + ", err = " + mErr + ", datum = " + mDatum;
  }

  /**
   * Non-static inner class, so a Datum created with new in Java requires an outer MsgAggreData
   * instance.
   */
  public class Datum implements DatumListener<MsgAggre> {

    private static final String FIELD_PT = "pt";
    private static final String FIELD_LIST = "list";
    private static final String FIELD_NT = "nt";
    private static final String FIELD_TOTAL = "total";
    private static final String FIELD_PAGE_COUNT = "page_count";
    private static final String FIELD_PAGE_SIZE = "page_size";
    private static final String FIELD_PAGE_NO = "page_no";
    private static final String FIELD_PAGE_LIST = "page_list";
    private static final String FIELD_COUNT = "count";

    @SerializedName(FIELD_COUNT)
    private int mCount;
    /**
     * Opaque paging strings pt and nt, passed through exactly as received.
     */
    @SerializedName(FIELD_PT)
    private String mPt;
    @SerializedName(FIELD_LIST)
    private List<MsgAggre> mLists;
    @SerializedName(FIELD_NT)
    private String mNt;
    @SerializedName(FIELD_TOTAL)
    private int mTotal;
    /**
     * Page counters copied straight from the reply and returned unchanged by their getters.
     */
    @SerializedName(FIELD_PAGE_COUNT)
    private int mPageCount;
    @SerializedName(FIELD_PAGE_SIZE)
    private int mPageSize;
    @SerializedName(FIELD_PAGE_NO)
    private int mPageNo;
    @SerializedName(FIELD_PAGE_LIST)
    private List<MsgAggre> mPageLists;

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

    public void setLists(List<MsgAggre> lists) {
      mLists = lists;
    }
    public List<MsgAggre> getLists() {
      return mLists;
    }

    public void setNt(String nt) {
      mNt = nt;
    }
    /**
     * Prefers the list key; page_list supplies the items only when list is null. For example, with
     * list absent and page_list holding 3 entries, those 3 are returned; a list that is present
     * but empty is returned empty. The result is null if neither key arrived.
     */
    @Override
    public List<MsgAggre> getList() {
      return mLists != null ? mLists : mPageLists;
    }

    /**
     * Chooses count when it is nonzero, otherwise total. For example, count 0 with total 40 yields
     * 40, and count 12 with total 40 yields 12.
     */
    @Override
    public int getPageTotal() {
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

    public void setPageLists(List<MsgAggre> pageLists) {
      mPageLists = pageLists;
    }
    public List<MsgAggre> getPageLists() {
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
    /**
     * Raw total, without the count preference that getPageTotal applies.
     */
    public int getTotal() {
      return mTotal;
    }

    @Override
    public String toString() {
      return "Datum{" +
          "mCount=" + mCount +
          ", mPt='" + mPt + '\'' +
          ", mLists=" + mLists +
          ", mNt='" + mNt + '\'' +
          ", mTotal=" + mTotal +
          ", mPageCount='" + mPageCount + '\'' +
          ", mPageSize=" + mPageSize +
          ", mPageNo='" + mPageNo + '\'' +
          ", mPageList='" + mPageLists + '\'' +
          '}';
    }
  }
}
