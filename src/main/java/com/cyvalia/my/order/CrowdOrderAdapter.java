/*
 * Binds a list of CrowdfundIdentifyCodeBean items to rows that each show one code: its QR image,
 * its code text and a status label. BaseListAdapter asks getViewHolder for a holder and then calls
 * setItem to fill it for a position. The inner ViewHolder inflates the row layout in getView and
 * sizes the QR image from the screen width there. Its other getters look up child views on first
 * use and cache them, so they need getView to have inflated the view first.
 */
package com.cyvalia.my.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.my.myorder.CrowdfundIdentifyCodeBean;
import com.cyvalia.common.model.my.myorder.CrowdfundOrder;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.LoadImgUtils;

import java.util.List;

public class CrowdOrderAdapter extends BaseListAdapter<CrowdfundIdentifyCodeBean> {
    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder, int position) {
        // Holders of any other type are rejected. The position is then bounds-checked, so a
        // missing list or a stale index leaves the row untouched.
        if (holder == null || !(holder instanceof ViewHolder)) return;
        if (list == null || position < 0 || position >= list.size())
            return;
        CrowdfundIdentifyCodeBean crowdfundIdentifyCodeBean = list.get(position);
        // Unused and used codes hide the date and time views. Expired and refunded codes set only
        // the label and leave those views as they are. An unknown status changes neither the label
        // nor the views.
        if (crowdfundIdentifyCodeBean.getStatus() == CrowdfundOrder.QR_STATE_UNUSE) {
            setTextView(((ViewHolder) holder).getState(), "未使用");
            setVisible(((ViewHolder) holder).getCancleDate(), false);
            setVisible(((ViewHolder) holder).getCancleTime(), false);
        } else if (crowdfundIdentifyCodeBean.getStatus() == CrowdfundOrder.QR_STATE_EXPIRE) {
            setTextView(((ViewHolder) holder).getState(), "已过期");
        } else if (crowdfundIdentifyCodeBean.getStatus() == CrowdfundOrder.QR_STATE_USED) {
            setTextView(((ViewHolder) holder).getState(), "已使用");
            setVisible(((ViewHolder) holder).getCancleDate(), false);
            setVisible(((ViewHolder) holder).getCancleTime(), false);
        } else if (crowdfundIdentifyCodeBean.getStatus() == CrowdfundOrder.QR_STATE_REFUND) {
            setTextView(((ViewHolder) holder).getState(), "已退款");
        }
        // The image and the code text are set for every status, including unknown ones.
        LoadImgUtils.loadImage(((ViewHolder) holder).getQrCode(), crowdfundIdentifyCodeBean.getCode_url(), 2);

        setTextView(((ViewHolder) holder).getCheckCode(), crowdfundIdentifyCodeBean.getCode());


    }


    public class ViewHolder extends BaseViewHolder {
        private ImageView qrCode;
        private TextView checkCode;
        private TextView state;
        private TextView cancleDate;
        private TextView cancleTime;

        @Override
        public View getView() {
            // The layout is inflated once per holder. With no context, nothing is inflated and
            // null is returned.
            if (view == null && context != null) {
                view = LayoutInflater.from(context).inflate(com.cyvalia.R.layout.my_corwdfund_order_item, null);
                qrCode = (ImageView) view.findViewById(com.cyvalia.R.id.qrcode);
                // The QR image spans three quarters of the screen width left after an 80dp
                // allowance, and its height is one third of that width. For a 1080px screen where
                // dip2px(80) is 240, the width is (1080-240)*0.75 = 630 and the height is 210.
                double width = ((Constant.SCREEN_WIDTH - DisplayUtils.dip2px(80)) * 0.75f);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) width, (int) (width / 3));
                lp.topMargin = DisplayUtils.dip2px(5);
                lp.bottomMargin = DisplayUtils.dip2px(5);
                lp.leftMargin = DisplayUtils.dip2px(5);
                lp.rightMargin = DisplayUtils.dip2px(10);
                // These params replace the ones from the layout. The image is re-anchored below
                // the check-code view with these margins.
                lp.addRule(RelativeLayout.BELOW, R.id.order_item_checkcode_tv);
                qrCode.setLayoutParams(lp);
            }
            return view;
        }

        public TextView getCheckCode() {
            // The view is found lazily and cached. It stays null until getView has set view.
            if (checkCode == null && view != null) {
                checkCode = (TextView) view.findViewById(R.id.checkcode);
            }
            return checkCode;
        }

        public ImageView getQrCode() {
            // The view is normally already set by getView. Otherwise it is looked up in view,
            // which getView must have inflated beforehand.
            if (qrCode == null && context != null) {
                qrCode = (ImageView) view.findViewById(com.cyvalia.R.id.qrcode);
            }
            return qrCode;
        }

        public TextView getCancleDate() {
            if (cancleDate == null && context != null) {
                cancleDate = (TextView) view.findViewById(com.cyvalia.R.id.order_date);
            }
            return cancleDate;
        }

        public TextView getCancleTime() {
            if (cancleTime == null && context != null) {
                cancleTime = (TextView) view.findViewById(com.cyvalia.R.id.order_time);
            }
            return cancleTime;
        }

        public TextView getState() {
            if (state == null && context != null) {
                state = (TextView) view.findViewById(com.cyvalia.R.id.order_state);
            }
            return state;
        }

    }

    public CrowdOrderAdapter(Context context, List<CrowdfundIdentifyCodeBean> list) {
        super(context, list);
    }
}
