/*
 * Shows the circles the user has joined as a grid header, fetched from an address built with
 * Constant.userId. The constructor inflates the grid, binds MAdapter to list and starts the first
 * fetch; onLoad fetches again. Each reply replaces list in place, in reversed order, and reports
 * through the OnLoadListener whether any circles came back, while a failed request reports
 * nothing. Tapping a cell opens that circle with request code 42, and setVisible collapses the
 * header by detaching its layout.
 */
package com.cyvalia.circle.join;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.circle.OnHeaderListener;
import com.cyvalia.circle.OnHeaderVisibleListener;
import com.cyvalia.circle.OnLoadListener;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.join.CircleData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.CstCircleImageView;
import com.cyvalia.common.widget.CstGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CircleJoinLoginHeader implements OnHeaderListener, OnHeaderVisibleListener {

    private View                    layout;
    private RelativeLayout          view;
    /**
     * Set by the fragment after construction; setSuccess skips the report while it is null.
     */
    private OnLoadListener< ? >    onLoadListener;

    private com.cyvalia.circle.join.CircleJoinLoginHeader.MAdapter adapter;

    /**
     * The same instance is given to MAdapter, so it must be changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<Circle>            list;
    private CstGridView             gridView;
    private Context                 context;
    private RelativeLayout.LayoutParams lp;

    /**
     * Holds dip2px(18); used as the image's right margin and the name's bottom margin, and a third
     * of it as the name's top margin.
     */
    private int                     dp2Px15;
    /**
     * Four images per row share the width left after 94dp: with a 1080 px screen and dip2px(94) of
     * 282 px, (1080 - 282) / 4 gives 199 px after integer division.
     */
    private int                     imgWidth;

    public CircleJoinLoginHeader(Context context) {
        this.context = context;
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dp2Px15 = DisplayUtils.dip2px(18);
        imgWidth = (Constant.SCREEN_WIDTH - DisplayUtils.dip2px(94)) / 4;
        init();
    }

    /**
     * With a null context nothing is built, so getHeaderView returns null and the fragment's
     * addHeader skips this header.
     */
    private void init() {
        if (context != null) {
            view = new RelativeLayout(context);
            list = new ArrayList<Circle>();
            layout = LayoutInflater.from(context).inflate(R.layout.circle_join_grid_layout, null);
            if (layout != null) {
                gridView = (CstGridView) layout.findViewById(R.id.fans_join_gridview);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView< ? > parent, View v, int position, long id) {
                        // Positions index straight into list, so positions at or past its end are
                        // ignored; the jump needs an Activity so a result can come back.
                        if (context instanceof Activity && list != null && list.size() > position) {
                            JumpUtils.toSpecificCircleActivity((Activity) context, list.get(position), 42);
                        }
                    }
                });
                adapter = new MAdapter(context, list);
                gridView.setAdapter(adapter);
                view.addView(layout, lp);
                load();
            }
        }
    }

    /**
     * onFailure is empty, so a failed request leaves the fragment's headers as they were and the
     * grid showing its previous items.
     */
    private void load() {
        HttpUtils_2.onGetJsonObject(String.format(UrlAddress.CIRCLE_JOIN, Constant.userId), CircleData.class, new HttpListener<CircleData>() {
            @Override
            public void onSuccess(final CircleData obj) {
                onSuccessed(obj);
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * For circles a, b, c the grid shows c, b, a and reports success; an empty list reports
     * failure, and a null reply, datum or datum list also reports failure without changing the
     * grid.
     */
    private void onSuccessed(CircleData obj) {
        if (obj != null && obj.getDatum() != null) {
            final List<Circle> temp = obj.getDatum().getList();
            if (temp != null) {
                if (list != null) {
                    list.clear();
                    list.addAll(temp);
                    Collections.reverse(list);
                    notifyDataSetChanged();
                }
                if (list.isEmpty()) {
                    setSuccess(false);
                } else {
                    setSuccess(true);
                }
                return;
            }
        }
        setSuccess(false);
    }

    @SuppressWarnings("unchecked")
    private void setSuccess(boolean isSuccess) {
        if (onLoadListener != null) {
            onLoadListener.isSuccess(isSuccess, null);
        }
    }

    private void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getHeaderView() {
        return view;
    }

    @Override
    public void onLoad() {
        load();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Detaching the layout rather than hiding it lets the container shrink; on show, the
        // minimum height is the layout's last measured height, which is 0 if it has not been laid
        // out yet.
        if (view != null) {
            view.removeAllViews();
            if (isVisible) {
                if (layout != null) {
                    view.addView(layout, lp);
                    view.setMinimumHeight(layout.getHeight());
                }
            } else {
                view.setMinimumHeight(0);
            }
        }
    }

    /**
     * Read by the fragment to hide the recommendation row once three or more circles are joined.
     */
    public int getListSize() {
        return list != null ? list.size() : 0;
    }

    private class MAdapter extends BaseListAdapter<Circle> {

        @SuppressWarnings("unchecked")
        public MAdapter(Context context, List<Circle> list) {
            super(context, list);
        }

        @Override
        protected BaseViewHolder getViewHolder() {
            return new ViewHolder();
        }

        @Override
        protected void setItem(BaseViewHolder viewHolder, int position) {
            // Skips null items and holders of another type.
            final Circle circle = (Circle) getItem(position);
            if (circle != null && viewHolder != null && viewHolder instanceof ViewHolder) {
                final ViewHolder holder = ((ViewHolder) viewHolder);
                loadImage(holder.getImg(), circle.getAvatar(), 2);
                setTextView(holder.getName(), circle.getCircleName());
                final int circleTopicNct = circle.getTopicNct();
                // Positive counts show a badge capped at "10+" with its word, so 7 shows "7新话题" and 12 shows "10+新话题".
                if (circleTopicNct > 0) {
                    setInvisible(holder.getNum(), true);
                    if (circleTopicNct > 10) {
                        setTextView(holder.getNum(), "10+新话题");
                    } else {
                        setTextView(holder.getNum(), circleTopicNct + "新话题");
                    }
                } else {
                    setInvisible(holder.getNum(), false);
                }
            }
        }

        private class ViewHolder extends BaseViewHolder {

            private CstCircleImageView img;
            private TextView           name;
            private TextView           num;

            @Override
            public View getView() {
                // Inflates the item layout once per holder and returns the same view afterwards.
                if (view == null && MAdapter.this.context != null) {
                    view = LayoutInflater.from(MAdapter.this.context).inflate(R.layout.circle_join_grid_item, null);
                }
                return view;
            }

            public CstCircleImageView getImg() {
                // Finds the image on first use and gives it a square imgWidth size with dp2Px15 on
                // the right; later calls reuse the cached view.
                if (img == null && view != null) {
                    img = (CstCircleImageView) view.findViewById(R.id.fans_join_grid_item_img);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
                    lp.rightMargin = dp2Px15;
                    img.setLayoutParams(lp);
                }
                return img;
            }

            public TextView getName() {
                // Placing the name below the image and aligning both its edges to the image's
                // edges makes the name as wide as the image; the top margin is dip2px(18) / 3 with
                // integer division.
                if (name == null && view != null) {
                    name = (TextView) view.findViewById(R.id.fans_join_grid_item_name);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.bottomMargin = dp2Px15;
                    lp.topMargin = dp2Px15 / 3;
                    lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.fans_join_grid_item_img);
                    lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.fans_join_grid_item_img);
                    lp.addRule(RelativeLayout.BELOW, R.id.fans_join_grid_item_img);
                    name.setLayoutParams(lp);
                }
                return name;
            }

            public TextView getNum() {
                if (num == null && view != null) {
                    num = (TextView) view.findViewById(R.id.fans_join_grid_item_num);
                }
                return num;
            }

        }

    }
}
