/*
 * Binds favourite entries to list rows that show a title, the author's nickname and a comment
 * count, and can switch every row into a selection mode with a checkbox image. The title comes
 * from whichever nested object matches the entry's type string. showDelete flips the mode and
 * redraws, and setItem then shows or hides the checkbox and widens the comment count's right
 * margin to make room for it. Tapping a checkbox flips the entry's own checked flag, swaps the
 * image and reports the position, entry and new state through the onDeleteClick callback.
 */
package com.cyvalia.my.favor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.utils.DisplayUtils;

import java.util.List;

public class MyFavorAdapter extends BaseListAdapter<MyFavorTopicBean> {
	/**
	 * Selection mode flag: false hides the checkboxes, and showDelete flips it.
	 */
	private boolean mbShowDel = false;
	/**
	 * Right margins for the comment count in pixels, computed once from 10dp and 35dp; the wider
	 * one leaves room for the checkbox.
	 */
	private int dp2Px10;
	private int dp2Px35;
	private List<TopicBean> choiceList;
	private onDeleteClick onDeleteClick;
	public MyFavorAdapter(Context context, List<MyFavorTopicBean> list) {
		super(context, list);
		dp2Px10 = DisplayUtils.dip2px(10);
		dp2Px35 = DisplayUtils.dip2px(35);
	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void setItem(BaseViewHolder holder, final int position) {
		if (holder != null && holder instanceof ViewHolder) {
			final MyFavorTopicBean topicBean = getItem(position);
			ViewHolder viewHolder = (ViewHolder) holder;
			if (topicBean != null) {

				setTextView(viewHolder.getmCommentNum(), "" + topicBean.getCommentCt());
				// getTypeInStr must not return null, or equals throws. A type that matches none of
				// the four strings, or a matching type whose object is null, leaves the content
				// text unchanged.
				if (topicBean.getTypeInStr().equals("post")) {
					if (topicBean.getTopicObject() != null) {
						setTextView(viewHolder.getmContent(), topicBean.getTopicObject().getTitle());
					}
				} else if (topicBean.getTypeInStr().equals("activity")) {
					if (topicBean.getEventObject() != null) {
						setTextView(viewHolder.getmContent(),topicBean.getEventObject().getTitle());
					}
				}else if (topicBean.getTypeInStr().equals("crowdfund")) {
					if (topicBean.getCrowdFundObject() != null) {
						setTextView(viewHolder.getmContent(),topicBean.getCrowdFundObject().getTitle());
					}
				}else if (topicBean.getTypeInStr().equals("interaction")) {
					if (topicBean.getInteractionBean() != null) {
						setTextView(viewHolder.getmContent(),topicBean.getInteractionBean().getTitle());
					}
				}
				if (topicBean.getUser() != null) {
					setTextView(viewHolder.getmFanName(),topicBean.getUser().getNickName());
				}


				// Both branches set the margin explicitly, so a row drawn in either mode gets the
				// right spacing. The cast assumes the comment view's parent is a RelativeLayout.
				if (!mbShowDel) {

					if (viewHolder.getmCommentNum() != null) {
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder
								.getmCommentNum().getLayoutParams();
						if (lp != null) {
							lp.rightMargin = dp2Px10;
						}
					}
					setVisible(viewHolder.getmDelCheckBox(), false);
				} else {
					setVisible(viewHolder.getmDelCheckBox(), true);
					if (viewHolder.getmCommentNum() != null) {
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder
								.getmCommentNum().getLayoutParams();
						if (lp != null) {
							lp.rightMargin = dp2Px35;
						}
					}
				}
				final ImageView checkBox =viewHolder.getmDelCheckBox();
				if (checkBox != null) {
					// The image is chosen from the entry's own checked flag, so a ticked row stays
					// ticked across redraws such as the one showDelete triggers.
					if(topicBean.isChecked()){
						setImageResource(checkBox,R.drawable.register_checkbox_checked);
					}else{
						setImageResource(checkBox,R.drawable.register_checkbox_normal);
					}
					// Each bind installs a new listener that captures this row's entry and
					// position, replacing any earlier one on the same view.
					checkBox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(topicBean.isChecked()){
								topicBean.setChecked(false);
								setImageResource(checkBox,R.drawable.register_checkbox_normal);
							}else{
								topicBean.setChecked(true);
								setImageResource(checkBox,R.drawable.register_checkbox_checked);
							}

							if(onDeleteClick != null){
								// Reports the state after the flip: ticking an unticked entry
								// sends true.
								onDeleteClick.onClick(position,topicBean,topicBean.isChecked());
							}
						}
					});
				}
			}
		}
	
	}

	public void chooseToDelete() {
	}

	public void setOnDeleteClick(onDeleteClick onDeleteClick) {
		this.onDeleteClick = onDeleteClick;
	}

	public void showDelete() {
		// Each call flips the mode, so the caller must call it exactly once per toggle to stay in
		// step with its own state.
		mbShowDel = !mbShowDel;
		this.notifyDataSetChanged();
	}
	public void setChoiceList(List<TopicBean> choiceList){
		this.choiceList = choiceList;
		// A null list is stored but triggers no redraw.
		if(choiceList != null){
			this.notifyDataSetChanged();
		}
	}
	private class ViewHolder extends BaseViewHolder {
		private TextView mContent;
		private TextView mFanName;
		private TextView mCommentNum;
		private ImageView mDelCheckBox;

		@Override
		public View getView() {
			// Inflates the row layout and looks up its child views only once; with no context,
			// view stays null and the getters return null.
			if (view == null && context != null) {

				view = LayoutInflater.from(context).inflate(
						R.layout.my_collect_item, null);
				mContent = (TextView) view
						.findViewById(R.id.timeline_shoucang_content);
				mFanName = (TextView) view
						.findViewById(R.id.timeline_shoucang_name);
				mCommentNum = (TextView) view.findViewById(R.id.msg);
				mDelCheckBox = (ImageView) view.findViewById(R.id.del_checkbox);
			}
			return view;
		}

		public TextView getmContent() {
			return mContent;
		}

		public TextView getmFanName() {
			return mFanName;
		}

		public TextView getmCommentNum() {
			return mCommentNum;
		}

		public ImageView getmDelCheckBox() {
			return mDelCheckBox;
		}

	}
	/**
	 * Receives the row position, the entry and its checked state after each checkbox tap.
	 */
	public interface onDeleteClick{
		void onClick(int position,MyFavorTopicBean favorBean,boolean isChecked);
	}
}
