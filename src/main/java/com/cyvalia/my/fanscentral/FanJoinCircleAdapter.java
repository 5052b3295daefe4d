/*
 * Adapter that shows each Circle's avatar and name in the circle_join_grid_item layout. The two
 * pixel sizes passed to the constructor are applied by ViewHolder the first time each child view
 * is looked up. The avatar becomes an imgWidth square with a right margin of dp2Px15. The name is
 * placed under the avatar and aligned to both of its edges. setItem skips null circles, null
 * holders, and holders of any other class.
 */
package com.cyvalia.my.fanscentral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.widget.CstCircleImageView;

import java.util.List;

/**
 * 粉丝加入的圈子的适配器
 */
public class FanJoinCircleAdapter extends BaseListAdapter<Circle> {

    /**
     * Pixel sizes set once in the constructor and read by every ViewHolder when it builds layout
     * params. dp2Px15 is the margin and imgWidth is the avatar's side.
     */
    private int dp2Px15, imgWidth;

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder viewHolder, int position) {
        Circle circle = getItem(position);
        if (circle == null
                || viewHolder == null
                || !(viewHolder instanceof ViewHolder)) {
            return;
        }

        // The cast is reached only after the instanceof check above, so it cannot throw here.
        ViewHolder holder = (ViewHolder) viewHolder;

        loadImage(holder.getImg(), circle.getAvatar(), 2);

        setTextView(holder.getName(), circle.getCircleName());

    }


    /**
     * 构造函数
     * @param context 上下文
     * @param circleList 数据源
     * @param dp2Px15      边距
     * @param imgWidth     图片宽度
     */
    public FanJoinCircleAdapter(Context context, List<Circle> circleList,int dp2Px15,int imgWidth) {
        super(context, circleList);
		this.dp2Px15 = dp2Px15;
		this.imgWidth = imgWidth;

    }



    /**
     * Inner, non-static class, so it reads the adapter's dp2Px15 and imgWidth directly. Each child
     * view is looked up once and cached. The getters return null until getView() has inflated the
     * row.
     */
    private class ViewHolder extends BaseViewHolder {

        private CstCircleImageView img;
        private TextView          name;

        @Override
        public View getView() {
            // Inflating with a null parent means the root's XML layout params are ignored. The row
            // is inflated only once per holder.
            if (view == null && context != null) {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.circle_join_grid_item,
                                 null);
            }
            return view;
        }

        public CstCircleImageView getImg() {
            if (img == null && view != null) {
                img = (CstCircleImageView) view
                        .findViewById(R.id.fans_join_grid_item_img);
                // Replaces the image's XML layout params entirely. For example, imgWidth 200 and
                // dp2Px15 45 give a 200×200 avatar with a 45 px right margin.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        imgWidth,
                        imgWidth);
                params.rightMargin = dp2Px15;
                img.setLayoutParams(params);
            }
            return img;
        }

        public TextView getName() {
            if (name == null && view != null) {
                name = (TextView) view
                        .findViewById(R.id.fans_join_grid_item_name);

                // WRAP_CONTENT is combined with ALIGN_LEFT and ALIGN_RIGHT on the image, so the
                // name ends up exactly as wide as the avatar. These params assume the name's
                // parent is a RelativeLayout that also holds the image.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = dp2Px15;
                // Integer division, so 45 gives 15 and 44 gives 14.
                params.topMargin = dp2Px15 / 3;
				params.addRule(RelativeLayout.ALIGN_LEFT, R.id.fans_join_grid_item_img);
				params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.fans_join_grid_item_img);
                params.addRule(RelativeLayout.BELOW, R.id.fans_join_grid_item_img);
                name.setLayoutParams(params);
            }
            return name;
        }
    }
}
