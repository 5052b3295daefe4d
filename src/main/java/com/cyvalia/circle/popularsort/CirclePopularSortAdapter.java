/*
 * Binds ranked circle entries from a list of Sort items into list rows, and the shown rank starts
 * at 4. For each row, setItem takes cached views from a lazily inflated ViewHolder and fills in
 * the avatar, name, rank score and rank. It then styles the join label by whether the circle is
 * already joined. Taps on an unjoined label go to an OnClickJoinListener, with the row position
 * and circle, which the owning screen sets through setOnClickJoinListener. That call also computes
 * the label padding, so it must run before rows are bound for the padding to be non-zero.
 */
package com.cyvalia.circle.popularsort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.sort.Sort;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.widget.CstCircleImageView;

import java.util.List;

public class CirclePopularSortAdapter extends BaseListAdapter<Sort> {

    /**
     * Read only when the label is tapped, so it can be set or replaced after rows are bound.
     */
    private OnClickJoinListener onClickJoinListener;

    /**
     * Pixel sizes of 5 dp and 15 dp for the unjoined label's padding; both stay 0 until
     * setOnClickJoinListener runs.
     */
    private int dp2Px5, dp2Px15;

    public CirclePopularSortAdapter(Context context, List<Sort> list) {
        super(context, list);
    }

    public void setOnClickJoinListener(OnClickJoinListener onClickJoinListener) {
        this.onClickJoinListener = onClickJoinListener;

        dp2Px5 = DisplayUtils.dip2px(5);
        dp2Px15 = DisplayUtils.dip2px(15);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder h, final int position) {
        final Sort sort = getItem(position);
        // A missing holder, a holder of another type or a null Sort leaves the row as it was.
        if (h == null || !(h instanceof ViewHolder) || sort == null) {
            return;
        }

        final Circle circle = sort.getInfo();
        if (circle == null) {
            return;
        }

        ViewHolder holder = (ViewHolder) h;

        loadImage(holder.getImg(), circle.getAvatar(), 2);
        setTextView(holder.getName(), circle.getCircleName());
        // The count comes from the rank score, not the follower count the header uses; e.g. a
        // score of 120 shows "120粉".
        setTextView(holder.getNum(), sort.getRankScore() + "粉");
        // Position 0 shows 4, since the fragment removes the first three entries from this list;
        // position 5 shows 9.
        setTextView(holder.getSort(), (position + 4) + "");

        // Join styling needs resources, so without a context the label keeps whatever look it had
        // before.
        if (context == null) {
            return;
        }

        if (circle.isJoin()) {
            setBackground(holder.getJoin(),context.getResources().getColor(R.color.full_transparent));
            setTextView(holder.getJoin(), "已加入");
            setTextColor(holder.getJoin(),context.getResources().getColor(R.color.gray3));
            if (holder.getJoin() != null) holder.getJoin().setPadding(0,0,0,0);
            // Setting null removes a listener left by an earlier bind of this holder for an
            // unjoined circle.
            setOnClickListener(holder.getJoin(), null);
        } else {
            setBackground(holder.getJoin(),R.drawable.btn_yellow_dark);
            setTextView(holder.getJoin(), "加入");
            setTextColor(holder.getJoin(),context.getResources().getColor(R.color.white));
            if (holder.getJoin() != null) holder.getJoin().setPadding(dp2Px15,dp2Px5,dp2Px15,dp2Px5);
            // position and circle are captured per bind, so a tap reports the circle this row
            // showed when it was bound.
            setOnClickListener(holder.getJoin(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickJoinListener != null)
                        onClickJoinListener.onClick(position, circle);
                }
            });
        }
    }

    /**
     * Inflates its row once and caches each child view on first access; every getter returns null
     * until getView has created the view.
     */
    private class ViewHolder extends BaseViewHolder {

        private CstCircleImageView img;
        private TextView name, num, join, sort;

        @Override
        public View getView() {
            if (view == null && context != null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.circle_popular_sort_item, null);
            }
            return view;
        }

        public CstCircleImageView getImg() {
            if (img == null && view != null) {
                img = (CstCircleImageView) view
                        .findViewById(R.id.circle_popular_sort_img);
            }
            return img;
        }

        public TextView getName() {
            if (name == null && view != null) {
                name = (TextView) view
                        .findViewById(R.id.circle_popular_sort_name);
            }
            return name;
        }

        public TextView getNum() {
            if (num == null && view != null) {
                num = (TextView) view.findViewById(R.id.circle_popular_sort_num);
            }
            return num;
        }

        public TextView getJoin() {
            if (join == null && view != null) {
                join = (TextView) view
                        .findViewById(R.id.circle_popular_sort_join);
            }
            return join;
        }

        public TextView getSort() {
            if (sort == null && view != null) {
                sort = (TextView) view.findViewById(R.id.circle_popular_sort);
            }
            return sort;
        }
    }

    public interface OnClickJoinListener{
        public void onClick(int position, Circle circle);
    }

    private void setInvisible(View v){
        if(v != null) v.setVisibility(View.INVISIBLE);
    }
}
