package com.cyvalia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.cyvalia.StandInTest;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.LoginBean;

import org.junit.Test;

/** The saved login's token is renewed at start (InitUtils.onRefreshToken); a dead token logs out. */
public class TokenRefreshTest extends StandInTest {

    @Test
    public void savedLoginGetsANewToken() {
        String old = loginAs("13800000000", "123456").getToken();
        InitUtils.onRefreshToken();
        waitUntil(() -> !old.equals(Constant.userTk));
        assertTrue(Constant.isLogin);
        assertEquals(Constant.userTk, UserInfoUtils.getToken());
        assertEquals("1001", Constant.userId);
    }

    @Test
    public void deadTokenLogsOut() {
        LoginBean bean = loginAs("13800000002", "123456");
        bean.setToken("dead");
        bean.setRefreshToken("dead");
        LoginUtils.login(bean);
        InitUtils.onRefreshToken();
        waitUntil(() -> !Constant.isLogin);
        assertTrue(TextUtils.isEmpty(UserInfoUtils.getToken()));
    }
}
