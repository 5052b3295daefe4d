package com.cyvalia.common.widget.webview;

import android.webkit.WebViewClient;

/**
 * Callbacks that CstRealWebView forwards from its own WebViewClient. Subclasses override the ones
 * they need; the defaults are WebViewClient's.
 */
public class CstWebClient extends WebViewClient {
}
