/*
 * Shows a payment-method chooser as a DialogFragment. onCreateDialog reads an order bean from the
 * fragment arguments under "key-bean", then builds a plain Dialog from a layout holding two image
 * buttons and returns it. Tapping either image closes the dialog and, when an order was supplied,
 * passes its subject, body, order id and total fee to the Alipay helper or the Weixin helper,
 * which takes the payment from there.
 */
package com.cyvalia.my.payment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
 * 功   能：充值方式选择Dialog <br>
 */

public class PayChooseDialog extends DialogFragment {

    /**
     * Stays null when the fragment has no arguments or no "key-bean" entry; the click handlers
     * then only dismiss the dialog.
     */
    private PrepareOrderBean prepareOrderBean;
    /**
     * Null until onCreateDialog runs initDialog, so show() called earlier throws
     * NullPointerException.
     */
    private Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            prepareOrderBean = bundle.getParcelable("key-bean");
        }
        initDialog();
        return dialog;
    }

    private void initDialog() {
        View view = LayoutInflater.from(FansApplication.getInstance()).inflate(R.layout.payway_choose_dialog, null);
        dialog = new Dialog(getActivity());
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().setWindowAnimations(R.style.centerAnimation);

        ImageView payAli = (ImageView) view.findViewById(R.id.pay_ali);
        ImageView payWeiXin = (ImageView) view.findViewById(R.id.pay_weixin);
        payAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes first and happens even without an order, so the chooser always
                // closes on a tap.
                dialog.dismiss();
                if (prepareOrderBean != null) {
                    AlipayHelper alipayHelper = new AlipayHelper(getActivity());
                    alipayHelper.getOrderCode(prepareOrderBean.getSubject(), prepareOrderBean.getBody(), prepareOrderBean.getOrderId(), prepareOrderBean.getTotalFee());
                }
            }
        });
        payWeiXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (prepareOrderBean != null) {
                    WeixinPayHelper weixinPayHelper = new WeixinPayHelper(getActivity());
                    weixinPayHelper.getOrderCode(prepareOrderBean.getSubject(), prepareOrderBean.getBody(), prepareOrderBean.getOrderId(), prepareOrderBean.getTotalFee());
                }
            }
        });
    }

    /**
     * Shows the inner Dialog directly instead of going through a fragment manager.
     */
    public void show(){
        dialog.show();
    }
}
