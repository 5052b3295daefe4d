/*
 * Binds AddressBean items to address list rows: the name, phone and address text, plus a check
 * mark and a darker background for the default address. BaseListAdapter asks getViewHolder for a
 * holder and calls setItem for each position. The ViewHolder inflates addr_list_item once and
 * keeps its child views.
 */
package com.cyvalia.mine.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.mine.AddressBean;

import java.util.List;

/**
 * Description: 我的收货地址Adapter
 */
public class MyAddressAdapter extends BaseListAdapter<AddressBean> {
    /**
     * Kept only to look up the two row background colours in setItem.
     */
    Context mContext;

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    public MyAddressAdapter(Context context, List<AddressBean> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    protected void setItem(BaseViewHolder holder, int position) {
        // Quietly skips null or foreign holders, negative positions and null items, leaving the
        // row as it was.
        if (holder == null || !(holder instanceof ViewHolder) || position < 0) {
            return;
        }
        AddressBean bean = getItem(position);
        if (bean == null) {
            return;
        }
        setTextView(((ViewHolder) holder).getmAddrName(), bean.getName());
        setTextView(((ViewHolder) holder).getmAddrPhone(), bean.getMobile());
        setTextView(((ViewHolder) holder).getmAddress(), bean.getAddr());
        //默认地址显示选中标记
        if (bean.getDefaulted() == 1) {
            ((ViewHolder) holder).getmChoosed().setVisibility(View.VISIBLE);
            // Both branches set visibility and background, because a reused row may still show the
            // state of the item it last displayed.
            if (mContext != null) {
                ((ViewHolder) holder).getmLayout().setBackgroundColor(mContext.getResources().getColor(R.color.gray1));
            }

        } else {
            ((ViewHolder) holder).getmChoosed().setVisibility(View.INVISIBLE);
            if (mContext != null) {
                ((ViewHolder) holder).getmLayout().setBackgroundColor(mContext.getResources().getColor(R.color.app_bg));
            }
        }
    }

    public class ViewHolder extends BaseViewHolder {
        //收货人姓名
        TextView mAddrName;
        //收货人手机号码
        TextView mAddrPhone;
        //收货地址
        TextView mAddress;
        //是否选中
        ImageView mChoosed;
        //条目根布局
        RelativeLayout mLayout;

        @Override
        public View getView() {
            // Inflates at most once per holder; later calls return the cached view, and with no
            // context the view stays null.
            if (view == null && MyAddressAdapter.this.context != null) {
                view = LayoutInflater.from(MyAddressAdapter.this.context).inflate(R.layout.addr_list_item, null);
                mAddrName = (TextView) view.findViewById(R.id.addr_name);
                mAddrPhone = (TextView) view.findViewById(R.id.addr_phone);
                mAddress = (TextView) view.findViewById(R.id.tv_addr);
                mChoosed = (ImageView) view.findViewById(R.id.iv_addr_choosed);
                mLayout=(RelativeLayout)view.findViewById(R.id.container);

            }
            return view;
        }

        /**
         * The getters look the view up again only if the cached field is null; they need getView
         * to have run first, since view must be non-null.
         */
        public TextView getmAddrName() {
            if (mAddrName == null) {
                mAddrName = (TextView) view.findViewById(R.id.addr_name);
            }
            return mAddrName;
        }

        public TextView getmAddrPhone() {
            if (mAddrPhone == null) {
                mAddrPhone = (TextView) view.findViewById(R.id.addr_phone);
            }
            return mAddrPhone;
        }

        public TextView getmAddress() {
            if (mAddress == null) {
                mAddress = (TextView) view.findViewById(R.id.tv_addr);
            }
            return mAddress;
        }

        public ImageView getmChoosed() {
            if (mChoosed == null) {
                mChoosed = (ImageView) view.findViewById(R.id.iv_addr_choosed);
            }
            return mChoosed;
        }
        public RelativeLayout getmLayout() {
            if (mLayout == null) {
                mLayout = (RelativeLayout) view.findViewById(R.id.container);
            }
            return mLayout;

        }
    }
}
