/*
 * Shows saved delivery addresses as list rows, one AddressBean per row, and marks the default
 * address. The base adapter gets a row holder from getViewHolder and passes it to setItem, which
 * fills the holder's views through its getters. ViewHolder inflates the row layout once and keeps
 * the child views it finds. The holder's getters read from that inflated view, so the holder must
 * have inflated it before setItem runs.
 */
package com.cyvalia.my.setting;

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
 * 收货地址ListView适配器类
 */
public class MyAddressAdapter extends BaseListAdapter<AddressBean> {

    /**
     * Kept only to resolve the row background colors in setItem; when it is null the background is
     * left unchanged.
     */
    Context mContext;

    public MyAddressAdapter(Context context, List<AddressBean> data) {
        super(context, data);
        this.mContext = context;
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder, int position) {
        // Returns early unless it gets this adapter's own ViewHolder, because every later step
        // casts to it; a negative position is also ignored before getItem is called.
        if (holder == null || (!(holder instanceof ViewHolder)) || position < 0) {
            return;
        }

        AddressBean data = getItem(position);
        if (data == null) {
            return;
        }

        // 设置联系人姓名
        setTextView(((ViewHolder) holder).getmAddrName(), data.getName());

        // 设置电话号
        setTextView(((ViewHolder) holder).getmAddrPhone(), data.getMobile());

        // 设置地址
        setTextView(((ViewHolder) holder).getmAddress(), data.getAddr());

        // Only a value of 1 counts as default, and any other value takes the else branch. Both
        // branches set the mark and the background, so a row view that last showed a default
        // address is reset when it shows a non-default one. INVISIBLE still reserves the mark's
        // space, so the text does not shift between rows.
        if (data.getDefaulted() == 1) {
            ((ViewHolder) holder).getmChoosed().setVisibility(View.VISIBLE);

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

        TextView mAddrName;
        TextView mAddrPhone;
        TextView mAddress;

        ImageView mChoosed;

        RelativeLayout mLayout;

        @Override
        public View getView() {
            // Inflates only the first time and only when a context is present; later calls return
            // the same view. The layout is inflated with no parent, and the child views are looked
            // up once and stored in the fields.
            if (view == null && context != null) {
                view = LayoutInflater.from(context).inflate(R.layout.addrlist_item, null);

                // 联系人姓名
                mAddrName = (TextView) view.findViewById(R.id.addr_name);

                // 联系人号码
                mAddrPhone = (TextView) view.findViewById(R.id.addr_phone);

                // 详细地址
                mAddress = (TextView) view.findViewById(R.id.tv_addr);

                // 选中标志
                mChoosed = (ImageView) view.findViewById(R.id.iv_addr_choosed);

                // 背景
                mLayout = (RelativeLayout) view.findViewById(R.id.container);
            }

            return view;
        }

        /**
         * This getter and the ones below fall back to findViewById when the field is still null,
         * which needs `view` to be inflated already; each result is cached after the first lookup.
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
