/*
 * Stores chat conversations (ImDialogList rows) and their messages (ImContent rows) through
 * greenDAO DAOs. It then notifies the matching content-provider URIs so observers can reload.
 * Incoming notifications enter through sendData, which raises the conversation's unread counter,
 * saves the conversation and then saves the message. Both DAOs and the ContentResolver are cached
 * in static fields on first use, so Constant.daoSession must be set before any method here runs.
 * Reads turn rows back into ChatNotifyBean objects through each entity's getChatNotifyBean.
 */
package com.cyvalia.common.utils;

import android.content.ContentResolver;
import android.text.TextUtils;

import com.cyvalia.FansApplication;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.im.ChatNotifyBean;
import com.cyvalia.common.orm.ImContent;
import com.cyvalia.common.orm.ImContentContentProvider;
import com.cyvalia.common.orm.ImContentDao;
import com.cyvalia.common.orm.ImDialogList;
import com.cyvalia.common.orm.ImDialogListContentProvider;
import com.cyvalia.common.orm.ImDialogListDao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ImUtils {

    /**
     * Cached by initImDialogListDao on first use; each conversation method calls that initializer
     * before it reads this field.
     */
    private static ImDialogListDao imDialogListDao;
    private static ImContentDao imContentDao;
    /**
     * Shared by both notify helpers and fetched once from the application instance, whichever
     * helper runs first.
     */
    private static ContentResolver contentResolver;

    /**
     * Values written to ImDialogList's isRead flag: updateImDialogToRead sets READ and sendData
     * sets NO_READ.
     */
    public static final int READ = 1;
    public static final int NO_READ = 0;

    /**
     * Only beans with notifyType 0 and chatType 0 are handled; any other bean is ignored without
     * effect.
     */
    public static void sendData(ChatNotifyBean bean)
    {
        if(bean != null && bean.getNotifyType() == 0 && bean.getChatType() == 0)
        {
            String fromId = bean.getFromId();
            if(fromId != null)
            {
                // A non-null fromId is copied into toId before the entities are saved.
                bean.setToId(fromId);
            }

            //对话窗体
            ImDialogList imDialogList = bean.getImDialogList();
            if(imDialogList != null)
            {
                // The stored row is read before saving because insertOrReplace overwrites it; for
                // example, a stored newCt of 2 becomes 3, while a new conversation starts at 1.
                ImDialogList oldItem = getImDialogItemByDid(imDialogList.getDid());
                if(oldItem != null) {
                    int count = oldItem.getNewCt() + 1;
                    imDialogList.setNewCt(count);
                }
                else {
                    imDialogList.setNewCt(1);
                }
                imDialogList.setIsRead(NO_READ);
            }

            // The save overload skips a null dialog or one without a did, so the message below is
            // still saved in that case.
            onSaveImDialogItemNotifyChange(imDialogList);

            //消息窗体
            ImContent imContent = bean.getImContent();
            onSaveImContentItemNotifyChange(imContent);
        }
    }

    /**
     * Conversations come back newest first by Time; null is returned instead of an empty list when
     * no rows exist, and null rows are skipped.
     */
    public static List<ChatNotifyBean> getImDialogList()
    {
        initImDialogListDao();
        if(imDialogListDao != null)
        {
            QueryBuilder<ImDialogList> queryBuilder = imDialogListDao.queryBuilder();
            queryBuilder.orderDesc(ImDialogListDao.Properties.Time);
            List<ImDialogList> list = queryBuilder.list();
            if(list != null)
            {
                int size = list.size();
                if(size > 0)
                {
                    List<ChatNotifyBean> result = new ArrayList<>();
                    for(int i = 0; i < size; i++)
                    {
                        ImDialogList item = list.get(i);
                        if(item != null)
                        {
                            ChatNotifyBean chatNotifyBean = item.getChatNotifyBean();
                            result.add(chatNotifyBean);
                        }
                    }
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Each item goes through the notifying save, so observers get one change notification per
     * conversation.
     */
    public static void onSaveImDialogList(List<ChatNotifyBean> list)
    {
        if(list != null)
        {
            int size = list.size();
            if(size > 0)
            {
                initImDialogListDao();
                for(int i = 0; i < size; i++)
                {
                    ChatNotifyBean bean = list.get(i);
                    onSaveImDialogItemNotifyChange(bean);
                }
            }
        }
    }

    /**
     * Writes the conversation without notifying observers; onSaveImDialogItemNotifyChange is the
     * notifying variant.
     */
    public static void onSaveImDialogItem(ChatNotifyBean bean)
    {
        initImDialogListDao();
        if(bean != null && imDialogListDao != null)
        {
            imDialogListDao.insertOrReplace(bean.getImDialogList());
        }
    }

    public static void onSaveImDialogItem(ImDialogList item)
    {
        initImDialogListDao();
        if(item != null && imDialogListDao != null)
        {
            imDialogListDao.insertOrReplace(item);
        }
    }

    public static void onSaveImDialogItemNotifyChange(ChatNotifyBean bean)
    {
        initImDialogListDao();
        if(bean != null && imDialogListDao != null)
        {
            imDialogListDao.insertOrReplace(bean.getImDialogList());
            imDialogNotifyChange();
        }
    }

    /**
     * A dialog whose did is null is not written and triggers no notification.
     */
    public static void onSaveImDialogItemNotifyChange(ImDialogList item)
    {
        initImDialogListDao();
        if(item != null && item.getDid() != null)
        {
            imDialogListDao.insertOrReplace(item);
            imDialogNotifyChange();
        }
    }

    /**
     * True when at least one conversation row has exactly this did; false for an empty or null
     * did.
     */
    public static boolean isImDialogContain(String did)
    {
        initImDialogListDao();
        if(!TextUtils.isEmpty(did) && imDialogListDao != null)
        {
            QueryBuilder<ImDialogList> queryBuilder = imDialogListDao.queryBuilder();
            queryBuilder.where(ImDialogListDao.Properties.Did.eq(did));
            List<ImDialogList> list = queryBuilder.list();
            return list != null && !list.isEmpty();
        }
        return false;
    }

    /**
     * Deletes by primary key and sends no change notification.
     */
    public static void onDelImDialogById(String id)
    {
        initImDialogListDao();
        if(imDialogListDao != null && !TextUtils.isEmpty(id))
        {
            imDialogListDao.deleteByKey(id);
        }
    }

    /**
     * Mutates the caller's entity to READ and writes it back; observers are not notified.
     */
    public static void updateImDialogToRead(ImDialogList dialog)
    {
        initImDialogListDao();
        if(dialog != null && imDialogListDao != null)
        {
            dialog.setIsRead(READ);
            imDialogListDao.insertOrReplace(dialog);
        }
    }

    public static void onUpdateImDialog(ChatNotifyBean bean)
    {
        if(bean != null)
        {
            initImDialogListDao();
            if(imDialogListDao != null)
            {
                imDialogListDao.insertOrReplace(bean.getImDialogList());
            }
        }
    }

    /**
     * Most recent conversation by Time (one row, offset 0), or null when the table is empty.
     */
    public static ImDialogList getNewInsertImDialog()
    {
        initImDialogListDao();
        QueryBuilder<ImDialogList> queryBuilder = imDialogListDao.queryBuilder();
        List<ImDialogList> list = queryBuilder.orderDesc(ImDialogListDao.Properties.Time).limit(1).offset(0).list();
        if(list != null && !list.isEmpty())
        {
            return list.get(0);
        }
        return null;
    }

    /**
     * The loop returns on its first item, so the first row that matches the did is returned; null
     * when nothing matches or did is empty.
     */
    public static ImDialogList getImDialogItemByDid(String did)
    {
        initImDialogListDao();
        if(!TextUtils.isEmpty(did) && imDialogListDao != null)
        {
            QueryBuilder<ImDialogList> queryBuilder = imDialogListDao.queryBuilder();
            queryBuilder.where(ImDialogListDao.Properties.Did.eq(did));
            List<ImDialogList> list = queryBuilder.list();
            if(list != null)
            {
                for(ImDialogList item : list)
                    return item;
            }
        }
        return null;
    }

    public static ChatNotifyBean getImDialogItemBeanByDid(String did)
    {
        ImDialogList imDialogItem = getImDialogItemByDid(did);
        return imDialogItem != null ? imDialogItem.getChatNotifyBean() : null;
    }

    /**
     * Generic equality filter on any ImDialogList property; null when the property or value is
     * null, otherwise the query result, which may be empty.
     */
    public static List<ImDialogList> getImDialogListByKey(Property property, Object obj)
    {
        initImDialogListDao();
        if(property != null && obj != null && imDialogListDao != null)
        {
            QueryBuilder<ImDialogList> queryBuilder = imDialogListDao.queryBuilder();
            queryBuilder.where(property.eq(obj));
            List<ImDialogList> list = queryBuilder.list();
            return list;
        }
        return null;
    }

    /**
     * The notification is sent even when the DAO could not be obtained.
     */
    public static void onClearImDialogAll()
    {
        initImDialogListDao();
        if(imDialogListDao != null)
        {
            imDialogListDao.deleteAll();
        }
        imDialogNotifyChange();
    }

    /**
     * Lazily takes the DAO from the global session; a null session would fail here.
     */
    private static void initImDialogListDao()
    {
        if(imDialogListDao == null)
        {
            imDialogListDao = Constant.daoSession.getImDialogListDao();
        }
    }

    private static void imDialogNotifyChange()
    {
        if(contentResolver == null)
        {
            contentResolver = FansApplication.getInstance().getContentResolver();
        }
        contentResolver.notifyChange(ImDialogListContentProvider.CONTENT_URI, null);
    }


    /**
     * Pages of at most 20 messages across all conversations, newest first; index is a row offset,
     * so index 20 returns rows 21 to 40. A negative index or any exception returns null.
     */
    public static List<ChatNotifyBean> getImContentByIndex(int index)
    {
        try {
            if (index > -1) {
                initImContentDao();
                if(imContentDao != null) {
                    QueryBuilder<ImContent> queryBuilder = imContentDao.queryBuilder();
                    queryBuilder.orderDesc(ImContentDao.Properties.Time);
                    List<ImContent> list = queryBuilder.limit(20).offset(index).list();
                    if (list != null) {
                        int size = list.size();
                        if (size > 0) {
                            List<ChatNotifyBean> result = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                ImContent item = list.get(i);
                                if (item != null) {
                                    ChatNotifyBean bean = item.getChatNotifyBean();
                                    result.add(bean);
                                }
                            }
                            return result;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Only the newest 20 messages of one conversation are returned, and each one is logged; null
     * when the did is empty or no rows exist.
     */
    public static List<ChatNotifyBean> getImContentListByDId(String did)
    {
        if(!TextUtils.isEmpty(did))
        {
            initImContentDao();
            if(imContentDao != null)
            {
                QueryBuilder<ImContent> queryBuilder = imContentDao.queryBuilder();
                queryBuilder.where(ImContentDao.Properties.Did.eq(did)).orderDesc(ImContentDao.Properties.Time);
                List<ImContent> list = queryBuilder.limit(20).offset(0).list();
                if (list != null) {
                    int size = list.size();
                    if (size > 0) {
                        List<ChatNotifyBean> result = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            ImContent item = list.get(i);
                            if (item != null) {
                                ChatNotifyBean bean = item.getChatNotifyBean();
                                result.add(bean);

                                LogUtils.d("im_test", i+"---"+item.getTime()+"---"+item.getMsg());
                            }
                        }
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Saves each message through onSaveImContentItem, which does not notify observers.
     */
    public static void onSaveImContentList(List<ChatNotifyBean> list)
    {
        if(list != null)
        {
            int size = list.size();
            if(size > 0)
            {
                initImContentDao();
                for(int i = 0; i < size; i++)
                {
                    ChatNotifyBean bean = list.get(i);
                    onSaveImContentItem(bean,"");
                }
            }
        }
    }

    public static void onSaveImContentItem(ChatNotifyBean bean,String tag)
    {
        initImContentDao();
        if(bean != null)
        {
            imContentDao.insertOrReplace(bean.getImContent());
        }
    }

    /**
     * A message without a did is not written, and then no notification is sent.
     */
    public static void onSaveImContentItemNotifyChange(ImContent item)
    {
        initImContentDao();
        if(item != null && item.getDid() != null)
        {
            imContentDao.insertOrReplace(item);
            imContentNotifyChange();
        }
    }

    /**
     * Looks up a message by MsgId; false for an empty or null id.
     */
    public static boolean isImContentContain(String mid)
    {
        initImContentDao();
        if(!TextUtils.isEmpty(mid))
        {
            QueryBuilder<ImContent> queryBuilder = imContentDao.queryBuilder();
            queryBuilder.where(ImContentDao.Properties.MsgId.eq(mid));
            List<ImContent> list = queryBuilder.list();
            return list != null && !list.isEmpty();
        }
        return false;
    }

    /**
     * Bulk SQL delete of all messages in one conversation; entities already loaded stay attached
     * to the session's identity scope, and no change notification is sent.
     */
    public static void onDelImContentByDId(String did)
    {
        initImContentDao();
        if(imContentDao != null && !TextUtils.isEmpty(did))
        {
            QueryBuilder<ImContent> queryBuilder = imContentDao.queryBuilder();
            DeleteQuery<ImContent> deleteQuery = queryBuilder.where(ImContentDao.Properties.Did.eq(did)).buildDelete();
            deleteQuery.executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Same delete path as onDelImContentByDId, keyed on MsgId instead of did.
     */
    public static void onDelImContentItemByMsgId(String msgId)
    {
        initImContentDao();
        if(imContentDao != null && !TextUtils.isEmpty(msgId))
        {
            QueryBuilder<ImContent> queryBuilder = imContentDao.queryBuilder();
            DeleteQuery<ImContent> deleteQuery = queryBuilder.where(ImContentDao.Properties.MsgId.eq(msgId)).buildDelete();
            deleteQuery.executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Newest message overall by Time; query exceptions are printed and give null.
     */
    public static ImContent getImContentNewItem()
    {
        initImContentDao();
        if(imContentDao != null)
        {
            QueryBuilder<ImContent> queryBuilder = imContentDao.queryBuilder();
            queryBuilder.orderDesc(ImContentDao.Properties.Time);
            try {
                List<ImContent> list = queryBuilder.limit(1).offset(0).list();
                if(list != null && !list.isEmpty())
                {
                    return list.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * No ordering is applied, so the database's row order decides which message of the
     * conversation comes first.
     */
    public static ImContent getImContentItemByDid(String did)
    {
        initImContentDao();
        if(!TextUtils.isEmpty(did) && imContentDao != null)
        {
            QueryBuilder<ImContent> queryBuilder = imContentDao.queryBuilder();
            queryBuilder.where(ImContentDao.Properties.Did.eq(did));
            List<ImContent> list = queryBuilder.list();
            if(list != null)
            {
                for(ImContent item : list)
                    return item;
            }
        }
        return null;
    }

    public static List<ImContent> getImContentListByKey(Property property, Object obj)
    {
        initImContentDao();
        if(property != null && obj != null && imContentDao != null)
        {
            QueryBuilder<ImContent> queryBuilder = imContentDao.queryBuilder();
            queryBuilder.where(property.eq(obj));
            List<ImContent> list = queryBuilder.list();
            return list;
        }
        return null;
    }

    /**
     * Clears every message, then notifies the message URI even if the DAO was unavailable.
     */
    public static void onClearImContentAll()
    {
        initImContentDao();
        if(imContentDao != null)
        {
            imContentDao.deleteAll();
        }
        imContentNotifyChange();
    }

    private static void initImContentDao()
    {
        if(imContentDao == null)
        {
            imContentDao = Constant.daoSession.getImContentDao();
        }
    }

    /**
     * Reuses the shared resolver but signals the message provider's URI rather than the
     * conversation one.
     */
    private static void imContentNotifyChange()
    {
        if(contentResolver == null)
        {
            contentResolver = FansApplication.getInstance().getContentResolver();
        }
        contentResolver.notifyChange(ImContentContentProvider.CONTENT_URI, null);
    }
}
