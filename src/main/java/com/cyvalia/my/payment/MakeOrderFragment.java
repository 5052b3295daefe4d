/*
 * Web page fragment for placing an order that exposes two JavascriptInterface methods to the page.
 * getUrl returns the page address from the arguments and also loads the reward id, title and
 * content. onChoosePaymentWay uses those values when the page picks a payment channel: it saves a
 * PreSuccessOrderInfo in SettingsProvider and starts an order through AlipayHelper or
 * WeixinPayHelper. onShowError shows the page's error text in a reused CrowdFundErrShowDialog.
 * Both bridge methods post their UI work through the shared Handler.
 */
package com.cyvalia.my.payment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cyvalia.R;
import com.cyvalia.alipay.AlipayHelper;
import com.cyvalia.common.base.BasePullDownWebFragment;
import com.cyvalia.common.model.my.PreSuccessOrderInfo;
import com.cyvalia.common.utils.NumberUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.wxapi.wxpay.WeixinPayHelper;

import java.net.URLDecoder;

/**
 * web页面下单.
 */
public class MakeOrderFragment extends BasePullDownWebFragment {
    /**
     * Bound to the thread that creates the fragment; JavascriptInterface calls arrive on a WebView
     * background thread, so dialogs and helpers are started through this handler.
     */
    private Handler handler = new Handler();
    private String rewardId;
    private CstWaitDialog cstWaitDialog;
    private String crowdfundTile;
    private String crowdfundContent;
    private CrowdFundErrShowDialog crowdFundErrShowDialog;
    private long currentTime;
    /**
     * Two-second window used by onChoosePaymentWay to drop repeated calls; currentTime starts at
     * 0, so the first call passes.
     */
    private final long tSecond = 2000;


    @Override
    protected String getTimeTag() {
        return MakeOrderFragment.class.getName();
    }

    @JavascriptInterface
    public void onShowError(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getChildFragmentManager() != null) {
                    // The first error creates the dialog with the message in its arguments; later
                    // errors reuse it and call setErrMsg, so its next onCreateDialog reads the new
                    // text.
                    if (crowdFundErrShowDialog == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key-string", msg);
                        bundle.putString("key-source", "确定");
                        crowdFundErrShowDialog = (CrowdFundErrShowDialog) Fragment.instantiate(getActivity(), CrowdFundErrShowDialog.class.getName(), bundle);
                    } else {
                        crowdFundErrShowDialog.setErrMsg(msg);
                    }
                    // The dialog is shown only while it is not yet added, because adding the same
                    // fragment to the child manager twice would throw.
                    if (!crowdFundErrShowDialog.isVisible() && !crowdFundErrShowDialog.isAdded() && !crowdFundErrShowDialog.isRemoving()) {
                        crowdFundErrShowDialog.show(getChildFragmentManager(), MakeOrderFragment.class.getName());
                    }
                }
            }
        });

    }

    @Override
    protected String getUrl() {
        // Besides returning the URL, this fills rewardId, crowdfundTile and crowdfundContent for
        // onChoosePaymentWay; without arguments it returns null and those fields stay null.
        String urlString = null;
        if (cstWaitDialog == null) {
            cstWaitDialog = new CstWaitDialog(getActivity());
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            urlString = bundle.getString("key-url");
            rewardId = bundle.getString("key-id", null);
            crowdfundContent = bundle.getString("key-content", null);
            crowdfundTile = bundle.getString("key-string", null);

        }
        return urlString;
    }

    @Override
    protected boolean getPullDownEnable() {
        return true;
    }

    @JavascriptInterface
    public void onChoosePaymentWay(final String topicId, final String amout, final String money, final String remark, String pay_channel) {
        // Example: a second call 1500 ms after the first fails this check and is ignored, while
        // one 2000 ms or later proceeds and restarts the window, even if later checks then reject
        // it.
        if (System.currentTimeMillis() - currentTime >= tSecond) {
            currentTime = System.currentTimeMillis();
            PreSuccessOrderInfo prepareOrderBean = new PreSuccessOrderInfo(crowdfundTile, crowdfundContent, money, topicId);
            // PayOrderResultDialog later reads this back through getCrowdfundInfo to fill in the
            // success dialog; it is saved before the channel, reward id and amounts are checked.
            SettingsProvider.setCrowdfundInfo(prepareOrderBean);
            if (NumberUtils.isNumber(pay_channel)) {
                final int channel = Integer.valueOf(pay_channel);
                getChildFragmentManager();
                String decoded = remark;
                // The page sends the remark URL-encoded; if decoding throws, for example on a
                // malformed percent escape, the raw text is used.
                try {
                    decoded = URLDecoder.decode(remark, "utf-8");
                } catch (Exception e) {
                    decoded = remark;
                }
                final String decodedRemark = decoded;
                // Without a reward id no order is started and nothing is shown to the user.
                if (rewardId == null || TextUtils.isEmpty(rewardId)) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both amounts must pass NumberUtils.isNumber; otherwise a failure message
                        // shows in the wait dialog and is cancelled after 800 ms.
                        if (NumberUtils.isNumber(amout) && NumberUtils.isNumber(money)) {
                            String str = "";
                            if (decodedRemark != null) {
                                str = decodedRemark;
                            }
                            // Channel 2 goes to AlipayHelper and channel 1 to WeixinPayHelper; any
                            // other number starts nothing.
                            if (channel == 2) {//支付宝
                                AlipayHelper alipayHelper = new AlipayHelper(getActivity());
                                alipayHelper.getOrderCode(rewardId, str, money, amout, topicId);
                            } else if (channel == 1) {//微信
                                WeixinPayHelper weixinPayHelper = new WeixinPayHelper(getActivity());
                                weixinPayHelper.getOrderCode(rewardId, str, money, amout, topicId);
                            }
                        } else {
                            cstWaitDialog.show("输入金额不合法", false, R.drawable.cst_wait_dialog_failure);
                            cstWaitDialog.delayCancel(800, null);
                        }
                    }
                });

            }
        }
    }

}
