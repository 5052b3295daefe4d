/*
 * Shows a header strip of supporter avatars that is fetched from a URL and cut to what fits on one
 * grid row, plus a label that opens the full supporter list. init inflates the layout, works out
 * the column count from the screen width, binds an adapter to the shared supportList and starts
 * the first request. Both the network result and onAddSingleSupportUser go through setData.
 * setData trims the list, picks the label text, shows or hides the whole header and refreshes the
 * adapter in place. onLoad repeats the request.
 */
package com.cyvalia.circle.supportlist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.circle.OnHeaderListener;
import com.cyvalia.circle.OnLoadListener;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.event.UserData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.GetViewParamsUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.widget.CstGridView;
import com.cyvalia.common.widget.roundimg.CstRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SupportUserView implements OnHeaderListener {

    private Context context;

    private CstGridView gridView;

    private TextView text;

    private View layout;

    private SupportListAdapter adapter;

    private List<User> supportList;

    private int supportNum;

    private String url;

    private int dp2Px30;

    private int dp2Px10;

    private int numColumns;

    public SupportUserView(Context context, String url) {
        this.context = context;
        this.url = url;
        init();
    }

    private void init() {
        if (context != null) {
            dp2Px10 = DisplayUtils.dip2px(10);
            dp2Px30 = DisplayUtils.dip2px(30);
            layout = LayoutInflater.from(context).inflate(R.layout.support_list_layout, null);
            if (layout != null) {
                gridView = (CstGridView) layout.findViewById(R.id.support_list_gridview);
                text = (TextView) layout.findViewById(R.id.support_list_num);

                int numWidth = GetViewParamsUtils.getViewWidthOrHeight(layout.findViewById(R.id.support_list_location), true);
                // Each column is a 30dp avatar plus half of the 10dp gap, taken from the width
                // left after the label area and two side margins. For example, with width 1080,
                // numWidth 200, dp2Px10 30 and dp2Px30 90: (1080 - 200 - 60) / (90 + 15) = 820 /
                // 105 = 7 columns.
                numColumns = (Constant.SCREEN_WIDTH - numWidth - dp2Px10 * 2) / (dp2Px30 + dp2Px10 / 2);
                gridView.setNumColumns(numColumns);

                supportList = new ArrayList<>();
                // The adapter keeps this same list instance, so setData must change it in place
                // and never reassign it.
                adapter = new SupportListAdapter(context, supportList);
                gridView.setAdapter(adapter);

                load();

                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (context instanceof Activity) {
                            // The full list is opened with the token appended as an extra query
                            // parameter to the same URL used for the strip.
                            JumpUtils.toEventSuccessUserLstActivity((Activity) context, url + "&tk=" + Constant.userTk, 2);
                        }
                    }
                });

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                        int pos = (int) id;
                        // The bounds check guards against a click arriving after the list was
                        // shortened or cleared.
                        if (context instanceof Activity && supportList != null && supportList.size() > pos && pos > -1) {
                            JumpUtils.toPersonalActivity((Activity) context, supportList.get(pos), 0);
                        }
                    }
                });
            }
        }
    }

    /**
     * Puts the current user in front of the shown avatars and re-renders through setData. The
     * server count in supportNum is not changed here.
     */
    public void onAddSingleSupportUser() {
        User user = SettingsProvider.getUser();
        if (user != null && supportList != null) {
            List<User> temp = new ArrayList<>();
            temp.add(user);
            if (!supportList.isEmpty())
                temp.addAll(1, supportList);
            setData(temp);
        }
    }

    private void load() {
        if (!TextUtils.isEmpty(url)) {
            HttpUtils_2.onGetJsonObject(url, UserData.class, new HttpListener<UserData>() {
                @Override
                public void onSuccess(UserData userData) {
                    if (userData != null)
                        onSuccessed(userData.getDatum());
                }

                @Override
                public void onFailure(Exception ex) {

                }
            });
        }
    }

    private void onSuccessed(UserData.Datum datum) {
        if (datum != null) {
            // The total count is stored before setData, because setData reads it when it builds
            // the label.
            supportNum = datum.getCount();
            setData(datum.getList());
        }
    }

    private void setData(List<User> temp) {
        if (supportList != null && temp != null) {
            int num = temp.size();
            // With more entries than columns, the label shows the server total and the list is cut
            // to numColumns. For example, 10 users and 7 columns gives 7 avatars. Otherwise a
            // fixed label is used, and only when at least one user exists.
            if (num > numColumns) {
                setTextView(supportNum + "人已赞");
                temp = temp.subList(0, numColumns);
            } else {
                if (num > 0)
                    setTextView("已赞");
            }

            // The untruncated size decides visibility, so an empty result hides the whole header.
            if (num > 0)
                setVisible(layout, true);
            else
                setVisible(layout, false);

            // Clearing first and then copying lets temp be a subList view of the incoming list
            // without aliasing supportList.
            supportList.clear();
            supportList.addAll(temp);
            notifyDataSetChanged();
        }
    }

    private void setVisible(View v, boolean b) {
        if (v != null) {
            if (b)
                v.setVisibility(View.VISIBLE);
            else
                v.setVisibility(View.GONE);
        }
    }

    private void setTextView(String text) {
        if (text != null && this.text != null) {
            this.text.setText(text);
        }
    }

    private void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getHeaderView() {
        return layout;
    }

    @Override
    public void onLoad() {
        load();
    }

    @Override
    public void setOnLoadListener(OnLoadListener l) {

    }

    /**
     * Binds one round avatar per supporter into the grid.
     */
    private class SupportListAdapter extends BaseListAdapter<User> {

        public SupportListAdapter(Context context, List<User> list) {
            super(context, list);
        }

        @Override
        protected BaseViewHolder getViewHolder() {
            return new ViewHolder();
        }

        @Override
        protected void setItem(BaseViewHolder holder, int position) {
            User user = getItem(position);
            if (holder != null && user != null && holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                loadImage(viewHolder.getImg(), user.getAvatar(), 2);
            }
        }

        private class ViewHolder extends BaseViewHolder {

            private CstRoundedImageView img;

            /**
             * The cell is inflated once per holder. Because the layout root is the image view
             * itself, it gets grid-cell params directly.
             */
            @Override
            public View getView() {
                if (view == null) {
                    if (context != null) {
                        view = LayoutInflater.from(context).inflate(R.layout.user_round_header, null);
                        if (view instanceof CstRoundedImageView) {
                            img = (CstRoundedImageView) view;
                            // The fixed 30dp square matches the avatar width used in the
                            // numColumns calculation.
                            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(dp2Px30, dp2Px30);
                            img.setLayoutParams(lp);
                        }
                    }
                }
                return view;
            }

            public CstRoundedImageView getImg() {
                return img;
            }
        }
    }
}
