package com.cyvalia.common.utils;

import android.text.TextUtils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.orm.Notice;
import com.cyvalia.common.orm.NoticeDao;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 消息列表
 */
public class NoticeNoReadUtils {
    /**
     * 未读专辑Id
     */
    public static final int NOTICE_EVENT = 11;
    /**
     * 未读话题Id
     */
    public static final int NOTICE_TOPIC = 12;
    /**
     * 未读评论Id
     */
    public static final int NOTICE_TEXT = 13;
    /**
     * 未读Wap链接Id
     */
    public static final int NOTICE_URL = 6;

    private static NoticeDao noticeDao;


    /**
     * 获取未读列表 获取全部列表
     *
     * @return
     */
    public static List<Notice> getNoReadList() {
        initNoticeDao();
        return noticeDao != null ? noticeDao.loadAll() : null;
    }

    /**
     * 根据类别 获取列表
     *
     * @param type
     * @return
     */
    public static List<Notice> getNoReadListByType(int type) {
        initNoticeDao();
        return noticeDao != null ? noticeDao.queryBuilder().where(NoticeDao.Properties.NoticeType.eq(type)).list() : null;
    }

    /**
     * 保存数据
     *
     * @param noticeList
     */
    public static void onSave(List<Notice> noticeList) {
        if (noticeList != null) {
            int size = noticeList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    onSaveNotice(noticeList.get(i));
                }
            }
        }
    }

    /**
     * 保存数据
     *
     * @param id
     * @param type
     */
    public static void onSaveNotice(String id, int type) {
        initNoticeDao();
        if (noticeDao != null && !TextUtils.isEmpty(id)) {
            noticeDao.insertOrReplace(new Notice(null, id, type));
        }
    }

    /**
     * 保存通知的数据
     *
     * @param notice
     */
    private static void onSaveNotice(Notice notice) {
        initNoticeDao();
        if (noticeDao != null) {
            noticeDao.insertOrReplace(notice);
        }
    }


    /**
     * 是否未读
     *
     * @param type
     * @param id
     * @return
     */
    public static boolean isNoRead(String id, int type) {
        boolean isNoRead = false;
        initNoticeDao();
        if (noticeDao != null && !TextUtils.isEmpty(id)) {
            QueryBuilder<Notice> qb = noticeDao.queryBuilder();
            qb.where(qb.and(NoticeDao.Properties.NoticeType.eq(type), NoticeDao.Properties.NoticeId.eq(id)));
            List<Notice> noticeList = qb.list();
            if (noticeList != null && !noticeList.isEmpty()) {
                isNoRead = true;
            }
        }
        return isNoRead;
    }

    /**
     * 根据类别 删除id的点亮状况
     *
     * @param id
     */
    public static void onDeleteByTypeId(String id, int type) {
        initNoticeDao();
        if (noticeDao != null && !TextUtils.isEmpty(id)) {
            QueryBuilder<Notice> qb = noticeDao.queryBuilder();
            DeleteQuery<Notice> bd = qb.where(qb.and(NoticeDao.Properties.NoticeType.eq(type), NoticeDao.Properties.NoticeId.eq(id))).buildDelete();
            bd.executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 清除所有数据
     */
    public static void onClearAll() {
        initNoticeDao();
        if (noticeDao != null) {
            noticeDao.deleteAll();
        }
    }

    private static void initNoticeDao() {
        if (noticeDao == null) {
            noticeDao = Constant.daoSession.getNoticeDao();
        }
    }

}
