/*
 * Hosts a MyTopicContentFragment under a title bar whose back arrow calls onBackPressed. onCreate
 * passes the launching intent's extras, plus one added flag, to the fragment as its arguments and
 * then shows it with replace.
 */
package com.cyvalia.my.fanscentral;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;
import com.cyvalia.my.mytopic.MyTopicContentFragment;

public class FansTopicActivity extends BaseActivity {

	MyTopicContentFragment myTopicFragment;
	
	@Override
	protected void setTopBanner(CstTopBanner topBanner) {
		if (topBanner!=null) {
			topBanner.setCentre(null, "发表的话题", null);
			topBanner.setLeft(R.drawable.arrowhead_white_left,null, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		
		if (bundle==null) {
			// With no extras a new bundle is made, so the flag below can always be added.
			bundle = new Bundle();
		}
		// The fragment gets every extra from the intent plus this flag, set to true.
		bundle.putBoolean("transfter_first_load", true);
		
		myTopicFragment = (MyTopicContentFragment) Fragment.instantiate(getApplicationContext(), MyTopicContentFragment.class.getName(), bundle);
		replace(myTopicFragment);
	}

}
