/*
 * Success dialog shown after a payment, built on each show() call rather than in the constructor.
 * It fills in the amount, title and reward text from the PreSuccessOrderInfo that
 * MakeOrderFragment saved in SettingsProvider. One click listener routes three buttons: the order
 * list, sharing, and close. Sharing fetches the crowdfund details by topic id over HTTP and passes
 * them to Share. After a click on any of the three, a dialog of type TYPE_FROME_WEIXIN also
 * finishes the owning activity.
 */
package com.cyvalia.my.payment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.my.PreSuccessOrderInfo;
import com.cyvalia.common.model.my.myorder.CrowdfundDetailBean;
import com.cyvalia.common.model.my.myorder.CrowdfundDetailBeanData;
import com.cyvalia.common.share.Share;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.SettingsProvider;

public class PayOrderResultDialog {
    private Dialog dialog;
    private int type = -1;
    public static int TYPE_FROME_WEIXIN = 0;
    public static int TYPE_FROME_ALI = 1;
    private Activity activity;
    /**
     * Re-read from SettingsProvider on every initDialog, so it holds whichever order was saved
     * most recently.
     */
    PreSuccessOrderInfo orderInfo;

    public PayOrderResultDialog(int type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    /**
     * Each call inflates a fresh layout, creates a new Dialog, stores it in the dialog field and
     * shows it.
     */
    private void initDialog() {
        orderInfo = SettingsProvider.getCrowdfundInfo();
        View view = LayoutInflater.from(FansApplication.getInstance()).inflate(R.layout.act_success_dialog_layout, null);
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(
                R.style.centerAnimation);
        TextView look = (TextView) view.findViewById(R.id.act_success_order);
        TextView show = (TextView) view.findViewById(R.id.act_success_show);
        TextView cancel = (TextView) view.findViewById(R.id.act_success_cancel);
        TextView paymoney = (TextView) view.findViewById(R.id.act_pay_money);
        TextView title = (TextView) view.findViewById(R.id.act_success_title);
        TextView reward = (TextView) view.findViewById(R.id.act_success_reward);
        if (orderInfo != null) {
            // The stored fund is a whole number in hundredths; Long.valueOf parses it and dividing
            // by 100.0f gives the shown amount, e.g. "1250" appears as 12.5.
            long money = Long.valueOf(orderInfo.getCrowfundFund());
            paymoney.setText("支付 ¥" + money / 100.0f);
            title.setText(orderInfo.getOrderTitle());
            reward.setText(orderInfo.getCrowfundContent());
        }
        look.setOnClickListener(onClickListener);
        show.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);
        dialog.show();
    }

    /**
     * With a null activity nothing is built or shown.
     */
    public void show() {
        if (activity != null) {
            initDialog();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.act_success_order == id) {
                JumpUtils.toMyorderActivity(activity);
                dialog.dismiss();
            } else if (R.id.act_success_show == id) {
                getCrowFundBean();
                dialog.dismiss();
            } else if (R.id.act_success_cancel == id) {
                dialog.dismiss();
            }
            // This check runs after the id branches, so a TYPE_FROME_WEIXIN dialog finishes the
            // activity whichever button was pressed, while the TYPE_FROME_ALI type leaves it open.
            if (type == TYPE_FROME_ALI) {

            } else if (type == TYPE_FROME_WEIXIN) {

                activity.finish();
            }
        }
    };


    /**
     * Re-reads SettingsProvider if orderInfo was never set, then returns without a request when
     * there is no order info or no topic id.
     */
    private void getCrowFundBean() {
        if (orderInfo == null) {
            orderInfo = SettingsProvider.getCrowdfundInfo();
        }
        if (orderInfo == null) {
            return;
        }
        LogUtils.i("paylog", orderInfo.toString());
        if (orderInfo.getTopicId() == null || TextUtils.isEmpty(orderInfo.getTopicId())) {
            return;
        }
        final String topicId = orderInfo.getTopicId();
        // UrlAddress.CORWDFUND_DETAILS is a format string whose placeholder takes the topic id.
        String url = String.format(UrlAddress.CORWDFUND_DETAILS, topicId);
        HttpUtils_2.onGetJsonObject(url, CrowdfundDetailBeanData.class, new HttpListener<CrowdfundDetailBeanData>() {
            @Override
            public void onSuccess(CrowdfundDetailBeanData crowdfundDetailBeanData) {
                // A share starts only when the response has getmErr() equal to 0 and a non-null
                // detail bean.
                if (crowdfundDetailBeanData != null && crowdfundDetailBeanData.getmErr() == 0) {
                    LogUtils.i("paylogx", "crowdfund:" + crowdfundDetailBeanData.toString());
                    CrowdfundDetailBean crowdfundDetailBean = crowdfundDetailBeanData.getCrowdfundDetailBean();
                    if (crowdfundDetailBean != null) {
                        // Share is built on the application context rather than on the activity.
                        Share share = new Share(FansApplication.getInstance());
                        share.shareCrowdFund(crowdfundDetailBean, topicId);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }
}
