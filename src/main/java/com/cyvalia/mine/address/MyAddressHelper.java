/*
 * Sends the delivery-address requests (list, get default, set default, add, change, delete)
 * through HttpUtils_2 and hands each response to the caller's HttpListener. Every request fills a
 * URL template from UrlAddress with Constant.userId through String.format and sends "tk=" plus
 * Constant.userTk as the Authorization header. Neither the methods nor the class keep any state,
 * so each call stands alone.
 */
package com.cyvalia.mine.address;

import android.text.TextUtils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.mine.AddressBean;
import com.cyvalia.common.model.mine.AddressData;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.LogUtils;
import com.google.gson.JsonObject;

/**
 * Description:收货地址相关的网络服务，如获取、修改等
 */
public class MyAddressHelper {

    /**
     * 获取地址列表
     *
     * @param l 结果监听器
     */
    public void getAddrList(HttpListener<AddressData> l) {
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        String url = UrlAddress.DELIVERY_ADDRS_URL;
        // This template is filled with both the user id and the token, in that order; the response
        // is parsed into AddressData.
        url = String.format(url, Constant.userId, Constant.userTk);
        HttpUtils_2.onGetJsonObject(url, httpParam, AddressData.class, l);
    }

    /**
     * 设置默认地址
     *
     * @param addrId 地址ID
     * @param l      监听器
     */
    public void setDefaultAddr(String addrId, HttpListener<JsonObject> l) {
        // An empty or null id only logs and returns, so the listener is never called.
        if (TextUtils.isEmpty(addrId)) {
            LogUtils.i("devlog", "设置的默认地址不能为空");
            return;
        }
        String url = UrlAddress.SET_DEFAULT_ADDR_URL;
        url = String.format(url, Constant.userId);
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        // The address id goes in the JSON body of the PUT, not in the URL, which carries only the
        // user id.
        httpParam.getBody().putJsonParams("addrId", addrId);
        HttpUtils_2.onPut(url, httpParam, l);
    }

    /**
     * 获取默认地址
     *
     * @param l 结果监听器
     */
    public void getDefaultAddr(HttpListener<JsonObject> l) {
        String url = UrlAddress.GET_DEFAULT_ADDR_URL;
        url = String.format(url, Constant.userId);
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        HttpUtils_2.onGetJsonObject(url, httpParam, JsonObject.class, l);
    }

    /**
     * 添加新的地址
     *
     * @param addressBean 要添加的地址
     * @param l           结果监听器
     */
    public void addAddr(AddressBean addressBean, HttpListener<JsonObject> l) {
        //添加的参数错误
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
        // Posted through onLoginPost with mobile, name and addr in the JSON body; the server
        // assigns the new address id.
        HttpUtils_2.onLoginPost(url, httpParam, l);
    }

    /**
     * 修改地址信息
     *
     * @param addressBean 要修改的地址内容
     * @param l           结果监听器
     */
    public void changeAddr(AddressBean addressBean, HttpListener<JsonObject> l) {
        //修改的参数错误
        if (addressBean == null || addressBean.getAddrId() == null) {
            // Without an addrId no URL can be built, so the call returns and the listener is never
            // invoked.
            return;
        }
        // Uses the same URL template as deletAddr, filled with user id and addrId; the PUT method
        // makes it an update.
        String url = UrlAddress.DELET_ADDR_URL;
        url = String.format(url, Constant.userId, addressBean.getAddrId());
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        // Only the three text fields are sent; the default flag in the bean is not part of the
        // body.
        httpParam.getBody().putJsonParams("mobile", addressBean.getMobile());
        httpParam.getBody().putJsonParams("name", addressBean.getName());
        httpParam.getBody().putJsonParams("addr", addressBean.getAddr());
        HttpUtils_2.onPut(url, httpParam, l);
    }

    /**
     * 删除地址
     *
     * @param addrId 要删除的地址ID
     * @param l      结果监听器
     */
    public void deletAddr(String addrId, HttpListener<JsonObject> l) {
        //判断删除条件是否合法
        if (!TextUtils.isEmpty(addrId)) {
            // A null or empty id sends nothing and never calls l.
            String url = UrlAddress.DELET_ADDR_URL;
            url = String.format(url, Constant.userId, addrId);
            HttpParam httpParam = new HttpParam();
            httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            HttpUtils_2.onDelete(url, httpParam, l);
        }
    }

    public interface OnKeyFocus {
        void onKeyFoucs(boolean focuse);
    }

}
