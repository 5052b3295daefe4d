package com.cyvalia.my;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.cyvalia.OldScreenTest;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.google.gson.JsonObject;

import standin.StandInServer;
import standin.Store;

/** Base of the tests of the other versions' "My" screens: fresh accounts, the stand-in's store, screens opened. */
public abstract class OldMyTest extends OldScreenTest {

    public static Store store() {
        try {
            return StandInServer.start(PORT).store();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a fresh account through the stand-in and logs it in. */
    public static LoginBean newUser() {
        String mobile = "137" + (10000000 + (int) (Math.random() * 89999999));
        call("POST", "/passport/v1/sms/2", "{\"mobile\":\"" + mobile + "\"}");
        String code = store().get("sms", "mobile", mobile, "type", "2").get("code").getAsString();
        call("POST", "/passport/v1/user", "{\"username\":\"" + mobile + "\",\"password\":\"123456\",\"checkcode\":\"" + code + "\"}");
        return oldLogin(mobile);
    }

    /** Logs in as the old login screen does: the answer is stored by SettingsProvider, then MyHelper.onLogin. */
    public static LoginBean oldLogin(String mobile) {
        JsonObject data = call("POST", "/passport/v1/user/login",
                "{\"username\":\"" + mobile + "\",\"password\":\"123456\"}").getAsJsonObject("data");
        LoginUtils.logout();
        SettingsProvider.saveUserBean(data);
        MyHelper.onLogin();
        return Constant.gson.fromJson(data, LoginBean.class);
    }

    public static boolean follows(String from, String to) {
        return store().count("follows", "from", from, "to", to) > 0;
    }

    /** The first fragment of the class among the activity's fragments and their children. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F find(FragmentActivity a, Class<F> c) {
        java.util.ArrayDeque<Fragment> all = new java.util.ArrayDeque<>(a.getSupportFragmentManager().getFragments());
        while (!all.isEmpty()) {
            Fragment f = all.poll();
            if (c.isInstance(f)) {
                return (F) f;
            }
            if (f != null && f.getHost() != null && f.getChildFragmentManager().getFragments() != null) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        return null;
    }
}
