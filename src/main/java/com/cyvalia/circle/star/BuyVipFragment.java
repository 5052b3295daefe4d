/*
 * Shows a pull-down web page for a circle and handles the purchase the page asks for. The page
 * calls onPurchaseVip with JSON that is parsed into buyInfoGetBean. A zero price posts a free
 * purchase directly. Otherwise a bottom dialog picks the weiChat or Ali branch: onGenerateOrder
 * posts the order, onBuy builds the matching request bean, and the branch's post hands the server
 * reply to BuyHelper, which reports back through onPayListener. Every path ends in onBuySucessed
 * or onBuyFailured, which reuse one CstDialog and set sucess, which the host activity reads on
 * back.
 */
package com.cyvalia.circle.star;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.cyvalia.R;
import com.cyvalia.common.base.BasePullDownWebFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.buy.AlipayTransAddBean;
import com.cyvalia.common.model.buy.AlipayTransAddResultData;
import com.cyvalia.common.model.buy.ClubberBuyInfoGetBean;
import com.cyvalia.common.model.pay.ClubberOrderAddBean;
import com.cyvalia.common.model.pay.ClubberOrderAddResult;
import com.cyvalia.common.model.buy.WxTransAddBean;
import com.cyvalia.common.model.buy.WxTransAddResultData;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.PostUtils;
import com.cyvalia.common.widget.dialog.CstDialog;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.mine.buyclubber.BuyHelper;
import com.google.gson.JsonObject;

public class BuyVipFragment extends BasePullDownWebFragment {
    /**
     * Read from the "key-id" argument and used only to build the page URL.
     */
    private String circleId;
    private BuyHelper buyHelper;
    private CstDialog dialog;
    /**
     * Text inserted into the success message. It starts as the page's desc and is replaced by the
     * order result's body once an order is created.
     */
    private String month;
    /**
     * The last purchase outcome. It is false until a purchase succeeds and is reset by any later
     * failure.
     */
    private boolean sucess;
    /**
     * Created lazily in onPurchaseVip. onGenerateOrder calls show on it without a null check, so
     * it relies on onPurchaseVip having run first.
     */
    private CstWaitDialog waitDialog;
    private ClubberBuyInfoGetBean buyInfoGetBean;
    /**
     * The bottom payment-choice dialog. It is built once by initItemDialog and reused for later
     * purchases.
     */
    private Dialog buyVipDialog;
    /**
     * BuyHelper reports the outcome of the weiChat and Ali branches through this listener, which
     * sends it to the shared success or failure dialog.
     */
    private BuyHelper.OnPayListener onPayListener = new BuyHelper.OnPayListener() {
        @Override
        public void onSucess() {
            onBuySucessed();
        }

        @Override
        public void onFailure(String msg) {
            onBuyFailured(msg);
        }
    };
    /**
     * Both buttons only close the result dialog. The cancel button is hidden by both onBuySucessed
     * and onBuyFailured anyway.
     */
    private CstDialog.CstDialogOnClickListener dialogOnClickListener =
            new CstDialog.CstDialogOnClickListener() {
                @Override
                public void onClickSure() {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                }

                @Override
                public void onClickCancel() {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                }
            };
    /**
     * Shared by the three buttons of the payment-choice dialog and dispatched by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.buy_vip_weichat == id) {
                onClickBuyVipWeiChat();
            } else if (R.id.buy_vip_zfb == id) {
                onClickBuyVipAli();
            } else if (R.id.buy_vip_cancel == id) {
                onClickBuyVipCancel();
            }
        }
    };

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bundle is inherited from the base fragment. Without it, circleId stays null.
        if (bundle != null) {
            circleId = bundle.getString("key-id");
        }
    }

    @Override protected String getTimeTag() {
        return BasePullDownWebFragment.class.getName();
    }

    @Override protected String getUrl() {
        // The URL is filled with the user id, the token and the circle id, in that order.
        return String.format(UrlAddress.BUY_VIP, Constant.userId, Constant.userTk, circleId);
    }

    @Override protected boolean getPullDownEnable() {
        return true;
    }

    /**
     * WebView calls JavascriptInterface methods on a background thread. Posting to handler moves
     * parsing and dialog work onto the thread that owns the handler, where dialogs can be shown.
     */
    @JavascriptInterface
    public void onPurchaseVip(final String s) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Gson returns null for empty input. In that case no dialog is shown, though the
                // dialogs are still created.
                buyInfoGetBean = Constant.gson.fromJson(s, ClubberBuyInfoGetBean.class);
                if (buyInfoGetBean != null) {
                    month = buyInfoGetBean.getDesc();
                }
                if (buyVipDialog == null) {
                    initItemDialog();
                }
                if (waitDialog == null) {
                    waitDialog = new CstWaitDialog(getActivity());
                }
                if (buyInfoGetBean != null) {
                    // A disPrice of 0 skips the choice dialog and posts the free purchase behind a
                    // wait dialog. Any other value, for example 30, shows the payment choice.
                    if (0 == buyInfoGetBean.getDisPrice()) {
                        waitDialog.show("正在购买...", true, null);
                        onFreeBuy(buyInfoGetBean.getClubberId());
                    } else {
                        buyVipDialog.show();
                    }
                }
            }
        });
    }

    /**
     * The background is made transparent so only the inflated layout is drawn. Gravity BOTTOM with
     * bottomAnimation slides it in as a bottom sheet, and a touch outside the dialog cancels it.
     */
    private void initItemDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.buy_vip_dialog, null);
        buyVipDialog = new Dialog(getActivity());
        buyVipDialog.setContentView(view);
        buyVipDialog.setCanceledOnTouchOutside(true);
        buyVipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        buyVipDialog.getWindow().setGravity(Gravity.BOTTOM);
        buyVipDialog.getWindow().setWindowAnimations(R.style.bottomAnimation);
        view.findViewById(R.id.buy_vip_weichat).setOnClickListener(onClickListener);
        view.findViewById(R.id.buy_vip_zfb).setOnClickListener(onClickListener);
        view.findViewById(R.id.buy_vip_cancel).setOnClickListener(onClickListener);
    }

    /**
     * The choice dialog is closed first so it does not stay on screen behind the wait dialog.
     */
    private void onClickBuyVipWeiChat() {
        onClickBuyVipCancel();
        onGenerateOrder(true);
    }

    private void onClickBuyVipAli() {
        onClickBuyVipCancel();
        onGenerateOrder(false);
    }

    private void onClickBuyVipCancel() {
        if (buyVipDialog != null) {
            buyVipDialog.cancel();
        }
    }

    /**
     * If no purchase info was parsed, nothing happens. Otherwise the order is posted with the
     * user's token in the Authorization header and a JSON body built from the user id, desc,
     * disPrice and buyId.
     */
    private void onGenerateOrder(final boolean weiChat) {
        if (buyInfoGetBean != null) {
            waitDialog.show("正在创建订单...", true, null);
            HttpParam httpParam = new HttpParam();
            httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            ClubberOrderAddBean orderAddBean = new ClubberOrderAddBean(Constant.userId,
                    buyInfoGetBean.getDesc(), buyInfoGetBean.getDisPrice(),
                    buyInfoGetBean.getBuyId());
            httpParam.getBody().putStringParams(Constant.gson.toJson(orderAddBean));
            PostUtils.onPost(UrlAddress.GENERATE_ORDER, httpParam, new HttpListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject data) {
                    // The flow continues only when the reply has a "data" member. That member, not
                    // the whole object, is parsed into the order result.
                    if (data != null && data.get("data") != null) {
                        if (buyHelper == null) {
                            // BuyHelper is created here, before onBuy, so it already exists when
                            // the onBuyWeiChat or onBuyAli callbacks use it.
                            buyHelper = new BuyHelper(getActivity(), onPayListener);
                        }
                        ClubberOrderAddResult result =
                                Constant.gson.fromJson(data.get("data"), ClubberOrderAddResult.class);
                        if (result != null) {
                            // The success message uses the server's body text rather than the
                            // page's desc.
                            month = result.getBody();
                        }
                        onBuy(result, weiChat);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // The wait dialog switches to the failure icon and closes itself after 500 ms.
                    waitDialog.show("创建订单失败", false, R.drawable.cst_wait_dialog_failure);
                    waitDialog.delayCancel(500);
                }
            });
        }
    }

    /**
     * Copies subject, body, order id, disPrice and expire from the order result into the request
     * bean for the chosen branch. The Wx bean also takes a null fifth argument. A null result
     * stops the flow here.
     */
    private void onBuy(ClubberOrderAddResult result, boolean weiChat) {
        if (result != null) {
            if (weiChat) {
                WxTransAddBean addBean = new WxTransAddBean(result.getSubject(), result.getBody(),
                        result.getOrderId(), result.getDisPrice(), null, result.getExpire());
                onBuyWeiChat(addBean, result);
            } else {
                AlipayTransAddBean addBean =
                        new AlipayTransAddBean(result.getSubject(), result.getBody(),
                                result.getOrderId(), result.getDisPrice(), result.getExpire());
                onBuyAli(addBean, result);
            }
        }
    }

    /**
     * Posts only a token header and no body, to a URL formatted with the clubber id and the user
     * id. Success goes straight to onBuySucessed without using BuyHelper.
     */
    private void onFreeBuy(String id) {
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        PostUtils.onPost(String.format(UrlAddress.FREE_BUY_VIP, id, Constant.userId), httpParam,
                new HttpListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        if (waitDialog != null) {
                            waitDialog.cancel();
                        }
                        onBuySucessed();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // The exception is logged before the failure dialog is shown.
                        LogUtils.e("dev", "e : " + e);
                        if (waitDialog != null) {
                            waitDialog.show("购买失败", false, R.drawable.cst_wait_dialog_failure);
                            waitDialog.delayCancel(500);
                        }
                    }
                });
    }

    /**
     * Posts the Wx bean as JSON to a URL formatted with the user id. Unlike onGenerateOrder, the
     * whole reply is parsed into WxTransAddResultData. The final outcome arrives later through
     * onPayListener.
     */
    private void onBuyWeiChat(WxTransAddBean addBean, final ClubberOrderAddResult order) {
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        httpParam.getBody().putStringParams(Constant.gson.toJson(addBean));
        PostUtils.onPost(String.format(UrlAddress.WEICHAT_ORDER, Constant.userId), httpParam,
                new HttpListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        buyHelper.onBuyWechat(Constant.gson.fromJson(data, WxTransAddResultData.class),
                                order);
                        if (waitDialog != null) {
                            // The wait dialog closes as soon as BuyHelper has been handed the
                            // reply, not when payment ends.
                            waitDialog.cancel();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (waitDialog != null) {
                            waitDialog.show("创建订单失败", false, R.drawable.cst_wait_dialog_failure);
                            waitDialog.delayCancel(500);
                        }
                    }
                });
    }

    /**
     * Same sequence as onBuyWeiChat for the Ali branch. The whole reply is parsed into
     * AlipayTransAddResultData and passed to BuyHelper together with the order.
     */
    private void onBuyAli(AlipayTransAddBean addBean, final ClubberOrderAddResult order) {
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        httpParam.getBody().putStringParams(Constant.gson.toJson(addBean));
        PostUtils.onPost(String.format(UrlAddress.ALI_ORDER, Constant.userId), httpParam,
                new HttpListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                            buyHelper.onBuyAli(Constant.gson.fromJson(data, AlipayTransAddResultData.class), order);
                            if (waitDialog != null) {
                                waitDialog.cancel();
                            }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (waitDialog != null) {
                            waitDialog.show("创建订单失败", false, R.drawable.cst_wait_dialog_failure);
                            waitDialog.delayCancel(500);
                        }
                    }
                });
    }

    /**
     * Reuses the one result dialog, filling the current month text into the message. Setting
     * sucess to true is what the host activity returns on back.
     */
    private void onBuySucessed() {
        if (dialog == null) {
            dialog = new CstDialog(getActivity(), dialogOnClickListener);
        }
        dialog.setTitleImitateIos("支付成功",
                "您已购买" + month + "会员，感谢您的支持，祝您在club中玩的愉快~");
        dialog.setCancelGone();
        dialog.setSure("退下吧");
        dialog.show();
        sucess = true;
    }

    private void onBuyFailured(String msg) {
        if (dialog == null) {
            dialog = new CstDialog(getActivity(), dialogOnClickListener);
        }
        // Concatenating with "" shows a null msg as the text "null" instead of throwing.
        dialog.setTitleImitateIos("支付失败", "" + msg);
        dialog.setCancelGone();
        dialog.setSure("确认");
        dialog.show();
        sucess = false;
    }

    /**
     * Called by the host activity. A missing "key-boolean" defaults to false and is treated as a
     * failure, with "key-string" as the message.
     */
    public void onNewIntent(Intent intent) {
        if (intent != null) {
            boolean sucess = intent.getBooleanExtra("key-boolean", false);
            if (sucess){
                onBuySucessed();
            } else {
                String res = intent.getStringExtra("key-string");
                onBuyFailured(res);
            }
        }
    }

    public boolean isSucess(){
        return sucess;
    }
}
