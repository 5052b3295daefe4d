/*
 * Supplies a plain 10dp gray spacer view as a list header; it loads nothing, so both load hooks
 * are empty.
 */
package com.cyvalia.circle.specificircle;

import android.content.Context;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.circle.OnHeaderListener;
import com.cyvalia.circle.OnLoadListener;
import com.cyvalia.common.utils.DisplayUtils;

public class SpecificCircleDividerHeader implements OnHeaderListener {

    private View view;


    /**
     * With a null context no view is created, and getHeaderView then returns null.
     */
    public SpecificCircleDividerHeader(Context context) {
        if(context != null){
            view = new View(context);
            view.setMinimumHeight(DisplayUtils.dip2px(10));
            view.setBackgroundColor(context.getResources().getColor(R.color.list_gray_bg));
        }
    }

    @Override
    public View getHeaderView() {
        return view;
    }

    @Override
    public void setOnLoadListener(OnLoadListener listener) {

    }

    @Override
    public void onLoad() {

    }

}
