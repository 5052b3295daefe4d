/*
 * Fragment that lists the circles the user manages, in two sections: high lords (大圈主, type 0) and
 * lords (小圈主, type 1). Data comes from a UserCircleManager parcelable stored under "key-list" in
 * the arguments. The "key-boolean" flag is handed to every adapter. Clicking a row records its
 * section and index, then opens that circle. onActivityResult later uses that record to set the
 * circle's relation, or to remove it and rewrite the section count. Clicking a join button calls
 * JoinUtils and shows the wait dialog. isChanged records any such change, and the host activity
 * reads it on back.
 */
package com.cyvalia.my.fanscentral;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.my.UserCircleManager;
import com.cyvalia.common.utils.JoinUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 粉丝能管理的大小圈
 */
public class FansCircleManagerFragment extends BaseFragment {

    /**
     * Container that section views are appended to. It is set in getLayout and stays null if
     * inflation fails, in which case no sections are added.
     */
    private LinearLayout parentView;

    UserCircleManager userCircleManager;
    /**
     * Each section's adapter is kept so that join callbacks and onActivityResult can refresh the
     * right list.
     */
    private JoinCircleListAdapter highAdapter, middleAdapter;

    private ListView highListview, middleListview;
    /**
     * Count labels, rewritten when a circle is removed after returning from its page.
     */
    private TextView highStateView, middleStateView;
    private CstWaitDialog waitDialog;
    /**
     * Index of the last row clicked in each section, or -1 before any click. onActivityResult
     * checks it against the current list size before using it.
     */
    private int onHighClickPostion = -1, onMiddleCliclPostion = -1;
    /**
     * Set on a successful join or on any in-range result from a circle page. It is never reset,
     * and the host activity returns it on back.
     */
    private boolean isChanged = false;

    /**
     * Section of the last row click: 0 for high, 1 for lord, -1 for none. It chooses which branch
     * of onActivityResult runs.
     */
    private int type = -1;

    private boolean isFromMe = false;

    @Override
    protected View getLayout(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fans_circle_manage_fragment,
                                  null);
        if (v != null) {
            parentView = (LinearLayout) v.findViewById(R.id.fans_circle_view);
        }
        return v;
    }

    @Override
    protected void initView(View v) {
        waitDialog = new CstWaitDialog(getActivity());

        setCstLoadViewVisible(false, false, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle != null) {
                // With no manager or a total of 0, the method returns before any section is added,
                // so the container stays empty.
                userCircleManager = bundle.getParcelable("key-list");
                isFromMe = bundle.getBoolean("key-boolean");
                if (userCircleManager == null || userCircleManager.getTotal() == 0) {
                    return;
                }
            }
            // The high section is added before the lord section, so it appears above it. A section
            // with a count of 0 is skipped.
            if (v != null && userCircleManager.getHighlordsNum() > 0) {
                View highView = builderListView(userCircleManager.getHighlords(), 0);
                if (highView != null && parentView != null) {
                    parentView.addView(highView);
                    LogUtils.i("hewei", "添加大圈主");
                }
            }
            if (v != null && userCircleManager.getLordNum() > 0) {
                View lordView = builderListView(userCircleManager.getLords(), 1);
                if (lordView != null && parentView != null) {
                    parentView.addView(lordView);
                    LogUtils.i("hewei", "添加小圈主");
                }
            }
        }
    }


    /**
     * Builds one section. It inflates the header and list, fills the title, and formats the count.
     * For example, 3 circles with type 0 give "在3个圈担任大圈主". The adapter, list and count label are
     * stored in the fields for that type, so a second call with the same type overwrites them. Any
     * type other than 0 is treated as lord. It returns null when data is null.
     */
    private View builderListView(List<Circle> data, int type) {
        View lordview = null;
        if (data != null) {
            String state = "在%d个圈担任%s";
            lordview = LayoutInflater.from(getActivity()).inflate(R.layout.fans_circle_manager_item, null);
            if (lordview != null) {
                TextView lordType = (TextView) lordview.findViewById(R.id.circle_manager_title);
                TextView lordState = (TextView) lordview.findViewById(R.id.circle_manager_state);
                ListView listView = (ListView) lordview.findViewById(R.id.circle_manager_listview);
                JoinCircleListAdapter adapter = new JoinCircleListAdapter(getActivity(), data, isFromMe);

                if (type == 0) {
                    setTextView(lordType, "大圈主");
                    setTextView(lordState, String.format(state, data.size(), "大圈主"));
                    highAdapter = adapter;
                    highListview = listView;
                    highStateView = lordState;
                } else {
                    setTextView(lordType, "小圈主");
                    setTextView(lordState, String.format(state, data.size(), "小圈主"));
                    middleAdapter = adapter;
                    middleListview = listView;
                    middleStateView = lordState;
                }
                if (type == 0) {
                    listView.setOnItemClickListener(onItemHighClickListener);
                    adapter.setOnClickJoinListener(onHighClickJoinListener);
                } else {
                    listView.setOnItemClickListener(onItemMiddleClickListener);
                    adapter.setOnClickJoinListener(onMiddleClickJoinListener);
                }
                listView.setAdapter(adapter);
                // Called after setAdapter, so the helper works on a list that already has its
                // adapter.
                FanscentralHelper.setListViewHeightBasedOnChildren(listView);
                adapter.notifyDataSetChanged();
            }
        }

        return lordview;
    }

    public boolean isChanged() {
        return isChanged;
    }

    /**
     * Uses the row id, not the position, as the index into getHighlords(), so it relies on the
     * adapter's ids matching list indexes. The index and type are recorded even when the id is out
     * of range. In that case onActivityResult's own range check makes the later result a no-op.
     */
    private AdapterView.OnItemClickListener onItemHighClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int pos = (int) id;
            onHighClickPostion = pos;
            type = 0;
            if (userCircleManager != null && userCircleManager.getHighlordsNum() > 0 && id >= 0 && id < userCircleManager.getHighlordsNum()) {
                LogUtils.i("hewei", "pos:" + pos);
                JumpUtils.toSpecificCircleActivity(getActivity(),
                                                   userCircleManager.getHighlords().get(pos),
                                                   0);
            }
        }
    };
    /**
     * Same as the high-lord handler, but it indexes getLords() and records onMiddleCliclPostion
     * with type 1.
     */
    private AdapterView.OnItemClickListener onItemMiddleClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int pos = (int) id;
            onMiddleCliclPostion = pos;
            type = 1;
            if (userCircleManager != null && userCircleManager.getLordNum() > 0 && id >= 0 && id < userCircleManager.getLordNum()) {
                LogUtils.i("hewei", "pos:" + pos);
                JumpUtils.toSpecificCircleActivity(getActivity(),
                                                   userCircleManager.getLords().get(pos),
                                                   0);
            }
        }
    };

    /**
     * Join button in the high section. Any dialog still showing is closed first. JoinUtils.onJoin
     * returns whether a join started, and only then is the progress dialog shown. On success the
     * same Circle object the adapter displays gets relation 1, so notifyDataSetChanged redraws
     * that row. The success dialog closes itself after 500 ms.
     */
    private JoinCircleListAdapter.OnClickJoinListener onHighClickJoinListener = new JoinCircleListAdapter.OnClickJoinListener() {
        @Override
        public void onClick(int position, final Circle circle) {
            if (circle != null && waitDialog != null) {
                if (waitDialog.isShowing()) {
                    waitDialog.cancel();
                }
                boolean isJoing = JoinUtils.onJoin(getActivity(),
                                                   circle.getCircleId(),
                                                   true,
                                                   17,
                                                   new JoinUtils.OnJoinListener() {
                                                       @Override
                                                       public void onSuccess(int num) {

                                                           waitDialog.show("加入成功",
                                                                           false,
                                                                           R.drawable.cst_wait_dialog_success);
                                                           waitDialog.delayCancel(500);
                                                           circle.setRelation(1);
                                                           isChanged = true;
                                                           if (highAdapter != null) {
                                                               highAdapter.notifyDataSetChanged();

                                                           }
                                                       }


                                                       @Override
                                                       public void onFailure(Exception e) {
                                                           // The failure dialog has no delayed cancel. It stays
                                                           // up until the next join click or destroy cancels it.
                                                           waitDialog.show("加入失败",
                                                                           false,
                                                                           R.drawable.cst_wait_dialog_failure);
                                                       }
                                                   });
                if (isJoing) {
                    waitDialog.show("正在加入...", true, null);
                }
            }
        }
    };


    /**
     * Same flow as the high-section join listener, but a success refreshes middleAdapter.
     */
    private JoinCircleListAdapter.OnClickJoinListener onMiddleClickJoinListener = new JoinCircleListAdapter.OnClickJoinListener() {
        @Override
        public void onClick(int position, final Circle circle) {
            if (circle != null && waitDialog != null) {
                if (waitDialog.isShowing()) {
                    waitDialog.cancel();
                }
                boolean isJoing = JoinUtils.onJoin(getActivity(),
                                                   circle.getCircleId(),
                                                   true,
                                                   17,
                                                   new JoinUtils.OnJoinListener() {
                                                       @Override
                                                       public void onSuccess(int num) {

                                                           waitDialog.show("加入成功",
                                                                           false,
                                                                           R.drawable.cst_wait_dialog_success);
                                                           waitDialog.delayCancel(500);
                                                           circle.setRelation(1);
                                                           isChanged = true;
                                                           if (middleAdapter != null) {
                                                               middleAdapter.notifyDataSetChanged();

                                                           }
                                                       }


                                                       @Override
                                                       public void onFailure(Exception e) {
                                                           waitDialog.show("加入失败",
                                                                           false,
                                                                           R.drawable.cst_wait_dialog_failure);
                                                       }
                                                   });
                if (isJoing) {
                    waitDialog.show("正在加入...", true, null);
                }
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Does nothing unless the result carries extras. A missing "join_circle" counts as false,
        // which takes the removal branch.
        if (data != null && data.getExtras() != null) {
            boolean isJoin = data.getBooleanExtra("join_circle", false);
            // For example, with 3 high circles, a click on index 1 and a false result, circle 1 is
            // set to relation 0 and removed, and the label becomes "在2个圈担任大圈主". A true result
            // keeps the row and sets relation 1.
            if (type == 0) {
                if (onHighClickPostion >= 0 && onHighClickPostion < userCircleManager.getHighlordsNum()) {
                    isChanged = true;
                    if (isJoin) {
                        userCircleManager.getHighlords().get(onHighClickPostion).setRelation(1);
                    } else {
                        userCircleManager.getHighlords().get(onHighClickPostion).setRelation(0);
                        userCircleManager.getHighlords().remove(onHighClickPostion);
                        setTextView(highStateView, String.format("在%d个圈担任%s", userCircleManager.getHighlords().size(), "大圈主"));
                    }
                    if (highAdapter != null) {
                        highAdapter.notifyDataSetChanged();
                    }
                }

            }

            // type is not cleared after use, so a later result is applied to the same recorded
            // index again.
            if (type == 1) {
                if (onMiddleCliclPostion >= 0 && onMiddleCliclPostion < userCircleManager.getLordNum()) {
                    isChanged = true;
                    if (isJoin) {
                        userCircleManager.getLords().get(onMiddleCliclPostion).setRelation(1);
                    } else {
                        userCircleManager.getLords().get(onMiddleCliclPostion).setRelation(0);
                        userCircleManager.getLords().remove(onMiddleCliclPostion);
                        setTextView(middleStateView, String.format("在%d个圈担任%s", userCircleManager.getLords().size(), "小圈主"));
                    }
                    if (middleAdapter != null) {
                        middleAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    @Override
    public void onResume() {
        // The page name must match the onPageEnd call in onPause so the analytics page session
        // pairs up.
        MobclickAgent.onPageStart("管理的粉圈");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("管理的粉圈");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Closes any dialog still open before the fragment goes, including a failure dialog that
        // has no timed cancel.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.cancel();
        }
        super.onDestroy();
    }
}
