/*
 * Renders each order as a list row. The view holder inflates the row layout once and caches its
 * child views, and setItem fills them from the OrderBean at that position: cover image, price,
 * trade time, remark and description.
 */
package com.cyvalia.mine.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.order.OrderBean;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.widget.imageview.PolygonImageView;

import java.util.List;

public class OrderAdapter  extends BaseListAdapter<OrderBean> {

    public OrderAdapter(Context context, List<OrderBean> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder baseHolder, int position) {
        // Null holders, holders of another type and null list entries are skipped without touching
        // the row.
        if (baseHolder != null && baseHolder instanceof ViewHolder) {
            OrderBean orderBean= list.get(position);

            if (orderBean != null) {
                LoadImgUtils.loadImage(((ViewHolder) baseHolder).mStarAvatar, orderBean.getmCover());
                // The price is divided by 100 as a double, so 1999 shows as ￥19.99 and 500 shows
                // as ￥5.0.
                setTextView(((ViewHolder) baseHolder).mMoney,"￥" + (double) orderBean.getPrice() / 100);
                setTextView(((ViewHolder) baseHolder).mTradeTime,"交易时间："+ TimeUtils.getAllTime(orderBean.getCreateTime()));
                setTextView(((ViewHolder) baseHolder).mValidTime,"有效期 ："+ orderBean.getRemark());
                setTextView(((ViewHolder) baseHolder).mClubberName,orderBean.getDesc());

            }
        }
    }

    class ViewHolder extends BaseViewHolder {
        public PolygonImageView mStarAvatar;

        public TextView mClubberName;

        public TextView mMoney;

        public ImageView mTimeIon;

        public TextView mTradeTime;

        public TextView mValidTime;



        /**
         * Looks up the child views on the holder's cached view, which getView assigns before it
         * calls this.
         */
        private void bindViews(View v) {
            mStarAvatar=(PolygonImageView) view.findViewById(R.id.star_avatar);
            mClubberName=(TextView) view.findViewById(R.id.clubber_name);
            mMoney=(TextView) view.findViewById(R.id.money);
            mTimeIon=(ImageView) view.findViewById(R.id.time_ion);
            mTradeTime=(TextView) view.findViewById(R.id.trade_time);
            mValidTime=(TextView) view.findViewById(R.id.valid_time);
        }



        @Override
        public View getView() {
            // Inflates only on the first call and only when a context is present. Later calls
            // return the cached view, and without a context the result stays null.
            if (view == null && context != null) {
                view = LayoutInflater.from(context).inflate(R.layout.order_item, null);
                bindViews(view);
            }
            return view;
        }
    }
}
