/*
 * Shows a pull-down-only list of recommended circles fetched from an address built with
 * Constant.userTk, topped by three headers: a login/register prompt, a no-data placeholder and a
 * grid of joined circles. Constant.isLogin decides which header is shown. The joined-circle header
 * reports each load through loginLoadListener, which moves the single recommendation row between
 * mList, the adapter's data, and mList2, a holding list, so the row shows only while fewer than
 * three circles are joined. After each successful fetch the row temp is refilled with up to three
 * items. Pull-down, reload, onCall and activity results rerun the header loads or a refresh.
 */
package com.cyvalia.circle.join;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.circle.OnHeaderListener;
import com.cyvalia.circle.OnHeaderVisibleListener;
import com.cyvalia.circle.OnLoadListener;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.join.RmdCircle;
import com.cyvalia.common.model.join.RmdCircleData;
import com.cyvalia.common.utils.JumpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CircleJoinFragment extends PullListSaveFragment<RmdCircleData, RmdCircle> {

    /**
     * The one recommendation row; mList holds this same instance, so refilling it in
     * afterOnSuccessed changes what the adapter shows without touching mList.
     */
    private List<RmdCircle>           temp;
    /**
     * Backing data of the adapter made in getAdapter; it either holds temp as its only row or is
     * empty.
     */
    private List<List<RmdCircle>>     mList;
    /**
     * Holds the row taken out of mList while it is hidden; the row moves back only when mList is
     * empty, so it is never listed twice.
     */
    private List<List<RmdCircle>>     mList2;

    private CircleJoinLoginHeader     loginHeader;
    private CircleJoinNoLoginHrader   noLoginHeader;
    private CircleJoinNoDataHeader    noDataHeader;

    /**
     * Opens the register and login screens with request code 3, the code onActivityResult checks
     * for a full reload.
     */
    private CircleJoinNoLoginHrader.OnLoginClickListener onLoginClickListener = new CircleJoinNoLoginHrader.OnLoginClickListener() {

                                                               @Override
                                                               public void onClickRegister() {
                                                                   JumpUtils.toRegisterActivity(getActivity(), 3);
                                                               }

                                                               @Override
                                                               public void onClickLogin() {
                                                                   JumpUtils.toLoginActivity(getActivity(), 3);
                                                               }
                                                           };

    /**
     * Runs when the joined-circle header finishes a load, and is ignored while logged out. On
     * success the grid replaces the placeholder; for example 4 joined circles move temp from mList
     * to mList2, and 2 joined circles move it back if it was hidden. On failure, including an
     * empty reply, the placeholder shows instead of the grid.
     */
    private OnLoadListener            loginLoadListener    = new OnLoadListener() {

                                                               @SuppressWarnings("unchecked")
                                                               @Override
                                                               public void isSuccess(boolean isSuccess, Object obj) {
                                                                   if (Constant.isLogin) {
                                                                       if (isSuccess) {
                                                                           onSuccessEmpty();
                                                                           setVisible(loginHeader, true);
                                                                           setVisible(noDataHeader, false);
                                                                           if (loginHeader != null && loginHeader.getListSize() >= 3) {
                                                                               mList2.addAll(mList);
                                                                               mList.clear();
                                                                               notifyDataSetChanged();
                                                                           } else {
                                                                               if (mList.isEmpty()) {
                                                                                   mList.addAll(mList2);
                                                                                   mList2.clear();
                                                                                   notifyDataSetChanged();
                                                                               }
                                                                           }
                                                                       } else {
                                                                           setVisible(loginHeader, false);
                                                                           setVisible(noDataHeader, true);
                                                                       }
                                                                   }
                                                               }
                                                           };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adding temp once here means mList starts with one row, still empty.
        mList = new ArrayList<List<RmdCircle>>();
        mList2 = new ArrayList<List<RmdCircle>>();
        temp = new ArrayList<RmdCircle>();
        mList.add(this.temp);
    }

    @Override
    protected void init() {
        super.init();

        if (rootView != null) {
            rootView.setBackgroundColor(Color.WHITE);
        }

        noLoginHeader = new CircleJoinNoLoginHrader(getActivity());
        noDataHeader = new CircleJoinNoDataHeader(getActivity());
        loginHeader = new CircleJoinLoginHeader(getActivity());
        // Headers sit above the rows in the order added, so prompt, placeholder and grid stack top
        // to bottom; each header's hash code is passed as its data, and false keeps it
        // unselectable.
        addHeader(noLoginHeader);
        addHeader(noDataHeader);
        addHeader(loginHeader);
        loginHeader.setOnLoadListener(loginLoadListener);
        noLoginHeader.setOnLoginClickListener(onLoginClickListener);

        // Sets visibility from the login state alone, before any load result, so the placeholder
        // starts hidden.
        initHeaderVisible();
        setBackground(listView, R.color.app_bg);
    }

    private void initHeaderVisible() {
        if (Constant.isLogin) {
            setVisible(noLoginHeader, false);
            setVisible(noDataHeader, false);
            setVisible(loginHeader, true);
        } else {
            setVisible(noLoginHeader, true);
            setVisible(noDataHeader, false);
            setVisible(loginHeader, false);
        }
    }

    /**
     * Skips a header whose view is null, as happens when it was built without a context, and does
     * nothing before listView exists.
     */
    private void addHeader(OnHeaderListener header) {
        if (header == null || listView == null) {
            return;
        }
        View view = header.getHeaderView();
        if (view != null) {
            listView.addHeaderView(view, Integer.valueOf(header.hashCode()), false);
        }
    }

    private void setVisible(OnHeaderVisibleListener header, boolean isVisible) {
        if (header != null) {
            header.setVisible(isVisible);
        }
    }

    @Override
    protected void onPullDown() {
        // Besides the base refresh, the headers reload so the joined grid and the list refresh
        // together.
        super.onPullDown();
        onHeaderReload();
    }

    /**
     * Only the headers matching the login state reload; initHeaderVisible then resets visibility,
     * so the placeholder stays hidden until loginLoadListener hears from the grid.
     */
    private void onHeaderReload() {
        if (Constant.isLogin) {
            onLoadHeader(loginHeader);
            onLoadHeader(noDataHeader);
        } else {
            onLoadHeader(noLoginHeader);
        }
        initHeaderVisible();
    }

    private void onLoadHeader(OnHeaderListener header) {
        if (header != null) {
            header.onLoad();
        }
    }

    /**
     * Rows get no click handler here; taps on joined circles are handled inside the grid header.
     */
    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return null;
    }

    @Override
    protected boolean isSavePagerStatus() {
        return false;
    }

    @Override
    protected BaseListAdapter getAdapter() {
        return new CircleJoinRmdAdapter(getActivity(), mList);
    }

    @Override
    protected boolean isPullDown() {
        return true;
    }

    @Override
    protected boolean isPullUp() {
        return false;
    }

    @Override
    protected String getPullDownTimeTag() {
        return CircleJoinFragment.class.getName();
    }

    /**
     * Reverses list in place and copies its first three items into temp, so items a to e show as
     * e, d, c; fewer than three are all kept, and an empty or null list leaves temp empty.
     */
    @Override
    protected void afterOnSuccessed() {
        super.afterOnSuccessed();

        temp.clear();
        if (list != null) {
            final int size = list.size();
            if (size > 0) {
                Collections.reverse(list);
                final int count = size > 3 ? 3 : size;
                for (int i = 0; i < count; i++) {
                    temp.add(list.get(i));
                }
            }
        }
    }

    @Override
    protected String getUrl() {
        return String.format(UrlAddress.CIRCLE_RMD_JOIN, Constant.userTk);
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class getBeanClass() {
        return RmdCircleData.class;
    }

    @Override
    public void onCall(Object obj) {
        if (obj != "top_banner_title") {
            super.onCall(obj);
        }
        // A reload_single_data call reloads automatically once when Constant.isCircleJoinLoad is
        // set, clearing the flag; otherwise onLoad acts only in an error state.
        if ("reload_single_data".equals(obj)) {
            if (Constant.isCircleJoinLoad) {
                onLoad(true);
                Constant.isCircleJoinLoad = false;
            } else {
                onLoad(false);
            }
        }

    }

    @Override
    public void onReload() {
        super.onReload();
        onLoad(true);
    }

    /**
     * In an error state, fetches the list and the headers directly; otherwise only an automatic
     * request scrolls to the top and starts a pull-down refresh.
     */
    private void onLoad(boolean isAuto) {
        if (isAnyException()) {
            load();
            onHeaderReload();
        } else {
            if (isAuto) {
                onSmootTopAutoPullDownRefresh();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3 with the login/register result comes from the prompt's buttons and triggers a
        // full reload; 42 comes from a circle opened in the joined grid and triggers a refresh.
        if (requestCode == 3 && resultCode == JumpUtils.RESULT_FROM_LOGIN_REGISTER_ACTIVITY) {
            onLoad(true);
        } else if (42 == requestCode) {
            onSmootTopAutoPullDownRefresh();
        }
    }

}
