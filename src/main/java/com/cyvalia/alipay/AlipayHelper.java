package com.cyvalia.alipay;

import android.app.Activity;
import android.content.Intent;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.my.CrowdFundResultCode;
import com.cyvalia.common.model.my.myorder.CrowdfundBuyBean;
import com.cyvalia.common.model.my.myorder.PayExtraInfo;
import com.cyvalia.common.model.my.myorder.PrepareOrderBean;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.ManagerH5Utils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.google.gson.JsonObject;

import billing.Billing;

/**
 * Drives one Alipay pay flow for an activity, like WeixinPayHelper does for WeChat. The result
 * goes back to the activity's caller as "key-int" (the order status) and "key-other" (the pay
 * client's code), and the activity finishes.
 */
public class AlipayHelper {

	private Activity activity;
	private CstWaitDialog dialog;

	public AlipayHelper(Activity activity) {
		this.activity = activity;
		dialog = new CstWaitDialog(activity);
		dialog.show("请稍后...", true, null);
	}

	/**
	 * Prepares the crowdfund order on the server with the Alipay channel, then pays it. rewardId
	 * must parse as a long, and money and amount as ints.
	 */
	public void getOrderCode(String rewardId, String markString, String money, String amount, String topicId) {
		CrowdfundBuyBean mBuyBean = new CrowdfundBuyBean(Long.valueOf(rewardId), Constant.userId, markString,
				Integer.valueOf(money), Integer.valueOf(amount), CrowdfundBuyBean.CHANNEL_ALI, "");
		ManagerH5Utils.onPostPreyPay(mBuyBean, topicId, new ManagerH5Utils.OnPrePayResult() {

			@Override
			public void onSuccess(PrepareOrderBean prepareOrderBean) {
				if (prepareOrderBean != null) {
					LogUtils.i("paylog", "prepareorderbean:" + prepareOrderBean.toString());
					SettingsProvider.orderId = prepareOrderBean.getOrderId();
					PayExtraInfo info = prepareOrderBean.getmPayExtraInfo();
					dialog.cancel();
					pay(prepareOrderBean.getOrderId(), info == null ? "" : "out_trade_no=" + info.getOutTradeNo() + "&sign=" + info.getSign());
				}
			}

			@Override
			public void onFailured(String msg) {
				if (dialog != null) {
					dialog.show(msg, false, R.drawable.cst_wait_dialog_failure);
					dialog.delayCancel(800, null);
				}
			}
		});
	}

	/**
	 * Pays an order the server has already made.
	 */
	public void getOrderCode(String subject, String body, String orderId, long totalFee) {
		SettingsProvider.orderId = orderId;
		dialog.cancel();
		pay(orderId, "subject=" + subject + "&body=" + body + "&orderId=" + orderId + "&totalFee=" + totalFee);
	}

	private void pay(final String orderId, String orderInfo) {
		if (!Billing.pay(activity, orderInfo)) {
			sendResult(CrowdFundResultCode.CODE_UNPAY, CrowdFundResultCode.CODE_ALI_CANCLE);
			return;
		}
		ManagerH5Utils.onPostPayResult(CrowdFundResultCode.CODE_PAY_SUCCESSED, orderId, new HttpListener<JsonObject>() {
			@Override
			public void onSuccess(JsonObject data) {
				sendResult(CrowdFundResultCode.CODE_PAY_SUCCESSED, CrowdFundResultCode.CODE_ALI_OK);
			}

			@Override
			public void onFailure(Exception e) {
				sendResult(CrowdFundResultCode.CODE_UNPAY, CrowdFundResultCode.CODE_ALI_OK);
			}
		});
	}

	private void sendResult(int result, int sdkResult) {
		Intent data = new Intent();
		data.putExtra("key-int", result);
		data.putExtra("key-other", sdkResult);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
