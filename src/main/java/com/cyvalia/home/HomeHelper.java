/*
 * Builds the home screen's banner and sectioned list (latest events, hot info, recommended
 * circles, hot topics) and hands them to a HomeLoadListener. onPullDown issues five requests. Each
 * callback, success or failure, decrements mGetNum, and the last one triggers initData, which
 * rebuilds every section from the latest parsed datums. Each non-empty raw response is also saved
 * to preferences, and onLoadCache replays those saved strings so content can be shown before the
 * network answers. onPullUp pages further hot topics using the nt cursor and total count from the
 * previous topic response. The class also supplies the banner click listener and comment and
 * support actions, all of which need the context to be an Activity.
 */
package com.cyvalia.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.event.NewEvent;
import com.cyvalia.common.model.event.NewEventData;
import com.cyvalia.common.model.focus.Focus;
import com.cyvalia.common.model.focus.FocusData;
import com.cyvalia.common.model.info.HomeInfo;
import com.cyvalia.common.model.info.HomeInfoData;
import com.cyvalia.common.model.sort.Sort;
import com.cyvalia.common.model.sort.SortData;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.model.topic.TopicItem;
import com.cyvalia.common.model.topic.TopicListData;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.PreferencesUtils;
import com.cyvalia.common.utils.SupportUtils;
import com.cyvalia.common.widget.focusimg.FocusImage;
import com.cyvalia.common.widget.pulllistview.PullPinnedHeaderListItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Each m* datum field keeps the last value parsed, whether from cache or network. initData always
 * rebuilds from whatever is current, so a section whose request fails keeps its previous content.
 */
public class HomeHelper {

    /**
     * These five names are the preference files holding each section's raw JSON, always stored
     * under the CACHE key.
     */
    private final String TOP_BANNER = "top_banner";
    private final String HOT_EVENT = "hot_event";
    private final String HOT_INFO = "hot_info";
    private final String HOT_FANS = "hot_fans";
    private final String HOT_TOPIC = "hot_topic";
    /**
     * Preference file and key of the flag recording whether the last pull-down got all five
     * responses. This class writes it but never reads it.
     */
    public static final String HAS_HOME_CACHE = "has_home_cache";
    public static final String HAS = "has";
    private final String CACHE = "cache";
    /**
     * Number of requests in a pull-down. mGetNum counts down from it, and successNum must equal it
     * for the cache flag to be stored as true.
     */
    private final int LOAD_MAX = 5;
    private Context mContext;
    private List<Focus> bannerList;
    private FocusData.Datum mBanner;
    private NewEventData.Datum mEvent;
    private HomeInfoData.Datum mInfo;
    private SortData.Datum mFans;
    private TopicListData.Datum mTopic;
    private List<PullPinnedHeaderListItem<Object>> list;
    private List<PullPinnedHeaderListItem<Object>> tempList;
    private List<Focus> tempBannerList;
    private HomeLoadListener mLoadListener;
    /**
     * Pull-down callbacks still outstanding. Both success and failure decrement it, so initData
     * runs once, after the last of the five reports.
     */
    private int mGetNum;
    /**
     * Paging cursor appended to the topic URL. It is emptied on pull-down so page one is fetched,
     * then replaced by each topic response's nt.
     */
    private String hotTopicNt;
    private int hotTopicTotal;
    /**
     * Topics counted as shown so far, compared with hotTopicTotal to decide whether paging has
     * ended. It starts at -1 and only onPullDown resets it to 0. hotTopicTotal is set only by a
     * topic response, so after a cache-only load it is still 0 and the list is reported as ended.
     */
    private int hotTopicCurrentSize = -1;
    private Gson mGson;
    /**
     * Successful responses in the current pull-down, checked against LOAD_MAX when the countdown
     * finishes.
     */
    private volatile int successNum;

    /**
     * Values of Focus.getAssociateType that the banner listener dispatches on. They are not
     * consecutive, and any other value opens nothing.
     */
    public final int ASSOCIATE_TYPE_TOPIC = 0;
    public final int ASSOCIATE_TYPE_CLUB = -1;
    public final int ASSOCIATE_TYPE_EVENT = 1;
    public final int ASSOCIATE_TYPE_VOTE = 2;
    public final int ASSOCIATE_TYPE_WEB = 3;
    public final int ASSOCIATE_TYPE_CROWFUND = 7;
    public final int ASSOCIATE_TYPE_INTERACTION = 4;

    /**
     * The context is used only as an Activity for navigation and as a non-null check before
     * reading the cache. If the listener is null, results are still built but never delivered.
     */
    public HomeHelper(Context context, HomeLoadListener l) {
        mContext = context;
        mLoadListener = l;
        list = new ArrayList<PullPinnedHeaderListItem<Object>>();
        bannerList = new ArrayList<Focus>();
        tempList = new ArrayList<PullPinnedHeaderListItem<Object>>();
        tempBannerList = new ArrayList<Focus>();
        mGson = new Gson();
    }

    /**
     * Restores all five sections from cached JSON and delivers them without any request. An
     * exception anywhere, such as Gson failing on malformed JSON, falls back to a full pull-down.
     */
    public void onLoadCache() {
        try {
            initCacheBanner();
            initCacheEvent();
            initCacheHotInfo();
            initCacheFans();
            initCacheTopic();
            initData();
        } catch (Exception e) {
            // Sections already restored before the exception keep their cached datums until their
            // requests succeed.
            onPullDown();
            e.printStackTrace();
        }
    }

    /**
     * Counters and the cursor are reset before any request starts, because every callback reads or
     * decrements them.
     */
    public void onPullDown() {
        hotTopicNt = "";
        mGetNum = LOAD_MAX;
        successNum = 0;
        hotTopicCurrentSize = 0;
        loadBanner();
        loadEvent();
        loadHotInfo();
        loadFans();
        // false makes the topic request fetch page one, take part in the countdown and overwrite
        // the topic cache.
        loadTopic(false);
    }

    /**
     * Asks for another page only while fewer topics are counted than the server total. For
     * example, 20 of 45 fetches more, while 45 of 45 does nothing.
     */
    public void onPullUp() {
        if (hotTopicCurrentSize < hotTopicTotal) {
            loadTopic(true);
        }
    }

    /**
     * The section loaders share one shape. The typed onSuccess counts a success, stores the datum
     * and joins the countdown. The string onSuccess saves the raw response for onLoadCache.
     * onFailure only joins the countdown.
     */
    private void loadBanner() {
        HttpUtils_2.onGetJsonObject(UrlAddress.HOME_BANNER, FocusData.class, new HttpListener<FocusData>() {

            @Override
            public void onSuccess(FocusData data) {
                successNum++;
                if (data != null) {
                    // A null parsed response still counts as a success but leaves the previous
                    // datum in place.
                    mBanner = data.getDatum();
                }
                loadDoneStopRefresh("loadBanner");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    // The string is stored unchanged so initCacheBanner can parse it later with
                    // the same model class.
                    PreferencesUtils.setPreferences(TOP_BANNER, CACHE, result);
                }
            }

            @Override
            public void onFailure(Exception e) {
                loadDoneStopRefresh("loadBanner-f");
            }
        });
    }

    /**
     * Same pattern as loadBanner, for the latest-events section cached under HOT_EVENT.
     */
    private void loadEvent() {
        HttpUtils_2.onGetJsonObject(UrlAddress.HOME_NEW_EVENT, NewEventData.class, new HttpListener<NewEventData>() {

            @Override
            public void onSuccess(NewEventData data) {
                successNum++;
                if (data != null) {
                    mEvent = data.getDatum();
                }
                loadDoneStopRefresh("loadEvent");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    PreferencesUtils.setPreferences(HOT_EVENT, CACHE, result);
                }
            }

            @Override
            public void onFailure(Exception e) {
                loadDoneStopRefresh("loadEvent-f");
            }
        });
    }

    /**
     * Same pattern, for hot info cached under HOT_INFO.
     */
    private void loadHotInfo() {
        HttpUtils_2.onGetJsonObject(UrlAddress.HOME_HOT_INFO, HomeInfoData.class, new HttpListener<HomeInfoData>() {

            @Override
            public void onSuccess(HomeInfoData data) {
                successNum++;
                if (data != null) {
                    mInfo = data.getDatum();
                }
                loadDoneStopRefresh("loadHotInfo");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    PreferencesUtils.setPreferences(HOT_INFO, CACHE, result);
                }
            }

            @Override
            public void onFailure(Exception e) {
                loadDoneStopRefresh("loadHotInfo-f");
            }
        });
    }

    /**
     * Same pattern, for recommended circles cached under HOT_FANS.
     */
    private void loadFans() {
        HttpUtils_2.onGetJsonObject(UrlAddress.HOME_HOT_CIRCLE, SortData.class, new HttpListener<SortData>() {

            @Override
            public void onSuccess(SortData data) {
                successNum++;
                if (data != null) {
                    mFans = data.getDatum();
                }
                loadDoneStopRefresh("loadFans");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    PreferencesUtils.setPreferences(HOT_FANS, CACHE, result);
                }
            }

            @Override
            public void onFailure(Exception e) {
                loadDoneStopRefresh("loadFans-f");
            }
        });
    }

    /**
     * Fetches one page of hot topics from the format URL filled with the user token, followed by
     * the current cursor. With isLoadMore false it is the fifth pull-down request. With true it is
     * a pull-up page delivered on its own.
     */
    private void loadTopic(final boolean isLoadMore) {
        HttpUtils_2.onGetJsonObject(String.format(UrlAddress.HOME_HOT_TOPIC, Constant.userTk) + hotTopicNt, TopicListData.class, new HttpListener<TopicListData>() {

            @Override
            public void onSuccess(TopicListData data) {
                successNum++;
                if (data != null) {
                    mTopic = data.getDatum();
                }
                // Tests mTopic rather than data, so a null response keeps the previous cursor and
                // total.
                if (mTopic != null) {
                    hotTopicNt = mTopic.getNt();
                    hotTopicTotal = mTopic.getCount();
                }
                // Only pull-down requests take part in the countdown. A pull-up page is appended
                // through onLoadMoreOver instead of rebuilding the whole list.
                if (isLoadMore) {
                    onLoadMoreOver();
                } else {
                    loadDoneStopRefresh("loadTopic");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    // Only the first topic page overwrites the cached topic JSON, so the cache
                    // holds the page the home list starts with.
                    if (!isLoadMore) {
                        PreferencesUtils.setPreferences(HOT_TOPIC, CACHE, result);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failed pull-up reports no rows with isEnd false, so paging stays open for
                // another attempt.
                if (isLoadMore) {
                    if (mLoadListener != null) {
                        mLoadListener.setListData(null, true, false);
                    }
                } else {
                    loadDoneStopRefresh("loadTopic-f");
                }
            }
        });
    }

    /**
     * The string only tags the caller and is unused. When the count reaches zero, the rows are
     * rebuilt and the flag records whether all five requests succeeded. For example, four
     * successes and one failure store false.
     */
    private void loadDoneStopRefresh(String s) {
        if (--mGetNum == 0) {
            initData();

            if (LOAD_MAX == successNum) {
                // 保存首页缓存可用标志
                PreferencesUtils.setPreferences(HAS_HOME_CACHE, HAS, true);
            } else {
                PreferencesUtils.setPreferences(HAS_HOME_CACHE, HAS, false);
            }
        }
    }

    /**
     * Wraps each topic of the new page as an item row (type 0) with no header, adds the page size
     * to the shown count and sends only these rows with isLoadMore true. isEnd becomes true once
     * the count reaches the total, for example 40 plus 5 of 45. An empty page sends null and
     * leaves the count unchanged. Nothing is sent when mTopic is null.
     */
    private void onLoadMoreOver() {
        if (mTopic != null) {
            List<PullPinnedHeaderListItem<Object>> loadMoreList = null;
            if (mTopic != null) {
                List<TopicItem> temp = mTopic.getLists();
                if (temp != null) {
                    int size = temp.size();
                    if (size > 0) {
                        loadMoreList = new ArrayList<PullPinnedHeaderListItem<Object>>();
                        for (int i = 0; i < size; i++) {
                            loadMoreList.add(new PullPinnedHeaderListItem<Object>(0, temp.get(i)));
                        }
                        initHotTopicCurrentSize(size);
                    }
                }
            }

            if (mLoadListener != null) {
                if (hotTopicCurrentSize >= hotTopicTotal) {
                    mLoadListener.setListData(loadMoreList, true, true);
                } else {
                    mLoadListener.setListData(loadMoreList, true, false);
                }
            }
        }
    }

    /**
     * Builds fresh rows into tempList and tempBannerList in the order events, info, circles,
     * topics. They replace the shown lists only when non-empty, so a build in which every section
     * is empty keeps the previous content. The same list instances are handed to the listener each
     * time.
     */
    private void initData() {
        initBanner();
        initEvent();
        initHotinfo();
        initFans();
        initTopic();

        if (tempList != null && !tempList.isEmpty()) {
            list.clear();
            list.addAll(tempList);
        }
        if (tempBannerList != null && !tempBannerList.isEmpty()) {
            bannerList.clear();
            bannerList.addAll(tempBannerList);
        }

        if (mLoadListener != null) {
            mLoadListener.setBannerData(bannerList);
            // isLoadMore false tells the listener this is the full list, and isEnd reflects
            // whether topic paging is exhausted.
            if (hotTopicCurrentSize >= hotTopicTotal) {
                mLoadListener.setListData(list, false, true);
            } else {
                mLoadListener.setListData(list, false, false);
            }
        }

        // Clearing the temp lists here means the next build starts empty instead of appending to
        // these rows.
        if (tempBannerList != null) {
            tempBannerList.clear();
        }
        if (tempList != null) {
            tempList.clear();
        }
    }

    /**
     * Banners are copied whole, with no cap.
     */
    private void initBanner() {
        if (mBanner != null) {
            List<Focus> temp = mBanner.getLists();
            if (temp != null) {
                tempBannerList.addAll(temp);
            }
        }
    }

    /**
     * Adds a header row (type 1, a title string), then at most the first two events as item rows.
     * An empty or null list adds nothing. For example, five events yield three rows.
     */
    private void initEvent() {
        if (mEvent != null) {
            List<NewEvent> temp = mEvent.getLists();
            if (temp != null) {
                int size = temp.size();
                if (size > 0) {
                    tempList.add(new PullPinnedHeaderListItem<Object>(1, "最新活动"));
                    if (size > 2) {
                        size = 2;
                    }
                    for (int i = 0; i < size; i++) {
                        tempList.add(new PullPinnedHeaderListItem<Object>(0, temp.get(i)));
                    }
                }
            }
        }
    }

    /**
     * Same layout capped at five items. For example, eight items yield a header and five rows.
     */
    private void initHotinfo() {
        if (mInfo != null) {
            List<HomeInfo> temp = mInfo.getLists();
            if (temp != null) {
                int size = temp.size();
                if (size > 0) {
                    tempList.add(new PullPinnedHeaderListItem<Object>(1, "热点资讯"));
                    if (size > 5) {
                        size = 5;
                    }
                    for (int i = 0; i < size; i++) {
                        tempList.add(new PullPinnedHeaderListItem<Object>(0, temp.get(i)));
                    }
                }
            }
        }
    }

    /**
     * Unlike the other sections, all circles go into a single item row wrapped in a HomeListBean
     * tagged HOME_FANS, after the header.
     */
    private void initFans() {
        if (mFans != null) {
            List<Sort> temp = mFans.getLists();
            if (temp != null && !temp.isEmpty()) {
                // Add title
                tempList.add(new PullPinnedHeaderListItem<Object>(1, "推荐圈子"));
                // Add items
                tempList.add(new PullPinnedHeaderListItem<Object>(0, new HomeListBean<Sort>(temp, HomeListBean.HOME_FANS)));
            }
        }
    }

    /**
     * Adds every topic of the current page, uncapped, and counts them toward hotTopicCurrentSize.
     */
    private void initTopic() {
        if (mTopic != null) {
            List<TopicItem> temp = mTopic.getLists();
            if (temp != null) {
                int size = temp.size();
                if (size > 0) {
                    initHotTopicCurrentSize(size);

                    tempList.add(new PullPinnedHeaderListItem<Object>(1, "热门话题"));
                    for (int i = 0; i < size; i++) {
                        tempList.add(new PullPinnedHeaderListItem<Object>(0, temp.get(i)));
                    }
                }
            }
        }
    }

    /**
     * Accumulates instead of assigning, so page one after a reset to 0 plus each pull-up page sums
     * to the number shown.
     */
    private void initHotTopicCurrentSize(int size) {
        hotTopicCurrentSize += size;
    }

    /**
     * The cache loaders parse the JSON saved by the network listeners with the same model classes.
     * A missing or empty entry leaves the field unchanged.
     */
    private void initCacheBanner() {
        String content = getCacheString(TOP_BANNER);
        if (!TextUtils.isEmpty(content)) {
            FocusData focusData = mGson.fromJson(content, FocusData.class);
            if (focusData != null) {
                mBanner = focusData.getDatum();
            }
        }
    }

    private void initCacheEvent() {
        String content = getCacheString(HOT_EVENT);
        if (!TextUtils.isEmpty(content)) {
            NewEventData eventData = mGson.fromJson(content, NewEventData.class);
            if (eventData != null) {
                mEvent = eventData.getDatum();
            }
        }
    }

    private void initCacheHotInfo() {
        String content = getCacheString(HOT_INFO);
        if (!TextUtils.isEmpty(content)) {
            HomeInfoData homeInfoData = mGson.fromJson(content, HomeInfoData.class);
            if (homeInfoData != null) {
                mInfo = homeInfoData.getDatum();
            }
        }
    }

    private void initCacheFans() {
        String content = getCacheString(HOT_FANS);
        if (!TextUtils.isEmpty(content)) {
            SortData fansData = mGson.fromJson(content, SortData.class);
            // Unlike the other cache loaders, this one dereferences the parse result directly. Any
            // exception it raises is caught by onLoadCache, which then pulls down.
            if (fansData.getDatum() != null) {
                mFans = fansData.getDatum();
            }
        }
    }

    private void initCacheTopic() {
        String content = getCacheString(HOT_TOPIC);
        if (!TextUtils.isEmpty(content)) {
            TopicListData topicData = mGson.fromJson(content, TopicListData.class);
            if (topicData != null) {
                mTopic = topicData.getDatum();
            }
        }
    }

    /**
     * Returns null when the name is empty, the context is null, or nothing is stored. Callers
     * treat null like an empty string.
     */
    private String getCacheString(String fileName) {
        String cache = null;
        if (!TextUtils.isEmpty(fileName) && mContext != null) {
            cache = PreferencesUtils.getPreference(fileName, CACHE, null);
        }
        return cache;
    }

    /**
     * Each call returns a new listener. Nothing happens unless the focus is non-null and the
     * context is an Activity.
     */
    public FocusImage.OnClickFocusImageItemListener getFocusImageOnClcikItemListener() {
        return new FocusImage.OnClickFocusImageItemListener<Focus>() {

            @Override
            public void onClickItem(int position, Focus focus) {
                if (focus != null && (mContext != null) && (mContext instanceof Activity)) {
                    Activity activity = (Activity) mContext;
                    int type = focus.getAssociateType();
                    if (type == ASSOCIATE_TYPE_TOPIC) {
                        // Topic banners pass their own source tag. Event and crowdfunding banners
                        // open the same topic screen with "not_need".
                        JumpUtils.toSpecificTopicActivity(activity, focus.getAssociateId(), focus.getTypeStr(), 6, "home-banner-1");
                    } else if (ASSOCIATE_TYPE_CLUB == type) {
                        JumpUtils.toSpecificCircleActivity(activity, focus.getAssociateId());
                    } else if (ASSOCIATE_TYPE_EVENT == type) {
                        JumpUtils.toSpecificTopicActivity(activity, focus.getAssociateId(), focus.getTypeStr(), 6, "not_need");
                    } else if (ASSOCIATE_TYPE_VOTE == type) {
                        // Vote banners open nothing
                    } else if (ASSOCIATE_TYPE_WEB == type) {
                        // Web banners pass the content field as the page to load instead of the
                        // associate id.
                        JumpUtils.toWebViewActivity(activity, focus.getContent(), null);
                    } else if (ASSOCIATE_TYPE_CROWFUND == type) {
                        JumpUtils.toSpecificTopicActivity(activity, focus.getAssociateId(), focus.getTypeStr(), 6, "not_need");
                    } else if (ASSOCIATE_TYPE_INTERACTION == type) {
                        JumpUtils.toSpecificInteractionActivity(activity, focus.getAssociateId(), focus.getTypeStr(), 6, "not_need");
                    }
                }
            }
        };
    }

    /**
     * Does nothing when the context is not an Activity.
     */
    public void onCommentVisible(TopicBean topicBean) {
        if ((mContext != null) && (mContext instanceof Activity)) {
            JumpUtils.toCmtActivity(((Activity) mContext), topicBean, 20);
        }
    }

    /**
     * Forwards the listener to SupportUtils, which reports the outcome. Nothing happens without an
     * Activity context.
     */
    public void onSupport(ImageView img, TopicBean topicBean, SupportUtils.OnSupportListener l) {
        if ((mContext != null) && (mContext instanceof Activity)) {
            SupportUtils.onTopicSupport(((Activity) mContext), img, topicBean, 6, l);
        }
    }

    /**
     * In setListData, isLoadMore true means list holds only appended rows and false means it is
     * the whole list. isEnd says topic paging is exhausted. list can be null after an empty or
     * failed pull-up.
     */
    public interface HomeLoadListener {
        public void setBannerData(List<Focus> list);

        public void setListData(List<PullPinnedHeaderListItem<Object>> list, boolean isLoadMore, boolean isEnd);
    }

    /**
     * Groups a whole section's items into one list row, with type telling the consumer which
     * section it is. As a non-static inner class, each instance keeps a reference to its
     * HomeHelper.
     */
    public class HomeListBean<T> {

        public final static int HOME_EVENT = 1;
        public final static int HOME_FANS = 2;
        private List<T> list;
        private int type;

        public HomeListBean(List<T> list, int type) {
            this.list = list;
            this.type = type;
        }

        public List<T> getList() {
            return list;
        }

        public void setList(List<T> list) {
            this.list = list;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }
}
