/*
 * Fragment base that shows a web page inside a pull-to-refresh scroll layout. getLayout inflates
 * the shared base_pull_down_web_fragment layout, and initView hides the base load view, looks up
 * the web view and scroll view, and then loads getUrl() straight away. Subclasses provide the URL,
 * time tag and pull-down flag, and callers can start a pull-down through onAutoPullDown.
 */
package com.cyvalia.common.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalia.R;
import com.cyvalia.common.widget.PullToRefreshScrollView;
import com.cyvalia.common.widget.webview.CstWebView;

public abstract class BasePullDownFragment extends BaseFragment {

    private PullToRefreshScrollView scrollView;
    private Handler handler = new Handler();
    private CstWebView webView;

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_pull_down_web_fragment, null);
    }

    @Override
    protected void initView(View view) {
        setCstLoadViewVisible(false, false, false);
        if (view != null) {
            webView = (CstWebView) view.findViewById(R.id.base_pull_down_web_fragment_webview);
            scrollView = (PullToRefreshScrollView) view.findViewById(R.id.base_pull_down_web_fragment_scrollview);
        }
        // The load runs after the lookups and is skipped if the web view was not found.
        onLoad();
    }

    private void onLoad() {
        if (webView != null) {
            webView.loadUrl(getUrl());
        }
    }

    public void onAutoPullDown() {
        // Does nothing until initView has found the scroll view.
        if (scrollView != null) {
            scrollView.onAutoPullDown();
        }
    }

    protected abstract String getTimeTag();

    protected abstract String getUrl();

    protected abstract boolean getPullDownEnable();

    protected boolean isException() {
        // Reports no error when there is no web view.
        return webView != null ? webView.isException() : false;
    }

}
