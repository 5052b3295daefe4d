/*
 * Pull-to-refresh list of lottery winners built on PullListSaveFragment. The hooks supply the
 * request URL, the response bean class, an InteractionLuckyUserAdapter over the shared list, and a
 * static header view. Both pull directions are enabled and neither pager nor tab state is saved.
 * Tapping a winner opens their personal page, and page visibility is reported to Umeng under
 * "中奖列表".
 */
package com.cyvalia.circle.specificinteraction;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.interaction.LotteryWinPrizeBean;
import com.cyvalia.common.model.interaction.LotteryWinPrizeBeanData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 功能：抽奖中奖列表
 */
public class InteractionLuckyUserFragment extends PullListSaveFragment<LotteryWinPrizeBeanData, LotteryWinPrizeBean> {

	private View headerView;

	@Override
	protected void initView(View contentView) {
		super.initView(contentView);
		if (listView != null) {
			// Clears the divider; init sets a 0.5dp divider instead, so whichever hook the base
			// runs last decides the outcome.
			listView.setDivider(null);
		}
	}

	@Override
	protected void addHeaderView() {
		super.addHeaderView();
		headerView = View.inflate(getActivity(), R.layout.interaction_lucky_user_header, null);
		addHeaderView(headerView);
	}

	@Override
	protected BaseListAdapter getAdapter() {
		return new InteractionLuckyUserAdapter(getActivity(), list);
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return onClickItem;
	}

	@Override
	protected String getUrl() {
		String id = "";
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing key gives null, which String.format writes as "null" in the URL.
			id = bundle.getString("key-id");
		}
		// The format expects the event id first and the user token second.
		return String.format(UrlAddress.LOTTERY_LOCKY_USRELIST_URL, id, Constant.userTk);
	}

	@Override
	protected boolean isSavePagerStatus() {
		return false;
	}

	@Override
	protected boolean isPullDown() {
		return true;
	}

	@Override
	protected boolean isPullUp() {
		return true;
	}

	@Override
	protected String getPullDownTimeTag() {
		return InteractionLuckyUserFragment.class.getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return false;
	}

	@Override
	protected Class<LotteryWinPrizeBeanData> getBeanClass() {
		return LotteryWinPrizeBeanData.class;
	}

	@Override
	protected void init() {
		super.init();
		if (listView != null) {
			listView.setDivider(getResources().getDrawable(R.color.list_gray_bg));
			listView.setDividerHeight(DisplayUtils.dip2px(.5f));
		}
	}

	public AdapterView.OnItemClickListener onClickItem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row id, not the position, is used as the index into list; the bounds check drops
            // any id outside it, such as -1.
            int p = (int) id;
            if (null != list && p > -1 && p < list.size()) {
                LotteryWinPrizeBean b = list.get(p);
                if (b != null && null != b.getmUser() && null != getActivity()) {
                	JumpUtils.toPersonalActivity(getActivity(), b.getmUser(), 0);
                }
            }
		}
	};
	
    @Override
    public void onResume() {
        super.onResume();
        // Must pair with onPageEnd below under the same page name.
        MobclickAgent.onPageStart("中奖列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("中奖列表");
    }
}
