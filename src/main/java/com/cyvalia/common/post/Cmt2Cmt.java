/*
 * Holds the three ids of a comment made on another comment and passes them through Android
 * parcels. Equality and hashing use only the ref id, so two objects with different root or reply
 * ids still count as equal.
 */
package com.cyvalia.common.post;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Cmt2Cmt base the comment to comment
 *
 */
public class Cmt2Cmt implements Cmt, Parcelable {
	private String mRefId;
	private String mRootId;
	private String mReplayId;

	public Cmt2Cmt() {

	}

	public Cmt2Cmt(String id, String rootId, String replayId) {
		mRefId = id;
		mRootId = rootId;
		mReplayId = replayId;
	}

	@Override
	public String getRefId() {
		return mRefId;
	}

	@Override
	public String getRootId() {
		return mRootId;
	}

	@Override
	public String getReplyId() {
		return mReplayId;
	}

	@Override
	public boolean equals(Object o) {
		// TextUtils.equals treats two null ref ids as equal, so two objects made by the no-arg
		// constructor are equal.
		if (o instanceof Cmt2Cmt && TextUtils.equals(((Cmt2Cmt) o).getRefId(), mRefId))
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		// A null ref id, which the no-arg constructor leaves unset, hashes to 0.
		return mRefId == null ? 0 : mRefId.hashCode();
	}

	/**
	 * Reads the strings in the same order writeToParcel writes them; changing one order without
	 * the other would swap the ids.
	 */
	public Cmt2Cmt(Parcel in) {
		mRefId = in.readString();
		mRootId = in.readString();
		mReplayId = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mRefId);
		dest.writeString(mRootId);
		dest.writeString(mReplayId);
	}

	/**
	 * Android looks up this static field by name to rebuild objects from a parcel.
	 */
	public static final Parcelable.Creator<Cmt2Cmt> CREATOR = new Parcelable
			.Creator<Cmt2Cmt>() {
		@Override
		public Cmt2Cmt createFromParcel(Parcel source) {
			return new Cmt2Cmt(source);
		}

		@Override
		public Cmt2Cmt[] newArray(int size) {
			return new Cmt2Cmt[size];
		}
	};

	@Override
	public String toString() {
		return "Cmt2Cmt{" +
				"mRefId='" + mRefId + '\'' +
				", mRootId='" + mRootId + '\'' +
				", mReplayId='" + mReplayId + '\'' +
				'}';
	}
}
