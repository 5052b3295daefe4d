/*
 * Pull-to-refresh header view whose only child is an inflated container that starts at height 0.
 * The owning list grows or shrinks that container through setVisibleHeight while a drag or
 * animation runs, and reads the current value back with getVisibleHeight. setStatus records one of
 * three states for getStatus and switches the hint text and spinner visibility to match.
 */
package com.cyvalia.common.widget.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvalia.R;

/**
 * The pull-to-refresh header: a hint, the last refresh time and a spinner, shown as high as
 * setVisibleHeight says (0 hides it). Status 0 pull, 1 release to refresh, 2 refreshing.
 */
public class PullListViewHeader extends LinearLayout {

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_READY = 1;
    public static final int STATUS_REFRESHING = 2;

    private LinearLayout container;
    private TextView hint;
    private ProgressBar progressBar;
    private int status = STATUS_NORMAL;

    public PullListViewHeader(Context context) {
        super(context);
        init(context);
    }

    public PullListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated against this view without attaching it, so the layout's own attributes resolve;
        // addView then attaches it with new params of its own.
        container = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.views1_pull_listview_header, this, false);
        // Starts collapsed; the content keeps its own height and is anchored to the bottom.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // findViewById searches this view's children, so these lookups only succeed after addView
        // has attached the container.
        hint = (TextView) findViewById(R.id.views1_pull_header_hint);
        progressBar = (ProgressBar) findViewById(R.id.views1_pull_header_progress);
    }

    public void setStatus(int status) {
        // The value is stored as given, so an unknown status is kept for getStatus but shows the
        // pull-down hint.
        this.status = status;
        switch (status) {
            case STATUS_READY:
                progressBar.setVisibility(View.INVISIBLE);
                hint.setText(R.string.views1_pull_release);
                break;
            case STATUS_REFRESHING:
                progressBar.setVisibility(View.VISIBLE);
                hint.setText(R.string.views1_pull_refreshing);
                break;
            default:
                progressBar.setVisibility(View.INVISIBLE);
                hint.setText(R.string.views1_pull_down);
                break;
        }
    }

    public int getStatus() {
        return status;
    }

    public void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        // A negative height, as an upward drag produces, clamps to 0 and hides the header; setting
        // the params again triggers a new layout pass.
        lp.height = Math.max(0, height);
        container.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // Reads the height last written to the container's params, so it is 0 or more once init
        // has run.
        return container.getLayoutParams().height;
    }
}
