/*
 * Lists, with paging, the users who same-asked one question. init reads the question id from the
 * bundle under "key-id", and getUrl puts it into the list URL, so init has to run before the first
 * load. Both pull-down refresh and pull-up paging are enabled. Tapping a star user only shows a
 * toast, while any other user opens their personal space.
 */
package com.cyvalia.circle.star;

import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.question.RaiseSameUserBean;
import com.cyvalia.common.model.question.RaiseSameUserData;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.ToastUtils;

public class RaiseSameUserFragment extends PullListSaveFragment<RaiseSameUserData, RaiseSameUserBean>{
	
	private String questionId;
	
	
	
	@Override
	protected void init() {
		super.init();
		if(bundle!=null){
			// Without a bundle, questionId stays null and is formatted into the URL as is.
			questionId=bundle.getString("key-id");
		}
	}



	@Override
	protected BaseListAdapter getAdapter() {
		return new RaiseSameUserAdapter(getActivity(), list);
	}


	
	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				// The row id is used as the list index, and the range check drops ids such as -1
				// from header rows.
				int positionRela= (int) id;
				if(list!=null&&list.size()>positionRela&&positionRela>-1){
					RaiseSameUserBean bean=list.get(positionRela);
					if(bean!=null){
						UserBean userBean=bean.getUser();
						if(userBean!=null){
							// Star users are checked first and never reach toUserSpace.
							if(userBean.isStar()){
								ToastUtils.show("到明星个人空间");
							}else{
								JumpUtils.toUserSpace(getActivity(), userBean);
							}
						}
					}
				}
			}
		};
	}
	
	
	@Override
	protected String getUrl() {
		return String.format(UrlAddress.SAME_ASK_LIST, questionId);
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
		// The tag is the class name, so every instance shares one pull-down time tag.
		return RaiseSameUserFragment.class.getName();
	}

	@Override
	protected boolean isSaveTabStatus() {
		return false;
	}

	@Override
	protected Class<RaiseSameUserData> getBeanClass() {
		return RaiseSameUserData.class;
	}

	
	
}
