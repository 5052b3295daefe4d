/*
 * Binds circle ranking entries to list rows: each row shows the circle's avatar, name, intro text
 * and a follow button, and a row whose entry or circle info is null is hidden instead. The follow
 * button's label, background and text color are picked from the circle's follow state, and a club
 * badge is drawn to the right of the name only for club circles. Taps on the follow button go to
 * the inherited onClickFocusListener with the row position and its entry, and the holder looks up
 * each child view lazily once getView has inflated the row.
 */
package com.cyvalia.find;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActionAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.model.circle.CircleRankBean;
import com.cyvalia.common.widget.imageview.PolygonImageView;

import java.util.List;

public class SquareAdapter extends BaseActionAdapter<CircleRankBean> {
    public SquareAdapter(Context context, List<CircleRankBean> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder, final int position) {
        if (holder != null) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // position and rankBean are final so the click listener created below can capture
            // them.
            final CircleRankBean rankBean = getItem(position);
            if (rankBean != null) {
                final CircleInfoBean infoBean = rankBean.getCircleInfo();
                if (infoBean != null) {
                    setItemVisible(viewHolder.getView());
                    loadImage(viewHolder.getStarImg(), infoBean.getAvatar(), 2);
                    setTextView(viewHolder.getStarName(), infoBean.getCircleName());
                    setTextView(viewHolder.getStarIntro(), infoBean.getContent());
                    // Each branch sets label, background and text color together, so a holder
                    // bound earlier in the other state keeps nothing from it; the badge works the
                    // same way, with removeDraw clearing it.
                    if (infoBean.isFocus()) {
                        setTextView(viewHolder.getFocus(), "已关注");
                        setBackground(viewHolder.getFocus(), R.drawable.find_focused_bg);
                        setTextColorById(viewHolder.getFocus(), R.drawable.tv_appmain_dark);
                    } else {
                        setTextView(viewHolder.getFocus(), "+关注");
                        setBackground(viewHolder.getFocus(), R.drawable.btn_5_gradual_bg);
                        setTextColorById(viewHolder.getFocus(), R.color.white);
                    }
                    if (infoBean.isClub()) {
                        setDrawRight(viewHolder.getStarName(), R.drawable.club_star);
                    } else {
                        removeDraw(viewHolder.getStarName());
                    }
                    // A new listener is set on every bind, so a tap reports this row's current
                    // position and entry; the tap does nothing while no focus listener is set.
                    setOnClickListener(viewHolder.getFocus(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onClickFocusListener != null) {
                                onClickFocusListener.onClick(position, rankBean);
                            }
                        }
                    });
                } else {
                    // Entries without circle info are hidden here, and null entries in the outer
                    // branch.
                    setItemGone(viewHolder.getView());
                }
            } else {
                setItemGone(viewHolder.getView());
            }
        }
    }

    private class ViewHolder extends BaseViewHolder {
        private PolygonImageView starImg;
        private TextView focus;
        private TextView starName;
        private TextView starIntro;

        @Override
        public View getView() {
            // Inflates square_item once and caches it in the inherited view field; returns null
            // while no context is set.
            if (view == null && context != null) {
                view = View.inflate(context, R.layout.square_item, null);
            }
            return view;
        }

        public PolygonImageView getStarImg() {
            // Each finder returns null until getView has inflated the row, then caches the child
            // after the first successful lookup.
            if (starImg == null && view != null) {
                starImg = (PolygonImageView) view.findViewById(R.id.square_item_star_img);
            }
            return starImg;
        }

        public TextView getFocus() {
            if (focus == null && view != null) {
                focus = (TextView) view.findViewById(R.id.square_item_focus );
            }
            return focus;
        }

        public TextView getStarName() {
            if (starName == null && view != null) {
                starName = (TextView) view.findViewById(R.id.square_item_star_name);
            }
            return starName;
        }

        public TextView getStarIntro() {
            if (starIntro == null && view != null) {
                starIntro = (TextView) view.findViewById(R.id.square_item_star_intro);
            }
            return starIntro;
        }
    }
}
