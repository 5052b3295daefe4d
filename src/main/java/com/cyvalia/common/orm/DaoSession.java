/*
 * Builds one greenDAO session over a SQLite database, holding DAOs for four entities: Notice,
 * TopTopic, ImDialogList and ImContent. For each DAO, the constructor copies its configuration
 * from the shared map and gives the copy its own identity scope. It then creates the DAO on that
 * copy and registers it under its entity class, so the base session's generic methods can find it.
 * clear drops cached entities from all four identity scopes.
 */
package com.cyvalia.common.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig noticeDaoConfig;
    private final DaoConfig topTopicDaoConfig;
    private final DaoConfig imDialogListDaoConfig;
    private final DaoConfig imContentDaoConfig;

    private final NoticeDao noticeDao;
    private final TopTopicDao topTopicDao;
    private final ImDialogListDao imDialogListDao;
    private final ImContentDao imContentDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map. If the map lacks this DAO class, get returns null and the clone call throws.
        noticeDaoConfig = daoConfigMap.get(NoticeDao.class).clone();
        noticeDaoConfig.initIdentityScope(type);

        topTopicDaoConfig = daoConfigMap.get(TopTopicDao.class).clone();
        topTopicDaoConfig.initIdentityScope(type);

        imDialogListDaoConfig = daoConfigMap.get(ImDialogListDao.class).clone();
        imDialogListDaoConfig.initIdentityScope(type);

        imContentDaoConfig = daoConfigMap.get(ImContentDao.class).clone();
        imContentDaoConfig.initIdentityScope(type);

        noticeDao = new NoticeDao(noticeDaoConfig, this);
        topTopicDao = new TopTopicDao(topTopicDaoConfig, this);
        imDialogListDao = new ImDialogListDao(imDialogListDaoConfig, this);
        imContentDao = new ImContentDao(imContentDaoConfig, this);

        registerDao(Notice.class, noticeDao);
        registerDao(TopTopic.class, topTopicDao);
        registerDao(ImDialogList.class, imDialogListDao);
        registerDao(ImContent.class, imContentDao);
    }
    
    /**
     * Only empties the in-memory caches; rows in the database are untouched, and later loads read
     * them again.
     */
    public void clear() {
        noticeDaoConfig.getIdentityScope().clear();
        topTopicDaoConfig.getIdentityScope().clear();
        imDialogListDaoConfig.getIdentityScope().clear();
        imContentDaoConfig.getIdentityScope().clear();
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }

    public TopTopicDao getTopTopicDao() {
        return topTopicDao;
    }

    public ImDialogListDao getImDialogListDao() {
        return imDialogListDao;
    }

    public ImContentDao getImContentDao() {
        return imContentDao;
    }

}
