/*
 * Pages the emoji list from Emoji.getEmojiList() into a ViewPager, where each page is a
 * seven-column grid of up to twenty emoji followed by one delete cell. The constructor fixes the
 * page count. instantiateItem then builds a fresh grid per page, and its inner list adapter binds
 * the slice returned by getItemList. Taps on any cell go to the OnClickItemListener, with isDel
 * set for the trailing cell. emojiSize and verticalSpacing are only read when a page is built or a
 * cell is bound, so new values from setParams show up only on pages created afterwards.
 */
package com.cyvalia.im.imcontent;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.widget.CstGridView;
import com.cyvalia.common.widget.emoji.Emoji;
import com.cyvalia.common.widget.emoji.Emojicon;
import com.cyvalia.common.widget.emoji.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public class ImEmojiPagerAdapter extends PagerAdapter {

	private Context context;
	private int page;
	/**
	 * Used as the grid's column count; with PAGE_ITEM_NUM of 21 a full page fills three rows of
	 * seven.
	 */
	private final int LINE_NUM = 7;
	/**
	 * Counts the delete cell, so each page holds PAGE_ITEM_NUM - 1 = 20 real emoji.
	 */
	private final int PAGE_ITEM_NUM = 21;
	private List<Emojicon> emojicons;

	/**
	 * Applied as both width and height of each cell's emoji and delete views, and divided by three
	 * for their left and top margins.
	 */
	private int emojiSize = 20;
	private int verticalSpacing = 20;

	/**
	 * Pages already on screen keep their old sizing; because getItemPosition returns
	 * POSITION_NONE, notifyDataSetChanged makes the pager rebuild them with these values.
	 */
	public void setParams(int emojiSize, int verticalSpacing) {
		this.emojiSize = emojiSize;
		this.verticalSpacing = verticalSpacing;
	}

	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
	}

	public interface OnClickItemListener {
		void onClick(int position, Emojicon emojicon, boolean isDel);
	}

	private OnClickItemListener onClickItemListener;

	public ImEmojiPagerAdapter(Context context, OnClickItemListener onClickItemListener) {
		this.context = context;
		this.onClickItemListener = onClickItemListener;

		if (this.context != null) {
			emojicons = Emoji.getEmojiList();
			if (emojicons != null) {
				// Divides by 20 and rounds up, so 45 emoji give ceil(2.25) = 3 pages. A null
				// context or a null list leaves page at 0, and the pager shows nothing.
				page = (int) Math.ceil(emojicons.size() / (float) (PAGE_ITEM_NUM - 1));
			}
		}
	}

	@Override
	public int getCount() {
		return page;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// A new grid per call; destroyItem removes the same object, which isViewFromObject matches
		// by identity.
		CstGridView gridView = new CstGridView(context);
		gridView.setNumColumns(LINE_NUM);
		gridView.setVerticalSpacing(verticalSpacing);
		gridView.setCacheColorHint(context.getResources().getColor(R.color.app_listview_item_press));
		MAdapter adapter = new MAdapter(context, getItemList(position));
		gridView.setAdapter(adapter);
		container.addView(gridView);
		return gridView;
	}

	// Each page shows PAGE_ITEM_NUM - 1 emojis followed by the delete item
	private List<Emojicon> getItemList(int page) {
		if (emojicons != null) {
			int emojiSize = emojicons.size();
			if (emojiSize > page) {
				List<Emojicon> list = new ArrayList<Emojicon>();
				// For page 2, start is 40 and end is 60. With 45 emoji, end is clamped to 45, so
				// the last page holds 5 emoji plus the delete cell.
				int start = page * (PAGE_ITEM_NUM - 1);
				int end = page * (PAGE_ITEM_NUM - 1) + (PAGE_ITEM_NUM - 1);
				if (emojiSize > start) {
					if (end >= emojiSize) {
						end = emojiSize;
					}
					list.addAll(emojicons.subList(start, end));
					// The first emoji is appended only to occupy the delete slot; the binder hides
					// its text and shows the delete image there instead.
					list.add(emojicons.get(0));
					return list;
				}
			}
		}
		return null;
	}

	@Override
	public int getItemPosition(Object object) {
		// Forces every page to be destroyed and re-instantiated on notifyDataSetChanged, rather
		// than reused.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private class MAdapter extends BaseListAdapter<Emojicon> {

		public MAdapter(Context context, List<Emojicon> list) {
			super(context, list);
		}

		@Override
		protected BaseViewHolder getViewHolder() {
			return new ViewHolder();
		}

		@Override
		protected void setItem(BaseViewHolder holder, final int position) {
			final Emojicon emojicon = (Emojicon) getItem(position);
			if (emojicon != null && holder != null && holder instanceof ViewHolder) {
				ViewHolder viewHolder = (ViewHolder) holder;
				EmojiconTextView emojiconTextView = viewHolder.getEmoji();
				setOnClickListener(viewHolder.getView(), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean isDel = false;
						// The last index of this page's list is always the appended delete slot,
						// even on a short final page.
						if (position == list.size() - 1) {
							isDel = true;
						}
						if (onClickItemListener != null) {
							onClickItemListener.onClick(position, emojicon, isDel);
						}
					}
				});
				if (emojiconTextView != null) {
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) emojiconTextView.getLayoutParams();
					if (lp != null) {
						lp.width = lp.height = emojiSize;
						// Integer division: an emojiSize of 20 gives margins of 6.
						lp.leftMargin = lp.topMargin = emojiSize / 3;
						emojiconTextView.setEmojiconSize(emojiSize);
						emojiconTextView.setLayoutParams(lp);
					}
					ImageView del = viewHolder.getDel();
					if (del != null) {
						lp = (RelativeLayout.LayoutParams) del.getLayoutParams();
						if (lp != null) {
							lp.width = lp.height = emojiSize;
							lp.leftMargin = lp.topMargin = emojiSize / 3;
							del.setLayoutParams(lp);
						}
					}

					ImEmojiPagerAdapter.this.setText(emojiconTextView, emojicon.getEmoji());
					// Both views are set on every bind because cells are recycled, and a reused
					// cell may have been the delete slot.
					if (position == list.size() - 1) {
						setVisible(viewHolder.getDel(), true);
						setVisible(viewHolder.getEmoji(), false);
					} else {
						setVisible(viewHolder.getDel(), false);
						setVisible(viewHolder.getEmoji(), true);
					}
				}
			}
		}

		/**
		 * Inflates emoji_item_layout lazily on first getView. getEmoji and getDel return null
		 * until then, since they look up children of that view.
		 */
		private class ViewHolder extends BaseViewHolder {

			@Override
			public View getView() {
				if (view == null && MAdapter.this.context != null) {
					view = LayoutInflater.from(MAdapter.this.context).inflate(R.layout.emoji_item_layout, null);
				}
				return view;
			}

			private EmojiconTextView emoji;
			private ImageView del;

			public EmojiconTextView getEmoji() {
				if (emoji == null && view != null) {
					emoji = (EmojiconTextView) view.findViewById(R.id.emoji_item_text);
				}
				return emoji;
			}

			public ImageView getDel() {
				if (del == null && view != null) {
					del = (ImageView) view.findViewById(R.id.emoji_item_del);
				}
				return del;
			}
		}
	}

	/**
	 * Leaves the previous text in place when text is null or empty, so a recycled cell keeps
	 * whatever it showed before.
	 */
	protected void setText(TextView textView, String text) {
		if (textView != null && !TextUtils.isEmpty(text)) {
			textView.setText(text);
		}
	}

}
