/*
 * Binds RaiseSameUserBean entries to rows showing an avatar, a nickname and a formatted time.
 * setItem styles each row by the user's kind: star first, then VIP, then plain. A missing user
 * gets a blank placeholder row, and a missing bean hides the row entirely. The inner ViewHolder
 * inflates the row layout once and then caches each child view on first lookup.
 */
package com.cyvalia.circle.star;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.question.RaiseSameUserBean;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.widget.imageview.PolygonImageView;

import java.util.List;

public class RaiseSameUserAdapter extends BaseListAdapter<RaiseSameUserBean>{
	
	public RaiseSameUserAdapter(Context context, List<RaiseSameUserBean> list) {
		super(context, list);
	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}
	
	@Override
	protected void setItem(BaseViewHolder holder, int positionRela) {
		if(holder!=null){
			ViewHolder viewHolder=(ViewHolder) holder;
			
			RaiseSameUserBean bean=getItem(positionRela);
			// A null bean hides the row instead of showing empty fields.
			if(bean!=null){
				setItemVisible(viewHolder.getView());
				UserBean userBean=bean.getUser();
				
				setTextView(viewHolder.getTime(),TimeUtils.getAllTime(bean.getTime()));
				
				if(userBean!=null){
					// Star is tested before VIP, so a user who is both gets the star badge, dark
					// text and no border.
					if(userBean.isStar()){
						setSingleFlag(viewHolder.getName(),userBean.getNickname(), false, sp2Px15, R.drawable.club_star);
						setTextColorById(viewHolder.getName(), R.color.tv_dark);
						viewHolder.getImg().addBorder(0, R.color.full_transparent);
					}else if(userBean.isVip()){
						setSingleFlag(viewHolder.getName(),userBean.getNickname(), false, sp2Px15, R.drawable.vip);
						// Only VIP rows get a 1 dp border in the app's main color and a name in
						// that color.
						viewHolder.getImg().addBorder(DisplayUtils.dip2px(1), R.color.app_main);
						setTextColorById(viewHolder.getName(), R.color.app_main);
					}else{
						// Each branch sets both the border and the text color, so a reused row
						// never keeps the previous user's style.
						viewHolder.getImg().addBorder(0, R.color.full_transparent);
						setTextColorById(viewHolder.getName(), R.color.tv_dark);
						setTextView(viewHolder.getName(), userBean.getNickname());
					}
					
					LoadImgUtils.loadImage(viewHolder.getImg(), userBean.getAvatar(),0);
				}else{
					// With no user, the row shows an empty name and the default image while the
					// time stays filled.
					setTextView(viewHolder.getName(), "");
					viewHolder.getImg().addBorder(0, R.color.full_transparent);
					setTextColorById(viewHolder.getName(), R.color.tv_dark);
					setImageResource(viewHolder.getImg(), R.drawable.app_default);
				}
				
			}else{
				setItemGone(viewHolder.getView());
			}
		}
	}
	
	
	private class ViewHolder extends BaseViewHolder{

		private PolygonImageView img;
		private TextView name;
		private TextView time;
		
		
		@Override
		public View getView() {
			// Inflates once; the getters below return null until this has run, because they search
			// inside view.
			if(view==null&&RaiseSameUserAdapter.this.context!=null){
				view=View.inflate(RaiseSameUserAdapter.this.context, R.layout.raise_same_user_item, null);
			}
			return view;
		}

		public PolygonImageView getImg() {
			if(img==null&&view!=null){
				img=(PolygonImageView) view.findViewById(R.id.raise_same_user_img);
			}
			return img;
		}


		public TextView getName() {
			if(name==null&&view!=null){
				name=(TextView) view.findViewById(R.id.raise_same_user_name);
			}
			return name;
		}

		public TextView getTime() {
			if(time==null&&view!=null){
				time=(TextView) view.findViewById(R.id.raise_same_user_time);
			}
			return time;
		}
		
	}
	
	
}
