/*
 * Shows the logged-in user's favourites as a pull-to-refresh list and runs their multi-select
 * deletion. Each onCall toggles delete mode: it adds or removes a bottom-right delete button, pads
 * the list so the button does not cover the last rows, and flips the adapter in or out of checkbox
 * mode. Checkbox taps reported by the adapter add entries to topicBeans or remove them. The delete
 * button sends that set to ColletionUtils.delTopics, and a response with err 0 removes those
 * entries from list and clears the set. Whenever list ends up empty after loading or deleting,
 * onRightClick tells the host to drop its edit button. Tapping a row opens a detail screen and
 * remembers its index, so onActivityResult can remove that row when the result reports status 0.
 */
package com.cyvalia.my.favor;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.utils.ColletionUtils;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyFavorFragment extends
        PullListSaveFragment<MyFavorTopicData, MyFavorTopicBean> {
    /**
     * Typed handle on the adapter so delete mode can be toggled; it is assigned in getAdapter.
     */
    MyFavorAdapter myFavorAdapter;
    private View mView;
    private Button deletBtn;
    /**
     * True while delete mode is off. onCall reads it and then flips it, so the first call enters
     * delete mode.
     */
    private boolean isShow = true;
    /**
     * Index of the last opened row, -1 until a row is tapped; onActivityResult removes the entry
     * at this index.
     */
    private int clickPostion = -1;
    /**
     * Entries currently ticked for deletion, kept free of duplicates. It is shared by the checkbox
     * callback, the delete request and the success handler.
     */
    private List<MyFavorTopicBean> topicBeans = new ArrayList<MyFavorTopicBean>();
    private ColletionUtils.OnRightClick onRightClick;
    private HttpListener<JsonObject> httpListener = new HttpListener<JsonObject>() {

        @Override
        public void onSuccess(JsonObject data) {
            // Only an err value of 0 counts as success; a missing err or a non-zero value leaves
            // both the list and the selection untouched.
            if (data != null && data.get("err") != null
                    && data.get("err").getAsInt() == 0) {
                LogUtils.i("devlog", "删除成功");
                ToastUtils.show("删除话题成功");
                if (topicBeans.size() >= 0 && list != null) {
                    // Removes by equality, so each ticked entry leaves the shown list; entries no
                    // longer in it are skipped.
                    for (MyFavorTopicBean topicBean : topicBeans) {
                        if (list.contains(topicBean)) {
                            list.remove(topicBean);
                        }
                    }
                    // Clearing the selection here means the next delete starts from an empty set.
                    topicBeans.clear();

                    // An emptied list hides the delete button and asks the host to remove its
                    // right button.
                    if (list.size() == 0 && onRightClick != null) {
                        onRightClick.onRightClickListener(true);

                        if (deletBtn != null)
                            deletBtn.setVisibility(View.GONE);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onFailure(Exception e) {
            ToastUtils.show("删除失败");
            LogUtils.i("devlog", "失败");
        }
    };
    private View.OnClickListener onDelete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.i("devlog", "click");
            // The whole current selection is sent. Entries leave the list only after
            // httpListener.onSuccess sees err 0.
            ColletionUtils.delTopics(topicBeans, httpListener);
        }
    };
    private MyFavorAdapter.onDeleteClick onDeleteClick = new MyFavorAdapter.onDeleteClick() {
        @Override
        public void onClick(int position, MyFavorTopicBean topicBean, boolean isChecked) {
            if (topicBean != null) {
                if (isChecked) {
                    // The contains checks keep topicBeans free of duplicates and make an uncheck
                    // of an unlisted entry a no-op.
                    if (!topicBeans.contains(topicBean)) {
                        topicBeans.add(topicBean);
                    }
                } else {
                    if (topicBeans.contains(topicBean)) {
                        topicBeans.remove(topicBean);
                    }
                }
            }
        }
    };

    @Override
    protected BaseListAdapter getAdapter() {
        // The adapter shares the base class list, so removals from list appear after
        // notifyDataSetChanged.
        myFavorAdapter = new MyFavorAdapter(getActivity(), list);
        myFavorAdapter.setOnDeleteClick(onDeleteClick);
        return myFavorAdapter;

    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row id is used as the index into list, and ids outside 0 to size-1 are
                // ignored.
                int tmp = (int) id;
                if (list != null && tmp >= 0 && tmp < list.size()) {
                    MyFavorTopicBean topicBean =  list.get(tmp);
                    clickPostion = tmp;
                    if(topicBean != null){
                        // Interaction entries open their own screen with a key built as the type,
                        // an underscore and the topic id; every other type opens the general topic
                        // screen.
                        if(topicBean.getTypeInStr().equals("interaction")){
                            JumpUtils.toSpecificInteractionActivity(getActivity(),
                                    topicBean.getTopicId(),topicBean.getTypeInStr()+"_"+topicBean.getTopicId(),6,"not_need");
                        }else {
                            JumpUtils.toSpecificTopicActivity(getActivity(),
                                    topicBean.getTopicId(),topicBean.getTypeInStr(),0,"favor");
                        }

                    }
                }
            }
        };
    }

    @Override
    protected String getUrl() {
        // Without a login no URL is returned, so there is nothing to load.
        if (!Constant.isLogin) return null;
        // Fills the favourites URL template with the user id, the token and the fixed value 1.
        return String.format(UrlAddress.GET_MYFAVORS_URL, Constant.userId,
                Constant.userTk, 1);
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
        return MyFavorFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class<MyFavorTopicData> getBeanClass() {
        return MyFavorTopicData.class;
    }

    @Override
    protected void init() {
        super.init();
        if (listView != null) {
            // Uses a 1dp gray line between rows.
            listView.setDivider(getResources().getDrawable(
                    R.color.list_gray_bg));
            listView.setDividerHeight(DisplayUtils.dip2px(1));
        }
    }

    @Override
    public void onCall(Object o) {
        super.onCall(o);
        // The first call adds the delete button and 200px of bottom padding; the next call removes
        // both.
        if (isShow) {
            isShow = false;
            // 添加删除按钮
            addBottomBtn();
            if (listView != null) {
                listView.setPadding(0, 0, 0, 200);
            }

        } else {
            isShow = true;
            // 去除删除按钮
            deleteBottonBtn();
            if (listView != null) {
                listView.setPadding(0, 0, 0, 0);
            }
        }

        // The adapter flips its own flag here, so it matches isShow only while both start off and
        // every toggle goes through onCall.
        if (myFavorAdapter != null) {
            myFavorAdapter.showDelete();
        }

    }

    /**
     * Inflates a fresh button layout on each call and pins it to the bottom-right corner with a
     * 15dp bottom margin.
     */
    private void addBottomBtn() {
        if (rootView != null && getActivity() != null) {
            mView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.myfavors_delte_bottom_layout, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int dp2Px = DisplayUtils.dip2px(15);
            lp.bottomMargin = dp2Px;
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            rootView.addView(mView, lp);
            if (mView != null) {
                deletBtn = (Button) mView.findViewById(R.id.delete_btn);
            }
            deletBtn.setOnClickListener(onDelete);
        }
    }

    private void deleteBottonBtn() {
        // Removes only the most recently added button view, which mView holds.
        if (rootView != null && mView != null) {
            rootView.removeView(mView);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            int status = -1;
            // Request 52 reads its status from one extra, and any other OK result reads it from
            // another. A missing extra gives -1, and any status but 0 keeps the list as it is. For
            // example, with clickPostion 2 and status 0, the third entry is removed.
            if (requestCode == 52 && resultCode == Activity.RESULT_OK) {
                status = data.getIntExtra("cmt_result_collection_type", -1);
            } else if (resultCode == Activity.RESULT_OK) {
                status = data.getIntExtra("key-int", -1);
            }
            if (status == 0
                    && list != null
                    && clickPostion >= 0 && clickPostion < list.size()) {
                list.remove(clickPostion);
                if (list.size() == 0) {
                    // An emptied list asks the host to remove its edit button.
                    onRightClick.onRightClickListener(true);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setOnRightClickListener(ColletionUtils.OnRightClick onRightClickListener) {
        this.onRightClick = onRightClickListener;

    }

    @Override
    protected void afterOnFailured() {
        super.afterOnFailured();
        // After a failed load, an empty list also removes the host's edit button.
        if(list != null && list.size() == 0 && onRightClick != null){
            onRightClick.onRightClickListener(true);
        }
    }

    @Override
    protected void afterOnSuccessed() {
        super.afterOnSuccessed();
        // After a successful load that returns no entries, the host's edit button is removed.
        if(list != null && list.size() == 0 && onRightClick != null){
            onRightClick.onRightClickListener(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing starts on resume and ends in onPause under the same page name.
        MobclickAgent.onPageStart("我的收藏");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的收藏");
    }
}
