/*
 * Hosts the home feed: a pull-to-refresh list with pinned headers, topped by a focus-image banner,
 * with HomeHelper loading data and reporting back through homeLoadListener. At start the load view
 * is shown, and the fragment either loads cached data and auto-refreshes soon after, or pulls
 * fresh data at once. Callbacks merge rows into dataList and banners into bannerBeanList, and
 * onLoadOver then switches between the list and the empty state. Clicked row indices are
 * remembered so that like and comment callbacks, or results from the topic screen, can patch that
 * single visible row in place without reloading.
 */
package com.cyvalia.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.event.NewEvent;
import com.cyvalia.common.model.focus.Focus;
import com.cyvalia.common.model.info.HomeInfo;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.model.topic.TopicItem;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.PreferencesUtils;
import com.cyvalia.common.utils.SignUtils;
import com.cyvalia.common.utils.SupportUtils;
import com.cyvalia.common.widget.CstLoadView;
import com.cyvalia.common.widget.pulllistview.PullPinnedHeaderListItem;
import com.cyvalia.common.widget.pulllistview.PullPinnedHeaderListView;
import com.cyvalia.home.view.HomeFocusImg;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private PullPinnedHeaderListView listView;
    private HomeAdapter adapter;
    private List<PullPinnedHeaderListItem> dataList;//填充listview的数据
    private List<Focus> bannerBeanList;//填充焦点图的数据
    private HomeHelper homeHelper;//与服务器产生交互的类
    private HomeFocusImg focusImage;
    /**
     * hasListData and hasTopBanner turn true once non-empty, non-cached rows or banners arrive.
     * onLoadOver shows the empty state only while both are false and both lists are empty.
     */
    private boolean hasListData;
    private boolean hasTopBanner;
    /**
     * Set when the list is hidden for the empty state. While it is set, onReload and onCall do a
     * full reload that shows the load view, instead of an auto-refresh.
     */
    private boolean isNeedReload;

    private boolean isNeedSmootTopAutoRefresh;//标记刷新完是否需要显示到顶部。

    /**
     * -1 means no row is waiting for an update. Each update method resets it to -1 once it has
     * patched the row.
     */
    private int onClickCommentPos = -1;//当前点击的按钮位置
    private int onClickSupport = -1;//当前点击头像的位置


    /**
     * Overwritten from the cache preference in initView. The first setListData or setBannerData
     * call sees it true, so cached data never sets hasListData or hasTopBanner, and then clears
     * it.
     */
    private boolean isLoadCache = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataList = new ArrayList<PullPinnedHeaderListItem>();
        bannerBeanList = new ArrayList<Focus>();
        // initViews reads the helper's focus-image click listener, so the helper has to exist
        // before the view is built.
        homeHelper = new HomeHelper(getActivity(), homeLoadListener);
        focusImage = new HomeFocusImg(getActivity());
        SignUtils.onTodaySignUp(getActivity());
    }

    @Nullable
    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.home_fragment, null);
    }

    @Override
    protected void initView(View view) {
        initViews(view);
        // The cache flag decides the first load. With a cache, the stored data is shown first and
        // the list's auto-refresh starts 800 ms later. Without one, a pull-down load starts right
        // away.
        boolean hasCache = PreferencesUtils.getPreference("has_home_cache", "has", false);
        isLoadCache = hasCache;
        setCstLoadViewVisible(true, false, false);

        if (homeHelper != null) {
            setOnReloadListener(new CstLoadView.OnReloadListener() {

                @Override
                public void reLoad() {
                    onReload();
                }
            });
            if (hasCache) {
                homeHelper.onLoadCache();
                if (listView != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onAutoRefresh();
                        }
                    }, 800);
                }
            } else {
                homeHelper.onPullDown();
            }
        }
    }


    private void initViews(View view) {
        if (view == null) {
            return;
        }
        listView = (PullPinnedHeaderListView) view.findViewById(R.id.home_fragment_listview);
        // The adapter shares dataList itself, so notifyDataSetChanged below only needs to change
        // the list and notify.
        adapter = new HomeAdapter(getActivity(), dataList);
        adapter.setOnClickCommentListener(onClcikCommentListener);
        adapter.setOnClickSupportListener(onClicSupportListener);
        // The banner sits in the list as a header, which moves row positions by the header count;
        // the single-row update methods add getHeaderViewsCount to allow for this.
        listView.addHeaderView(focusImage, focusImage.hashCode(), false);
        focusImage.setOnClickItemListener(homeHelper.getFocusImageOnClcikItemListener());
        listView.setAdapter(adapter);
        listView.setEnablePullRefresh(true);
        listView.setEnableLoadMore(true);
        listView.setTimeTag(HomeFragment.class.getName());
        listView.setOnScrollListener(onScrollListener);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setOnPullToReFreshListener(onPullToReFreshListener);
        listView.setOnLoadMoreListener(onLoadMoreListener);
        listView.setOnScrollListener(onScrollListener);
        setOnReloadListener(new CstLoadView.OnReloadListener() {

            @Override
            public void reLoad() {
                if (homeHelper != null) {
                    homeHelper.onPullDown();
                }
            }
        });
    }

    private void onLoadOver() {
        // The empty state needs no fresh rows, no fresh banners and both lists empty. Any data
        // makes a hidden list visible again and clears isNeedReload.
        if (!hasListData && !hasTopBanner && bannerBeanList != null && bannerBeanList.isEmpty() && dataList != null && dataList.isEmpty()) {
            setCstLoadViewVisible(false, true, false);
            if (listView != null) {
                listView.setVisibility(View.GONE);
                isNeedReload = true;
            }
        } else {
            if (listView != null && View.GONE == listView.getVisibility()) {
                listView.setVisibility(View.VISIBLE);
                isNeedReload = false;
            }
        }
    }

    private void notifyDataSetChanged(List<PullPinnedHeaderListItem<Object>> list, boolean isLoadMore) {
        if (adapter == null || dataList == null || list == null) {
            return;
        }
        // A refresh replaces all rows and a load-more appends to them. A null list leaves the rows
        // untouched and skips the notify.
        if (!isLoadMore) {
            dataList.clear();
        }
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
        // Ends the refresh mode that onReFresh set, after the new rows have been bound.
        adapter.setIsRefresh(false);
    }


    private HomeHelper.HomeLoadListener homeLoadListener = new HomeHelper.HomeLoadListener() {

        @Override
        public void setListData(List<PullPinnedHeaderListItem<Object>> list,
                                boolean isLoadMore, boolean isLoadOver) {
            HomeFragment.this.notifyDataSetChanged(list, isLoadMore);
            // The refresh always stops as having data. Load-more stays enabled only until the
            // helper reports that the last page has loaded.
            stopRefresh(true);
            stopLoadMore(!isLoadOver);
            if (!isLoadCache && !hasListData && list != null && !list.isEmpty()) {
                hasListData = true;
                setCstLoadViewVisible(false, false, false);
            }
            isLoadCache = false;
            onLoadOver();
        }

        @Override
        public void setBannerData(List<Focus> list) {
            // A null banner list keeps the previous banners, but the flag and empty-state checks
            // still run.
            if (list != null) {
                bannerBeanList.clear();
                bannerBeanList.addAll(list);
                focusImage.initFocusImg(list);
            }
            if (!isLoadCache && !hasTopBanner && bannerBeanList != null && !bannerBeanList.isEmpty()) {
                hasTopBanner = true;
                setCstLoadViewVisible(false, false, false);
            }
            isLoadCache = false;
            onLoadOver();
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (listView == null || !listView.isCanClick()) {
                return;
            }
            // The row index comes from the item id, not the click position. Ids past the end of
            // dataList are ignored.
            int i = (int) id;
            if (dataList == null || dataList.size() <= i) {
                return;
            }
            PullPinnedHeaderListItem italItem = dataList.get(i);
            // Only rows of type 0 open a screen. A topic row with a bean stores its index in both
            // pending fields, so the like and comment counts can be patched when the topic screen
            // returns a result.
            if (italItem != null && 0 == italItem.getType()) {
                Object listItem = italItem.getItem();
                if (listItem != null) {
                    if (listItem instanceof TopicItem) {
                        TopicBean topicBean = ((TopicItem) listItem).getTopicBean();
                        if (topicBean != null) {
                            onClickSupport = i;
                            onClickCommentPos = i;
                            JumpUtils.toSpecificTopicActivity(getActivity(), topicBean, 6, "home-rmd-post-1");
                            return;
                        }
                    }
                    if (listItem instanceof NewEvent) {//焦点图类型
                        // Associate type 4 opens the interaction screen, and every other type
                        // opens a topic by its id.
                        if (((NewEvent) listItem).getAssociateType() == 4) {//跳转到互动
                            JumpUtils.toSpecificInteractionActivity(getActivity(), ((NewEvent) listItem).getAssociateId(), ((NewEvent) listItem).getTypeStr(), 6, "not_need");
                        } else {
                            JumpUtils.toSpecificTopicActivity(getActivity(), ((NewEvent) listItem).getAssociateId(), ((NewEvent) listItem).getTypeStr(), 6, "home-banner-activity");
                        }

                    } else if (listItem instanceof HomeInfo) {//推荐资讯
                        JumpUtils.toSpecificTopicActivity(getActivity(), ((HomeInfo) listItem).getTopicBean(), 6, "home-rmd-info-post");
                    }
                }
            }
        }
    };

    private PullPinnedHeaderListView.OnPullToReFreshListener onPullToReFreshListener = new PullPinnedHeaderListView.OnPullToReFreshListener() {

        @Override
        public void onReFresh() {
            if (homeHelper != null) {
                if (adapter != null) {
                    // The adapter stays in refresh mode until notifyDataSetChanged switches it off
                    // when the new rows arrive.
                    adapter.setIsRefresh(true);
                }
                homeHelper.onPullDown();
            }
        }
    };

    private PullPinnedHeaderListView.OnLoadMoreListener onLoadMoreListener = new PullPinnedHeaderListView.OnLoadMoreListener() {

        @Override
        public void loadMore() {
            if (homeHelper != null) {
                homeHelper.onPullUp();
            }
        }
    };

    private void stopRefresh(boolean isHasData) {
        if (listView != null) {
            listView.stopRefresh(isHasData);
        }
    }

    private void stopLoadMore(boolean isHasData) {
        if (listView != null) {
            listView.stopLoadMore(isHasData);
        }
    }

    /****
     * 评论点击事件
     */
    private HomeAdapter.OnClickCommentListener onClcikCommentListener = new HomeAdapter.OnClickCommentListener() {

        @Override
        public void onClcik(int position, TopicBean topicBean) {
            onClickCommentPos = position;
            if (homeHelper != null) {
                homeHelper.onCommentVisible(topicBean);
            }
        }
    };

    /****
     * 点赞（头像）点击事件监听
     */
    private HomeAdapter.OnClicSupportListener onClicSupportListener = new HomeAdapter.OnClicSupportListener() {

        @Override
        public void onClcik(ImageView imageView, int position, TopicBean topicBean) {
            if (homeHelper != null) {
                // Stored before the request so that updateSingleRowSupport can find the row when
                // the success callback runs.
                onClickSupport = position;
                homeHelper.onSupport(imageView, topicBean, new SupportUtils.OnSupportListener() {

                    @Override
                    public void onSuccess(JsonObject result) {
                        updateSingleRowSupport();
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });
            }
        }
    };

    /**
     * Index of the first visible row, kept current by onScroll so that onScrollStateChanged can
     * tell when scrolling has reached the top.
     */
    private int item = -1;
    /***
     * 滑动监听
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // After a reload notice scrolls the list up, the auto-refresh waits until scrolling
            // stops with row 0 first, then runs 100 ms later through handler. The flag is cleared
            // so this happens only once per notice.
            if (isNeedSmootTopAutoRefresh && AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState && item == 0) {
                isNeedSmootTopAutoRefresh = false;
                handler.postDelayed(runnable, 100);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            item = firstVisibleItem;
        }
    };
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            onAutoRefresh();
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // The banner auto-plays only between onResume and onPause.
        if (focusImage != null) {
            focusImage.startAutoPlay();
        }
        // Page start and end for analytics are reported as a pair from onResume and onPause.
        MobclickAgent.onPageStart("首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (focusImage != null) {
            focusImage.stopAutoPlay();
        }
        MobclickAgent.onPageEnd("首页");
    }

    /***
     * 获取当前信息
     */
    private void reload() {
        // Unlike onAutoRefresh, this shows the load view again before the pull-down, for use when
        // the list was hidden as empty.
        if (homeHelper != null) {
            setCstLoadViewVisible(true, false, false);
            homeHelper.onPullDown();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With request code 1 and RESULT_OK, a reported like or a non-zero comment change patches
        // the remembered row in place. A deleted topic scrolls to the top and reloads.
        if (1 == requestCode && Activity.RESULT_OK == resultCode && data != null) {//刷新信息
            if (data.getBooleanExtra("specific_topic_support_result_true", false)) {//支持走递增
                updateSingleRowSupport();
            }
            int cmtNum = data.getIntExtra("specific_topic_cmt_result_num", 0);
            if (cmtNum != 0) {//评论走递增
                updateSingleRowComment(cmtNum);
            }
            if (data.getBooleanExtra("specific_topic_delete", false)) {//重新刷新
                smootTop();
                onReload();
            }

        } else if (6 == requestCode && JumpUtils.RESULT_FROM_LOGIN_REGISTER_ACTIVITY == resultCode) {
            // After a login or register result, clears the global home-load flag and reloads the
            // feed.
            Constant.isHomeLoad = false;
            onReload();
        } else if (20 == requestCode && 19 == resultCode) {
            // Request code 20 with result 19 refreshes the remembered comment row without a count.
            updateSingleRowComment();
        }
    }


    /***
     * 更新特定位置的评论
     */
    protected void updateSingleRowComment() {
        if (onClickCommentPos >= 0 && adapter != null && listView != null) {
            int count = listView.getCount();
            // Turns the data index into a child index among the visible rows. With 1 header, first
            // visible position 3 and pending row 5, the child is 5 + 1 - 3 = 3. If that child is
            // off screen, getChildAt gives null and the pending index is kept.
            int i = onClickCommentPos + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
            if (count > i && listView.getChildAt(i) != null) {
                adapter.updateSingleRowComment(onClickCommentPos, listView.getChildAt(i), listView);
                onClickCommentPos = -1;
            }
        }
    }

    /***
     * 更新特定位置的评论
     */
    protected void updateSingleRowComment(int cmtNum) {
        if (onClickCommentPos >= 0 && adapter != null && listView != null) {
            int count = listView.getCount();
            // Same child-index mapping as above. Here the adapter also gets the comment count
            // change passed in from the topic screen result.
            int i = onClickCommentPos + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
            if (count > i && listView.getChildAt(i) != null) {
                adapter.updateSingleRowComment(onClickCommentPos, listView.getChildAt(i), listView, cmtNum);
                onClickCommentPos = -1;
            }
        }
    }

    /****
     * 更新某一条喜欢信息
     */
    protected void updateSingleRowSupport() {
        if (onClickSupport >= 0 && adapter != null && listView != null) {
            int count = listView.getCount();
            // Same mapping for the liked row. The pending index is cleared only when the row is on
            // screen and gets patched.
            int i = onClickSupport + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
            if (count > i && listView.getChildAt(i) != null) {
                adapter.updateSingleRowSupport(onClickSupport, listView.getChildAt(i), listView);
                onClickSupport = -1;
            }
        }
    }


    @Override
    protected String getTitle() {
        // Uses a literal title when the fragment is not attached to an activity.
        return getActivity() != null ? getActivity().getResources().getString(R.string.tab_main_home) : "首页";
    }

    @Override
    public void onCall(Object msg) {
        super.onCall(msg);
        // smooth_list_top only scrolls the list. reload_single_data does a scroll and refresh when
        // the global home-load flag is set, or otherwise does a full reload if the list is showing
        // the empty state.
        if ("smooth_list_top".equals(msg)) {
            smootTop();
        } else if ("reload_single_data".equals(msg)) {//接收到通知
            if (Constant.isHomeLoad) {
                // Besides the refresh that onReload starts itself, this queues another
                // auto-refresh for when the scroll to the top settles.
                isNeedSmootTopAutoRefresh = true;
                smootTop();
                onReload();
                Constant.isHomeLoad = false;
            } else if (isNeedReload) {
                reload();
            }
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // A list in the empty state needs a full reload that shows the load view. Otherwise the
        // list's own auto-refresh is triggered.
        if (isNeedReload) {
            reload();
        } else {
            onAutoRefresh();
        }
    }

    /***
     * 自动刷新
     */

    private void onAutoRefresh() {
        if (listView != null) {
            listView.onAutoRefresh();
        }
    }

    private void smootTop() {
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }
}
