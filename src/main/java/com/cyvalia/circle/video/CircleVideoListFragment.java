/*
 * Shows the videos of one album as a pull-to-refresh list in two-column rows. The inherited
 * PullListSaveFragment runs the loading and paging, and this class supplies the album URL, the
 * adapter, the response class and the behaviour flags. The album id comes from the key-id argument
 * set by the tab pager.
 */
package com.cyvalia.circle.video;

import android.widget.AdapterView;

import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.media.AlbumMedia;
import com.cyvalia.common.model.media.CircleVideoData;

public class CircleVideoListFragment extends PullListSaveFragment<CircleVideoData, AlbumMedia> {

    private String id;

    @Override
    protected void init() {
        super.init();
        if (bundle != null) {
            // The id must be read here, since getUrl formats it into the request address.
            this.id = bundle.getString("key-id");
        }
    }

    @Override
    protected BaseListAdapter getAdapter() {
        return new CircleVideoListAdapter(getActivity(), list);
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        // No row-level click handler is set, because taps are handled by the per-tile listeners in
        // CircleVideoListAdapter.
        return null;
    }

    @Override
    protected String getUrl() {
        return String.format(UrlAddress.CIRCLE_VIDEO_LIST, id);
    }

    @Override
    protected boolean isSavePagerStatus() {
        return false;
    }

    @Override
    protected boolean isPullDown() {
        return true;
    }

    @Override
    protected boolean isPullUp() {
        return true;
    }

    @Override
    protected String getPullDownTimeTag() {
        // The class name is used as the tag, so every album tab shares the same pull-down time
        // key.
        return CircleVideoListFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class<CircleVideoData> getBeanClass() {
        return CircleVideoData.class;
    }
}
