package com.cyvalia.common.utils;

import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.cyvalia.StandInTest;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.LoginBean;

import org.junit.Test;

/** A saved login whose token the server no longer knows is logged out by the refresh at start. */
public class TokenRefreshTest extends StandInTest {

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
