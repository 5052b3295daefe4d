/*
 * Configures a pull-to-refresh list of orders on top of the shared pull-list base. It supplies an
 * adapter over the base's list, the request URL and the response class. It also turns on pull-down
 * and pull-up and saves neither pager nor tab state.
 */
package com.cyvalia.mine.order;

import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.order.OrderBean;
import com.cyvalia.common.model.order.OrderBeanData;

public class OrderFragment extends PullListSaveFragment<OrderBeanData,OrderBean>{


    @Override
    protected BaseListAdapter getAdapter() {
        return new OrderAdapter(getActivity(), list);
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row id is narrowed to an int and checked against the list size before any
                // lookup, so an out-of-range id is ignored.
                int clk = (int) l;
                if (list != null) {
                    if (clk >= 0 && clk < list.size()) {
                        OrderBean bean = list.get(clk);
                    }
                }
            }
        };
    }

    @Override
    protected String getUrl() {
        // The URL template takes the current user id and then the token, both read from Constant
        // each time this is called.
        return String.format(UrlAddress.ORDER_LIST, Constant.userId,Constant.userTk);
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
        return OrderFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class<OrderBeanData> getBeanClass() {
        return OrderBeanData.class;
    }

    @Override
    protected void init() {
        super.init();
    }

}
