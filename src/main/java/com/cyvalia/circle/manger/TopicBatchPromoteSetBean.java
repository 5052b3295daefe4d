/*
 * Carries one batch promotion request: an action string and a list of per-topic settings, each
 * holding a topic id, a promote value, and effective and expire times. The fields use snake_case
 * while the accessors use camelCase, so anything that maps fields directly sees the snake_case
 * names.
 */
package com.cyvalia.circle.manger;

import java.util.List;

public class TopicBatchPromoteSetBean {
    public  static final int CANCEL_PROMOTE=0;
    public  static final int PROMOTE=1;
    private String action;
    private List<TopicPromoteSetBean> topic_promote_beans;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<TopicPromoteSetBean> getTopicPromoteBeans() {
        return topic_promote_beans;
    }

    public void setTopicPromoteBeans(List<TopicPromoteSetBean> topicPromoteBeans) {
        this.topic_promote_beans = topicPromoteBeans;
    }

    @Override
    public String toString() {
        return "TopicBatchPromoteSetBean{" +
                "action='" + action + '\'' +
                ", topic_promote_beans=" + topic_promote_beans +
                '}';
    }

    /**
     * Non-static inner class: an instance can only be created through an enclosing
     * TopicBatchPromoteSetBean, as in outer.new TopicPromoteSetBean().
     */
    public class TopicPromoteSetBean{

        private String topic_id;
        /**
         * The boxed types leave unset values null rather than zero.
         */
        private Integer promote_value;
        private Long expire_time;
        private Long effective_time;

        public String getTopicId() {
            return topic_id;
        }

        public void setTopicId(String topicId) {
            this.topic_id = topicId;
        }

        public Integer getPromoteValue() {
            return promote_value;
        }

        public void setPromoteValue(Integer promoteValue) {
            this.promote_value = promoteValue;
        }

        public Long getExpireTime() {
            return expire_time;
        }

        public void setExpireTime(Long expireTime) {
            this.expire_time = expireTime;
        }

        public Long getEffectiveTime() {
            return effective_time;
        }

        public void setEffectiveTime(Long effective_time) {
            this.effective_time = effective_time;
        }

        @Override
        public String toString() {
            return "TopicPromoteSetBean{" +
                    "topic_id='" + topic_id + '\'' +
                    ", promote_value=" + promote_value +
                    ", expire_time=" + expire_time +
                    ", effective_time=" + effective_time +
                    '}';
        }
    }


}
