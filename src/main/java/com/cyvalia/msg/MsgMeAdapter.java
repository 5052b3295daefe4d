/*
 * Binds each `MsgAggre` message to one of three row designs: reply/comment, follow, or like-style.
 * Each holder stacks all three inflated sub-layouts in one `RelativeLayout`, and `setItem` chooses
 * which one is visible from `msg_type`. It then fills only that sub-layout, resetting views that a
 * recycled row may still hold. Child views are found lazily and cached per holder. Taps on the
 * follow button are forwarded to an external `OnClickFollowListener` with the item and its
 * position, while avatar and reply taps navigate directly through `JumpUtils`.
 */
package com.cyvalia.msg;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.msg.MsgAggre;
import com.cyvalia.common.model.msg.MsgAggreTopic;
import com.cyvalia.common.model.msg.MsgComment;
import com.cyvalia.common.model.topic.TopicObject;
import com.cyvalia.common.post.Cmt2Cmt;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.roundimg.CstRoundedImageView;

import java.util.List;

/**
 * 消息列表 item适配器：回复、关注、赞等消息
 */
public class MsgMeAdapter extends BaseListAdapter<MsgAggre> {

	/**
	 * Set by the owner of the list; while it is null, taps on the follow button are ignored.
	 */
	private OnClickFollowListener onClickFollowListener;

	public void setOnClickFollowListener(OnClickFollowListener onClickFollowListener) {
		this.onClickFollowListener = onClickFollowListener;
	}

	/**
	 * Receives the tapped item and its adapter position, so the caller can act on that row, for
	 * example after changing the relation.
	 */
	public interface OnClickFollowListener {
		void onClick(MsgAggre aggre, int position);
	}

	public MsgMeAdapter(Context context, List<MsgAggre> list) {
		super(context, list);
	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void setItem(BaseViewHolder holder, int position) {
		MsgAggre aggre = getItem(position);
		// Every sub-layout is hidden first, so any type not listed below shows an empty row. Types
		// 1 and 2 show the reply layout, 3, 4, 6, 7 and 8 the like layout, and 5 the follow layout.
		if (aggre == null || holder == null || !(holder instanceof ViewHolder)) {
			return;
		}

		((ViewHolder) holder).setViewVisible(-1);

		// Each branch calls `setViewVisible` with 0 (reply), 1 (follow) or 2 (like-style), so
		// exactly one sub-layout ends up visible.
		int type = aggre.getMsg_type();
		switch (type) {
		case 1:
		case 2:
			// 评论和回复
			setReplyItem(aggre, (ViewHolder) holder);
			break;
		case 3:
		case 4:
		case 6:
		case 7:
		case 8:
			setSupportItem(aggre, (ViewHolder) holder);
			break;
		case 5:
			setFollowItem(aggre, (ViewHolder) holder, position);
			break;
		default:
			// 未定义不显示
			((ViewHolder) holder).setViewVisible(-1);
			break;
		}

	}

	/**
	 * Maps the topic type to a label prefix; unlisted types, including 2, fall back to the same
	 * prefix as 0. For example, type 4 with the title "T" yields "抽奖活动：T".
	 */
	private String getPreString(int type) {
		String pre = "原话题：";
		switch (type) {
		case 0:
			pre = "原话题：";
			break;
		case 1:
			pre = "秒杀活动：";
			break;
		case 3:
			pre = "筹集活动：";
			break;
		case 4:
			pre = "抽奖活动：";
			break;
		}

		return pre;
	}

	/**
	 * Fills the reply sub-layout. All fields depend on a non-null comment, and the author fields
	 * also need the comment's user.
	 */
	private void setReplyItem(final MsgAggre aggre, ViewHolder holder) {
		holder.setViewVisible(0);

		MsgComment comment = aggre.getComment();
		if (comment != null) {

			// The read label is shown only when the display time is strictly greater than
			// `Constant.MSG_TIME`; equal values hide it.
			if(aggre.getDisplay_time()> Constant.MSG_TIME){
				setVisible(holder.getCommentReadLabel(),true);
			}else{
				setVisible(holder.getCommentReadLabel(),false);
			}
			final User user = comment.getUser();
			if (user != null) {
				// The listener captures `user` as final, so the tap opens the profile of the user
				// bound when the row was filled; an `Activity` is required for the jump.
				setOnClickListener(holder.getImg(), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (context != null && context instanceof Activity) {
							JumpUtils.toPersonalActivity((Activity) context, user, 0);
						}
					}
				});

				loadImage(holder.getImg(), user.getAvatar(), 2);
				setTextView(holder.getName(), user.getNickName());
				setTextView(holder.getTime(), TimeUtils.getListTime(aggre.getDisplay_time()));
				
				// 性别
				int sex = user.getGender();
				// Gender 0 gives the male icon and 1 the female icon; any other value hides the
				// icon so a recycled row does not keep the previous one.
				if(sex == 0){
					setVisible(holder.getSex(),true);
					setImageResource(holder.getSex(), R.drawable.male);
				} else if(1 == sex){
					setVisible(holder.getSex(),true);
					setImageResource(holder.getSex(), R.drawable.female);
				} else {
					setVisible(holder.getSex(),false);
				}

				setOnClickListener(holder.getReplay(), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (context != null && context instanceof Activity) {
							// The type is re-read at tap time. Type 1 references the comment
							// itself and type 2 its parent comment (`pcomment`), with the id
							// passed twice; if neither applies, null is passed on.
							Cmt2Cmt refCmt = null;
							if(aggre.getMsg_type() == 1 && aggre.getComment() != null){
								refCmt = new Cmt2Cmt(aggre.getComment().getRefId(), aggre.getComment().getId(), aggre.getComment().getId());
							} else if(aggre.getMsg_type() == 2 && aggre.getPcomment() != null){
								refCmt = new Cmt2Cmt(aggre.getPcomment().getRefId(), aggre.getPcomment().getId(), aggre.getPcomment().getId());
							}
							// The editor is opened with a prefilled "回复" + nickname + "：" prefix,
							// e.g. "回复Ann：".
							JumpUtils.toCmtActivityFromSpecificCmtFg((Activity) context, refCmt, "回复" + user.getNickName() + "：", 0);
						}
					}
				});

				setTextView(holder.getContent(), comment.getContent());
			}

			MsgAggreTopic topic = aggre.getTopic();
			// Cleared first so rows without a matching topic or parent comment show no stale text.
			setTextView(holder.getRoot(), "");
			if (topic != null && aggre.getMsg_type() == 1) {
				// 评论
				TopicObject obj = topic.getTopicObject();
				if (obj != null) {
					int type = topic.getType();
					setTextView(holder.getRoot(), getPreString(type) + obj.getTitle());
				}
			}

			// Type 2 shows the parent comment's text instead of a topic title, but only when a
			// topic object is also present.
			if (topic != null && aggre.getMsg_type() == 2 && aggre.getPcomment() != null) {
				// 回复，根评论
				setTextView(holder.getRoot(), aggre.getPcomment().getContent());
			}

			// The circle label shows "来自" + name + "圈" and is hidden when no circle is attached.
			final Circle circle = aggre.getCircle();
			if(circle!=null){
				setVisible(holder.getCircleTv(),true);
				setTextView(holder.getCircleTv(),"来自"+circle.getCircleName()+"圈");
			}else{
				setVisible(holder.getCircleTv(),false);
			}

		}
	}

	/**
	 * `position` is captured final so the follow callback reports the row that was bound.
	 */
	private void setFollowItem(final MsgAggre aggre, ViewHolder holder, final int position) {
		holder.setViewVisible(1);
		if(aggre.getDisplay_time()> Constant.MSG_TIME){
			setVisible(holder.getObserveReadLabel(),true);
		}else{
			setVisible(holder.getObserveReadLabel(),false);
		}
		setTextView(holder.getFollowContent(), aggre.getContent());

		User user = aggre.getUser();
		if (user != null) {
			loadImage(holder.getFollowImg(), user.getAvatar(), 2);
			if(user.getmRelation() == 0){
			
			}
			// Relation 0, 1 and 2 select three different button images; other values leave the
			// image as it was.
			if(user.getmRelation() == 0){
				setImageResource(holder.getFollowFocus(), R.drawable.focus_default);
			} else if(1 == user.getmRelation()){
				setImageResource(holder.getFollowFocus(), R.drawable.focus_focus);
			} else if(2 == user.getmRelation()){
				setImageResource(holder.getFollowFocus(), R.drawable.focus_each);
			}
			
			setOnClickListener(holder.getFollowFocus(), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onClickFollowListener != null){
						onClickFollowListener.onClick(aggre, position);
					}
				}
			});
		} else {
			// With no user the click handler is removed and the image resource set to 0, clearing
			// the previous row's button.
			setOnClickListener(holder.getFollowFocus(), null);
			setImageResource(holder.getFollowFocus(), 0);
		}
		
		setTextView(holder.getFollowTime(), TimeUtils.getListTime(aggre.getDisplay_time()));
		
	}

	/**
	 * Fills the like-style sub-layout used for types 3, 4, 6, 7 and 8: content, time, read label,
	 * circle label and a subject line.
	 */
	private void setSupportItem(MsgAggre aggre, ViewHolder holder) {
		holder.setViewVisible(2);
		setTextView(holder.getSupportContent(), aggre.getContent());
		setTextView(holder.getSupportTime(), TimeUtils.getListTime(aggre.getDisplay_time()));

		final Circle circle = aggre.getCircle();
		if(aggre.getDisplay_time()> Constant.MSG_TIME){
			setVisible(holder.getSurpportReadLabel(),true);
		}else{
			setVisible(holder.getSurpportReadLabel(),false);
		}
		if (circle != null) {
			setVisible(holder.getSupportFromCircle(), true);
			setTextView(holder.getSupportFromCircle(), "来自" + circle.getCircleName() + "圈");
		} else {
			setVisible(holder.getSupportFromCircle(), false);
		}

		// The subject is reset first and then filled by at most one of the two branches below.
		setTextView(holder.getSupportSubject(), "");
		// For these types with a topic object, the subject is the prefixed topic title, e.g. type
		// 3 with topic type 0 and title "X" gives "原话题：X".
		if((aggre.getMsg_type() == 3 || aggre.getMsg_type() == 6 ||
				aggre.getMsg_type() == 7 || aggre.getMsg_type() == 8)
				&& (aggre.getTopic() != null && aggre.getTopic().getTopicObject() != null)){
			setTextView(holder.getSupportSubject(), getPreString(aggre.getTopic().getType()) + aggre.getTopic().getTopicObject().getTitle());
		}
		
		// Type 4 uses the comment's text as the subject rather than a topic title.
		if(aggre.getMsg_type() == 4 && (aggre.getComment() != null)){
			setTextView(holder.getSupportSubject(), aggre.getComment().getContent());
		}
	}

	/**
	 * Holds one container per row plus cached child views. Child getters search only inside their
	 * own sub-layout, so the sub-layouts can reuse the same ids.
	 */
	private class ViewHolder extends BaseViewHolder {

		private RelativeLayout layout;

		private View replyView;
		private CstRoundedImageView img;
		private TextView name;
		private TextView time;
		private ImageView sex;
		private EmojiconTextView content;
		private EmojiconTextView root;
		private TextView replay;
		private TextView circleTv;

		private View followView;
		private CstRoundedImageView followImg;
		private TextView followTime;
		private ImageView followFocus;
		private EmojiconTextView followContent;

		private View supportView;
		private TextView supportTime;
		private EmojiconTextView supportContent;
		private TextView supportSubject;
		private TextView supportFromCircle;


		private View commentReadLabel;
		private View observeReadLabel;
		private View supportReadLabel;

		/**
		 * Inflates the three sub-layouts and the container only on the first call; later calls
		 * return the same container. While `context` is null it returns null.
		 */
		@Override
		public View getView() {
			if (layout == null && context != null) {
				replyView = LayoutInflater.from(context).inflate(R.layout.msg_me_item, null);
				followView = LayoutInflater.from(context).inflate(R.layout.msg_follow_item, null);
				supportView = LayoutInflater.from(context).inflate(R.layout.msg_support_item, null);
				layout = new RelativeLayout(context);
				layout.addView(replyView);
				layout.addView(followView);
				layout.addView(supportView);

				
			}
			return layout;
		}

		/**
		 * 0, 1 and 2 show only the reply, follow or like-style sub-layout, and -1 hides all three;
		 * any other value changes nothing.
		 */
		public void setViewVisible(int i) {
			if (i == 0) {
				setVisible(replyView, true);
				setVisible(followView, false);
				setVisible(supportView, false);
			} else if (i == 1) {
				setVisible(replyView, false);
				setVisible(followView, true);
				setVisible(supportView, false);
			} else if (i == 2) {
				setVisible(replyView, false);
				setVisible(followView, false);
				setVisible(supportView, true);
			} else if (i == -1) {
				setVisible(replyView, false);
				setVisible(followView, false);
				setVisible(supportView, false);
			}
		}

		/**
		 * Like every getter below, it looks the view up on the first call after inflation and
		 * caches it; before `getView` has run it returns null.
		 */
		public CstRoundedImageView getImg() {
			if (img == null && replyView != null) {
				img = (CstRoundedImageView) replyView.findViewById(R.id.msg_me_user_img);
			}
			return img;
		}

		public TextView getName() {
			if (name == null && replyView != null) {
				name = (TextView) replyView.findViewById(R.id.msg_me_user_name);
			}
			return name;
		}

		public TextView getTime() {
			if (time == null && replyView != null) {
				time = (TextView) replyView.findViewById(R.id.msg_me_time);
			}
			return time;
		}

		public ImageView getSex() {
			if (sex == null && replyView != null) {
				sex = (ImageView) replyView.findViewById(R.id.msg_me_user_sex);
			}
			return sex;
		}

		public EmojiconTextView getContent() {
			if (content == null && replyView != null) {
				content = (EmojiconTextView) replyView.findViewById(R.id.msg_me_user_content);
			}
			return content;
		}

		public EmojiconTextView getRoot() {
			if (root == null && replyView != null) {
				root = (EmojiconTextView) replyView.findViewById(R.id.msg_me_user_root);
			}
			return root;
		}

		public TextView getCircleTv() {
			if (circleTv == null && replyView != null) {
				circleTv = (TextView) replyView.findViewById(R.id.msg_me_circle);
			}
			return circleTv;
		}

		public TextView getReplay() {
			if (replay == null && replyView != null) {
				replay = (TextView) replyView.findViewById(R.id.msg_me_reply);
			}
			return replay;
		}

		public EmojiconTextView getFollowContent() {
			if (followContent == null && followView != null) {
				followContent = (EmojiconTextView) followView.findViewById(R.id.follow_item_content);
			}
			return followContent;
		}

		public TextView getFollowTime() {
			if (followTime == null && followView != null) {
				followTime = (TextView) followView.findViewById(R.id.user_item_time);
			}
			return followTime;
		}

		public CstRoundedImageView getFollowImg() {
			if (followImg == null && followView != null) {
				followImg = (CstRoundedImageView) followView.findViewById(R.id.follow_item_img);
			}
			return followImg;
		}

		public ImageView getFollowFocus() {
			if (followFocus == null && followView != null) {
				followFocus = (ImageView) followView.findViewById(R.id.follow_item_focus);
			}
			return followFocus;
		}

		public EmojiconTextView getSupportContent() {
			if (supportContent == null && supportView != null) {
				supportContent = (EmojiconTextView) supportView.findViewById(R.id.msg_support_content);
			}
			return supportContent;
		}

		public TextView getSupportTime() {
			if (supportTime == null && supportView != null) {
				supportTime = (TextView) supportView.findViewById(R.id.msg_support_time);
			}
			return supportTime;
		}
		
		public TextView getSupportSubject(){
			if(supportSubject == null && supportView != null){
				supportSubject = (TextView) supportView.findViewById(R.id.msg_support_subject);
			}
			return supportSubject; 
		}
		
		public TextView getSupportFromCircle(){
			if(supportFromCircle == null && supportView != null){
				supportFromCircle = (TextView) supportView.findViewById(R.id.msg_support_circle);
			}
			return supportFromCircle;
		}
		
		/**
		 * All three read labels share `R.id.read_label`. Each is found within its own sub-layout,
		 * so the three getters return distinct views.
		 */
		public View getCommentReadLabel(){
			if(commentReadLabel == null && replyView!=null){
				commentReadLabel = replyView.findViewById(R.id.read_label);
			}
			return commentReadLabel;
		}
		
		public View getObserveReadLabel(){
			if(observeReadLabel == null && followView!=null){
				observeReadLabel =followView.findViewById(R.id.read_label);
			}
			return observeReadLabel;
		}
		
		public View getSurpportReadLabel(){
			if(supportReadLabel==null && supportView!=null){
				supportReadLabel = supportView.findViewById(R.id.read_label);
			}
			return supportReadLabel;
		}
	}
}
