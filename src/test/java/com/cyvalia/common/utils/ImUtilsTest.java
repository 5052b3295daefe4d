/*
 * Tests ImUtils storing chat messages and dialog rows through the greenDAO session in
 * Constant.daoSession. Each test gets a fresh in-memory database and clears ImUtils' cached DAOs.
 * It then saves messages built from JSON and reads them back.
 */
package com.cyvalia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.im.ChatNotifyBean;
import com.cyvalia.common.orm.DaoMaster;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImUtilsTest {

    @Before
    public void setUp() throws Exception {
        // A null database name makes the open helper create an in-memory database, so nothing
        // carries over between tests.
        Constant.daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null, null)
                .getWritableDatabase()).newSession();
        // ImUtils keeps the DAOs of the first session for the life of the process; each test has a
        // new database.
        for (String name : new String[]{"imDialogListDao", "imContentDao"}) {
            Field field = ImUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Builds a message in dialog 0_1_2 from user 2 to user 1 with Bob as to_user; only id, time
     * and text vary.
     */
    private static ChatNotifyBean message(String id, long time, String text) {
        return Constant.gson.fromJson("{\"msg_id\":\"" + id + "\",\"did\":\"0_1_2\",\"from\":\"2\",\"to\":\"1\","
                + "\"chat_type\":0,\"c_type\":0,\"msg\":\"" + text + "\",\"c_time\":" + time + ","
                + "\"to_user\":{\"uid\":\"2\",\"nickname\":\"Bob\",\"gender\":1}}", ChatNotifyBean.class);
    }

    @Test
    public void historyIsStoredAndReadBackNewestFirst() {
        ImUtils.onSaveImContentList(Arrays.asList(message("m1", 1000, "hi"), message("m2", 2000, "there")));

        List<ChatNotifyBean> list = ImUtils.getImContentListByDId("0_1_2");
        assertEquals(2, list.size());
        // Newest first puts m2 (c_time 2000) ahead of m1 (1000).
        assertEquals("m2", list.get(0).getMsgId());
        assertEquals("there", list.get(0).getMsg());
        assertEquals("Bob", list.get(0).getToUserInfo().getNickname());
        // A dialog id with no stored messages gives null, not an empty list.
        assertNull(ImUtils.getImContentListByDId("0_1_3"));

        assertTrue(ImUtils.isImContentContain("m1"));
        // Deleting by message id removes that row, and the lookup by id then reports it absent.
        ImUtils.onDelImContentItemByMsgId("m1");
        assertFalse(ImUtils.isImContentContain("m1"));
    }

    @Test
    public void dialogKeepsOneRowWithTheLastMessage() {
        ImUtils.onSaveImDialogItem(message("m1", 1000, "hi"));
        // Both messages share dialog 0_1_2, so the second save replaces the content of the single
        // dialog row with the later message.
        ImUtils.onSaveImDialogItem(message("m2", 2000, "there"));

        List<ChatNotifyBean> dialogs = ImUtils.getImDialogList();
        assertEquals(1, dialogs.size());
        assertEquals("there", dialogs.get(0).getMsg());
        assertEquals("Bob", dialogs.get(0).getToUserInfo().getNickname());
    }
}
