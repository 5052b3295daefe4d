/*
 * Wraps one JSON response: a message, an error code, and a data block that Gson reads into the
 * inner Datum, whose items are Debut objects. The outer class exposes these through DataListener
 * and Datum through DatumListener, so shared code can read the response without knowing the
 * concrete type. Datum accepts two layouts each for the item list and the item total. Its getList
 * and getPageTotal return whichever value arrived.
 */
package com.cyvalia.common.model.debut;

import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DebutData implements DataListener<DebutData.Datum> {
	private static final String FIELD_MSG  = "msg";
	private static final String FIELD_ERR  = "err";
	private static final String FIELD_DATA = "data";

	@SerializedName(FIELD_MSG)
	private String mMsg;
	@SerializedName(FIELD_ERR)
	private int    mErr;
	@SerializedName(FIELD_DATA)
	private Datum  mDatum;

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
	 * Inner class bound to the data key. A field whose key is absent from a response keeps its
	 * default of 0 or null.
	 */
	public class Datum implements DatumListener<Debut> {
		private static final String FIELD_COUNT      = "count";
		private static final String FIELD_PT         = "pt";
		private static final String FIELD_LIST       = "list";
		private static final String FIELD_NT         = "nt";
		private static final String FIELD_TOTAL      = "total";
		private static final String FIELD_PAGE_COUNT = "page_count";
		private static final String FIELD_PAGE_SIZE  = "page_size";
		private static final String FIELD_PAGE_NO    = "page_no";
		private static final String FIELD_PAGE_LIST  = "page_list";

		@SerializedName(FIELD_COUNT)
		private int        mCount;
		@SerializedName(FIELD_PT)
		private String     mPt;
		/**
		 * Filled from the list key; mPageLists below is filled from page_list, and a response may
		 * carry either one.
		 */
		@SerializedName(FIELD_LIST)
		private List<Debut> mLists;
		@SerializedName(FIELD_NT)
		private String     mNt;
		@SerializedName(FIELD_TOTAL)
		private int        mTotal;
		@SerializedName(FIELD_PAGE_COUNT)
		private int        mPageCount;
		@SerializedName(FIELD_PAGE_SIZE)
		private int        mPageSize;
		@SerializedName(FIELD_PAGE_NO)
		private int        mPageNo;
		@SerializedName(FIELD_PAGE_LIST)
		private List<Debut> mPageLists;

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

		public void setLists(List<Debut> lists) {
			mLists = lists;
		}

		/**
		 * Returns only the list field, with no fallback to page_list, unlike getList.
		 */
		public List<Debut> getLists() {
			return mLists;
		}

		@Override
		public List<Debut> getList() {
			// Prefers list and falls back to page_list. For example, a response with only
			// page_list of three items returns those three. An empty but present list still wins
			// over page_list. If neither key arrived, the result is null.
			return mLists != null ? mLists : mPageLists;
		}

		@Override
		public int getPageTotal() {
			// Prefers count and falls back to total when count is 0. For example, count 0 with
			// total 42 gives 42, and count 5 with total 42 gives 5. Because the test is only
			// against zero, a negative count is returned as is.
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

		public void setPageLists(List<Debut> pageLists) {
			mPageLists = pageLists;
		}

		public List<Debut> getPageLists() {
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
			return "count { " + mCount + ", pt = " + mPt + ", lists = " + mLists
					+ ", nt = " + mNt + "}";
		}
	}
}
