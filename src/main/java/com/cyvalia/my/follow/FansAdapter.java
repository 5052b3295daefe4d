/*
 * Binds follower rows: each RelationBean's user supplies the avatar, intro, a shortened name with
 * a gender icon, and a follow button whose icon follows the relation code. The base list adapter
 * asks getViewHolder for a holder, then calls setItem for each position. The holder inflates the
 * row layout lazily and caches its child views. Tapping the follow button sends the row position,
 * its bean and whether a follow or an unfollow is wanted to the registered OnClickFollowListener,
 * which does the request and refreshes the row.
 */
package com.cyvalia.my.follow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.my.RelationBean;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.FlagUtils;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.roundimg.CstRoundedImageView;

import java.util.List;

public class FansAdapter extends BaseListAdapter<RelationBean> {
	public void setOnClickFollowListener(
			OnClickFollowListener onClickFollowListener) {
		this.onClickFollowListener = onClickFollowListener;
	}

	/**
	 * Set by the owning screen; while it is null, taps on the follow button do nothing.
	 */
	private OnClickFollowListener onClickFollowListener;

	public FansAdapter(Context context, List<RelationBean> list) {
		super(context, list);
	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void setItem(BaseViewHolder holder, final int position) {

		final RelationBean attenBean = getItem(position);
		// A row with no bean or no user returns before binding, so a recycled view keeps whatever
		// it last showed.
		if (attenBean == null || null == holder) {
			return;
		}

		final User userBean = attenBean.getUser();

		if (userBean == null) {
			return;
		}

		// 设置头像
		ViewHolder mHolder = (ViewHolder) holder;
		CstRoundedImageView imgView = mHolder.getImg();
		loadImage(imgView, userBean.getAvatar(), 2);

		// 设置介绍
		EmojiconTextView introView = mHolder.getIntro();
		setTextView(introView, userBean.getIntro());

		// 设置关注状态
		final int type = attenBean.getRelation();

		String nickname = userBean.getNickName();

		// A name longer than 11 characters is cut to its first 8 plus an ellipsis, so a
		// 12-character name shows 11 characters and an 11-character name stays whole.
		if (null != nickname && nickname.length() > 11) {

			nickname = nickname.substring(0, 8) + "...";
		}

		final ImageView focus = mHolder.getFocus();

		EmojiconTextView nameView = mHolder.getName();
		// Gender 0 or 1 adds its icon after the name. Any other value shows the name alone.
		if (userBean.getGender() == 0) {

			// 用户性别
			FlagUtils.setEndMultipleFlag(nameView, "" + nickname,
					DisplayUtils.sp2px(12), R.drawable.male);
		} else if (userBean.getGender() == 1) {

			// 用户性别
			FlagUtils.setEndMultipleFlag(nameView, "" + nickname,
					DisplayUtils.sp2px(12), R.drawable.female);
		} else {
			FlagUtils.setEndMultipleFlag(nameView, "" + nickname, DisplayUtils.sp2px(12));
		}

		// The logged-in user's own row hides the follow button; the comparison needs a non-null id
		// on the bean.
		if (Constant.isLogin && null != userBean.getUserId()
				&& userBean.getUserId().equals(Constant.userId)) {

			setVisible(focus, false);
		} else {
			setVisible(focus, true);

			// Relation 0, 1 and 2 pick the not-followed, followed and mutual icons; any other code
			// leaves the current image in place.
			if (type == 0) {

				setImageResource(focus, R.drawable.focus_default);
			} else if (1 == type) {

				setImageResource(focus, R.drawable.focus_focus);
			} else if (2 == type) {

				setImageResource(focus, R.drawable.focus_each);
			}

			// 关注操作
			setOnClickListener(focus, new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (null != onClickFollowListener) {

						// The position, bean and type are captured at bind time, so a tap reports
						// the relation as it was when the row was last bound.
						onClickFollowListener.onClick(position, attenBean,
								isNeedFollow(type));
					}
				}

			});
		}
	}

	/**
	 * Only relation 0 asks for a follow; 1, 2 and unknown codes all lead to an unfollow request.
	 */
	private boolean isNeedFollow(int type) {

		if (0 == type) {

			// 未关注
			return true;
		} else if (1 == type) {

			// 已关注
			return false;
		} else if (2 == type) {

			// 互相关注
			return false;
		}

		return false;
	}

	private class ViewHolder extends BaseViewHolder {
		@Override
		public View getView() {
			// The layout is inflated once, with no parent; the getters below return null until
			// this has run, because they look up children in the inflated view.
			if (null == view && null != context) {
				view = LayoutInflater.from(context).inflate(R.layout.fans_item,
						null);
			}
			return view;
		}

		private CstRoundedImageView img;

		public CstRoundedImageView getImg() {
			if (null == img && null != view) {
				img = (CstRoundedImageView) view
						.findViewById(R.id.user_item_img);
			}
			return img;
		}

		private EmojiconTextView name;

		public EmojiconTextView getName() {
			if (null == name && null != view) {
				name = (EmojiconTextView) view.findViewById(R.id.user_item_name);
			}
			return name;
		}

		private EmojiconTextView intro;

		public EmojiconTextView getIntro() {
			if (null == intro && null != view) {
				intro = (EmojiconTextView) view
						.findViewById(R.id.user_item_intro);
			}
			return intro;
		}

		private ImageView focus;

		public ImageView getFocus() {
			if (null == focus && null != view) {
				focus = (ImageView) view.findViewById(R.id.user_item_focus);
			}
			return focus;
		}

	}

	public interface OnClickFollowListener {

		/**
		 * isNeedFollow is true when the tap should follow the user and false when it should
		 * unfollow.
		 */
		public void onClick(int position, final RelationBean attenBean,
				boolean isNeedFollow);
	}
}
