/*
 * Adapts the combined order list of CommonOrder items into rows for two kinds of order: a user
 * order, which wraps a UserOrderBean, and a crowdfund order, which wraps a CrowdfundOrder. setItem
 * reads the item's order type and fills one shared row layout. User orders show day, time and
 * location; crowdfund orders show amount and ticket count; both get a status image. The inner
 * ViewHolder inflates the row and finds all child views in getView, and its getters only return
 * those cached views.
 */
package com.cyvalia.my.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.my.CrowdFundResultCode;
import com.cyvalia.common.model.my.myorder.CommonOrder;
import com.cyvalia.common.model.my.myorder.CrowdfundOrder;
import com.cyvalia.common.model.my.myorder.UserOrderBean;
import com.cyvalia.common.utils.TimeUtils;

import java.util.List;

/**
 * Class Description:
 *
 *  我的订单列表-适配
 */

public class MyOrderAdapter extends BaseListAdapter<CommonOrder> {


    public MyOrderAdapter(Context context, List<CommonOrder> list) {
        super(context, list);
    }


    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder, int position) {

        // Other holder types are ignored. A null item from getItem leaves the row exactly as a
        // previous bind left it.
        if (holder == null || !(holder instanceof ViewHolder))
            return;
        CommonOrder commonOrder = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        if (commonOrder != null) {
            int type = commonOrder.getOrderType();
            // The row is shown up front, so a row hidden by an earlier bind for an unknown type
            // becomes visible again when bound to a known one.
            setVisible(viewHolder.getView(), true);
            if (type == CommonOrder.TYPE_USR_ORDERBEAN) {   //用户订单
                UserOrderBean userOrderBean = commonOrder.getUserOrderBean();
                if (userOrderBean != null) {
                    // User orders show day, time and location and hide money and count; the
                    // crowdfund branch swaps these, so each branch sets all five views. If the
                    // UserOrderBean is null, nothing at all is changed, including these views.
                    setVisible(viewHolder.getActDay(), true);
                    setVisible(viewHolder.getActTime(), true);
                    setVisible(viewHolder.getActTVTextView(), true);
                    setVisible(viewHolder.getActMoney(), false);
                    setVisible(viewHolder.getOrderCount(), false);

                    setTextView(viewHolder.getActNameTextView(), "[秒杀] " + userOrderBean.getTitle());
                    setTextView(viewHolder.getActTVTextView(), "地点：" + userOrderBean.getLocation());
                    // The begin time is read as a long and split by TimeUtils into a date text and
                    // a time text.
                    setTextView(viewHolder.getActDay(), "时间：" + TimeUtils.getStrDate(Long.valueOf(userOrderBean.getSeckill_begin_time())));
                    setTextView(viewHolder.getActTime(), "" + TimeUtils.getStrTime(Long.valueOf(userOrderBean.getSeckill_begin_time())));
                    // Only STATE_USED gets the state_expired image. STATE_UNUSE and any other
                    // status both show state_unuse.
                    if (userOrderBean.getStatus() == UserOrderBean.STATE_UNUSE) {
                        setImageResource(viewHolder.getActState(), R.drawable.state_unuse);
                    } else if (userOrderBean.getStatus() == UserOrderBean.STATE_USED) {
                        setImageResource(viewHolder.getActState(), R.drawable.state_expired);
                    } else {
                        setImageResource(viewHolder.getActState(), R.drawable.state_unuse);
                    }

                    loadImage(viewHolder.getActImagevView(), userOrderBean.getCover(), 2);

                }

            } else if (type == CommonOrder.TYPE_CROWDFUND_ORDER) {    //众筹订单
                // Visibility is set before the null checks. Even a crowdfund order with no
                // CrowdfundOrder switches the row to the money-and-count layout.
                setVisible(viewHolder.getActDay(), false);
                setVisible(viewHolder.getActTime(), false);
                setVisible(viewHolder.getActTVTextView(), false);
                setVisible(viewHolder.getActMoney(), true);
                setVisible(viewHolder.getOrderCount(), true);
                CrowdfundOrder crowdfundOrder = commonOrder.getCrowdfundOrder();


                // The crowdfund's first image is used as the cover. With a null or empty image
                // list, the image view is not loaded.
                if (crowdfundOrder != null && crowdfundOrder.getCrowdfund() != null && crowdfundOrder.getCrowdfund().getImages() != null
                        && crowdfundOrder.getCrowdfund().getImages().size() > 0) {
                    loadImage(viewHolder.getActImagevView(), (String) crowdfundOrder.getCrowdfund().getImages().get(0), 2);
                }

                if (crowdfundOrder != null && crowdfundOrder.getCrowdfund() != null) {
                    setTextView(viewHolder.getActNameTextView(), "[筹集] " + crowdfundOrder.getCrowdfund().getTitle());
                }

                //设置订单状态
                if (crowdfundOrder != null) {
                    // Six result codes map to status images. Any other status leaves the image
                    // view unchanged.
                    if (crowdfundOrder.getStatus() == CrowdFundResultCode.CODE_PAY_SUCCESSED) {
                        setImageResource(viewHolder.getActState(), R.drawable.state_trade_success);
                    } else if (crowdfundOrder.getStatus() == CrowdFundResultCode.CODE_APPLY_REFUND) {
                        setImageResource(viewHolder.getActState(), R.drawable.pay_request_refund);
                    } else if (crowdfundOrder.getStatus() == CrowdFundResultCode.CODE_UNPAY) {
                        setImageResource(viewHolder.getActState(), R.drawable.pay_unpay);
                    } else if (crowdfundOrder.getStatus() == CrowdFundResultCode.CODE_PAY_EXPIRED) {
                        setImageResource(viewHolder.getActState(), R.drawable.pay_expired);

                    } else if (crowdfundOrder.getStatus() == CrowdFundResultCode.CODE_REFUNDING) {
                        setImageResource(viewHolder.getActState(), R.drawable.pay_refunding);

                    } else if (crowdfundOrder.getStatus() == CrowdFundResultCode.CODE_REFUNDED) {
                        setImageResource(viewHolder.getActState(), R.drawable.pay_refunded);

                    }
                    // The total is getMoney times the amount, divided by 100, printed as a double.
                    // For example, money 1500 and amount 2 gives "¥ 30.0".
                    setTextView(viewHolder.getActMoney(), "¥ " + (crowdfundOrder.getMoney() * (long) crowdfundOrder.getAmount()) / 100d);
                    // The amount is shown as the ticket count; for example, amount 2 reads 共（2)张.
                    setTextView(viewHolder.getOrderCount(), "共（" + crowdfundOrder.getAmount() + ")张");
                }
            } else {   //未定义类型
                // Unknown order types hide the whole row view instead of showing partial data.
                setVisible(viewHolder.getView(), false);
            }
        }
    }


    /**
     * Holds the row views for one list item. Every field is null until getView inflates the
     * layout.
     */
    class ViewHolder extends BaseViewHolder {

        private ImageView actImagevView;
        private TextView actNameTextView;
        private TextView actTVTextView;
        private TextView actDay;
        private TextView actTime;
        private ImageView actState;

        private TextView actMoney;  //支付金额
        private TextView orderCount;  //多少张

        @Override
        public View getView() {
            // Inflates the layout and finds all views once per holder. Without a context it
            // returns null, and every getter keeps returning null.
            if (view == null && context != null) {
                view = LayoutInflater.from(context).inflate(R.layout.myorder_item, null);
                actImagevView = (ImageView) view.findViewById(R.id.listview_myoder_starimg);
                actNameTextView = (TextView) view.findViewById(R.id.listview_myoder_activyname);
                actTVTextView = (TextView) view.findViewById(R.id.listview_myoder_tvname);
                actDay = (TextView) view.findViewById(R.id.listview_myoder_activy_date);
                actTime = (TextView) view.findViewById(R.id.listview_myoder_activy_time);
                actState = (ImageView) view.findViewById(R.id.listview_myoder_usabe);

                actMoney = (TextView) view.findViewById(R.id.order_money);
                orderCount = (TextView) view.findViewById(R.id.order_count);
            }
            return view;
        }

        public ImageView getActImagevView() {
            return actImagevView;
        }


        public TextView getActNameTextView() {
            return actNameTextView;
        }

        public TextView getActTVTextView() {
            return actTVTextView;
        }

        public TextView getActDay() {
            return actDay;
        }

        public TextView getActTime() {
            return actTime;
        }

        public ImageView getActState() {
            return actState;
        }

        public TextView getActMoney() {
            return actMoney;
        }

        public TextView getOrderCount() {
            return orderCount;
        }
    }
}
