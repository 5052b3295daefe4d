/*
 * Offers the same Alipay or Weixin chooser as a plain object instead of a fragment. The
 * constructor stores the activity and the order and builds the dialog at once, so callers only
 * need to call show() afterwards. Each tap closes the dialog and, when an order is present, passes
 * its subject, body, order id and total fee to the chosen helper, which is created with the stored
 * activity.
 */
package com.cyvalia.my.payment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.alipay.AlipayHelper;
import com.cyvalia.common.model.my.myorder.PrepareOrderBean;
import com.cyvalia.wxapi.wxpay.WeixinPayHelper;

/**
 * 功   能：选择充值方式 <br>
 */

public class PayWayChooseDialog {
    private Activity activity;
    private View view;
    private Dialog dialog;
    private PrepareOrderBean prepareOrderBean;

    public PayWayChooseDialog(Activity activity, PrepareOrderBean prepareOrderBean) {
        this.activity = activity;
        this.prepareOrderBean = prepareOrderBean;
        initDialog();
    }

    private void initDialog() {
        // The view == null check limits building to one pass. When the activity and the order are
        // both null, nothing is built and dialog stays null.
        if ((activity != null || prepareOrderBean != null) && view == null) {
            // The layout is inflated with the application context, while the Dialog itself uses
            // the activity.
            view = LayoutInflater.from(FansApplication.getInstance()).inflate(R.layout.payway_choose_dialog, null);
            dialog = new Dialog(activity);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
            dialog.getWindow().setWindowAnimations(R.style.centerAnimation);

            ImageView payAli = (ImageView) view.findViewById(R.id.pay_ali);
            ImageView payWeiXin = (ImageView) view.findViewById(R.id.pay_weixin);
            payAli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // A null order skips payment, so the tap only closes the dialog.
                    if (prepareOrderBean != null) {
                        AlipayHelper alipayHelper = new AlipayHelper(activity);
                        alipayHelper.getOrderCode(prepareOrderBean.getSubject(), prepareOrderBean.getBody(), prepareOrderBean.getOrderId(), prepareOrderBean.getTotalFee());
                    }
                }
            });
            payWeiXin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (prepareOrderBean != null) {
                        WeixinPayHelper weixinPayHelper = new WeixinPayHelper(activity);
                        weixinPayHelper.getOrderCode(prepareOrderBean.getSubject(), prepareOrderBean.getBody(), prepareOrderBean.getOrderId(), prepareOrderBean.getTotalFee());
                    }
                }
            });
        }
    }

    /**
     * Works only after initDialog has built the dialog. In the both-null case from the
     * constructor, this throws NullPointerException.
     */
    public void show(){
        dialog.show();
    }
}
