/*
 * Loads one crowdfund order and shows it in a list header view. The owner builds it with an
 * activity and an order id, calls init to inflate the layout and look up its views, registers an
 * OnLoadListener, then calls onLoad. onLoad fetches the order for the logged-in user. On a zero
 * error code it first passes the CrowdfundOrder to the listener, then keeps it and writes it into
 * the views. A tap on the order's layout opens the topic of the order's reward.
 */
package com.cyvalia.my.order;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.circle.OnHeaderListener;
import com.cyvalia.circle.OnLoadListener;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.my.myorder.CrowdfundObject;
import com.cyvalia.common.model.my.myorder.CrowdfundOrder;
import com.cyvalia.common.model.my.myorder.CrowdfundOrderData;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.TimeUtils;

/**
 * 众筹header
 */
public class CrowdFundHeader implements OnHeaderListener {
    private Activity activity;
    private OnLoadListener onLoadListener;
    private View view;
    private String orderId;
    private TextView orderState;//订单状态
    private TextView subject;//活动主题
    private ImageView actImg;//活动照片
    private TextView money;//钱数
    private TextView ticketNum;//票数
    private TextView orderNO;//订单编号
    private TextView orderContent;//订单内容
    private TextView orderTime;//订单时间
    private TextView orderDate;//订单日期
    private RelativeLayout relativeLayout;//跳转的布局
    /**
     * Holds the last loaded order, which the click handler reads. It stays null until a load
     * succeeds, so taps before then do nothing.
     */
    private CrowdfundOrder crowdfundOrder;

    public CrowdFundHeader(Activity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    /**
     * Must run before onLoad, because bindData writes into the views found here without checking
     * them. With a null activity no view is made and getHeaderView returns null.
     */
    public void init() {
        if (activity != null) {
            view = LayoutInflater.from(activity).inflate(R.layout.my_crowdfunding_order_details_header, null);
            view.setBackgroundColor(activity.getResources().getColor(R.color.app_bg));
            if (view != null) {
                subject = (TextView) view.findViewById(R.id.my_corwdfundingorder_details_activyname);
                actImg = (ImageView) view.findViewById(R.id.my_corwdfundingorder_details_actimg);
                money = (TextView) view.findViewById(R.id.my_corwdfundingorder_details_money);
                ticketNum = (TextView) view.findViewById(R.id.my_corwdfundingorder_ticket_num);
                orderState = (TextView) view.findViewById(R.id.myoder_details_state);
                orderNO = (TextView) view.findViewById(R.id.corwdfundingorder_tradeno);
                orderContent = (TextView) view.findViewById(R.id.my_corwdfundingorder_content);
                orderTime = (TextView) view.findViewById(R.id.my_corwdfundingorder_ticket_time);
                orderDate = (TextView) view.findViewById(R.id.my_corwdfundingorder_ticket_date);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.corwdfundingorder_layout);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.corwdfundingorder_layout) {
                            if (crowdfundOrder != null && crowdfundOrder.getReward() != null) {
                                // The numeric topic id becomes a string used both as the id and in
                                // a tag, e.g. topic 42 gives "42" and "crowdfund_42".
                                String id = crowdfundOrder.getReward().getTopic_id() + "";
                                JumpUtils.toSpecificTopicActivity(activity, id + "", "crowdfund_" + id, 4, "not_need");
                            }

                        }
                    }
                });
            }
        }
    }

    /**
     * 网络请求
     */
    @Override
    public void onLoad() {
        if (orderId != null && !TextUtils.isEmpty(orderId)) {
            // The request places the user id and token from Constant around the order id, using
            // the values held at the moment onLoad runs.
            String url = String.format(UrlAddress.CROWDFUND_ORDER_URL, Constant.userId, orderId, Constant.userTk);
            HttpUtils_2.onGetJsonObject(url, CrowdfundOrderData.class, new HttpListener<CrowdfundOrderData>() {
                @Override
                public void onSuccess(CrowdfundOrderData crowdfundOrderData) {
                    if (crowdfundOrderData != null) {
                        // Only mErr 0 is handled; other codes are dropped
                        // silently and the header stays blank.
                        if (crowdfundOrderData.getmErr() == 0) {
                            // A listener is required: without one the order is neither stored nor
                            // bound, so setOnLoadListener has to be called before the response
                            // arrives.
                            if (crowdfundOrderData.getCrowdfundOrder() != null && onLoadListener != null) {
                                onLoadListener.isSuccess(true, crowdfundOrderData.getCrowdfundOrder());
                                crowdfundOrder = crowdfundOrderData.getCrowdfundOrder();
                                bindData(crowdfundOrderData.getCrowdfundOrder());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // Failures are reported as false with no object, and the header's views keep
                    // whatever they showed.
                    if (onLoadListener != null) {
                        onLoadListener.isSuccess(false, null);
                    }
                }
            });
        }
    }


    /**
     * Fills the header only when the order has a crowdfund object; otherwise every view keeps its
     * previous text.
     */
    private void bindData(CrowdfundOrder crowdfundOrder) {
        if (crowdfundOrder != null) {
            CrowdfundObject crowdfund = crowdfundOrder.getCrowdfund();
            if (crowdfund != null) {
                subject.setText(crowdfund.getTitle());
                if (crowdfund.getImages() != null && crowdfund.getImages().size() > 0) {
                    LoadImgUtils.loadImage(actImg, crowdfund.getImages().get(0), 3);
                }
                // The amount is divided by 100 for display, e.g. 1250 becomes "12.5".
                money.setText(crowdfundOrder.getMoney() / 100d + "");
                // The ticket count sits inside the fixed text, e.g. 3 gives "共（3）张".
                ticketNum.setText("共（" + crowdfundOrder.getAmount() + "）张");
                orderNO.setText(crowdfundOrder.getOrder_id() + "");
                if (crowdfundOrder.getReward() != null) {
                    // Without a reward or its content, the content view is left as it was.
                    if (crowdfundOrder.getReward().getContent() != null) {
                        orderContent.setText(crowdfundOrder.getReward().getContent());
                    }
                }
                // Time and date are both taken from the same create_time value.
                orderTime.setText(TimeUtils.getStrTime(crowdfundOrder.getCreate_time()));
                orderDate.setText(TimeUtils.getStrDate(crowdfundOrder.getCreate_time()));
            }
        }
    }

    @Override
    public View getHeaderView() {
        // Stays null until init has inflated the layout.
        return view;
    }

    @Override
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }


}
