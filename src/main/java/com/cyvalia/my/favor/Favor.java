/*
 * Pairs a topic with a checked flag in a plain holder whose two fields are only read and written
 * through its accessors.
 */
package com.cyvalia.my.favor;

import com.cyvalia.common.model.topic.TopicBean;

public class Favor {
	private boolean isCheked;
	private TopicBean topicBean;
	public boolean isCheked() {
		return isCheked;
	}

	public void setCheked(boolean isCheked) {
		this.isCheked = isCheked;
	}

	public TopicBean getTopicBean() {
		return topicBean;
	}

	public void setTopicBean(TopicBean topicBean) {
		this.topicBean = topicBean;
	}
}
