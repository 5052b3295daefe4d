package com.cyvalia.mine.buyclubber;

import android.app.Activity;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.buy.AlipayTransAddResultData;
import com.cyvalia.common.model.buy.WxTransAddResultData;
import com.cyvalia.common.model.my.myorder.PrepareOrderBean;
import com.cyvalia.common.model.pay.ClubberOrderAddResult;
import com.cyvalia.wxapi.wxpay.WXConstants;
import com.cyvalia.wxapi.wxpay.WeixinPayHelper;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import billing.Billing;

/**
 * Pays a clubber order whose WeChat or Alipay transaction the server has made, and tells the
 * listener how the payment ended. A WeChat payment is handed to the WeChat app, which answers the
 * app itself; only a failed hand-over is reported here.
 */
public class BuyHelper {

    private Activity activity;
    private OnPayListener onPayListener;

    public BuyHelper(Activity activity, OnPayListener onPayListener) {
        this.activity = activity;
        this.onPayListener = onPayListener;
    }

    public void onBuyWechat(WxTransAddResultData data, ClubberOrderAddResult order) {
        if (data == null || data.getErr() != 0 || data.getDatum() == null || order == null) {
            onFailure(data != null ? data.getMsg() : null);
            return;
        }
        // The transaction answer carries the same prepay fields as an order's pay extra info.
        JsonObject prepay = new JsonObject();
        prepay.add("payExtraInfo", Constant.gson.toJsonTree(data.getDatum()));
        PayReq req = WeixinPayHelper.getPayReq(Constant.gson.fromJson(prepay, PrepareOrderBean.class));
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        api.registerApp(WXConstants.APP_ID);
        if (!api.sendReq(req)) {
            onFailure("无法打开微信支付");
        }
    }

    public void onBuyAli(AlipayTransAddResultData data, ClubberOrderAddResult order) {
        if (data == null || data.getErr() != 0 || data.getDatum() == null || order == null) {
            onFailure(data != null ? data.getMsg() : null);
            return;
        }
        AlipayTransAddResultData.AlipayTransAddResult result = data.getDatum();
        if (Billing.pay(activity, "out_trade_no=" + result.getOutTradeNo() + "&sign=" + result.getSign())) {
            if (onPayListener != null) {
                onPayListener.onSucess();
            }
        } else {
            onFailure("支付未完成");
        }
    }

    private void onFailure(String msg) {
        if (onPayListener != null) {
            onPayListener.onFailure(msg != null ? msg : "支付失败");
        }
    }

    public interface OnPayListener {
        void onSucess();

        void onFailure(String msg);
    }
}
