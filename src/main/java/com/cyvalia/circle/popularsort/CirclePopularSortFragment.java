/*
 * Runs the popularity ranking screen as a pull-to-refresh list of Sort entries, loaded from a
 * user-specific URL, with a header that shows the top circles. After each successful load of 20
 * entries or fewer, the first three are dropped, so the rows continue at rank 4. Each pull-down
 * also reloads the header. Join taps from the adapter go through JoinUtils with a wait dialog and
 * redraw the row on success. Tapping a row opens the circle screen, and that screen's result
 * updates the tapped row, found again through clickItemPosition.
 */
package com.cyvalia.circle.popularsort;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.circle.OnHeaderListener;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.sort.Sort;
import com.cyvalia.common.model.sort.SortData;
import com.cyvalia.common.utils.JoinUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 人气排行 页面 Fragment
 */
public class CirclePopularSortFragment extends
        PullListSaveFragment<SortData, Sort> {

    private CirclePopularSortHeader header;
    /**
     * Index into list of the last tapped row, kept so onActivityResult can update that row when
     * the circle screen returns.
     */
    private int clickItemPosition;
    /**
     * Scratch copy used to rebuild list without its first three entries.
     */
    private List<Sort> temp = new ArrayList<Sort>();
    private CstWaitDialog waitDialog;
    /**
     * Any dialog still showing is cancelled first. The wait message appears only if onJoin returns
     * true. On success the circle gets relation 1 before only that row is redrawn.
     */
    private CirclePopularSortAdapter.OnClickJoinListener onClickJoinListener = new CirclePopularSortAdapter.OnClickJoinListener() {
        @Override
        public void onClick(final int position,final Circle circle) {
            if (circle != null && waitDialog != null) {
                if (waitDialog.isShowing()) waitDialog.cancel();

                // Request code 18 is matched in onActivityResult, where result code 11 refreshes
                // the whole list.
                boolean isJoing = JoinUtils.onJoin(getActivity(), circle.getCircleId(), true,
                        18,
                        new JoinUtils.OnJoinListener() {
                            @Override
                            public void onSuccess(int i) {
                                waitDialog.show("加入成功", false, R.drawable.cst_wait_dialog_success);
                                waitDialog.delayCancel(500);
                                circle.setRelation(1);
                                updateSingleRow(position);
                            }

                            @Override
                            public void onFailure(Exception e) {
                                waitDialog.show("加入失败", false, R.drawable.cst_wait_dialog_failure);
                            }
                        });

                if (isJoing) waitDialog.show("正在加入...", true, null);
            }
        };};

    @Override
    protected void init() {
        super.init();
        // The header begins its own request as soon as it is constructed.
        header = new CirclePopularSortHeader(getActivity());
        waitDialog = new CstWaitDialog(getActivity());
    }

    @Override
    protected void addHeaderView() {
        super.addHeaderView();
        addHeader(header);
    }

    private void addHeader(OnHeaderListener l) {
        if (l == null || listView == null) {
            return;
        }

        View view = l.getHeaderView();
        if (view == null) {
            return;
        }

        // The header's hash code is passed as the row's data object, and false makes the header
        // row non-selectable.
        listView.addHeaderView(view, l.hashCode(), false);
    }

    @Override
    protected void onPullDown() {
        super.onPullDown();
        // Pull-down refreshes the header's top circles together with the list.
        onLoadHeader(header);
    }

    private void onLoadHeader(OnHeaderListener sl) {
        if (sl == null) {
            return;
        }
        sl.onLoad();
    }

    @Override
    protected BaseListAdapter getAdapter() {
        CirclePopularSortAdapter mAdapter = new CirclePopularSortAdapter(
                getActivity(), list);
        // Without this call the adapter never reports join taps, and its label padding stays 0.
        mAdapter.setOnClickJoinListener(onClickJoinListener);
        return mAdapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row id, not the position, is used as the index into list; an id outside 0 to
                // size-1, such as a negative one, does nothing.
                clickItemPosition = (int) id;


                if (list != null && list.size() > clickItemPosition
                        && clickItemPosition > -1) {
                    Sort sort = list.get(clickItemPosition);
                    if (sort != null) {
                        // Request code 40 brings the circle screen's join state back through
                        // onActivityResult.
                        JumpUtils.toSpecificCircleActivity(getActivity(),
                                sort.getInfo(),
                                40);
                    }
                }
            }
        };
    }

    @Override
    protected String getUrl() {
        return String.format(UrlAddress.CIRCLE_POPULAR_SORT, Constant.userTk);
    }

    @Override
    protected void afterOnSuccessed() {
        super.afterOnSuccessed();

        // Only loads of 20 entries or fewer are trimmed; e.g. 20 entries become 17 rows, and 3 or
        // fewer leave the list empty.
        if (list != null && list.size() <= 20) {
            temp.clear();
            temp.addAll(list);
            int size = temp.size();
            // The copy in temp is needed because a subList of list itself would be invalidated
            // once list is cleared.
            list.clear();

            // the first three entries are shown in the header
            if (size > 3) list.addAll(temp.subList(3, temp.size()));

            notifyDataSetChanged();
        }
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
        return CirclePopularSortFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class<SortData> getBeanClass() {
        return SortData.class;
    }

    @Override
    public void onCall(Object o) {
        if (o != "top_banner_title") {
            super.onCall(o);
        }

        // The flag picks a forced refresh once and is then reset; otherwise the list reloads only
        // after an earlier failure.
        if ("reload_single_data".equals(o)) {
            if (Constant.isCirclePopolaLoad) {
                onLoad(true);
                Constant.isCirclePopolaLoad = false;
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
     * After a failed load, load runs again whatever isAuto is; otherwise true scrolls to the top
     * and refreshes, and false does nothing.
     */
    private void onLoad(boolean isAuto) {
        if (isAnyException()) {
            load();
        } else if (isAuto) {
            onSmootTopAutoPullDownRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (18 == requestCode && 11
                == resultCode) {
            onSmootTopAutoPullDownRefresh();
        } else if (40 == requestCode
                && Activity.RESULT_OK == resultCode && data != null) {
            // A missing join_circle extra counts as not joined.
            onUpdateJoin(data.getBooleanExtra("join_circle", false));
        }
    }

    /**
     * Sets relation 1 or 0 on the tapped row's circle and redraws just that row; nothing happens
     * if the stored index is out of range for the current list.
     */
    private void onUpdateJoin(boolean isJoin) {
        if (list != null && list.size() > clickItemPosition
                && clickItemPosition > -1) {
            Sort sort = list.get(clickItemPosition);
            if (sort != null) {
                Circle circle = sort.getInfo();
                if (circle != null) {
                    if (isJoin) {
                        circle.setRelation(1);
                    } else {
                        circle.setRelation(0);
                    }
                    updateSingleRow(clickItemPosition);
                }
            }
        }
    }
}
