/*
 * Shows a circle's pinned topics as a list header of at most five titles, and keeps a local record
 * of which topic ids are pinned. Construction creates the list view and adapter around one shared
 * list and starts loading. Each response replaces the list contents, rewrites the stored ids for
 * this circle and refreshes the view. setAddTopicBean and onCheck pin or unpin a topic locally
 * without reloading, and both also rewrite the stored ids. Tapping a row opens that topic with the
 * manager flag set through setManager.
 */
package com.cyvalia.circle.specificircle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.circle.OnHeaderListener;
import com.cyvalia.circle.OnLoadListener;
import com.cyvalia.circle.manger.TopicManagerState;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.model.topic.TopicItem;
import com.cyvalia.common.model.topic.TopicListData;
import com.cyvalia.common.model.topic.TopicObject;
import com.cyvalia.common.orm.TopTopic;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.TopTopicUtils;
import com.cyvalia.common.widget.CstListView;

import java.util.ArrayList;
import java.util.List;

public class SpecificCircleTopHeader implements OnHeaderListener {

    /**
     * The cap applies both to loaded data and to local additions.
     */
    private final int MAX_TOP = 5;
    //base
    private Context context;
    /**
     * Used in the request URL and as the key for the stored pinned ids.
     */
    private String circleId;
    /**
     * Read when a row is tapped, so later setManager calls take effect for later taps.
     */
    private boolean isManager;
    //ui
    private CstListView listView;
    private MAdapter adapter;
    //data
    private List<TopicItem> list;
    private TopicBean addTopicBean;
    //tag
    private boolean success;
    //listener
    private OnLoadListener onLoadListener;

    /**
     * Nothing is created or loaded when context is null, and getHeaderView then returns null.
     */
    public SpecificCircleTopHeader(Context context, String circleId) {
        this.context = context;
        this.circleId = circleId;
        init();
    }

    @Override
    public View getHeaderView() {
        return listView;
    }

    @Override
    public void onLoad() {
        loadData();
    }

    @Override
    public void setOnLoadListener(OnLoadListener callback) {
        this.onLoadListener = callback;
    }

    /**
     * The adapter holds this same list instance, so changing the list in place and notifying the
     * adapter is enough to update the view.
     */
    private void init() {
        if (context != null) {
            list = new ArrayList<TopicItem>();
            listView = new CstListView(context);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The row id is used as the index into list; a negative or out-of-range id is
                    // ignored.
                    int pos = (int) id;
                    if (SpecificCircleTopHeader.this.context != null
                            && SpecificCircleTopHeader.this.context instanceof Activity && pos > -1
                            && SpecificCircleTopHeader.this.list != null
                            && SpecificCircleTopHeader.this.list.size() > pos) {
                        TopicItem ti = SpecificCircleTopHeader.this.list.get(pos);
                        if (ti != null) {
                            JumpUtils.toSpecificTopicActivityFromCircle((Activity) SpecificCircleTopHeader.this.context, new TopicManagerState(true, true, isManager, false, ti.getTopicBean()), 8, "circle_list");
                        }
                    }
                }
            });
            adapter = new MAdapter(context, list);
            listView.setAdapter(adapter);
            loadData();
        }
    }

    private void loadData() {
        // The request URL needs only circleId and no user token.
        HttpUtils_2.onGetJsonObject(String.format(UrlAddress.SPECIFIC_CIRCLR_RMD, (circleId)), TopicListData.class, new HttpListener<TopicListData>() {
            @Override
            public void onSuccess(TopicListData data) {
                onSuccessed(data);
            }

            @Override
            public void onFailure(Exception e) {
                // Failure is reported only before the first success.
                if (!success && onLoadListener != null) {
                    onLoadListener.isSuccess(false, null);
                }
            }
        });
    }

    /**
     * A payload without datum or list is ignored without telling the load listener. Items past
     * MAX_TOP are dropped; for example, 8 returned topics keep the first 5.
     */
    private void onSuccessed(TopicListData data) {
        if (data != null && data.getDatum() != null) {
            List<TopicItem> temp = data.getDatum().getList();
            if (temp != null) {
                success = true;
                if (onLoadListener != null) {
                    onLoadListener.isSuccess(true, null);
                }
                if (temp.size() > MAX_TOP) {
                    temp = temp.subList(0, MAX_TOP);
                }
                // Cleared and refilled in place because the adapter shares this list.
                list.clear();
                list.addAll(temp);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Saves to the store before notifying, so the stored ids match what is shown.
     */
    private void notifyDataSetChanged() {
        onReSave();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes every stored row for the circle, then writes one row per item that has a topic bean.
     * An empty list leaves nothing stored for the circle.
     */
    private void onReSave() {
        TopTopicUtils.onDeleteByCircleId(circleId);
        if (list != null) {
            int size = list.size();
            if (size > 0) {
                List<TopTopic> saveList = new ArrayList<TopTopic>();
                for (int i = 0; i < size; i++) {
                    TopicItem item = list.get(i);
                    if (item != null) {
                        TopicBean tb = item.getTopicBean();
                        if (tb != null) {
                            saveList.add(new TopTopic(null, circleId, tb.getTopicId()));
                        }
                    }
                }
                TopTopicUtils.onSave(saveList);
            }
        }
    }

    /**
     * The new topic goes to the front. At the cap, the first four existing items are kept and the
     * rest dropped; for example, [A,B,C,D,E] plus F gives [F,A,B,C,D]. Below the cap, the list
     * just grows by one.
     */
    public void setAddTopicBean(TopicBean topicBean) {
        this.addTopicBean = topicBean;
        if (topicBean != null && list != null) {
            TopicItem ti = new TopicItem();
            ti.setTopicBean(topicBean);
            if (list.size() >= MAX_TOP) {
                List<TopicItem> temp = new ArrayList<TopicItem>();
                temp.addAll(list);
                temp = temp.subList(0, 4);
                temp.add(0, ti);
                list.clear();
                list.addAll(temp);
            } else {
                list.add(0, ti);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            onReSave();
        }
    }

    public void setManager(boolean isManager) {
        this.isManager = isManager;
    }

    /**
     * Syncs the list with a pin change made on the topic page and returns whether the list
     * changed. Items are matched by topic id, and if several match, the last index wins. Pinning
     * adds only when the topic is absent and unpinning removes only when it is present, so a
     * repeated call returns false. A null state or bean, or an empty id, also returns false.
     */
    public boolean onCheck(TopicManagerState topicManagerState) {
        boolean isChanged = false;
        if (topicManagerState != null) {
            TopicBean tb = topicManagerState.getTopicBean();
            if (tb != null) {
                String topicId = tb.getTopicId();
                if (!TextUtils.isEmpty(topicId) && list != null) {
                    int size = list.size();
                    if (size >= 0) {
                        int index = -1;
                        String itemTopicId = null;
                        TopicBean topicBean = null;
                        TopicItem item = null;
                        for (int i = 0; i < size; i++) {
                            item = list.get(i);
                            if (item != null) {
                                topicBean = item.getTopicBean();
                                if (topicBean != null) {
                                    itemTopicId = topicBean.getTopicId();
                                    if (topicId.equals(itemTopicId)) {
                                        index = i;
                                    }
                                }
                            }
                        }
                        if (topicManagerState.isTop()) {//需要设置置顶
                            //如果没有在list中找到，添加进来
                            if (index == -1) {
                                isChanged = true;
                                setAddTopicBean(tb);
                            }
                        } else {//取消置顶
                            if (index > -1) {
                                isChanged = true;
                                list.remove(index);
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
        return isChanged;
    }

    private class MAdapter extends BaseListAdapter<TopicItem> {

        public MAdapter(Context context, List<TopicItem> list) {
            super(context, list);
        }

        @Override
        protected BaseViewHolder getViewHolder() {
            return new ViewHolder();
        }

        @Override
        protected void setItem(BaseViewHolder holder, int position) {
            // An item missing its bean or topic object leaves the row's title unchanged.
            TopicItem item = (TopicItem) getItem(position);
            if ((holder != null) && (holder instanceof ViewHolder) && (item != null)) {
                TopicBean tb = item.getTopicBean();
                if (tb != null) {
                    TopicObject tp = tb.getTopicObject();
                    if (tp != null) {
                        ViewHolder vh = (ViewHolder) holder;
                        setTextView(vh.getTitle(), tp.getTitle());
                    }
                }
            }
        }

        /**
         * Inflates the row on the first getView and finds each child view on first access, caching
         * it. The child getters return null until the row view exists.
         */
        private class ViewHolder extends BaseViewHolder {
            private TextView top, title;

            public View getView() {
                if ((view == null) && (MAdapter.this.context != null)) {
                    view = LayoutInflater.from(MAdapter.this.context).inflate(R.layout.specific_top_item, null);
                }
                return view;
            }

            public TextView getTop() {
                if ((top == null) && (view != null)) {
                    top = (TextView) view.findViewById(R.id.specific_top_flag);
                }
                return top;
            }

            public TextView getTitle() {
                if ((title == null) && (view != null)) {
                    title = (TextView) view.findViewById(R.id.specific_top_title);
                }
                return title;
            }

        }

    }

}
