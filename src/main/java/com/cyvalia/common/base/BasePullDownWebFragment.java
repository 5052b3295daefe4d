/*
 * Base for fragments that show a URL in a CstWebView wrapped in a pull-to-refresh scroll view.
 * onCreate stores the arguments in bundle so that subclasses can read them in getUrl. initView
 * applies the pull-down flag and time tag, connects the refresh listener and web client, exposes
 * the fragment to page scripts as "android", and then loads getUrl(). A pull-down reloads the same
 * URL, and a finished page, a load error or an SSL error all stop the refresh indicator through
 * onFinsh. The onCall and onReload callbacks from the base class reload the page.
 */
package com.cyvalia.common.base;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.cyvalia.R;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.PullToRefreshScrollView;
import com.cyvalia.common.widget.webview.CstWebClient;
import com.cyvalia.common.widget.webview.CstWebView;

@SuppressLint("JavascriptInterface")
public abstract class BasePullDownWebFragment extends BaseFragment {
    protected Bundle bundle;

    protected PullToRefreshScrollView scrollView;
    protected CstWebView webView;
    protected Handler handler = new Handler();
    private CstWebClient webClient = new CstWebClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link load is passed to JumpUtils, and its result is returned as the override
            // decision, so the app can route URLs itself.
            return JumpUtils.dispatchByUrl(getActivity(), view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every end state of a load calls onFinsh, so the refresh indicator stops on failures
            // as well as on success.
            onFinsh();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            onFinsh();
        }

        @Override
        public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            onFinsh();
        }
    };
    private PullToRefreshScrollView.OnPullToReFreshListener onPullToReFreshListener = new PullToRefreshScrollView.OnPullToReFreshListener() {

        @Override
        public void onReFresh() {
            // Pulling down reloads the URL from getUrl(), so a subclass can return a different URL
            // each time.
            onLoad();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
    }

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
            // scrollView is used without a null check here, so the layout must contain both views.
            scrollView.setEnablePullRefresh(getPullDownEnable());
            scrollView.setTimeTag(getTimeTag());
            scrollView.setOnPullToReFreshListener(onPullToReFreshListener);
            webView.setWebClient(webClient);

            // Page scripts reach this fragment object under the name "android".
            webView.addJavascriptInterface(this, "android");

            webView.setMinimumHeight(1920);
        }
        onLoad();
    }

    private void onLoad() {
        if (webView != null) {
            webView.loadUrl(getUrl());
        }
    }

    public void onAutoPullDown() {
        if (scrollView != null) {
            scrollView.onAutoPullDown();
        }
    }

    protected abstract String getTimeTag();

    protected abstract String getUrl();

    protected abstract boolean getPullDownEnable();

    protected boolean isException() {
        return webView != null ? webView.isException() : false;
    }

    private void onFinsh() {
        if (scrollView != null)
            scrollView.stopRefresh(true);
    }

    @Override
    public void onCall(Object object) {
        super.onCall(object);
        // The message only causes a reload while the web view is showing its exception view.
        if ("reload_single_data".equals(object)) {
            if (webView != null && webView.getExceptionVisible()) {
                onLoad();
            }
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // Reloading goes through the web view's own reLoadData instead of onLoad.
        if (webView != null)
            webView.reLoadData();
    }

}
