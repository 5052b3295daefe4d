/*
 * Builds and sends the HTTP requests for the user's delivery addresses (list, add, edit, delete,
 * and get or set the default) and for changing the user's real name. Every method reads the
 * signed-in user's id and token from the static fields on Constant and fills them into a URL
 * template with String.format. It puts the request fields into an HttpParam, then hands off to
 * HttpUtils_2, which reports the outcome through the caller's HttpListener. No state is held
 * between calls. When input fails a check, the method returns without sending anything and without
 * calling the listener.
 */
package com.cyvalia.my.setting;

import android.text.TextUtils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.mine.AddressBean;
import com.cyvalia.common.model.my.myaddress.AddressData;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.LogUtils;
import com.google.gson.JsonObject;

/**
 * 收货地址相关业务辅助类
 */
public class MyAddressHelper {

    /**
     * 焦点变化回调接口
     */
    public static interface OnKeyFocus {
        /**
         * A callback that takes a single focus flag; nothing in this class calls it.
         */
        void onKeyFoucs(boolean isFoucs);
    }

    /**
     * 获取保存的收货地址列表
     */
    public void getAddrList(HttpListener<AddressData> l) {
        HttpParam httpParam = new HttpParam();
        // The address calls all send the token as an "Authorization: tk=<token>" header. This call
        // also formats it into the URL after the user id, in that order.
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);

        String url = UrlAddress.DELIVERY_ADDRS_URL;
        url = String.format(url, Constant.userId, Constant.userTk);
        // The response is parsed into AddressData and given to the listener.
        HttpUtils_2.onGetJsonObject(url, httpParam, AddressData.class, l);
    }

    /**
     * 设置默认地址
     *
     * @param addrId
     */
    public void setDefaultAddr(String addrId, HttpListener<JsonObject> l) {
        // An empty or null id is only logged, and the listener is never called, so callers get no
        // failure callback in this case.
        if (TextUtils.isEmpty(addrId)) {
            LogUtils.i("hewei", "设置的默认地址不能为空");
            return;
        }

        String url = UrlAddress.SET_DEFAULT_ADDR_URL;
        url = String.format(url, Constant.userId);

        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        // The id goes in a JSON body sent with PUT, not in the URL.
        httpParam.getBody().putJsonParams("addrId", addrId);

        HttpUtils_2.onPut(url, httpParam, l);
    }

    /**
     * 获取默认地址
     */
    public void getDefaultAddr(HttpListener<JsonObject> l) {
        String url = UrlAddress.GET_DEFAULT_ADDR_URL;
        url = String.format(url, Constant.userId);

        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);

        HttpUtils_2.onGetJsonObject(url, httpParam, JsonObject.class, l);
    }

    /**
     * 添加收货地址
     */
    public void addAddr(AddressBean addressBean, HttpListener<JsonObject> l) {
        // A null bean returns silently. Its fields are not checked, so null mobile, name or addr
        // values are passed to putJsonParams as they are.
        if (addressBean == null) {
            return;
        }

        String url = UrlAddress.ADD_ADDR_URL;
        url = String.format(url, Constant.userId);

        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        httpParam.getBody().putJsonParams("mobile", addressBean.getMobile());
        httpParam.getBody().putJsonParams("name", addressBean.getName());
        httpParam.getBody().putJsonParams("addr", addressBean.getAddr());

        HttpUtils_2.onPsot(url, httpParam, l);
    }

    /**
     * 编辑收货地址
     */
    public void changeAddr(AddressBean addressBean, HttpListener<JsonObject> l) {
        // Runs only when the bean and its addrId are non-null; otherwise nothing is sent and the
        // listener is never called. The URL is built from the same template as deletAddr, with the
        // user id and then the address id, but this call sends the edited fields with PUT instead
        // of DELETE.
        if (addressBean != null && addressBean.getAddrId() != null) {
            String url = UrlAddress.DELET_ADDR_URL;
            url = String.format(url, Constant.userId, addressBean.getAddrId());

            HttpParam httpParam = new HttpParam();
            httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            httpParam.getBody().putJsonParams("mobile", addressBean.getMobile());
            httpParam.getBody().putJsonParams("name", addressBean.getName());
            httpParam.getBody().putJsonParams("addr", addressBean.getAddr());

            HttpUtils_2.onPut(url, httpParam, l);
        }
    }

    /**
     * 删除收货地址
     *
     * @param addrId
     */
    public void deletAddr(String addrId, HttpListener<JsonObject> l) {
        // An empty id returns silently, before any URL is formatted.
        if (TextUtils.isEmpty(addrId)) {
            return;
        }

        String url = UrlAddress.DELET_ADDR_URL;
        url = String.format(url, Constant.userId, addrId);

        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);

        HttpUtils_2.onDelete(url, httpParam, l);
    }

    /**
     * 首次填写真实姓名
     *
     * @param realname
     * @param l
     */
    public void changeRealnameFirst(String realname, HttpListener<JsonObject> l) {
        if (TextUtils.isEmpty(realname)) {
            return;
        }

        // Sends no Authorization header; the token is only formatted into the URL. The reason is
        // sent as an empty string because a first-time entry has no reason to give.
        HttpParam httpParam = new HttpParam();
        httpParam.getBody().putJsonParams("realname", realname);
        httpParam.getBody().putJsonParams("reason", "");

        String url = UrlAddress.CHANGE_REALNAME_URL;
        url = String.format(url, Constant.userId, Constant.userTk);
        HttpUtils_2.onPsot(url, httpParam, l);
    }

    /**
     * 修改真实姓名
     *
     * @param realname
     * @param reason
     * @param l
     */
    public void changeRealname(String realname, String reason, HttpListener<JsonObject> l) {
        // Both values are required here. If either is empty, nothing is sent, unlike
        // changeRealnameFirst, which accepts no reason.
        if (TextUtils.isEmpty(realname) || TextUtils.isEmpty(reason)) {
            return;
        }

        HttpParam httpParam = new HttpParam();
        httpParam.getBody().putJsonParams("realname", realname);
        httpParam.getBody().putJsonParams("reason", reason);

        String url = UrlAddress.CHANGE_REALNAME_URL;
        url = String.format(url, Constant.userId, Constant.userTk);
        HttpUtils_2.onPsot(url, httpParam, l);
    }

}
