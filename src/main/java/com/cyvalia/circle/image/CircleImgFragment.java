/*
 * Lists the media groups of one circle, loading pages from UrlAddress.CIRCLE_IMG filled with the
 * id from the fragment bundle and binding them through CircleImgAdapter. Tapping a row with more
 * than three images opens the full list for its album. Tapping a thumbnail opens the terminal
 * viewer at that image. The viewer gets the row's image list padded up to the media's total count,
 * so its indices line up with the full album.
 */
package com.cyvalia.circle.image;

import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.media.AlbumMedia;
import com.cyvalia.common.model.media.Media;
import com.cyvalia.common.model.media.MediaData;
import com.cyvalia.common.utils.JumpUtils;

import java.util.List;

public class CircleImgFragment extends PullListSaveFragment<MediaData, Media> {

	private String id;

	@Override
	protected void init() {
		super.init();
		if (null != bundle) {
			id = bundle.getString("key-id");
		}
	}

	@Override
	protected BaseListAdapter getAdapter() {
		CircleImgAdapter adapter = new CircleImgAdapter(getActivity(), list);
		adapter.setOnClickItemImageListener(onClickItemImageListener);
		return adapter;
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int pos = (int) id;
				if (pos > -1 && null != list && list.size() > pos) {
					Media media = list.get(pos);
					// Rows with three or fewer images, which the adapter shows in full, open
					// nothing on a row tap.
					if (null != media && media.getMediaCnt() > 3) {
						JumpUtils.toCircleImgListActivity(getActivity(), media.getTitle(), media.getAlbumId());
					}
				}
			}
		};
	}

	@Override
	protected String getUrl() {
		return String.format(UrlAddress.CIRCLE_IMG, id);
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
		return CircleImgFragment.class.getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return false;
	}

	@Override
	protected Class<MediaData> getBeanClass() {
		return MediaData.class;
	}

	private String getAlbumId(int position) {
		if (null != list && list.size() > position) {
			Media media = list.get(position);
			if (null != media) {
				return media.getAlbumId();
			}
		}
		return null;
	}

	private CircleImgAdapter.OnClickItemImageListener onClickItemImageListener = new CircleImgAdapter.OnClickItemImageListener() {

		@Override
		public void onClick(int listItem, int childPosition, int total) {
			// getAlbumId returns null for an out-of-range position, and getTransferList returns
			// null for a missing or empty image list.
			JumpUtils.toCircleImgTerminalActivity(getActivity(), getTransferList(listItem, total), childPosition, getAlbumId(listItem), nt, true);
		}
	};

	private List<AlbumMedia> getTransferList(int position, int total) {
		if (null != list && list.size() > position && position > -1) {
			Media media = list.get(position);
			if (null != media) {
				List<AlbumMedia> albumMedia = media.getAlbumMedia();
				if (null != albumMedia) {
					int size = albumMedia.size();
					if (size > 0) {
						// With 3 loaded images and a total of 8, nulls are appended at indices 3
						// to 7, giving an 8-entry list. The entries are added to the list returned
						// by getAlbumMedia itself.
						if (size >= total) {
							return albumMedia;
						} else {
							// pad with empty slots up to the album's total count
							for (int i = size; i < total; i++) {
								albumMedia.add(i, null);
							}
							return albumMedia;
						}
					}
				}
			}
		}
		return null;
	}
}
