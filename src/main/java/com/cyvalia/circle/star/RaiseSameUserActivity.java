/*
 * Hosts RaiseSameUserFragment beneath a top banner with a back arrow and a list title. The
 * fragment is instantiated with this activity's intent extras as its arguments, so whatever the
 * caller put in the intent reaches the fragment's bundle.
 */
package com.cyvalia.circle.star;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class RaiseSameUserActivity extends BaseActivity {
	
	private RaiseSameUserFragment fragment;
	
	@Override
	protected void setTopBanner(CstTopBanner topBanner) {
		if(topBanner!=null){
			topBanner.setLeft(R.drawable.arrow_white_left, null,new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			topBanner.setCentre(null, "同问列表", null);
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		fragment = (RaiseSameUserFragment) Fragment.instantiate(getApplicationContext(), RaiseSameUserFragment.class.getName(), getIntent().getExtras());
		
		replace(fragment);
	}
	
}
