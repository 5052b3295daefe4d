/*
 * Shows the user's delivery addresses as a pull-to-refresh list, loaded from a URL built from the
 * global user id and token and parsed into AddressData. It places an add button at the bottom of
 * the root view. Tapping a row opens the change screen with request code 29 and records the row
 * index in mClickPostion. onActivityResult then applies the returned change to the shared list
 * without reloading, except for result code 33, which triggers a full refresh. The adapter wraps
 * the same list, so in-place edits show after notifyDataSetChanged.
 */
package com.cyvalia.mine.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.mine.AddressBean;
import com.cyvalia.common.model.mine.AddressData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;

public class AddrFragment extends PullListSaveFragment<AddressData, AddressBean> {


    private TextView mAddBtn;

    /**
     * Index of the row the user last opened, or -1. onActivityResult needs it to find which list
     * entry a returned bean belongs to, and resets it to -1 after handling a bean.
     */
    private int mClickPostion = -1;

    private MyAddressAdapter mAdapter;

    @Override
    protected BaseListAdapter getAdapter() {
        // The adapter shares the base class's list instance, so list.set and list.remove below
        // change what it shows.
        mAdapter = new MyAddressAdapter(getActivity(), list);
        return mAdapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is cast to an int and used as the list index. It is checked against
                // the list size before use, so an out-of-range id opens nothing.
                mClickPostion = (int) id;
                if (mClickPostion >= 0 && list != null && mClickPostion < list.size()) {
                    AddressBean bean = list.get(mClickPostion);
                    JumpUtils.toChangeAddrActivity(getActivity(), bean, 29);
                }
            }
        };
    }

    @Override
    protected String getUrl() {
        // The format string takes the user id first and the token second.
        return String.format(UrlAddress.DELIVERY_ADDRS_URL, Constant.userId, Constant.userTk);
    }

    @Override
    protected boolean isSavePagerStatus() {
        return false;
    }

    @Override
    protected boolean isPullDown() {
        return true;
    }

    @Override
    protected boolean isPullUp() {
        return true;
    }

    @Override
    protected String getPullDownTimeTag() {
        return AddrFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }


    /**
     * get analyze response class
     */
    @Override
    protected Class<AddressData> getBeanClass() {
        return AddressData.class;
    }

    @Override
    protected void init() {
        super.init();
        // One-pixel-density-independent divider (converted with dip2px) in gray between address
        // rows.
        setDivider(R.color.gray1, DisplayUtils.dip2px(1.0f));


        if (rootView != null && getActivity() != null) {
            // Inflated without a parent and then added to rootView with params that pin it to the
            // bottom, centred horizontally, so the button sits over the list.
            View addView = LayoutInflater.from(getActivity()).inflate(R.layout.add_address_layout, null);
            if (addView != null) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rootView.addView(addView, lp);
                mAddBtn = (TextView) addView.findViewById(R.id.add_addr);

            }


            mAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toAddAddrActivity(getActivity(), 29);
                }
            });
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the loading or empty views before the returned data is applied.
        setCstLoadViewVisible(false, false, false);
        LogUtils.i("debug_tag", "resultCode:" + resultCode);
        if (data != null) {
            LogUtils.i("debug_tag", "resultCode:" + resultCode + "requestCode" + requestCode);
        }


        // A result of 33 for request 29 reloads the whole list from the server, and no returned
        // bean is read.
        if (resultCode == 33 && requestCode == 29) {
            LogUtils.i("debug_tag", "上传");
            onAutoPullDownRefresh();
        } else if (requestCode == 29 && data != null) {
            Bundle bundle = data.getExtras();
            // A bean is applied only when a row was clicked first; after the add button,
            // mClickPostion is still -1, so only the code-33 path can update the list.
            if (bundle != null && bundle.getParcelable("key-bean") != null && list != null && mClickPostion != -1) {
                AddressBean bean = bundle.getParcelable("key-bean");
                if (bean != null) {
                    switch (resultCode) {
                        case 30:
                            LogUtils.i("debug_tag", "修改");
                            // The returned bean replaces the clicked entry only if its addrId
                            // still matches, so a list that changed since the click is not
                            // overwritten.
                            if (bean != null && bean.getAddrId().equals(list.get(mClickPostion).getAddrId())) {
                                LogUtils.i("debug_tag", "修改" + bean.getAddr());
                                list.set(mClickPostion, bean);
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 31:
                            if (bean != null && bean.getAddrId().equals(list.get(mClickPostion).getAddrId())) {
                                LogUtils.i("debug_tag", "删除" + bean.getAddrId());
                                list.remove(mClickPostion);
                            }
                            // After a removal, scans for any entry with a non-zero defaulted. If
                            // none is left and the list is not empty, entry 0 becomes the default.
                            // For example, deleting the default of three addresses makes the first
                            // remaining one the default.
                            boolean isExst = false;
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).defaulted != 0) {
                                        isExst = true;
                                    }
                                }
                                // keep one default address after a deletion
                                if (!isExst && list.size() > 0)
                                    list.get(0).defaulted = 1;
                            }
                            // Refreshes the adapter even when the ids did not match, because the
                            // default fix-up above may still have changed an entry.
                            mAdapter.notifyDataSetChanged();
                            break;
                        case 32:
                            LogUtils.i("debug_tag", "设置默认" + bean.getAddrId());
                            if (bean != null && bean.getAddrId().equals(list.get(mClickPostion).getAddrId())) {
                                // Clears the default flag on every entry, then sets it on the
                                // clicked one, so exactly one address is marked default.
                                for (AddressBean t : list) {
                                    LogUtils.i("debug_tag", "修改" + t.getAddr());
                                    t.setDefaulted(0);

                                }
                                LogUtils.i("debug_tag", "设置默认" + mClickPostion);
                                list.get(mClickPostion).setDefaulted(1);
                                mAdapter.notifyDataSetChanged();
                            }


                            break;
                    }
                    // Clears the click index for any handled bean, including unknown result codes,
                    // so a later result cannot reuse a stale row.
                    mClickPostion = -1;
                }
            }

        }

    }
}
