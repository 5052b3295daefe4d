/*
 * Status placeholder that inflates one layout holding a no-data text, a progress bar and an
 * exception image, and switches which of them shows. setVisible drives the state: each flagged
 * child becomes visible, the rest invisible, and the whole view goes GONE when no flag is set.
 * Tapping the exception image calls the reload listener if one is set. The setters that restyle
 * children skip a child that is null.
 */
package com.cyvalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.utils.DisplayUtils;

public class CstLoadView extends LinearLayout {

    private Context context;
    private View layout;
    private TextView noData;
    private ProgressBar progressBar;
    private ImageView exception;
    private ImageView reLoad;
    private CstLoadView.OnReloadListener reLoadListener;

    public CstLoadView(Context context) {
        super(context);
        init(context);
    }

    public CstLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Moves the no-data text and the progress bar to top centre with a 20dp top margin, replacing
     * the centring from initView. Their layout params are cast to FrameLayout.LayoutParams, so
     * both must sit directly in a FrameLayout.
     */
    public void onTop() {
        setChild(noData);
        setChild(progressBar);
    }

    private void setChild(View v) {
        if (v != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            lp.gravity = Gravity.TOP | Gravity.CENTER;
            lp.topMargin = DisplayUtils.dip2px(20);
            v.setLayoutParams(lp);
        }
    }

    private void init(Context context) {
        this.context = context;
        // With a null context nothing is inflated and every child field stays null. The null
        // checks in the methods below then turn them into no-ops, but the getters return null.
        if (context != null) {
            // The layout is inflated without a parent, so its root's XML layout_ attributes are
            // dropped and addView gives it default LinearLayout params.
            layout = LayoutInflater.from(context).inflate(R.layout.cst_load_view, null);
            addView(layout);
            initView(layout);
            setOnClick();
        }
    }

    private void initView(View v) {
        noData = (TextView) v.findViewById(R.id.app_load_no_data);
        progressBar = (ProgressBar) v.findViewById(R.id.app_progressbar);
        exception = (ImageView) v.findViewById(R.id.app_exception);

        // The progress bar is centred and shrunk to 15dp square only when its parent is a
        // FrameLayout. Otherwise it keeps its XML size.
        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
        if (lp != null && lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
            lp.height = lp.width = DisplayUtils.dip2px(15);
            progressBar.setLayoutParams(lp);
        }
    }

    private void setOnClick() {
        // Only the exception image gets the click listener, so a reload can start only from a tap
        // on it.
        exception.setOnClickListener(clickListener);
    }

    public void setNoDataContent(String content) {
        if (content != null && noData != null) {
            noData.setText(content);
        }
    }

    /**
     * 设置那个提示显示那个不显示
     *
     * @param isProgressbar
     * @param isException
     * @param isNoData
     */
    public void setVisible(boolean isProgressbar, boolean isException, boolean isNoData) {
        setViewVisible(progressBar, isProgressbar);
        setViewVisible(exception, isException);
        setViewVisible(noData, isNoData);
        // Example: setVisible(true, false, false) shows only the spinner, while setVisible(false,
        // false, false) hides this whole view with GONE.
        if (isProgressbar || isException || isNoData) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Hidden children are set INVISIBLE rather than GONE, so they keep their space and the layout
     * does not shift when states change.
     */
    private void setViewVisible(View v, boolean visible) {
        if (v != null) {
            if (visible) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setProgressBackgroudColor(int color) {
        if (progressBar != null) {
            progressBar.setBackgroundColor(color);
        }
    }

    public void setOnReLoadListener(OnReloadListener reLoadListener) {
        this.reLoadListener = reLoadListener;
    }

    public void setNoDataBackgroundResource(int resId) {
        if (noData != null) {
            noData.setBackgroundResource(resId);
        }
    }

    public void setNoDataBackgroundColor(int color) {
        if (noData != null) {
            noData.setBackgroundColor(color);
        }
    }

    public void setExceptionBackgroundResource(int resId) {
        if (exception != null) {
            exception.setBackgroundResource(resId);
        }
    }

    public void setExceptionImageResource(int resId) {
        if (exception != null) {
            exception.setImageResource(resId);
        }
    }

    public void setExceptionBackgroundColor(int color) {
        if (exception != null) {
            exception.setBackgroundColor(color);
        }
    }

    public void setReloadBackgroundColor(int color) {
        if (reLoad != null) {
            reLoad.setBackgroundColor(color);
        }
    }

    public void setReloadBackgroundResource(int resId) {
        if (reLoad != null) {
            reLoad.setBackgroundResource(resId);
        }
    }

    public TextView getNoData() {
        return noData;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public ImageView getException() {
        return exception;
    }

    /**
     * These check only the child's own visibility, not whether this view itself is shown.
     */
    public boolean isProgressbar() {
        return progressBar != null && progressBar.getVisibility() == VISIBLE;
    }

    public boolean isNoData() {
        return noData != null && noData.getVisibility() == VISIBLE;
    }

    public boolean isException() {
	    return exception != null && exception.getVisibility() == VISIBLE;
	}

	/**
	 * Removes every compound drawable, such as an icon beside the text, from the no-data text.
	 */
	public void clearNoDataImg() {
		if (noData != null) {
			noData.setCompoundDrawables(null, null, null, null);
		}
	}

	public interface OnReloadListener {

		void reLoad();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The id check ties the reload call to the exception image even though the listener is
			// a shared field.
			if (v.getId() == R.id.app_exception) {
				if (reLoadListener != null) {
					reLoadListener.reLoad();
				}
			}
		}
	};

}
