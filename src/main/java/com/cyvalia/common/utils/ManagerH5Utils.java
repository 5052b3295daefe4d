package com.cyvalia.common.utils;

import android.text.TextUtils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.BatchBean;
import com.cyvalia.common.model.circle.CircleForbiddenUserDelBean;
import com.cyvalia.common.model.my.myorder.CrowdfundBuyBean;
import com.cyvalia.common.model.my.myorder.PrePareOrderBeanData;
import com.cyvalia.common.model.my.myorder.PrepareOrderBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 版主事件传递
 */
public class ManagerH5Utils {

    private static Gson gson = new Gson();

    /**
     * 圈子管理操作（添加或移除用户）
     *
     * @param circleId
     * @param uid
     * @param isAdd
     * @param l
     */
    public static void onManagerAction(String circleId, String uid, boolean isAdd, final OnManagerH5ActionListener l) {
        Map<String, Object> params = new HashMap<>();
        params.put("role", 200);

        BatchBean batchBean = new BatchBean();
        if (isAdd) {
            batchBean.setSingleAdd(uid);
        } else {
            batchBean.setSingleDel(uid);
        }
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        httpParam.getBody().putStringParams(gson.toJson(batchBean));
        String url = UrlAddress.getAuthorizationUrl(String.format(UrlAddress.CIRCLR_MANAGER_ACTION, circleId), "POST", httpParam.getBody().getStringParams(), params);
        HttpUtils_2.onPsot(url, httpParam, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (HttpUtils_2.isSuccess(jsonObject)) {
                    if (l != null) {
                        l.onSucess(HttpUtils_2.getErrorCode(jsonObject), HttpUtils_2.getMsg(jsonObject));
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (l != null) {
                    l.onFailured(HttpUtils_2.getCodeByException(e), HttpUtils_2.getMsgByException(e));
                }
            }
        });
    }

    /**
     * 取消屏蔽用户
     *
     * @param circleId
     * @param uid
     * @param l
     */
    public static void onDissmissUser(String circleId, String uid, final OnManagerH5ActionListener l) {
        CircleForbiddenUserDelBean bean = new CircleForbiddenUserDelBean(circleId, uid);

        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        httpParam.getBody().putStringParams(gson.toJson(bean));
        String url = UrlAddress.getAuthorizationUrl(UrlAddress.CIRCLE_MANAGER_DISSMISS_USER, "POST", httpParam.getBody().getStringParams(), null);
        HttpUtils_2.onPsot(url, httpParam, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (l != null) {
                    l.onSucess(HttpUtils_2.getErrorCode(jsonObject), HttpUtils_2.getMsg(jsonObject));
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (l != null) {
                    l.onFailured(HttpUtils_2.getCodeByException(e), HttpUtils_2.getMsgByException(e));
                }
            }
        });
    }

    /**
     * 取消屏蔽回复
     *
     * @param replyId
     * @param l
     */
    public static void onRecoverComment(String replyId, final OnManagerH5ActionListener l) {
        Map<String, Object> params = new HashMap<>();
        params.put("commentids", replyId);
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        String url = UrlAddress.getAuthorizationUrl(UrlAddress.CIRCLR_MANAGER_RECOVER_COMMENT, "POST", params);
        HttpUtils_2.onPsot(url, httpParam, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (l != null) {
                    l.onSucess(HttpUtils_2.getErrorCode(jsonObject), HttpUtils_2.getMsg(jsonObject));
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (l != null) {
                    l.onFailured(HttpUtils_2.getCodeByException(e), HttpUtils_2.getMsgByException(e));
                }
            }
        });
    }

    /**
     * 取消屏蔽话题
     *
     * @param topicid
     * @param l
     */
    public static void onRecoverTopic(String topicid, final OnManagerH5ActionListener l) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", Constant.userId);
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        String url = UrlAddress.getAuthorizationUrl(String.format(UrlAddress.CIRCLE_MANAGER_RECOVER_TOPIC, topicid), "POST", params);
        HttpUtils_2.onPsot(url, httpParam, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (l != null) {
                    l.onSucess(HttpUtils_2.getErrorCode(jsonObject), HttpUtils_2.getMsg(jsonObject));
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (l != null) {
                    l.onFailured(HttpUtils_2.getCodeByException(e), HttpUtils_2.getMsgByException(e));
                }
            }
        });
    }

    /**
     * 事件上报
     *
     * @param refId
     * @param body
     * @param l
     */
    public static void onActionReport(String refId, String body, final OnManagerH5ActionListener l) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", Constant.userId);
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        httpParam.getBody().putStringParams(body);
        String url = UrlAddress.getAuthorizationUrl(String.format(UrlAddress.CIRCLE_MANAGER_ACTION_REPORT, refId), "POST", body, params);
        HttpUtils_2.onPsot(url, httpParam, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (l != null) {
                    l.onSucess(HttpUtils_2.getErrorCode(jsonObject), HttpUtils_2.getMsg(jsonObject));
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (l != null) {
                    l.onFailured(HttpUtils_2.getCodeByException(e), HttpUtils_2.getMsgByException(e));
                }
            }
        });
    }


    /**
     * 获取预订单的
     *
     * @param buyBean
     * @param topicID
     * @param onPrePayResult
     */
    public static void onPostPreyPay(CrowdfundBuyBean buyBean, String topicID, final OnPrePayResult onPrePayResult) {
        if (onPrePayResult != null && buyBean != null && topicID != null && !TextUtils.isEmpty(topicID)) {
            HttpParam httpParam = buyBean.getHttParam();
            httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            String url;
            {
                Map<String, Object> params = new HashMap<>();
                params.put("tk", Constant.userTk);
                url = String.format(UrlAddress.CROWDFUND_BY_PREORDER_URL, topicID);
                url = UrlAddress.getAuthorizationUrl(url, "POST", params);
            }

            HttpUtils_2.onPsot(url, httpParam, new HttpListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    if (jsonObject != null && jsonObject.get("err") != null && jsonObject.get("err").getAsInt() == 0) {
                        try {
                            if (gson == null) {
                                gson = new Gson();
                            }
                            PrePareOrderBeanData prePareOrderBeanData = gson.fromJson(jsonObject, PrePareOrderBeanData.class);
                            if (prePareOrderBeanData != null && prePareOrderBeanData.getData() != null) {
                                onPrePayResult.onSuccess(prePareOrderBeanData.getData());
                                return;
                            }
                        } catch (Exception e) {
                            onPrePayResult.onFailured("" + e);
                            return;
                        }
                    }
                    onPrePayResult.onFailured("失败");
                }

                @Override
                public void onFailure(Exception e) {
                    onPrePayResult.onFailured("" + e);
                }
            });
        }
    }


    /***
     * 向服务器提交返回结果
     * @param status
     * @param orderID
     * @param l
     */
    public static void onPostPayResult(int status, String orderID, final HttpListener<JsonObject> l) {
        if (l != null) {
            Map<String, Object> params = new HashMap<>();
            HttpParam httpParam = new HttpParam();
            httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            params.put("tk", Constant.userTk);
            params.put("status", status);
            String url = String.format(UrlAddress.CROWDFUNS_POST_RESULT, Constant.userId, orderID);
            url = UrlAddress.getAuthorizationUrl(url, "POST", params);
            HttpUtils_2.onPsot(url, httpParam, new HttpListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    if (jsonObject != null) {
                        LogUtils.i("devtag", "向服务器发送结果" + jsonObject.toString());
                    }

                    if (jsonObject != null && jsonObject.get("err") != null && jsonObject.get("err").getAsInt() == 0) {
                        l.onSuccess(jsonObject);
                    } else {
                        if (jsonObject != null) {
                            l.onFailure(new Exception());
                        }
                        LogUtils.i("devtag", "向服务器发送结果失败1");

                    }

                }

                @Override
                public void onFailure(Exception e) {
                    l.onFailure(e);
                    LogUtils.i("devtag", "向服务器发送结果失败");
                }
            });
        }
    }


    public interface OnManagerH5ActionListener {

        public void onSucess(int code, String msg);

        public void onFailured(int code, String msg);

    }

    /**
     * 预支付
     */
    public interface OnPrePayResult {

        public void onSuccess(PrepareOrderBean data);//获取成功

        public void onFailured(String msg);//获取失败

    }

}
