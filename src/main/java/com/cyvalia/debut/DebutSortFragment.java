/*
 * Web page fragment for the debut sort tab; it loads UrlAddress.DEBUT_SORT with pull-down refresh
 * enabled.
 */
package com.cyvalia.debut;

import com.cyvalia.common.base.BasePullDownWebFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;

public class DebutSortFragment extends BasePullDownWebFragment {

    @Override
    protected String getTimeTag() {
        return DebutSortFragment.class.getName();
    }

    @Override
    protected String getUrl() {
        return UrlAddress.DEBUT_SORT;
    }

    @Override
    protected boolean getPullDownEnable() {
        return true;
    }

    @Override
    public void onCall(Object o) {
        if (o != "top_banner_title") {
            super.onCall(o);
        }
        // On reload_single_data a failed page is reloaded outright. Otherwise a pull-down refresh
        // runs once per raised isDebutSortLoad flag, which is cleared before the refresh starts.
        if ("reload_single_data".equals(o)) {
            if (isException) {
                onReload();
            } else {
                if (Constant.isDebutSortLoad) {
                    Constant.isDebutSortLoad = false;
                    onAutoPullDown();
                }
            }
        }
    }
}
