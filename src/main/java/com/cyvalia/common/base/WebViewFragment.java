/*
 * Concrete web fragment: the URL comes from the "key-url" argument, pull-down refresh is always
 * enabled, and the class name serves as the refresh time tag.
 */
package com.cyvalia.common.base;

import android.annotation.SuppressLint;

@SuppressLint("JavascriptInterface")
public class WebViewFragment extends BasePullDownWebFragment {

    @Override
    protected String getTimeTag() {
        return WebViewFragment.class.getName();
    }

    @Override
    protected String getUrl() {
        // Returns null when there are no arguments or the key is absent.
        String url = null;
        if (bundle != null) {
            url = bundle.getString("key-url");
        }
        return url;
    }

    @Override
    protected boolean getPullDownEnable() {
        return true;
    }


}
