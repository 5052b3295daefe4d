package com.cyvalia.common.model.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.im.imcontent.ImSendResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserBeanJsonTest {

    private static final String LOGIN = "{\"err\":0,\"msg\":\"\",\"data\":{\"token\":\"t1\",\"apiKey\":\"k1\","
            + "\"refreshToken\":\"r1\",\"userInfo\":{\"uid\":\"7\",\"username\":\"13800000000\","
            + "\"nickname\":\"Ann\",\"gender\":1,\"regTime\":1000,\"role\":%d}}}";

    @Test
    public void loginAnswerGivesTheUserWithRoleBits() {
        UserBean user = Constant.gson.fromJson(String.format(LOGIN, 1), LoginBeanData.class).getDatum().getUserInfo();
        assertEquals("7", user.getUid());
        assertEquals("13800000000", user.getUseName());
        assertEquals("Ann", user.getNickname());
        assertEquals(1000L, user.getRegTime());
        assertTrue(user.isVip());
        assertFalse(user.isStar());

        UserBean star = Constant.gson.fromJson(String.format(LOGIN, 2), LoginBeanData.class).getDatum().getUserInfo();
        assertTrue(star.isStar());
        assertFalse(star.isVip());
    }

    @Test
    public void storedLoginDataKeepsTokenAndNestedUser() {
        String data = Constant.gson.toJsonTree(Constant.gson.fromJson(String.format(LOGIN, 0), Object.class))
                .getAsJsonObject().get("data").toString();
        UserBean stored = UserBean.fromString(data);
        assertEquals("t1", stored.getToken());
        assertEquals("k1", stored.getApiKey());
        assertEquals("7", stored.getUserInfo().getUid());
        assertEquals("Ann", stored.getUserInfo().getNickname());
        assertNull(UserBean.fromString("not json"));
    }

    @Test
    public void sendResultTakesTheServersIdAndTime() {
        ImSendResult result = ImSendResult.onParse("{\"err\":0,\"data\":{\"msg_id\":\"42\",\"c_time\":1500}}");
        assertEquals("42", result.getMsgId());
        assertEquals(1500L, result.getTime());
        assertNull(ImSendResult.onParse("{\"err\":0}"));
    }
}
