/*
 * Displays the load-more row as one inflated content view holding a progress bar and a hint text.
 * setStatus stores the status, shows the progress bar only while loading, and picks the hint for
 * the status. The error and finish hints start from string resources and can be replaced; the
 * other hints always come from resources. show and hide act on the inner content, so the footer
 * row stays in the list but collapses.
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
 * The load-more footer. Status 0 more to load, 1 loading, 2 all loaded, 3 failed (tap to
 * retry), 4 ready to load, 5 nothing to show (an empty list).
 */
public class PullListViewFooter extends LinearLayout {

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_READY = 4;
    public static final int STATUS_NONE = 5;

    /**
     * The inflated child that show and hide act on.
     */
    private View content;
    private ProgressBar progressBar;
    private TextView hint;
    private String errorHint, finishHint;
    private int status = STATUS_NORMAL;

    public PullListViewFooter(Context context) {
        super(context);
        init(context);
    }

    public PullListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as parent but not attached keeps the layout root's size attributes,
        // and the view is then added by hand.
        content = LayoutInflater.from(context).inflate(R.layout.views1_pull_listview_footer, this, false);
        addView(content);
        progressBar = (ProgressBar) findViewById(R.id.views1_pull_footer_progress);
        hint = (TextView) findViewById(R.id.views1_pull_footer_hint);
        errorHint = context.getString(R.string.views1_load_error);
        finishHint = context.getString(R.string.views1_load_finish);
    }

    public void setStatus(int status) {
        this.status = status;
        progressBar.setVisibility(status == STATUS_LOADING ? View.VISIBLE : View.GONE);
        switch (status) {
            case STATUS_LOADING:
                hint.setText(R.string.views1_loading);
                break;
            case STATUS_FINISH:
                hint.setText(finishHint);
                break;
            case STATUS_ERROR:
                hint.setText(errorHint);
                break;
            case STATUS_READY:
                hint.setText(R.string.views1_load_ready);
                break;
            case STATUS_NONE:
                // Status 5 clears the text and hides the progress.
                hint.setText(null);
                break;
            // Status 0 and any unknown value show the load-more text.
            default:
                hint.setText(R.string.views1_load_more);
                break;
        }
    }

    public int getStatus() {
        return status;
    }

    public void setErrorHint(String errorHint) {
        this.errorHint = errorHint;
        // The new text shows at once only if the footer is in that state; otherwise it is used
        // next time.
        if (status == STATUS_ERROR) {
            hint.setText(errorHint);
        }
    }

    public void setFinishHint(String finishHint) {
        this.finishHint = finishHint;
        // The same rule applies: it shows now only while the status is finished.
        if (status == STATUS_FINISH) {
            hint.setText(finishHint);
        }
    }

    public void show() {
        // The footer keeps its own visibility; only the content collapses.
        content.setVisibility(View.VISIBLE);
    }

    public void hide() {
        content.setVisibility(View.GONE);
    }
}
