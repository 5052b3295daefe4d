/*
 * Hosts SettingFragment under a top banner whose left arrow runs back navigation and whose centre
 * shows the settings title.
 */
package com.cyvalia.mine.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * @文件说明：设置界面
 */
public class SettingActivity extends BaseActivity {

	SettingFragment fragment;

	@Override
	protected void setTopBanner(CstTopBanner topBanner) {
		if (topBanner != null) {
			//左边
			topBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			//中间
			topBanner.setCentre(null, "设置", null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment is created by Fragment.instantiate with the application context and no
		// arguments, then handed to BaseActivity's replace.
		fragment = (SettingFragment) (Fragment.instantiate(FansApplication.getInstance(),SettingFragment.class.getName(),null));
		replace(fragment);
	}
}
