/*
 * Binds each Circle to a row showing its avatar, name, a "fans/new topics" count and a join
 * button. On another user's list the button shows either a plain "已加入" label or a "加入" button that
 * reports the row's position and circle to OnClickJoinListener. On the user's own list, or when
 * there is no context, the button is hidden. The nested ViewHolder inflates the row layout and
 * looks up its child views the first time each getter is called.
 */
package com.cyvalia.my.fanscentral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.widget.CstCircleImageView;

import java.util.List;

public class JoinCircleListAdapter extends BaseListAdapter<Circle>{

	private boolean isFromeMe =false;
	private OnClickJoinListener onClickJoinListener;
	/**
	 * The pixel sizes are set in setOnClickJoinListener, so they stay 0 until that is called.
	 */
	private int dp2Px5;
	private int dp2Px15;
	
	/**
	 * Called with the row position and circle when a "加入" button is tapped.
	 */
	public interface OnClickJoinListener {
		void onClick(int position, Circle circle);
	}
	
	public JoinCircleListAdapter(Context context, List<Circle> list,boolean isFromeMe) {
		super(context, list);
		this.isFromeMe  = isFromeMe;
	}
	
	public void setOnClickJoinListener(OnClickJoinListener onClickJoinListener) {
		this.onClickJoinListener = onClickJoinListener;
		dp2Px5  = DisplayUtils.dip2px(5);
		dp2Px15 = DisplayUtils.dip2px(15);
	}
	
	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void setItem(BaseViewHolder holder, final int position) {
		final Circle circle = getItem(position);
		
		if (holder!=null && holder instanceof ViewHolder && circle!=null) {
			ViewHolder viewHolder = (ViewHolder) holder;
			int topiccnt = circle.getmTopicCnct();
			// Negative topic counts are shown as 0; for example, -3 gives "…粉丝/0新话题".
			if (topiccnt<0) {
				topiccnt = 0;
			}
			loadImage(viewHolder.getImg(), circle.getAvatar(),2);
			setTextView(viewHolder.getName(), circle.getCircleName());
			setTextView(viewHolder.getNum(), circle.getFollowCt()+"粉丝"+"/"+topiccnt+"新话题");
			if (context!=null && !isFromeMe) {
				if (circle.isJoin()) {
					// Each branch sets background, text, colour, padding and click listener, so a
					// row that changes state keeps nothing from the other state's look.
					setBackground(viewHolder.getJoin(), context.getResources().getColor(R.color.full_transparent));
					setTextView(viewHolder.getJoin(), "已加入");
					setTextColor(viewHolder.getJoin(), context.getResources().getColor(R.color.gray3));
					if (viewHolder.getJoin()!=null) {
						viewHolder.getJoin().setPadding(0, 0, 0, 0);
					}
					// Clearing the listener stops an already-joined label from sending a join
					// request.
					setOnClickListener(viewHolder.getJoin(), null);
				}else{
					setBackground(viewHolder.getJoin(), R.drawable.btn_yellow_dark);
					setTextView(viewHolder.getJoin(), "加入");
					if (viewHolder.getJoin()!=null) {
						viewHolder.getJoin().setPadding(dp2Px15, dp2Px5, dp2Px15, dp2Px5);
					}
					setTextColor(viewHolder.getJoin(), context.getResources().getColor(R.color.white));
					setOnClickListener(viewHolder.getJoin(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (onClickJoinListener != null) {
								// position and circle are final, so the listener reports the row
								// as it was bound.
								onClickJoinListener.onClick(position, circle);
							}
						}
					});
				}
			}else{
				// The button is hidden on the user's own list and whenever context is null.
				setVisible(viewHolder.getJoin(), false);
			}
		}
	}

	private class ViewHolder extends BaseViewHolder{

		private CstCircleImageView img;
		private TextView name;
		private TextView num;
		private TextView join;
		
		@Override
		public View getView() {
			if (view==null && context!=null) {
				// The row is inflated once with no parent and reused on later getView calls.
				view  = LayoutInflater.from(context).inflate(R.layout.fans_join_circle_item, null);
			}
			return view;
		}
		
		public CstCircleImageView getImg() {
			// Each getter looks up its view only once, and returns null until getView has inflated
			// the row.
			if (img==null && view!=null) {
				img = (CstCircleImageView) view.findViewById(R.id.fans_join_circle_img);
			}
			return img;
		}
		
		public TextView getName() {
			if (name==null && view!=null) {
				name = (TextView) view.findViewById(R.id.fans_join_circle_name);
			}
			return name;
		}
		
		public TextView getNum() {
			if (num==null && view!=null) {
				num = (TextView) view.findViewById(R.id.fans_join_follow_topic_num);
			}
			return num;
		}
		
		public TextView getJoin() {
			if (join==null && view!=null) {
				join = (TextView) view.findViewById(R.id.fans_circle_join);
			}
			return join;
		}
	}
	
}
