package com.cyvalia.common.post;

import android.os.Parcelable;

/**
 * Cmt is the data to describe where is comment subject
 *
 */
public interface Cmt extends Parcelable {
	/**
	 * get reference id
	 * @return the reference id
	 */
	String getRefId();

	/**
	 * get root id
	 * @return the root id
	 */
	String getRootId();

	/**
	 * get reply id
	 * @return the reply id
	 */
	String getReplyId();
}
