/*
 * Keeps a local greenDAO cache of pinned topics, stored as circle id and topic id pairs. Every
 * public method first calls initTopTopicDao, which takes the DAO from the global
 * Constant.daoSession the first time it is needed. The methods read all rows or the rows of one
 * circle, test whether a given pair exists, save with insertOrReplace, and delete by pair, by
 * circle or everything.
 */
package com.cyvalia.common.utils;

import android.text.TextUtils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.orm.TopTopic;
import com.cyvalia.common.orm.TopTopicDao;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 置顶的帖子的缓存
 */
public class TopTopicUtils {
    /**
     * 获得使用的操作类
     */
    private static TopTopicDao topTopicDao;

    /**
     * 得到所有的圈子置顶帖子信息
     */
    public static List<TopTopic> getTopTopicAllCircle() {
        // Returns null rather than an empty list when the DAO is unavailable.
        initTopTopicDao();
        List<TopTopic> circles = null;
        if (topTopicDao != null) {
            circles = topTopicDao.loadAll();
        }
        return circles;
    }

    /**
     * 根据圈子Id得到里面置顶的列表
     */
    public static List<TopTopic> getTopTopicByCircleId(String circleId) {
        initTopTopicDao();
        List<TopTopic> topics = null;
        if (topTopicDao != null) {
            // Matches every row whose CircleId equals circleId; the result may be an empty list.
            topics = topTopicDao
                    .queryBuilder()
                    .where(TopTopicDao.Properties.CircleId.eq(circleId))
                    .list();
        }
        return topics;
    }


    /**
     * 保存置顶帖子列表到本地缓存中
     */
    public static void onSave(List<TopTopic> list) {
        // A null list is ignored. The others are saved one row at a time, with no transaction
        // around them.
        if (list == null) {
            return;
        }
        int size = list.size();
        //一条条插入
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                onSaveTopTopic(list.get(i));
            }
        }
    }

    /**
     * 缓存保存单个置顶帖子
     *
     * @param circleId 圈子id
     * @param topicId  置顶帖子的id
     */
    public static void onSaveTopTopic(String circleId, String topicId) {
        initTopTopicDao();
        // An empty circleId skips the save, but topicId is not checked.
        if (topTopicDao != null && !TextUtils.isEmpty(circleId)) {
            TopTopic topTopic = new TopTopic(null, circleId, topicId);
            topTopicDao.insertOrReplace(topTopic);
        }
    }

    /**
     * 保存单个置顶帖子到缓存
     *
     * @param topic 等待缓存的置顶帖子
     */
    private static void onSaveTopTopic(TopTopic topic) {
        initTopTopicDao();
        if (topTopicDao != null) {
            topTopicDao.insertOrReplace(topic);
        }
    }

    /**
     * 判断当前的topic_id是否为置顶帖子
     *
     * @param circleId 圈子的id
     * @param topicId  置顶帖子id
     * @return true表示当前帖子已经被置顶
     */
    public static boolean isTop(String circleId, String topicId) {
        initTopTopicDao();
        boolean result = false;
        List<TopTopic> topics = null;
        // Either id being empty makes the answer false without a query.
        if (topTopicDao != null && !TextUtils.isEmpty(circleId) && !TextUtils.isEmpty(topicId)) {
            QueryBuilder<TopTopic> qb = topTopicDao.queryBuilder();
            // Both the circle and the topic must match for the topic to count as pinned.
            qb.where(qb.and(TopTopicDao.Properties.CircleId.eq(circleId),
                    TopTopicDao.Properties.TopicId.eq(topicId)));
            topics = qb.list();
            // One matching row is enough; duplicate rows do not change the answer.
            if (topics != null && !topics.isEmpty()) {
                result = true;
            }
        }
        return result;
    }



    /**
     * 根据圈子id和帖子id删除对应的置顶缓存
     *
     * @param circleId 圈子id
     * @param topicId  置顶帖子id
     */
    public static void onDeleteById(String circleId, String topicId) {
        initTopTopicDao();
        if (topTopicDao != null
                && !TextUtils.isEmpty(circleId)
                && !TextUtils.isEmpty(topicId)) {
            QueryBuilder<TopTopic> qb = topTopicDao.queryBuilder();
            DeleteQuery<TopTopic> bd = qb.where(qb.and(TopTopicDao.Properties.CircleId.eq(circleId),
                    TopTopicDao.Properties.TopicId.eq(topicId))).buildDelete();
            // Deletes the matching rows in the database directly, without removing already loaded
            // entities from the DAO's identity scope.
            bd.executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 删除指定圈子对应的所有的置顶缓存
     */
    public static void onDeleteByCircleId(String circleId) {
        initTopTopicDao();
        if (topTopicDao != null && !TextUtils.isEmpty(circleId)) {
            QueryBuilder<TopTopic> qb = topTopicDao.queryBuilder();
            // Removes every pinned entry of the circle, whatever its topic id.
            DeleteQuery<TopTopic> bd = qb.where(TopTopicDao.Properties.CircleId.eq(circleId)).buildDelete();
            bd.executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 删除所有的缓存
     */
    public static void onClearAll() {
        initTopTopicDao();
        if (topTopicDao != null) {
            topTopicDao.deleteAll();
        }
    }

    /**
     * Constant.daoSession must be set before the first call, or this line throws a
     * NullPointerException.
     */
    private static void initTopTopicDao() {
        if (topTopicDao == null) {
            topTopicDao = Constant.daoSession.getTopTopicDao();
        }
    }
}
