/*
 * Binds Media items to rows that hold a title, an optional count label and up to three square
 * thumbnails. Thumbnail size is computed once per adapter from the screen width. Each thumbnail
 * gets a click handler that reports the row position, the thumbnail index and the media's total
 * count to an OnClickItemImageListener. The inner ViewHolder inflates the row layout and finds
 * each child view lazily on first access.
 */
package com.cyvalia.circle.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.media.AlbumMedia;
import com.cyvalia.common.model.media.Media;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.LogUtils;

import java.util.List;

public class CircleImgAdapter extends BaseListAdapter<Media> {

	private int imgParams;
	private int margin;
	private OnClickItemImageListener onClickItemImageListener;

	public CircleImgAdapter(Context context, List<Media> list) {
		super(context, list);
		margin = DisplayUtils.dip2px(10);
		// Each thumbnail side is the screen width minus 40dp, split three ways. On a 1080-pixel
		// screen where dip2px gives 120 for 40dp and 30 for the 10dp margin, each side is 320, and
		// three thumbnails with their left margins take 1050.
		imgParams = (Constant.SCREEN_WIDTH - DisplayUtils.dip2px(40)) / 3;
	}

	public void setOnClickItemImageListener(OnClickItemImageListener l) {
		onClickItemImageListener = l;
	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void setItem(BaseViewHolder viewHolder, final int position) {
		Media media = getItem(position);
		if (null != media && null != viewHolder && viewHolder instanceof CircleImgAdapter.ViewHolder) {
			ViewHolder holder = (ViewHolder) viewHolder;
			setTextView(holder.getTitle(), media.getTitle());
			final int count = media.getMediaCnt();
			// The count label appears only when the media holds more than three images, so a count
			// of 8 shows "8张"; at most three thumbnails are drawn.
			if (count > 3) {
				setVisible(holder.getMore(), true);
				setTextView(holder.getMore(), count + "张");
			} else {
				setVisible(holder.getMore(), false);
			}
			final List<AlbumMedia> imgs = media.getAlbumMedia();
			if (null != imgs) {
				final int size = imgs.size();
				// For sizes 0 through 3, each branch shows exactly as many thumbnails as there are
				// entries and loads each one from its entry.
				if (0 == size) {
					setVisible(holder.getImg1(), false);
					setVisible(holder.getImg2(), false);
					setVisible(holder.getImg3(), false);
				} else if (1 == size) {
					setVisible(holder.getImg1(), true);
					setVisible(holder.getImg2(), false);
					setVisible(holder.getImg3(), false);
					loadImg(holder.getImg1(), imgs.get(0), position, 0, count);
				} else if (2 == size) {
					setVisible(holder.getImg1(), true);
					setVisible(holder.getImg2(), true);
					setVisible(holder.getImg3(), false);
					loadImg(holder.getImg1(), imgs.get(0), position, 0, count);
					loadImg(holder.getImg2(), imgs.get(1), position, 1, count);
				} else if (3 == size) {
					setVisible(holder.getImg1(), true);
					setVisible(holder.getImg2(), true);
					setVisible(holder.getImg3(), true);
					loadImg(holder.getImg1(), imgs.get(0), position, 0, count);
					loadImg(holder.getImg2(), imgs.get(1), position, 1, count);
					loadImg(holder.getImg3(), imgs.get(2), position, 2, count);
				}
			} else {
				setVisible(holder.getImg1(), false);
				setVisible(holder.getImg2(), false);
				setVisible(holder.getImg3(), false);
			}
		}
	}

	private void loadImg(ImageView img, AlbumMedia albumMedia, final int listItem, final int childPosition, final int total) {
		if (null != img && null != albumMedia) {
			super.loadImage(img, albumMedia.getPlayDatum(), 2);
			// The listener is read at click time, so one set after binding still receives clicks;
			// listItem, childPosition and total are captured for each binding.
			super.setOnClickListener(img, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != onClickItemImageListener) {
						LogUtils.e("dev", "listItem : " + listItem + "   childPosition : " + childPosition);
						onClickItemImageListener.onClick(listItem, childPosition, total);
					}
				}
			});
		}
	}

	private class ViewHolder extends BaseViewHolder {

		private TextView title;
		private TextView more;
		private ImageView img1;
		private ImageView img2;
		private ImageView img3;

		@Override
		public View getView() {
			// The row is inflated once per holder, and the child getters below return null until
			// getView has run.
			if (null == view && null != context) {
				view = LayoutInflater.from(context).inflate(R.layout.circle_img_item, null);
			}
			return view;
		}

		public TextView getTitle() {
			if (null == title && null != view) {
				title = (TextView) view.findViewById(R.id.circle_img_item_title);
			}
			return title;
		}

		public TextView getMore() {
			if (null == more && null != view) {
				more = (TextView) view.findViewById(R.id.circle_img_item_more);
			}
			return more;
		}

		public ImageView getImg1() {
			if (null == img1 && null != view) {
				img1 = (ImageView) view.findViewById(R.id.circle_img_item_img1);
				// Layout params are applied only on the first lookup of each thumbnail, giving it
				// an imgParams square with a margin on the left and bottom.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgParams, imgParams);
				lp.leftMargin = lp.bottomMargin = margin;
				img1.setLayoutParams(lp);
			}
			return img1;
		}

		public ImageView getImg2() {
			if (null == img2 && null != view) {
				img2 = (ImageView) view.findViewById(R.id.circle_img_item_img2);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgParams, imgParams);
				lp.leftMargin = lp.bottomMargin = margin;
				img2.setLayoutParams(lp);
			}
			return img2;
		}

		public ImageView getImg3() {
			if (null == img3 && null != view) {
				img3 = (ImageView) view.findViewById(R.id.circle_img_item_img3);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgParams, imgParams);
				lp.leftMargin = lp.bottomMargin = margin;
				img3.setLayoutParams(lp);
			}
			return img3;
		}
	}

	/**
	 * Receives the row position, the index of the tapped thumbnail within that row, and the
	 * media's total image count.
	 */
	public interface OnClickItemImageListener {
		public void onClick(int listItem, int childPosition, int total);
	}
}
