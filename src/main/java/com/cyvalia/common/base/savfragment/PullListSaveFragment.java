/*
 * Base fragment for a pull-to-refresh list that pages through JSON fetched from a URL and can hand
 * its state out and take it back. getLayout builds the view through onInit, and initListView wires
 * the listeners and starts the first loadData. Pull gestures, reload and restore all go through
 * loadData. It builds the URL from getLoadUrl and sends replies to onSuccessed or onFailured,
 * which merge each page into list and switch the list view and the load view. getSaveState
 * snapshots paging, scroll index, loadView flags and a copy of list into a SaveState, and
 * setSaveState replays one, fetching again when the snapshot holds no rows.
 */
package com.cyvalia.common.base.savfragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.base.BaseFragmentListener;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.DatumListener;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.widget.CstLoadView;
import com.cyvalia.common.widget.pulllistview.PullListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public abstract class PullListSaveFragment<T extends DataListener, K> extends BaseFragment implements
        FragmentSaveInterface, BaseFragmentListener {
    protected ViewGroup rootView;
    protected PullListView listView;

    /**
     * Rebinds one row in place by passing its existing child view to adapter.getView, so only that
     * row redraws. position is an adapter index. It is turned into a child index by adding the
     * header count and subtracting the first visible position: with 1 header, position 5 and first
     * visible 3, the child index is 3. Rows off screen have no child and are skipped.
     */
    public void updateSingleRow(int position) {
        if (adapter == null || listView == null) {
            return;
        }
        int itemCount = listView.getCount();
        int visiblePosition = listView.getHeaderViewsCount() + position
                - listView.getFirstVisiblePosition();
        // getChildAt returns null for an index outside the visible children, so rows scrolled out
        // of view are left alone.
        if (itemCount > visiblePosition && listView.getChildAt(visiblePosition) != null) {
            adapter.getView(position, listView.getChildAt(visiblePosition), listView);
        }
    }

    protected RelativeLayout topLayout, bottomLayout;
    protected BaseListAdapter adapter;
    protected List<K> list;
    protected Bundle bundle;
    public static final String TRANSFER_POSITION = "transfer_position";
    public static final String TRANSFER_FIRST_LOAD = "transfter_first_load";
    /**
     * Filled from the paging fields of each successful reply; total is compared with the list size
     * to set isFinsh.
     */
    protected int pageNo, pageSize, pageCount, total;
    /**
     * isFirstLoad makes initListView fetch only once per instance. isnotify decides whether
     * onSuccessed refreshes the adapter. isCaheSuccesed stops onSuccessed from calling
     * listView.onSuccessed.
     */
    protected boolean isFinsh, isFirstLoad = true, isnotify = false, isSetAdapter = true,
            isRefresh, isNeedSmootTopAutoRefresh, isCaheSuccesed;
    protected Gson gson = new Gson();
    /**
     * nt is the page token appended to the URL in waterfall mode and is reset on refresh; pt is
     * only stored and passed through SaveState.
     */
    protected String nt = "", pt = "";
    /**
     * Handler used to delay adapter refreshes and the auto pull-down by 100 ms.
     */
    protected Handler handler = new Handler();
    protected int position;
    protected SaveState saveState;
    protected String noDataStr = "暂无数据";

    protected abstract BaseListAdapter getAdapter();

    protected abstract Class<T> getBeanClass();

    protected abstract String getUrl();

    protected abstract AdapterView.OnItemClickListener getOnItemClickListener();

    protected void init() {
    }

    protected void addHeaderView() {
    }

    protected void addFooterView() {
    }

    protected void afterInitView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // A fresh SaveState starts with isFirst true, so a later setSaveState with an untouched
        // state takes the first-load path.
        saveState = new SaveState();
        list = new ArrayList<K>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the argument is missing.
            position = bundle.getInt(TRANSFER_POSITION);
        }
    }

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // When the tab status is kept, rootView survives view re-creation and is reused instead of
        // being inflated again, so no new fetch is made.
        if (isSaveTabStatus()) { // 保存Fragment的加载状态，即：是否加载过数据
            if (rootView == null) { // 第一次加载View
                onInit(inflater, container);
            } else { // 不是第一次加载View，即：滑动回来
                // A view can have only one parent, so the reused root is detached from its old
                // container before it is returned again.
                ViewGroup viewGroup = (ViewGroup) rootView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(rootView);
                }
            }
        } else {
            onInit(inflater, container);
        }
        return rootView;
    }

    /**
     * Order matters: views are found first, then the init hook runs, then headers and footers are
     * added before initListView sets the adapter. On older Android versions ListView requires
     * headers to be added before setAdapter. A null inflater leaves rootView unset.
     */
    private void onInit(LayoutInflater inflater, ViewGroup container) {
        if (inflater != null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.app_pull_listview_fragment, container,
                    false);
            initSelfView(rootView);
            init();
            addHeaderView();
            addFooterView();
            initListView();
            setTopBanner();
            afterInitView();
        }
    }

    @Override
    protected void initView(View v) {
    }

    protected void setTopBanner() {
    }

    protected void initSelfView(View v) {
        if (v != null) {
            listView = (PullListView) v.findViewById(R.id.app_pull_listview_fragment_listview);
            topLayout = (RelativeLayout) v.findViewById(R.id.app_pull_listview_fragment_top_layout);
            bottomLayout = (RelativeLayout) v
                    .findViewById(R.id.app_pull_listview_fragment_bottom_layout);
            setCstLoadViewNoDataMsg("暂无数据");
            setOnReloadListener(onReloadListener);
        }
    }

    private void initListView() {
        if (listView != null) {
            listView.setTimeTag(getPullDownTimeTag());
            listView.setOnItemClickListener(getOnItemClickListener());
            listView.setOnScrollListener(onScrollListener);
            listView.setPullListener(pullListViewPullListener);
            adapter = getAdapter();
            if (adapter != null) {
                // With isSetAdapter false, the adapter is created but attaching it is left to a
                // later setAdapter call.
                if (isSetAdapter) {
                    listView.setAdapter(adapter);
                }
                initEnable();
                // The flag is flipped before loading so this first fetch happens once, using the
                // current isRefresh (false by default).
                if (isFirstLoad) {
                    isFirstLoad = !isFirstLoad;
                    loadData(isRefresh);
                }
            }
        }
    }

    private void initEnable() {
        if (listView != null) {
            listView.setPullUpEnable(isPullUp());
            listView.setPullDownEnable(isPullDown());
        }
    }

    protected abstract boolean isPullUp();

    protected abstract boolean isPullDown();

    /** 是否保存Fragment的默认/当前状态 */
    protected abstract boolean isSaveTabStatus();

    protected abstract String getPullDownTimeTag();

    /**
     * Builds the request URL by appending the page token directly to getUrl(). In waterfall mode
     * the token is nt, cleared on refresh so the first page is fetched. Otherwise it is the list
     * view's current page number. isRefresh must already be set, which loadData does first.
     */
    protected String getLoadUrl() {
        String page;
        if (UrlAddress.isWaterfallPage) {
            if (isRefresh) {
                nt = "";
            }
            page = nt;
        } else{
            page = "" + listView.getPageNo();
        }
        return getUrl() + page;
    }

    protected void loadData(boolean isRefresh) {
        // Stored before getLoadUrl runs because getLoadUrl reads this field to decide whether to
        // reset nt.
        this.isRefresh = isRefresh;
        String url = getLoadUrl();
        HttpUtils_2.onGetJsonObject(url, getBeanClass(), new HttpListener<T>() {
            @Override
            public void onSuccess(T atl) {
                // A null parsed result calls neither onSuccessed nor onFailured.
                if (atl != null) {
                    onSuccessed(atl);
                }
            }

            @Override
            public void onFailure(Exception e) {
                onFailured();
            }
        });
    }

    protected CstLoadView.OnReloadListener onReloadListener = new CstLoadView.OnReloadListener() {
        @Override
        public void reLoad() {
            load();
        }
    };

    private long first;

    /**
     * Merges one reply into list. An err of 0 counts as success; any other err goes to onFailured.
     * Paging fields and nt/pt are copied from the datum. listView.isClearList decides whether the
     * page replaces or extends list, and hooks run afterwards. Visibility follows the merged list:
     * rows show the list and hide every load-view state, while an empty list shows the third
     * load-view state and, by default, hides the list view.
     */
    protected void onSuccessed(T atl) {
        first = System.currentTimeMillis();
        if (atl != null) {
            if (atl.getErr() == 0) {
                DatumListener<K> datumList = (DatumListener<K>) atl.getDatum();
                if (datumList != null) {
                    pt = datumList.getPt();
                    nt = datumList.getNt();
                    total = datumList.getPageTotal();
                    pageSize = datumList.getPageSize();
                    pageNo = datumList.getPageNo();
                    pageCount = datumList.getPageCount();
                    List<K> pageList = datumList.getList();
                    listView.onCalculatePageCount(total, 20);
                    if (pageList != null) {
                        // Whether to replace or append is decided by the list view, so a pull-down
                        // page replaces old rows while a pull-up page adds to them.
                        if (listView.isClearList()) {
                            list.clear();
                        }
                        list.addAll(pageList);
                        afterOnSuccessedForEvent(pageList);
                    }
                }
                // onDealList runs after the page is merged and before visibility is decided, so a
                // subclass can still change list here.
                onDealList();
                if (!isCaheSuccesed) {
                    listView.onSuccessed();
                }
                if (!list.isEmpty()) {
                    // Example: total 45 and 45 rows held sets isFinsh true; 40 rows held leaves it
                    // false.
                    if (total == list.size()) {
                        isFinsh = true;
                    } else {
                        isFinsh = false;
                    }
                    listView.setVisibility(View.VISIBLE);
                    setCstLoadViewVisible(false, false, false);
                    if (isnotify) {
                        notifyDataSetChanged();
                    }
                } else {
                    setCstLoadViewVisible(false, false, true);
                    if (isNoDataGone()) {
                        listView.setVisibility(View.GONE);
                    }
                }
                afterOnSuccessed();
            } else {
                onFailured();
            }
        }
        LogUtils.i("pull_fragment_time", getPullDownTimeTag() + " 解析时间："
                + (System.currentTimeMillis() - first));
    }

    /** 没有数据隐藏listview */
    protected boolean isNoDataGone() {
        return true;
    }

    /**
     * Ends the list view's pending pull. The failure state is shown only when there are no rows,
     * so a failed page leaves rows already shown in place.
     */
    protected void onFailured() {
        listView.onFaliured();
        if (list.isEmpty()) {
            setCstLoadViewVisible(false, true, false);
        }
        afterOnFailured();
    }

    protected void onDealList() {
    }

    protected void afterOnSuccessed() {
    }

    protected void afterOnFailured() {
    }

    protected void afterOnSuccessedForEvent(List<K> pageList) {
    }

    /**
     * Shows the loading state, fetches from the first page, then runs the reload hook.
     */
    protected void load() {
        setCstLoadViewVisible(true, false, false);
        loadData(true);
        reload();
    }

    protected void reload() {
    }

    protected void onPullUp() {
    }

    protected void onPullDown() {
    }

    /**
     * Pulls are ignored while the load view shows an exception, no-data or progress state; with no
     * load view every pull is allowed.
     */
    protected boolean canPull() {
        return loadView == null
                || (!loadView.isException() && !loadView.isNoData() && !loadView.isProgressbar());
    }

    private PullListView.PullListViewPullListener pullListViewPullListener = new PullListView.PullListViewPullListener() {
        @Override
        public void onPullUp() {
            if (canPull()) {
                PullListSaveFragment.this.onPullUp();
                // Pull-up appends the next page (isRefresh false); pull-down below refetches from
                // the start (isRefresh true).
                loadData(false);
            }
        }

        @Override
        public void onPullDown() {
            if (canPull()) {
                PullListSaveFragment.this.onPullDown();
                loadData(true);
            }
        }
    };
    private Runnable notifyDataSetChangedRunnable = new Runnable() {
        @Override
        public void run() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Refreshes the adapter 100 ms later on the main-thread handler instead of at once.
     */
    protected void notifyDataSetChanged() {
        handler.postDelayed(notifyDataSetChangedRunnable, 100);
    }

    protected void setDataList(List<T> list) {
        if (adapter != null) {
            adapter.setList(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Replays a snapshot only when isSavePagerStatus is true and the snapshot is not null. The
     * saved rows survive the list.clear() below because SaveState.setList keeps its own copy.
     * Paging and nt/pt are restored before any loadData, so the next URL uses them. First-time
     * snapshots load from cache or network; snapshots with data restore the rows or fetch again if
     * there are none; error or no-data snapshots restore the footer and load-view state.
     */
    @Override
    public void setSaveState(SaveState saveState) {
        if (isSavePagerStatus() && saveState != null) {
            if (list != null) {
                list.clear();
                notifyDataSetChanged();
            }
            this.saveState = saveState;
            List<K> saveList = saveState.getList();
            nt = saveState.getNt();
            pt = saveState.getPt();
            pageNo = saveState.getPageNo();
            pageCount = saveState.getPageCount();
            // isFirst stays true until getSaveState has run once, so an untouched snapshot takes
            // this path.
            if (saveState.isFirst()) { // 第一次加载
                if (isPullDown()) { // 下拉
                    initCacheData();
                } else { // 上啦
                    loadData(false);
                }
            } else if (!saveState.isNodata() && !saveState.isException()) { // 有数据
                if (saveList == null || saveList.isEmpty()) { // 空处理
                    if (isPullDown()) {
                        // The cache hook runs first; since the saved list is still empty, a
                        // network load follows it.
                        initCacheData();
                        if (saveList == null || saveList.isEmpty()) {
                            loadData(false); // 缓存无数据，刷新界面
                        }
                    } else {
                        loadData(false); // 刷新界面
                    }
                } else {
                    // Saved rows are copied into the fragment's own list, so no network fetch is
                    // needed.
                    if (list != null) {
                        list.clear();
                        list.addAll(saveList);
                        notifyDataSetChanged();
                    }
                }
            } else if (saveList != null && listView != null) { // 有错误或空
                // Reached when the snapshot records an exception or no-data; the header is set to
                // status 0 before the load view is updated.
                listView.setPageNo(saveState.getPageNo());
                listView.setPageCount(saveState.getPageCount());
                listView.setFooterStatus(saveState.getFooterStatus());
                if (listView != null) {
                    listView.setHeaderStatus(0);
                }
                if (saveState.isException()) { // 无网络
                    // A saved exception shows the loading state and retries; a saved no-data shows
                    // the empty state without fetching.
                    setCstLoadViewVisible(true, false, false);
                    loadData(false);
                } else if (saveState.isNodata()) { // 空处理
                    setCstLoadViewVisible(false, false, true);
                } else { // 有数据
                    List<K> temp = new ArrayList<K>();
                    temp.addAll(saveList);
                    if (list != null) {
                        if (list.isEmpty()) {
                            list.clear();
                            list.addAll(temp);
                            if (list.isEmpty()) {
                                setCstLoadViewVisible(false, false, true);
                            } else {
                                setCstLoadViewVisible(false, false, false);
                            }
                        } else {
                            load();
                        }
                    } else {
                        load();
                    }
                    if (listView != null) {
                        listView.setSelection(saveState.getIndex());
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Snapshots the current state for a later setSaveState. Setting isFirst false makes the next
     * restore take the data or error paths. Page, footer, first visible index and nt/pt come from
     * the list view, exception and no-data flags come from the load view, and list is copied
     * through setList. When isSavePagerStatus is false, the state is returned untouched.
     */
    @Override
    public SaveState getSaveState() {
        if (isSavePagerStatus() && saveState != null) { // 只处理isSavePagerStatus()为true的页面
            saveState.setFirst(false);
            if (listView != null) {
                saveState.setPageNo(listView.getPageNo())
                        .setPageCount(listView.getPageCount())
                        .setFooterStatus(listView.getFooterStatus())
                        .setIndex(listView.getFirstVisiblePosition()).setNt(nt).setPt(pt);
            }
            if (loadView != null) {
                saveState.setException(loadView.isException());
                saveState.setNodata(loadView.isNoData());
            }
            saveState.setList(list);
        }
        return saveState;
    }

    protected void initCacheData() {
    }

    /** 是否保存Fragment的当前界面状态 */
    protected abstract boolean isSavePagerStatus();

    protected void setAdapter() {
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * When already at the top, triggers the header pull at once. Otherwise it flags the scroll
     * listener and scrolls up, and the refresh fires once scrolling stops at item 0.
     */
    public void onSmootTopAutoPullDownRefresh() {
        if (listView != null) {
            if (isTop()) {
                onAutoPullDownRefresh();
            } else {
                setNeedSmootTopAutoRefresh(true);
                smoothScrollToPositionTop();
            }
        }
    }

    public void onAutoPullDownRefresh() {
        if (listView != null) {
            listView.onAutoPullDown();
        }
    }

    public void onPullDownNoHeader() {
        if (listView != null) {
            listView.onPullDownNoHeader();
        }
    }

    public void onLoad() {
        load();
    }

    public boolean isAnyException() {
        return isException | isNoData;
    }

    /**
     * First visible item from the last onScroll; -1 until the first scroll callback.
     */
    protected int item = -1; // 滑动位置
    protected AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only a scroll that ends idle at the top, after onSmootTopAutoPullDownRefresh set the
            // flag, triggers the refresh. The flag is cleared first so it fires once.
            if (isNeedSmootTopAutoRefresh && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && item == 0) {
                isNeedSmootTopAutoRefresh = false;
                handler.postDelayed(runnable, 100);
            }
            PullListSaveFragment.this.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            item = firstVisibleItem;
            PullListSaveFragment.this.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

    };
    protected Runnable runnable = new Runnable() {
        @Override
        public void run() {
            onAutoPullDownRefresh();
        }
    };

    protected void setOnClcikListener(View v, View.OnClickListener l) {
        if (v != null) {
            v.setOnClickListener(l);
        }
    }

    protected void smoothScrollToPositionTop() {
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * The "smooth_list_top" message scrolls the list to the top; other messages only reach the
     * base class.
     */
    @Override
    public void onCall(Object o) {
        super.onCall(o);
        if ("smooth_list_top".equals(o)) {
            smoothScrollToPositionTop();
        }
    }

    public boolean isPullDowning() {
        return listView != null ? listView.isPullDowning() : false;
    }

    public boolean isPullUping() {
        return listView != null ? listView.isPullUping() : false;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setFinsh(boolean isFinsh) {
        this.isFinsh = isFinsh;
    }

    protected boolean isEmpty() {
        // A null list reports false, so callers do not treat a missing list as empty.
        return list != null ? list.isEmpty() : false;
    }

    protected void setPullDownEnable(boolean enable) {
        if (listView != null) {
            listView.setPullDownEnable(enable);
        }
    }

    protected void setPullUpEnable(boolean enable) {
        if (listView != null) {
            listView.setPullUpEnable(enable);
        }
    }

    public void onRefresh(String nt, int pageNo) {
        this.nt = nt;
        if (listView != null) {
            listView.setPageNo(pageNo);
        }
    }

    protected boolean isFinsh() {
        return isFinsh;
    }

    /**
     * When there are no rows, hides every load-view state and shows the list view.
     */
    protected void onSuccessEmpty() {
        if (list != null && list.isEmpty()) {
            setCstLoadViewVisible(false, false, false);
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setTopLayoutVisible(boolean visible) {
        setVisible(topLayout, visible);
    }

    protected void setBootomLayoutVisible(boolean visible) {
        setVisible(bottomLayout, visible);
    }

    // 设置分隔线
    protected void setDivider(int color, int h) {
        // getActivity() is checked because getResources() fails on a fragment that is not
        // attached; color is passed to getDrawable as a resource id.
        if (listView != null && getActivity() != null) {
            listView.setDivider(getResources().getDrawable(color));
            // A height of 0 or less keeps the divider height already set.
            if (h > 0) {
                listView.setDividerHeight(h);
            }
        }
    }

    @Override
    protected void setVisible(View v, boolean visible) {
        if (v != null) {
            if (visible) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    protected void setFooterStatus(int status) {
        if (listView != null) {
            listView.setFooterStatus(status);
        }
    }

    protected void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    protected void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    protected void smoothScrollToPosition(int index) {
        // Indexes at or past the adapter count are ignored.
        if (listView != null && adapter != null && adapter.getCount() > index) {
            listView.smoothScrollToPosition(index);
        }
    }

    protected void addHeaderView(View v) {
        if (v != null && listView != null) {
            listView.addHeaderView(v);
        }
    }

    public String getNt() {
        return nt;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setHeaderState(int state) {
        if (listView != null) {
            listView.setHeaderStatus(state);
        }
    }

    public void setFooterState(int state) {
        if (listView != null) {
            listView.setFooterStatus(state);
        }
    }

    /**
     * A missing list view counts as not at the top.
     */
    protected boolean isTop() {
        return listView != null ? listView.getFirstVisiblePosition() == 0 : false;
    }

    protected void setNeedSmootTopAutoRefresh(boolean isNeedSmootTopAutoRefresh) {
        this.isNeedSmootTopAutoRefresh = isNeedSmootTopAutoRefresh;
    }
}
