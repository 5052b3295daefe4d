/*
 * Runs a keyword search as two separate requests, one for circles and one for users, and reports
 * each outcome through its own pair of callbacks on OnSearchDataListener. It also builds
 * hot-recommendation rows of four words each from a local config file; clicking a word hands it to
 * OnClickRmdItemListener. The follow and join listeners it returns show a wait dialog, call
 * FollowUtils or JoinUtils, write the new relation into the model, and redraw only the affected
 * list row through updateSingleRow. The shared context is used both to inflate the recommendation
 * rows and, when it is an Activity, as the activity for follow and join calls.
 */
package com.cyvalia.circle.search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.circle.CircleSearchData;
import com.cyvalia.common.model.circle.UserSearch;
import com.cyvalia.common.model.circle.UserSearchData;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.FollowUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.InternalConfigUtils;
import com.cyvalia.common.utils.JoinUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchHelper {
    public interface OnClickRmdItemListener{
        void onClick(String s);
    }
    /**
     * Used to inflate the recommendation rows and, only when it is an Activity, passed to
     * FollowUtils and JoinUtils; otherwise those calls receive a null activity.
     */
    private Context context;//上下文
    /**
     * Pixel value worked out once in the constructor and used as the top margin of every
     * recommendation row after the first.
     */
    private int dp2Px15;//15个Dp
    /**
     * Read when a word is clicked, not when the rows are built, so setting it after initRmd still
     * takes effect; while it is null, clicks do nothing.
     */
    private OnClickRmdItemListener onClickRmdItemListener;

    public void setOnClickRmdItemListener(OnClickRmdItemListener onClickRmdItemListener) {
        this.onClickRmdItemListener = onClickRmdItemListener;
    }

    public SearchHelper(Context context){
        this.context = context;
        this.dp2Px15 = DisplayUtils.dip2px(15.0f);
    }

    /**
     * 搜索用的回调接口
     */
    public interface OnSearchDataListener<T, K> {
        void onCircleSuccess(List<T> dataList);//获取圈子数据成功

        void onCircleFailure(Exception e);//获取圈子失败

        void onUserSuccess(List<K> dataList);//获取用户数据成功

        void onUserFailure(Exception e);//获取用户失败
    }

    /**
     * 开始搜索
     */
    public void onSearch(String key, OnSearchDataListener<Circle, UserSearch> l) {
        // A null key returns silently with no callback; an empty key only shows a warning toast,
        // so in neither case does the listener hear anything.
        if (key != null) {
            if ("".equals(key)) {
                ToastUtils.showWarningToast("请输入关键字");
            } else {
                // Each request has its own try block, so an encoding failure on the circle request
                // is reported to onCircleFailure and the user request is still sent.
                try {
                    onLoadCircle(key, l);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    if (l != null) {
                        l.onCircleFailure(e);
                    }
                }
                try{
                    onLoadUser(key, l);
                }catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    if (l != null) {
                        l.onUserFailure(e);
                    }
                }
            }
        }
    }

    /**
     * 加载圈子
     */
    private void onLoadCircle(String key, final OnSearchDataListener<Circle, UserSearch> l) throws UnsupportedEncodingException {
        if(!TextUtils.isEmpty(key)){
            // The key is URL-encoded as UTF-8 before it goes into the URL, so a space becomes "+"
            // and non-ASCII characters become %XX sequences.
            String newKey = URLEncoder.encode(key, "utf-8");
            // The address template is filled in order with the encoded key and then the current
            // Constant.userTk.
            HttpUtils_2.onGetJsonObject(String.format(UrlAddress.SERACH_CIRCLE,
                    newKey, Constant.userTk), CircleSearchData.class, new HttpListener<CircleSearchData>() {
                @Override
                public void onSuccess(CircleSearchData data) {
                    LogUtils.d("zxj", "CircleSearchData : " + data);
                    if(l != null){
                        // A null parsed result is reported as a failure rather than as an empty
                        // list, so the listener can tell "no answer" from "no matches".
                        if(data != null){
                            l.onCircleSuccess(data.getList());
                        }else{
                            l.onCircleFailure(new RuntimeException("Result data is null"));
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    l.onCircleFailure(e);
                }
            });
        }
        else if(l != null){
            l.onCircleFailure(new RuntimeException("Key is null"));
        }
    }

    /**
     * 加载用户
     */
    private void onLoadUser(String key, final OnSearchDataListener<Circle, UserSearch> l) throws UnsupportedEncodingException {
        if(!TextUtils.isEmpty(key)){
            // Same encoding and template filling as the circle request, using the user search
            // address.
            String newKey = URLEncoder.encode(key,"utf-8");
            HttpUtils_2.onGetJsonObject(String.format(UrlAddress.SEARCH_USER,
                    newKey, Constant.userTk), UserSearchData.class, new HttpListener<UserSearchData>() {
                @Override
                public void onSuccess(UserSearchData data) {
                    if(l != null){
                        if(data != null){
                            // The result list comes from grtList on the parsed data object.
                            l.onUserSuccess(data.grtList());
                        }else{
                            l.onUserFailure(new RuntimeException("Result data is null"));
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    l.onUserFailure(e);
                }
            });
        }else if(l != null){
            l.onCircleFailure(new RuntimeException("Key is null"));
        }
    }

    /**
     * 展示热门推荐
     */
    public void initRmd(View view) {
        if (view != null) {
            LinearLayout rmdLayout = (LinearLayout) view.findViewById(R.id.search_add_rmd_layout);
            // Word list from the config file; null or empty means no rows are added at all.
            List<String> list = getRmdList();
            List<RmdView> rmdList = new ArrayList<RmdView>();
            if (rmdLayout != null && list != null) {
                int size = list.size();
                if (size > 0) {
                    // The 4.0f forces floating-point division so the row count rounds up; for
                    // example, 10 words give ceil(2.5) = 3 rows, while integer division would give
                    // 2 and drop the last two words.
                    int addViewNum = (int) Math.ceil(size / 4.0f);
                    for (int i = 0; i < addViewNum; i++) {
                        RmdView rmdView = new RmdView();
                        View v = rmdView.getRmdLayout();
                        // Each row view's id is set to its row index.
                        v.setId(i);
                        rmdList.add(rmdView);
                        if (v != null) {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                            // The first row sits flush at the top and each later row gets the 15dp
                            // top margin, so rows are spaced only between one another.
                            if (i != 0) {
                                lp.topMargin = dp2Px15;
                            }
                            rmdLayout.addView(v, lp);
                        }
                    }
                    // Texts are filled in only after all rows have been created and added to the
                    // layout.
                    setRmdData(rmdList, list);
                }
            }
        }
    }

    /**
     * 设置热门推荐的数据
     */
    private void setRmdData(List<RmdView> rmdList, List<String> list) {
        if (rmdList != null) {
            int rmdSize = rmdList.size();
            if (rmdSize > 0 && list != null) {
                int listSize = list.size();
                if (listSize > 0) {
                    for (int i = 0; i < rmdSize; i++) {
                        RmdView rmdView = rmdList.get(i);
                        if (rmdView != null) {
                            // Row i covers list indices 4i to 4i+3, and slots past the end of the
                            // list are hidden. For example, with 10 words, row 2 has num = 8, so
                            // slots 1 and 2 show words 8 and 9 while slots 3 and 4 are GONE.
                            int num = i * 4;
                            if (listSize > (num)) {
                                setVisible(rmdView.getRmd1(), true);
                                // setTextView ignores empty strings, so an empty entry leaves this
                                // slot visible with whatever text the layout gives it and no click
                                // handler.
                                setTextView(rmdView.getRmd1(), list.get(num));
                            } else {
                                setVisible(rmdView.getRmd1(), false);
                            }
                            if (listSize > (num + 1)) {
                                setVisible(rmdView.getRmd2(), true);
                                setTextView(rmdView.getRmd2(), list.get(num + 1));
                            } else {
                                setVisible(rmdView.getRmd2(), false);
                            }
                            if (listSize > (num + 2)) {
                                setVisible(rmdView.getRmd3(), true);
                                setTextView(rmdView.getRmd3(), list.get(num + 2));
                            } else {
                                setVisible(rmdView.getRmd3(), false);
                            }
                            if (listSize > (num + 3)) {
                                setVisible(rmdView.getRmd4(), true);
                                setTextView(rmdView.getRmd4(), list.get(num + 3));
                            } else {
                                setVisible(rmdView.getRmd4(), false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取热门推荐的数据
     */
    public List<String> getRmdList() {
        try {
            // The config's "data" field is read as a JSON array string and parsed by Gson into an
            // ArrayList of strings. Any exception along the way is swallowed and null is returned,
            // which initRmd treats as nothing to show.
            JSONObject jsonObject = InternalConfigUtils.getJsonObjectByFile("search_rmd.config");
            if (jsonObject != null) {
                String strList = jsonObject.optString("data");
                if (strList != null) {
                    Gson g = new Gson();
                    List<String> list = (ArrayList<String>) g.fromJson(strList, ArrayList.class);
                    return list;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 为TextView设置数据
     */
    private void setTextView(TextView t, final String s) {
        // A null view or an empty string gets neither text nor a click handler. The click reports
        // the word itself, captured when the handler is attached.
        if (t != null && !TextUtils.isEmpty(s)) {
            t.setText(s);
            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onClickRmdItemListener != null){
                        onClickRmdItemListener.onClick(s);
                    }
                }
            });
        }
    }

    /**
     * 设置可见或不可见
     */
    private void setVisible(View v, boolean b) {
        if (v != null) {
            if (b) {
                v.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so a hidden slot takes no space in the row.
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 热门推荐的view
     */
    private class RmdView {
        private View rmdLayout;
        private TextView rmd1;
        private TextView rmd2;
        private TextView rmd3;
        private TextView rmd4;

        public View getRmdLayout() {
            if (rmdLayout == null && context != null) {
                rmdLayout = LayoutInflater.from(context).inflate(R.layout.search_rmd_layout, null);
            }
            return rmdLayout;
        }

        public TextView getRmd1() {
            if (rmd1 == null && rmdLayout != null) {
                rmd1 = (TextView) rmdLayout.findViewById(R.id.search_rmd1);
            }
            return rmd1;
        }

        public TextView getRmd2() {
            if (rmd2 == null && rmdLayout != null) {
                rmd2 = (TextView) rmdLayout.findViewById(R.id.search_rmd2);
            }
            return rmd2;
        }

        public TextView getRmd3() {
            if (rmd3 == null && rmdLayout != null) {
                rmd3 = (TextView) rmdLayout.findViewById(R.id.search_rmd3);
            }
            return rmd3;
        }

        public TextView getRmd4() {
            if (rmd4 == null && rmdLayout != null) {
                rmd4 = (TextView) rmdLayout.findViewById(R.id.search_rmd4);
            }
            return rmd4;
        }
    }

    /**
     * 返回OnClickFollowListener的函数
     */
    public SearchUserAdapter.OnClickFollowListener getOnClickFollowListener(
            final CstWaitDialog commonDialog, final ListView listView, final BaseAdapter adapter) {
        // Any dialog still showing from an earlier action is closed first. isTeamFollow then picks
        // follow or unfollow. The server's relation value decides the outcome: after a follow, 1
        // or 2 counts as success; after an unfollow, only 0 does.
        return new SearchUserAdapter.OnClickFollowListener() {
            @Override
            public void onClick(final int position, final UserSearch userSearch, boolean isTeamFollow) {
                if (userSearch != null && commonDialog != null) {
                    if (commonDialog.isShowing()) {
                        commonDialog.cancel();
                    }
                    User user = userSearch.getUser();
                    if (user != null) {
                        Activity activity = null;
                        // When the context is not an Activity, FollowUtils receives a null
                        // activity.
                        if (context != null && context instanceof Activity) {
                            activity = (Activity) context;
                        }
                        if (isTeamFollow) {
                            //关注
                            commonDialog.show("正在关注...", true, null);
                            FollowUtils.onFollow(activity, user.getUserId(), true, 16, new FollowUtils.OnFollowListener() {
                                @Override
                                public void onSuccess(int relation) {
                                    // Example: a follow that returns relation 2 shows success,
                                    // stores 2 in the model and redraws the row, which then shows
                                    // the mutual-follow icon.
                                    if (relation == 0) {
                                        commonDialog.show("关注失败", false, R.drawable.cst_wait_dialog_failure);
                                    } else if (1 == relation) {
                                        commonDialog.show("关注成功", false, R.drawable.cst_wait_dialog_success);
                                        userSearch.setRelation(1);
                                        updateSingleRow(listView, adapter, position);
                                    } else if (2 == relation) {
                                        commonDialog.show("关注成功", false, R.drawable.cst_wait_dialog_success);
                                        userSearch.setRelation(2);
                                        updateSingleRow(listView, adapter, position);
                                    }
                                    // The dialog closes 500 ms later in every branch; for a
                                    // relation value other than 0, 1 or 2, it keeps its progress
                                    // text until then.
                                    commonDialog.delayCancel(500);
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    commonDialog.show("关注失败", false, R.drawable.cst_wait_dialog_failure);
                                    commonDialog.delayCancel(500);
                                }
                            });
                        } else {
                            //取消关注
                            commonDialog.show("取消关注...", true, null);
                            FollowUtils.onFollow(activity, user.getUserId(), false, 16, new FollowUtils.OnFollowListener() {
                                @Override
                                public void onSuccess(int relation) {
                                    // The model and row change only when the server answers 0;
                                    // answers of 1 or 2 mean the user is still followed and are
                                    // shown as failures.
                                    if (relation == 0) {
                                        commonDialog.show("取消关注成功", false, R.drawable.cst_wait_dialog_success);
                                        userSearch.setRelation(0);
                                        updateSingleRow(listView, adapter, position);
                                    } else if (1 == relation) {
                                        commonDialog.show("取消关注失败", false, R.drawable.cst_wait_dialog_failure);
                                    } else if (2 == relation) {
                                        commonDialog.show("取消关注失败", false, R.drawable.cst_wait_dialog_failure);
                                    }
                                    commonDialog.delayCancel(500);
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    commonDialog.show("关注失败", false, R.drawable.cst_wait_dialog_failure);
                                    commonDialog.delayCancel(500);
                                }
                            });
                        }
                    }
                }
            }
        };
    }

    /**
     * 返回OnClickJoinListener的函数
     */
    public SearchCircleAdapter.OnClickJoinListener getOnClickJoinListener(
            final CstWaitDialog commonDialog, final ListView listView, final BaseAdapter adapter) {
        // Closes any dialog still showing, starts the join request, and on success marks the
        // circle as joined and redraws its row.
        return new SearchCircleAdapter.OnClickJoinListener() {
            @Override
            public void onClick(final int position, final Circle circle) {
                if (circle != null && commonDialog != null) {
                    if (commonDialog.isShowing()) {
                        commonDialog.cancel();
                    }
                    Activity activity = null;
                    if (context != null && context instanceof Activity) {
                        activity = (Activity) context;
                    }
                    // onJoin reports whether a request was actually started, and the progress
                    // dialog is shown only in that case.
                    boolean isJoing = JoinUtils.onJoin(activity, circle.getCircleId(), true, 16, new JoinUtils.OnJoinListener() {
                        @Override
                        public void onSuccess(int result) {
                            commonDialog.show("加入成功", false, R.drawable.cst_wait_dialog_success);
                            commonDialog.delayCancel(500);
                            // The relation is set to 1 whatever result value the server returns.
                            circle.setRelation(1);
                            updateSingleRow(listView, adapter, position);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            commonDialog.show("加入失败", false, R.drawable.cst_wait_dialog_failure);
                            commonDialog.delayCancel(500);
                        }
                    });
                    if (isJoing) {
                        commonDialog.show("正在加入...", true, null);
                    }
                }
            }
        };
    }

    /**
     * 刷新单独的一项
     */
    public void updateSingleRow(ListView listView, BaseAdapter adapter, int position) {
        // Maps an adapter position to an on-screen child index by adding the header count and
        // subtracting the first visible position. Example: 1 header, position 5, first visible
        // position 3 gives pos = 6 and de = 3, so child 3 is rebound. getChildAt returns null for
        // rows that are off screen, so those are skipped and get their new state when they are
        // next bound. Passing the existing child to getView as the convert view makes the adapter
        // rebind that view in place rather than refresh the whole list.
        if (adapter != null && listView != null) {
            int count = listView.getCount();
            int pos = listView.getHeaderViewsCount() + position;
            int de = pos - listView.getFirstVisiblePosition();
            if (count > de) {
                if (listView.getChildAt(de) != null) {
                    adapter.getView(position, listView.getChildAt(de), listView);
                }
            }
        }
    }
}
