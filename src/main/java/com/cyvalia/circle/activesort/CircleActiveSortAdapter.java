/*
 * List adapter for the circle activity ranking. Each row shows a rank number, avatar, name,
 * today's sign-in score and a join button. A row's Circle comes from its Sort item through
 * getInfo, and rows with no Sort or Circle are left unbound. Join clicks are passed up through
 * OnClickJoinListener with the row position and circle, and the fragment that owns the listener
 * updates the circle and redraws the row.
 */
package com.cyvalia.circle.activesort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.sort.Sort;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.widget.CstCircleImageView;

import java.util.List;

public class CircleActiveSortAdapter extends BaseListAdapter<Sort>
{
	private OnClickJoinListener onClickJoinListener;
	/**
	 * Button padding in pixels, computed only when setOnClickJoinListener runs. Before that call
	 * both values are 0, so the not-yet-joined button gets no padding.
	 */
	private int dp2Px5;
	private int dp2Px15;

	public CircleActiveSortAdapter(Context context, List<Sort> list)
	{
		super(context, list);
	}
	
	public void setOnClickJoinListener(OnClickJoinListener onClickJoinListener)
	{
		this.onClickJoinListener = onClickJoinListener;
		dp2Px5 = DisplayUtils.dip2px(5);
		dp2Px15 = DisplayUtils.dip2px(15);
	}
	
	@Override
	protected BaseViewHolder getViewHolder()
	{
		return new ViewHolder();
	}

	@Override
	protected void setItem(BaseViewHolder baseViewHolder, int position)
	{
		Sort sort = getItem(position);
		if (baseViewHolder != null && baseViewHolder instanceof ViewHolder && sort != null)
		{
			Circle circle = sort.getInfo();
			if (circle != null)
			{
				ViewHolder viewHolder = (ViewHolder) baseViewHolder;
				if (context != null)
				{
					// The first three ranks (positions 0 to 2) use the main colour, and the rest
					// use gray.
					if (position < 3)
					{
						setTextColor(viewHolder.getSort(), context.getResources().getColor(R.color.app_main));
					}
					else
					{
						setTextColor(viewHolder.getSort(), context.getResources().getColor(R.color.gray4));
					}
				}
				// The displayed rank is one-based: position 0 shows 1.
				setTextView(viewHolder.getSort(), "" + (position + 1));
				loadImage(viewHolder.getImg(), circle.getAvatar(), 2);
				setTextView(viewHolder.getName(), circle.getCircleName());
				setTextView(viewHolder.getNum(), "今日签到" + sort.getRankScore());
				if (context != null)
				{
					if (circle.isJoin())
					{
						// A joined row gets a flat label with no padding. Its click listener is
						// set to null so a recycled row does not keep an earlier join action.
						setBackground(viewHolder.getJoin(), context.getResources().getColor(R.color.full_transparent));
						setTextView(viewHolder.getJoin(), "已加入");
						setTextColor(viewHolder.getJoin(), context.getResources().getColor(R.color.gray3));
						if(viewHolder.getJoin() != null)
						{
							viewHolder.getJoin().setPadding(0, 0, 0, 0);
						}
						setOnClickListener(viewHolder.getJoin(), null);
					}
					else
					{
						setBackground(viewHolder.getJoin(), R.drawable.btn_yellow_dark);
						setTextView(viewHolder.getJoin(), "加入");
						if(viewHolder.getJoin() != null)
						{
							viewHolder.getJoin().setPadding(dp2Px15, dp2Px5, dp2Px15, dp2Px5);
						}
						setTextColor(viewHolder.getJoin(), context.getResources().getColor(R.color.white));
						// position and circle are captured at bind time, so the callback reports
						// the row exactly as it was bound.
						setOnClickListener(viewHolder.getJoin(), new View.OnClickListener()
						{
							
							@Override
							public void onClick(View v)
							{
								if(onClickJoinListener != null)
								{
									onClickJoinListener.onClick(position, circle);
								}
							}
						});
					}
				}
			}
		}
	}
	
	private void setInvisible(View v)
	{
		if(v != null)
		{
			v.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Each view is looked up on its first access and then cached. getView must have inflated view
	 * first, otherwise the getters return null.
	 */
	private class ViewHolder extends BaseViewHolder
	{
		private TextView sort;
		private CstCircleImageView img;
		private TextView name;
		private TextView num;
		private TextView join;

		@Override
		public View getView()
		{
			if (view == null && context != null)
			{
				view = LayoutInflater.from(context).inflate(R.layout.circle_active_sort_item, null);
			}

			return view;
		}

		public TextView getSort()
		{
			if (sort == null && view != null)
			{
				sort = (TextView) view.findViewById(R.id.circle_sort);
			}

			return sort;
		}

		public CstCircleImageView getImg()
		{
			if (img == null && view != null)
			{
				img = (CstCircleImageView) view.findViewById(R.id.circle_sort_img);
			}

			return img;
		}

		public TextView getName()
		{
			if (name == null && view != null)
			{
				name = (TextView) view.findViewById(R.id.circle_sort_name);
			}

			return name;
		}

		public TextView getNum()
		{
			if (num == null && view != null)
			{
				num = (TextView) view.findViewById(R.id.circle_sort_num);
			}

			return num;
		}

		public TextView getJoin()
		{
			if (join == null && view != null)
			{
				join = (TextView) view.findViewById(R.id.circle_sort_join);
			}

			return join;
		}
	}
	
	/**
	 * Implemented by the owning fragment, which performs the join request.
	 */
	public interface OnClickJoinListener
	{
		void onClick(int position, Circle circle);
	}
}
