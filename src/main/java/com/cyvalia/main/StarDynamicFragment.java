/*
 * Shows the circles the current user has joined as a narrow, pull-up-to-load list one third of the
 * screen wide, backed by StarDynamicAdapter. The base fragment fetches from getUrl and parses into
 * CircleData; the overrides here only set flags, styling and reactions. Tapping a row opens that
 * circle and clears its star count so the badge hides. Scroll state changes are broadcast on
 * EventBus so other views can react to whether the list is at its attach position.
 */
package com.cyvalia.main;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.CircleData;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.widget.draglayout.DragUtils;

import de.greenrobot.event.EventBus;

public class StarDynamicFragment extends PullListSaveFragment<CircleData, CircleInfoBean> {

	@Override
	public void onPullDownNoHeader() {
		setCstLoadViewVisible(true,false,false);
		super.onPullDownNoHeader();
	}
	@Override
	protected boolean canPull() {
		return true;
	}

	@Override
	protected void init() {
		// Styling and the root width are set before super.init; the header row is added after it.
		if (rootView!=null) {
			rootView.setBackgroundResource	(R.drawable.star_dynamic_fragment_bg);
			rootView.getLayoutParams().width = Constant.SCREEN_WIDTH / 3;
		}
		if(listView!=null){
			listView.setFinishStr("已加载完");
			listView.setFooterBackgroud(R.drawable.star_dynamic_fragment_bg);
			listView.setHeaderBackgroud(R.drawable.star_dynamic_fragment_bg);
		}
		super.init();
		addHeaderView(View.inflate(getActivity(), R.layout.star_dyanmic_header, null));
	}
	@Override
	protected void afterOnSuccessed() {
		super.afterOnSuccessed();
		// When the base reports no more pages, the footer is switched to state 0.
		if (isFinsh) {
			setFooterState(0);
		}
	}
	@Override
	protected BaseListAdapter getAdapter() {
		return new StarDynamicAdapter(getActivity(), list);
	}
	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the row id as the index into list, not position, since position also counts
				// the header row added in init; the bounds check skips any id outside the list,
				// such as a negative one.
				int pos = (int) id;
				if (list != null && list.size() > pos && pos>-1) {
					JumpUtils.toCircleActivity(getActivity(), list.get(pos));
					CircleInfoBean infoBean = list.get(pos);
					if (infoBean!=null) {
						// Resetting the count to zero and redrawing only that row makes setItem
						// hide its badge.
						infoBean.setStarUnct(0);
						updateSingleRow(pos);
					}
				}
			}
		};
	}
	@Override
	protected String getUrl() {
		// The same formatted URL is built twice, once for the log and once for the return value.
		LogUtils.v("qlgl", "动态:"+String.format(UrlAddress.CIRCLE_JOIN, Constant.userId));
		return String.format(UrlAddress.CIRCLE_JOIN, Constant.userId);
	}

	@Override
	protected boolean isSavePagerStatus() {
		return false;
	}

	@Override
	protected boolean isPullDown() {
		return false;
	}

	@Override
	protected boolean isPullUp() {
		return true;
	}

	@Override
	protected String getPullDownTimeTag() {
		return StarDynamicFragment.class.getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return false;
	}

	@Override
	protected Class<CircleData> getBeanClass() {
		return CircleData.class;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 58 reloads the list and 60 scrolls to the top and refreshes; other codes
		// only reach the superclass.
		if (58 == requestCode) {
			onLoad();
		}
		if (60 == requestCode) {
			onSmootTopAutoPullDownRefresh();
		}
	}
	@Override
	protected void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		// Posts on every scroll state change, not only when scrolling stops.
		EventBus.getDefault().post(DragUtils.isAdapterViewAttach(listView));
	}
	
}
