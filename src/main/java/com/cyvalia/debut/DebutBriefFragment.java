/*
 * Web page fragment for the debut brief tab; it loads UrlAddress.DEBUT_BRIEF with pull-down
 * refresh enabled.
 */
package com.cyvalia.debut;

import com.cyvalia.common.base.BasePullDownWebFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;

public class DebutBriefFragment extends BasePullDownWebFragment {

    @Override
    protected String getTimeTag() {
        return DebutSortFragment.class.getName();
    }

    @Override
    protected String getUrl() {
        return UrlAddress.DEBUT_BRIEF;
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
        // A reload_single_data event always reloads the page and clears the shared
        // isDebutBriefLoad flag. DebutSortFragment, by contrast, refreshes only when its own flag
        // is set.
        if ("reload_single_data".equals(o)) {
            onReload();
            if (Constant.isDebutBriefLoad) {
                Constant.isDebutBriefLoad = false;
            }
        }
    }
}
