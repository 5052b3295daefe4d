/*
 * Wraps a CstRealWebView in a full-size frame and lays two helpers over it: a small centred
 * progress bar taken from the inner view, and a stretched image shown when loading fails, which
 * reloads the page when tapped. Every constructor funnels into initView, which builds the inner
 * view, wires both helpers to it and adds the children back to front. Nearly every public method
 * then forwards to the inner view and returns 0, null or false when it is absent, so callers can
 * treat this frame as the web view itself.
 */
package com.cyvalia.common.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvalia.R;
import com.cyvalia.common.utils.DisplayUtils;

@SuppressLint("ViewConstructor")
public class CstWebView extends FrameLayout {

    /**
     * The inner view that does the loading; it also owns the progress bar and the visibility of
     * the exception image, which this class only sizes and stacks.
     */
    private CstRealWebView mWebView;
    private ProgressBar mProgressBar;
    private ImageView mExceptionView;

    public CstWebView(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Only this constructor passes a gesture listener through to the inner view; the others pass
     * null, and setOnGestureListener can supply one later.
     */
    public CstWebView(Context context, GestureDetector.OnGestureListener gestureListener) {
        super(context);
        initView(context, gestureListener);
    }


    public CstWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, null);
    }

    public CstWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, null);
    }

    @SuppressWarnings("deprecation")
    private void initView(Context context, GestureDetector.OnGestureListener gestureListener) {

        // Filling the parent lets the stacked children cover the whole area the widget is given.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mWebView = new CstRealWebView(context, gestureListener);

        if (mWebView != null) {
            // Clears any touch listener on the inner view; later listeners arrive through the
            // overridden setOnTouchListener below.
            mWebView.setOnTouchListener(null);
            // The bar comes from the inner view rather than being built here, so it is the same
            // instance the inner view shows and hides while loading.
            mProgressBar = mWebView.getProgressBar();
            mExceptionView = new ImageView(context);
            mExceptionView.setImageResource(R.drawable.app_exception);
            mExceptionView.setScaleType(ImageView.ScaleType.FIT_XY);
            mExceptionView.setMinimumHeight(3000);
            mExceptionView.setMinimumWidth(3000);

            // Registering the image gives its visibility to the inner view; isException and
            // getExceptionVisible read it back from there.
            mWebView.setExceptionView(mExceptionView);

            if (mProgressBar != null) {
                // Makes the bar a 15 dp square in the centre; at a density of 3 that is 45 x 45
                // px.
                int w = DisplayUtils.dip2px(15);
                LayoutParams params = new LayoutParams(w, w);
                params.gravity = Gravity.CENTER;
                mProgressBar.setLayoutParams(params);
            }
            if (mExceptionView != null) {
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                mExceptionView.setLayoutParams(params);
                mExceptionView.setVisibility(View.VISIBLE);
            }
        }

        // Children go in as web view, exception image, progress bar, so in this FrameLayout the
        // bar draws above the image and the image above the page; mAddView skips any that are
        // null.
        mAddView(mWebView);
        mAddView(mExceptionView);
        mAddView(mProgressBar);
        mWebView.setExceptionViewVisible(false);
        initClick();
    }

    /**
     * A tap on the error image hides it before asking the inner view to reload, so the retry
     * starts with the page visible again.
     */
    private void initClick() {
        if (mExceptionView != null) {
            mExceptionView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mWebView != null) {
                        mWebView.setExceptionViewVisible(false);
                        mWebView.reLoadData();
                    }
                }
            });
        }
    }

    /**
     * Null-skipping wrapper around addView, needed because the progress bar taken from the inner
     * view may be null.
     */
    public void mAddView(View v) {
        if (v != null) {
            addView(v);
        }
    }

    public void setOnGestureListener(GestureDetector.OnGestureListener onGestureListener) {

        if (mWebView != null) {
            mWebView.setGestureListener(onGestureListener);
        }
    }

    public CstRealWebView getWebView() {
        return mWebView;
    }

    /**
     * Returns the same instance as getWebView.
     */
    public CstRealWebView getView() {
        return mWebView;
    }
    public void setBackColor(int bgResId) {
        if (mWebView != null) {
            mWebView.setBackColor(bgResId);
        }
    }

    /**
     * Redirected to the inner view so touch handling applies to the page itself; this frame never
     * keeps the listener.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        if (mWebView != null) {
            mWebView.setOnTouchListener(l);
        }
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        if (mWebView != null) {
            mWebView.addJavascriptInterface(object, name);
        }
    }

    /**
     * This and the getters below fall back to 0, null or false when there is no inner view, so
     * callers cannot tell that case from a real zero or empty answer.
     */
    public float getScale() {
        if (mWebView != null) {
            return mWebView.getScale();
        }
        return 0;
    }

    public String getUrl() {
        if (mWebView != null) {
            return mWebView.getUrl();
        }
        return null;
    }

    public String getoriginalUrl() {
        if (mWebView != null) {
            return mWebView.getoriginalUrl();
        }
        return null;
    }

    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public void loadcomplexUrl(String url) {
        if (mWebView != null) {
            mWebView.loadcomplexUrl(url);
        }
    }

    public int getContentHeight() {
        if (mWebView != null) {
            return mWebView.getContentHeight();
        }
        return 0;
    }

    public void reLoadData() {
        if (mWebView != null) {
            mWebView.reLoadData();
        }
    }

    public void setOpenHistroy(boolean openHistory) {
        if (mWebView != null) {
            mWebView.setOpenHistory(openHistory);
        }

    }

    public void setDisplayBlandWhenError(boolean isDisplay) {
        if (mWebView != null) {
            mWebView.setDisplayBlandWhenError(isDisplay);
        }

    }

    public void setJavaScriptEnabled(boolean flag) {
        if (mWebView != null) {
            mWebView.getSettings().setJavaScriptEnabled(flag);
        }

    }

    public String getContent() {
        if (mWebView != null) {
            return mWebView.getContent();
        }
        return null;
    }

    public void onKeyDownBack() {
        if (mWebView != null) {
            mWebView.onKeyDownBack();
        }

    }

    public void setWebViewClientEnable(boolean enable) {
        if (mWebView != null) {
            mWebView.setWebViewClientEnable(enable);
        }
    }

    /**
     * Gives the same answer as getExceptionVisible: true while the error image is shown.
     */
    public boolean isException() {
        if (mWebView != null) {
            return mWebView.getExceptionVisible();
        }
        return false;
    }


    public void setStorageEnable(boolean flag) {
        if (mWebView != null) {
            mWebView.setStorageEnable(flag);
        }
    }

    public boolean isTop() {
        if (mWebView != null) {
            return mWebView.isTop();
        }
        return false;
    }

    public boolean isBottom() {
        if (mWebView != null) {
            return mWebView.isBottom();
        }
        return false;
    }

    public void setWebClient(CstWebClient webClient) {
        if (mWebView != null) {
            mWebView.setCstWebClient(webClient);
        }
    }

    /**
     * This setter and setExceptionView only pass the new view to the inner view; neither adds it
     * as a child of this frame, so the caller must place it on screen.
     */
    public void setProgressBar(ProgressBar progressBar) {
        if (mWebView != null) {
            mWebView.setProgressBar(progressBar);
        }
    }

    public ProgressBar getProgressBar() {
        if (mWebView != null) {
            return mWebView.getProgressBar();
        }
        return null;
    }

    public void setExceptionView(ImageView view) {
        if (mWebView != null) {
            mWebView.setExceptionView(view);
        }
    }

    public View getExceptionView() {
        if (mWebView != null) {
            return mWebView.getExceptionView();
        }
        return null;
    }

    public void restoreState(Bundle inState) {
        if (mWebView != null) {
            mWebView.restoreState(inState);
        }
    }

    public void saveState(Bundle outState) {
        if (mWebView != null) {
            mWebView.saveState(outState);
        }
    }

    public void syncCookie(String url) {
        if (mWebView != null) {
            mWebView.syncCookie(url);
        }
    }

    public void setProgressBarVisible(boolean isProgressBarVisible) {
        if (mWebView != null) {
            mWebView.setProgressBarVisible(isProgressBarVisible);
        }
    }

    public void setExceptionViewVisible(boolean isExceptionViewVisible) {
        if (mWebView != null) {
            mWebView.setExceptionViewVisible(isExceptionViewVisible);
        }
    }

    /**
     * Reads the bar from the inner view on each call, so it reflects a bar swapped in through
     * setProgressBar, and gives false when there is no bar.
     */
    public boolean getProgressBarVisible() {
        if (mWebView != null) {
            ProgressBar bar = mWebView.getProgressBar();
            return bar != null && bar.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    public boolean getExceptionVisible() {
        if (mWebView != null) {
            return mWebView.getExceptionVisible();
        }

        return false;
    }

    public boolean canGoBack() {
        if (mWebView != null) {
            return mWebView.canGoBack();
        }
        return false;
    }


    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    /**
     * As with setOnTouchListener, key events are listened for on the inner view, not on this
     * frame.
     */
    @Override
    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        if (mWebView != null) {
            mWebView.setOnKeyListener(onKeyListener);
        }
    }
}
