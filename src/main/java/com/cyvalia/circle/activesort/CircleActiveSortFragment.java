/*
 * Activity-ranking tab: a pull-to-refresh list of Sort rows loaded from CIRCLE_ACTIVE_SORT with
 * the user token and parsed as SortData. Tapping a row opens that circle with request code 39 and
 * remembers the row, and the returned result updates that row's join state. The join button runs
 * JoinUtils.onJoin behind a wait dialog and marks the circle joined on success. onCall messages
 * from the host tab trigger reloads.
 */
package com.cyvalia.circle.activesort;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.sort.Sort;
import com.cyvalia.common.model.sort.SortData;
import com.cyvalia.common.utils.JoinUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;

public class CircleActiveSortFragment extends PullListSaveFragment<SortData, Sort>
{
	/**
	 * Index of the last tapped row, -1 until a row is tapped. onUpdateJoin uses it to find the row
	 * a returned result belongs to.
	 */
	private int clickItemPosition = -1;
	private CstWaitDialog waitDialog;
	
	@Override
	protected void init()
	{
		super.init();
		waitDialog = new CstWaitDialog(getActivity());
	}
	
	@Override
	protected BaseListAdapter getAdapter()
	{
		CircleActiveSortAdapter mAdapter = new CircleActiveSortAdapter(getActivity(), list);
		mAdapter.setOnClickJoinListener(onClickJoinListener);
		return mAdapter;
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener()
	{
		return new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The row id is used as the index into list and is bounds-checked, because it may
				// fall outside the list.
				clickItemPosition = (int) id;
				if (list != null && list.size() > clickItemPosition && clickItemPosition > -1)
				{
					Sort sort = list.get(clickItemPosition);
					if (sort != null)
					{
						JumpUtils.toSpecificCircleActivity(getActivity(), sort.getInfo(), 39);
					}
				}
			}
		};
	}

	@Override
	protected String getUrl()
	{
		return String.format(UrlAddress.CIRCLE_ACTIVE_SORT, Constant.userTk);
	}

	@Override
	protected boolean isSavePagerStatus()
	{
		return false;
	}

	@Override
	protected boolean isPullDown()
	{
		return true;
	}

	@Override
	protected boolean isPullUp()
	{
		return true;
	}

	@Override
	protected String getPullDownTimeTag()
	{
		return CircleActiveSortFragment.class.getName();
	}

	@Override
	protected boolean isSaveTabStatus()
	{
		return false;
	}

	@Override
	protected Class getBeanClass()
	{
		return SortData.class;
	}
	
	private CircleActiveSortAdapter.OnClickJoinListener onClickJoinListener = new CircleActiveSortAdapter.OnClickJoinListener()
	{
		@Override
		public void onClick(final int position, final Circle circle)
		{
			
			if(circle != null)
			{
				// The join is not started without a dialog. An open dialog is closed first so the
				// new status shows in a fresh dialog.
				if(waitDialog != null)
				{
					if(waitDialog.isShowing())
					{
						waitDialog.cancel();
					}
				}
				else
				{
					return;
				}
				
				// onJoin returns whether a request was started, and the progress dialog is shown
				// only in that case. The same code 17 is checked in onActivityResult together with
				// the login/register result.
				boolean isJoing = JoinUtils.onJoin(getActivity(), circle.getCircleId(), true, 17, new JoinUtils.OnJoinListener()
				{
					
					@Override
					public void onSuccess(int tag)
					{
						waitDialog.show("加入成功", false, R.drawable.cst_wait_dialog_success);
						waitDialog.delayCancel(500);
						// Relation 1 is the value onUpdateJoin sets for a joined circle. The row
						// is then redrawn so its button becomes the joined label.
						circle.setRelation(1);
						updateSingleRow(position);
					}
					
					@Override
					public void onFailure(Exception e)
					{
						// On failure the dialog stays open with the failure message until the next
						// join click closes it.
						waitDialog.show("加入失败", false, R.drawable.cst_wait_dialog_failure);
					}
				});
				if(isJoing)
				{
					waitDialog.show("正在加入...", true, null);
				}
			}
		}
	};
	
	@Override
	public void onCall(Object o)
	{
		// “top_banner_title”不交给父类处理
		if(!"top_banner_title".equals(o))
		{
			super.onCall(o);
		}
		// reload_single_data reloads the list. If the Constant.isCircleActiveLoad flag is set, it
		// forces one automatic refresh and then clears the flag; otherwise only a failed earlier
		// load is retried.
		if("reload_single_data".equals(o))
		{
			if(Constant.isCircleActiveLoad)
			{
				onLoad(true);
				Constant.isCircleActiveLoad = false;
			}
			else
			{
				onLoad(false);
			}
		}
	}
	
	@Override
	public void onReload()
	{
		super.onReload();
		onLoad(true);
	}
	
	private void onLoad(boolean isAuto)
	{
		// After an earlier exception the list is loaded again directly. Otherwise the list is
		// scrolled to the top and pulled down, but only when isAuto is true.
		if (isAnyException())
		{
			load();
		}
		else if(isAuto)
		{
			onSmootTopAutoPullDownRefresh();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (17 == requestCode && JumpUtils.RESULT_FROM_LOGIN_REGISTER_ACTIVITY == resultCode)
		{
			// 刷新数据
			onSmootTopAutoPullDownRefresh();
		}
		else
		{
			// Result from the circle screen opened by a row tap. join_circle tells whether the
			// user is now in the circle and defaults to false when absent.
			if (39 == requestCode && Activity.RESULT_OK == resultCode && data != null)
			{
				onUpdateJoin(data.getBooleanExtra("join_circle", false));
			}
		}
	}
	
	private void onUpdateJoin(boolean isJoin)
	{
		// Uses the row remembered at the tap. It does nothing when that index is -1 or past the
		// end, for example after the list was reloaded shorter.
		if (list != null && list.size() > clickItemPosition && clickItemPosition > -1)
		{
			Sort sort = list.get(clickItemPosition);
			if (sort != null)
			{
				Circle circle = sort.getInfo();
				if (circle != null)
				{
					if(isJoin)
					{
						circle.setRelation(1);
					}
					else
					{
						circle.setRelation(0);
					}
					updateSingleRow(clickItemPosition);
				}
			}
		}
	}
	
}
