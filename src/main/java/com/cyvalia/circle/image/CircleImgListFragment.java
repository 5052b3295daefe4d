/*
 * Pull-to-refresh list of one album's images. The album id comes from the fragment's bundle and is
 * formatted into the request URL. The base class fetches CircleImgData pages and fills the shared
 * list, and CircleImgListAdapter displays that list three per row. Row clicks are disabled, and
 * taps come through the adapter's per-image listener instead. That listener opens the full-screen
 * viewer with the same list, the tapped index, the id and the inherited nt value.
 */
package com.cyvalia.circle.image;

import android.widget.AdapterView;

import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.media.AlbumMedia;
import com.cyvalia.common.model.media.CircleImgData;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.photos.Photos;

import java.util.List;

public class CircleImgListFragment extends PullListSaveFragment<CircleImgData, AlbumMedia> {

    private String id;

    private int PAGE_ITEM = 3;

    private List<Photos> imgs;

    private CircleImgListAdapter.OnClickImgItemListener onClickImgItemListener = new CircleImgListAdapter.OnClickImgItemListener() {
        @Override
        public void onClick(int position) {
            // The position is a flat index into list, not a row index, so the viewer can open on
            // the exact image.
            JumpUtils.toCircleImgTerminalActivity(getActivity(), list, position, id, nt, false);
        }
    };

    @Override
    protected void init() {
        super.init();
        if (bundle != null) {
            // id must be set here before getUrl or any click uses it. Without a bundle it stays
            // null.
            id = bundle.getString("key-id");
        }
    }

    @Override
    protected BaseListAdapter getAdapter() {
        CircleImgListAdapter circleImgListAdapter = new CircleImgListAdapter(getActivity(), list);
        circleImgListAdapter.setOnClickImgItemListener(onClickImgItemListener);
        return circleImgListAdapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        // Each row holds three images, so a whole-row click cannot identify an image. Images
        // handle their own clicks.
        return null;
    }

    @Override
    protected String getUrl() {
        // The album id is substituted into the list URL's format string.
        return String.format(UrlAddress.CIRCILR_IMG_LIST, id);
    }

    @Override
    protected Class<CircleImgData> getBeanClass() {
        return CircleImgData.class;
    }

    @Override
    protected boolean isSavePagerStatus() {
        return false;
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected String getPullDownTimeTag() {
        return CircleImgListFragment.class.getName();
    }

    @Override
    protected boolean isPullDown() {
        return true;
    }

    @Override
    protected boolean isPullUp() {
        return true;
    }
}
