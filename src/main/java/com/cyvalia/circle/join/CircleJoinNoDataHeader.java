/*
 * Placeholder header for a logged-in user with no joined circles: a fixed layout centred in a
 * white container with a minimum height derived from the screen size. It never loads or reports,
 * since onLoad and setOnLoadListener are empty, and setVisible collapses it by detaching the
 * layout.
 */
package com.cyvalia.circle.join;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvalia.R;
import com.cyvalia.circle.OnHeaderListener;
import com.cyvalia.circle.OnHeaderVisibleListener;
import com.cyvalia.circle.OnLoadListener;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.DisplayUtils;

public class CircleJoinNoDataHeader implements OnHeaderListener, OnHeaderVisibleListener {

    private LinearLayout   layout;
    private RelativeLayout view;
    private RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    private int            height;

    public CircleJoinNoDataHeader(Context context) {
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        if (context != null) {
            // Screen height minus 240dp, minus a third of the screen width less 120dp, minus 75dp;
            // the login prompt uses the same formula.
            height = Constant.SCREEN_HEIGHT - DisplayUtils.dip2px(240) - (Constant.SCREEN_WIDTH - DisplayUtils.dip2px(120)) / 3 - DisplayUtils.dip2px(75);
            view = new RelativeLayout(context);
            view.setBackgroundColor(Color.WHITE);
            layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.circle_join_no_data_header, null);
            if (view != null) {
                view.setMinimumHeight(height);
            }
            view.addView(layout, lp);
        }
    }

    @Override
    public View getHeaderView() {
        return view;
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void setOnLoadListener(OnLoadListener listener) {
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Showing reattaches the layout and restores the height; hiding leaves an empty container
        // with minimum height 0.
        if (view != null) {
            view.removeAllViews();
            if (isVisible) {
                if (layout != null) {
                    view.addView(layout, lp);
                }
                view.setMinimumHeight(height);
            } else {
                view.setMinimumHeight(0);
            }
        }
    }

}
