package com.cyvalia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvalia.StandInTest;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.auth.AuthorizationInfoBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SignedCallTest extends StandInTest {

    /** Asks through the app whether the logged-in user has blacklisted the other; waits for the answer. */
    private static boolean blacked(String other) {
        List<Boolean> answer = new ArrayList<>();
        ImMsgRecvConfigUtils.isBlackOther(other, answer::add);
        waitUntil(() -> !answer.isEmpty());
        return answer.get(0);
    }

    private static String modify(String other, boolean add) {
        List<String> answer = new ArrayList<>();
        ImMsgRecvConfigUtils.ModifyBlackName(other, add, new ImMsgRecvConfigUtils.OnModifyBlackListener() {
            @Override
            public void onSuccess() {
                answer.add("ok");
            }

            @Override
            public void onFailure(Exception e) {
                answer.add(String.valueOf(e));
            }
        });
        waitUntil(() -> !answer.isEmpty());
        return answer.get(0);
    }

    /**
     * Signed calls (a GET with the signed params, a POST whose body is not signed, one whose signed
     * params hold the circle) carry the token and a sign that the stand-in checks: the same call
     * with another api key, or logged out, is refused.
     */
    @Test
    public void signedCallsCarryTheTokenAndASignTheServerAccepts() {
        loginAs("13800000002", "123456");
        assertEquals("ok", modify("1001", true));
        assertTrue(blacked("1001"));
        assertEquals("ok", modify("1001", false));
        assertFalse(blacked("1001"));

        List<AuthorizationInfoBean> auth = new ArrayList<>();
        loginAs("13800000000", "123456");
        AuthorizationUtils.loadAuthorization("10", new AuthorizationUtils.OnAuthorizationListener() {
            @Override
            public void onSuccess(AuthorizationInfoBean bean) {
                auth.add(bean);
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
        waitUntil(() -> !auth.isEmpty());
        assertEquals(0x7f, auth.get(0).getCircleAuth());

        String key = Constant.apiKey;
        Constant.apiKey = key + "x";
        assertFalse("ok".equals(modify("1002", true)));
        Constant.apiKey = key;
        assertFalse(blacked("1002"));

        LoginUtils.logout();
        assertFalse("ok".equals(modify("1002", true)));
    }
}
