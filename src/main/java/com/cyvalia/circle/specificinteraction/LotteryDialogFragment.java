/*
 * Shows a scratch-card lottery in a dialog and reports the result that a server returns.
 * onCreateDialog reads the arguments into fields, then initDialog builds every view in code and
 * wires the click and wipe listeners. Once more than 60 percent of the card is scratched and both
 * ids are set, doLottery posts an order. A successful response that parses into a prize bean is
 * stored and passed to showAfterLottery, which replaces the scratch area with the result and
 * reveals the buttons. Any other response, or a network failure, shows a short message and
 * dismisses the dialog.
 */
package com.cyvalia.circle.specificinteraction;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.interaction.LotteryOrderAddBean;
import com.cyvalia.common.model.interaction.LotteryWinPrizeBean;
import com.cyvalia.common.share.Share;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.widget.CstRubberView;
import com.cyvalia.common.widget.dialog.CstDialog;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class LotteryDialogFragment extends DialogFragment {

    private final int bgMagin = 30;
	private final int scrachMagin = 20;

    private CstDialog confirmDialog;
    private int dip25;
    private int dip20;
    private Context context;
    private Gson gson;
    private CstWaitDialog cstWaitDialog;

    private RelativeLayout rootLayout;
    private ImageView bgImageView;
    private ImageView cancleBtn;
    private CstRubberView rubberView;
    private TextView closeBtn;
    private TextView sharebtn;
    private int dip50;
    private String title;
    private String content;
    private String cover;

    private String widgetId;
    private String refId;
    private int screenWidth;
    private Dialog dialog;
    /**
     * Set only after a successful draw; the share button does nothing while this is null.
     */
    private LotteryWinPrizeBean lotteryWinPrizeBean;
    /**
     * Called only by the close button, before the dialog is dismissed.
     */
    private WebJsHelper.OnFreshListener onFreshListener;

    private ImageView tmpView;


    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setOnRefreshLister(WebJsHelper.OnFreshListener onRefreshLister) {
        this.onFreshListener = onRefreshLister;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The context and the three dip sizes must be set before initDialog runs, because it
        // builds every view and margin from them.
        context = getActivity();
        dip50 = DisplayUtils.dip2px(50);
        dip25 = DisplayUtils.dip2px(25);
        dip20 = DisplayUtils.dip2px(20);
        Bundle bundle = getArguments();
        // When arguments exist they replace values given through the setters, and a missing key
        // becomes null, since getString is given null as its default.
        if (bundle != null) {
            refId = bundle.getString("key-source", null);
            widgetId = bundle.getString("key-id", null);
            cover = bundle.getString("key-url", null);
            title = bundle.getString("key-string", null);
            content = bundle.getString("key-content", null);
        }
        cstWaitDialog = new CstWaitDialog(getActivity());
        // gson is created after the views, which is enough because it is read only inside the
        // network callback.
        initDialog();
        initTipDialog();
        gson = new Gson();
        return dialog;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initDialog() {
        View view = LayoutInflater.from(FansApplication.getInstance()).inflate(R.layout.lottery_dialog_fragment, null);

        dialog = new Dialog(getActivity());
        dialog.setContentView(view);
        rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        // The inflated root's background is made fully transparent and the window background is
        // cleared, so only the views added below are drawn.
        view.getBackground().setAlpha(0);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        screenWidth = Constant.SCREEN_WIDTH;
        // Traced example: a 1080-pixel screen where dip2px(60) returns 180 gives bgWidth 900,
        // bgHigth (int)(900*0.903)=812, earewidth 900-120=780 if dip2px(40) returns 120, and
        // eareheight (int)(780*0.521)=406.
        int bgWidth = (int) (screenWidth - DisplayUtils.dip2px(60));
        int bgHigth = (int) (bgWidth * 0.903);
        int earewidth = bgWidth - DisplayUtils.dip2px(40);
        int eareheight = (int) (earewidth * 0.521);
        LogUtils.i("lottery_log", "width:" + bgWidth+"\n height:" + bgHigth+"\n getWidth:"+earewidth+"\n getHeight"+eareheight);

        bgImageView = new ImageView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bgWidth, bgHigth);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bgImageView.setLayoutParams(lp);
        // The id must be set before the other views' rules refer to it: the scratch area aligns to
        // its bottom, the cancel icon aligns to its right edge, and the share button sits below
        // it.
        bgImageView.setId(R.id.lottery_img);
        bgImageView.setImageResource(R.drawable.scracth_bg);
        bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        rootLayout.addView(bgImageView);

        // The scratch view receives the same pixel size as its layout params, so its drawing area
        // matches the space it occupies.
        rubberView = new CstRubberView(context, earewidth, eareheight);


        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(earewidth, eareheight);
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The 20dp bottom margin lifts the scratch area up from the background's bottom edge. The
        // 20dp side margins match the 40dp that earewidth subtracts from bgWidth.
        lp1.addRule(RelativeLayout.ALIGN_BOTTOM, bgImageView.getId());
        lp1.bottomMargin = dip20;
        lp1.leftMargin = dip20;
        lp1.rightMargin = dip20;

        rubberView.setLayoutParams(lp1);
        
        rubberView.setTextSize(18f);

        rubberView.setBackgroundResource(R.drawable.scracth_defualt);

        rootLayout.addView(rubberView);

        cancleBtn = new ImageView(context);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(dip25, dip25);
        // The 25dp cancel icon sits on the background's top-right corner, inset by 20dp on each
        // side.
        lp2.addRule(RelativeLayout.ALIGN_RIGHT, R.id.lottery_img);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp2.rightMargin = dip20;
        lp2.topMargin = dip20;

        cancleBtn.setLayoutParams(lp2);
        cancleBtn.setImageResource(R.drawable.scratch_cancle);

        rootLayout.addView(cancleBtn);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here skips the refresh listener, unlike the close button.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        sharebtn = new TextView(context);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(bgWidth, dip50);
        lp3.addRule(RelativeLayout.BELOW, R.id.lottery_img);
        lp3.topMargin = dip20;
        sharebtn.setLayoutParams(lp3);
        // Given an id so the close button can be placed below it with RelativeLayout.BELOW.
        sharebtn.setId(R.id.lottery_share);
        sharebtn.setText("炫耀一下");
        sharebtn.setTextSize(16f);
        sharebtn.setGravity(Gravity.CENTER);
        sharebtn.setBackgroundResource(R.drawable.btn_5_gray_bg);
        rootLayout.addView(sharebtn);

        sharebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lotteryWinPrizeBean != null) {
                    String id = refId;
                    // Strips the prefix before sharing: "interaction_42" becomes "42". Other
                    // values are passed unchanged.
                    if (refId != null && refId.startsWith("interaction")) {
                        id = refId.replace("interaction_", "");
                    }
                    Share share = new Share(FansApplication.getInstance());
                    share.shareLotteryShow(title, lotteryWinPrizeBean.getmPrizeTitle(), lotteryWinPrizeBean.getmPrizeContent(), cover, id);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
        // Hidden until showAfterLottery reports a winning prize.
        sharebtn.setVisibility(View.GONE);

        closeBtn = new TextView(context);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(bgWidth, dip50);
        lp4.addRule(RelativeLayout.BELOW, sharebtn.getId());
        lp4.topMargin = dip20;
        closeBtn.setLayoutParams(lp4);
        closeBtn.setText("关闭");
        closeBtn.setTextSize(16f);
        closeBtn.setGravity(Gravity.CENTER);
        closeBtn.setBackgroundResource(R.drawable.btn_5_gray_bg);

        rootLayout.addView(closeBtn);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFreshListener != null) {
                    onFreshListener.onFresh();
                }
                // Dismisses without a null check, unlike the other handlers.
                dialog.dismiss();
            }
        });

        // Hidden until a draw result arrives, so the cancel icon is the only way out before then.
        closeBtn.setVisibility(View.GONE);

        rubberView.setOnWipeListener(new CstRubberView.onWipeListener() {
            @Override
            public void onWipe(int percent) {
                // 请求抽奖
                if (percent > 60 && refId != null && widgetId != null) {
                    LotteryOrderAddBean lotteryOrderAddBean = new LotteryOrderAddBean(Constant.userId
                            , widgetId, refId);
                    doLottery(lotteryOrderAddBean);
                }
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showAfterLottery(LotteryWinPrizeBean lotteryWinPrizeBean) {

        // Any prize id above zero counts as a win. Zero or a negative id takes the no-prize
        // branch.
        if (lotteryWinPrizeBean.getmPrizeId() > 0) {
            rubberView.setText("恭喜你中了" + lotteryWinPrizeBean.getmPrizeTitle() + "\n奖品为：" + lotteryWinPrizeBean.getmPrizeContent());
            if (cancleBtn != null) {
                // The cancel icon is hidden in both branches, so after a result the close button
                // is the exit, and it also fires the refresh listener.
                cancleBtn.setVisibility(View.GONE);
            }
            rubberView.setBackgroundResource(R.drawable.btn_5_white_bg);
            sharebtn.setVisibility(View.VISIBLE);
            closeBtn.setVisibility(View.VISIBLE);
        } else {
            rubberView.setText("运气不好\n " + "没有中奖口牙~");
            if (cancleBtn != null) {
                cancleBtn.setVisibility(View.GONE);
            }
            rubberView.setBackgroundResource(R.drawable.btn_5_white_bg);

            // A losing result keeps the share button hidden, because there is no prize to show.
            sharebtn.setVisibility(View.GONE);
            closeBtn.setVisibility(View.VISIBLE);

        }
    }

    private void initTipDialog() {
        confirmDialog = new CstDialog(getActivity());
        // The tip's text says the user is asking to skip the draw and that not scratching costs no
        // points.
        confirmDialog.setTitleImitateIos("确定不参与抽奖吗", "如何不刮奖不会消耗积分");

        //+设置按钮回调
        confirmDialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {
            @Override
            public void onClickSure() {
                // Confirming dismisses both the tip and the lottery dialog. Cancelling leaves both
                // open.
                confirmDialog.dismiss();
                dialog.dismiss();
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    private void doLottery(LotteryOrderAddBean lotteryOrderAddBean) {
        if (lotteryOrderAddBean != null) {

            // The user token is substituted into the lottery URL format. The body comes from the
            // order bean built from userId, widgetId and refId.
            HttpUtils_2.onPost(String.format(UrlAddress.LOTTERY_URL, Constant.userTk), lotteryOrderAddBean.getHttpParam(), new HttpListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject data) {
                    if (data != null) {
                        LogUtils.i("lottery_log", data.toString());
                    }

                    if (rubberView != null) {
                        // The scratch view's swipe runs for every response, whether or not the
                        // draw succeeded.
                        rubberView.swipe();
                    }

                    // The success path needs three things: an err value of 0, a data element, and
                    // a non-null bean from Gson. It then returns early, so the dialog stays open
                    // to show the result.
                    if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0) {
                        if (data.get("data") != null && gson != null) {
                            LotteryWinPrizeBean lotteryWinPrizeBean = gson.fromJson(data.get("data"), LotteryWinPrizeBean.class);

                            if (lotteryWinPrizeBean != null) {
                                if (cstWaitDialog != null) {
                                    cstWaitDialog.cancel();
                                }
                                // 抽奖成功请求服务器返回
                                LotteryDialogFragment.this.lotteryWinPrizeBean = lotteryWinPrizeBean;
                                showAfterLottery(lotteryWinPrizeBean);
                                return;
                            }
                        }
                    }
                    // This branch is also reached when err is 0 but data is missing or parses to
                    // null. Because 0 matches none of the codes, the generic failure text is
                    // shown.
                    if (data != null && data.get("err") != null) {
                        int errCode = data.get("err").getAsInt();
                        // The server codes are told apart only by their messages: the lottery has
                        // ended, the draw limit has been reached, or the user lacks enough points.
                        if (errCode == 605002) {
                            if (cstWaitDialog != null) {
                                cstWaitDialog.show("抽奖活动已经结束", false, null);
                                cstWaitDialog.delayCancel(1000);
                            }
                        } else if (errCode == 605004) {
                            if (cstWaitDialog != null) {
                                cstWaitDialog.show("您的抽奖次数已经达到上限", false, null);
                                cstWaitDialog.delayCancel(1000);
                            }
                        } else if (errCode == 605003) {
                            if (cstWaitDialog != null) {
                                cstWaitDialog.show("您的积分已经不够了", false, null);
                                cstWaitDialog.delayCancel(1000);
                            }
                        } else {
                            if (cstWaitDialog != null) {
                                cstWaitDialog.show("抽奖失败", false, null);
                                cstWaitDialog.delayCancel(1000);
                            }
                        }
                    } else {
                        // Reached when the response or its err field is absent. Unlike the
                        // branches above, cstWaitDialog is not null-checked here.
                        cstWaitDialog.show("抽奖失败", false, null);
                        cstWaitDialog.delayCancel(1000);
                    }
                    // Every path that did not return above dismisses the lottery dialog once the
                    // message has been shown.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // A transport error shows a generic error text, cancels it after
                    // delayCancel(1000), and closes the dialog without a result.
                    cstWaitDialog.show("抽奖出错", false, null);
                    cstWaitDialog.delayCancel(1000);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }


}
