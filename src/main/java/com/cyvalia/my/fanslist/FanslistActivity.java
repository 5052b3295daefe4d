/*
 * Hosts the fans list fragment under a top banner with a back arrow and a title, passing it the
 * launching intent's extras plus a first-load flag. Activity results are forwarded to the
 * fragment. On back, if the fragment recorded any follow or unfollow outcomes, they are returned
 * to the caller with result code 46.
 */
package com.cyvalia.my.fanslist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * 粉丝列表
 * 
 */
public class FanslistActivity extends BaseActivity {

	private FanslistFragment fanslistFragment;

	@Override
	protected void setTopBanner(CstTopBanner mTopBanner) {

		// The banner may be absent, in which case no back arrow or title is set.
		if (mTopBanner != null) {
			mTopBanner.setLeft(R.drawable.arrowhead_white_left, null,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onBackPressed();
						}
					});
			mTopBanner.setCentre(null,
					getResources().getString(R.string.fans_list_activity), null);
		}
	}

	@Override
	protected void replace(Fragment newFragment) {
		super.replace(newFragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		// Extras may be missing, so an empty bundle is made and the first-load flag can still be
		// added.
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putBoolean("transfter_first_load",
				true);

		// The reference is kept so that onActivityResult and onBackPressed can reach the fragment.
		fanslistFragment = (FanslistFragment) FanslistFragment.instantiate
				(
						getApplicationContext(), FanslistFragment.class.getName()
						, bundle);

		replace(fanslistFragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result is handed on explicitly, so the fragment's own check for request code 37
		// runs.
		if (fanslistFragment != null) {
			fanslistFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {

		if (fanslistFragment != null
				&& fanslistFragment.getOperationFansBean() != null
				&& fanslistFragment.getOperationFansBean().getFansFocusList
				() != null) {

			// An empty list means no follow action finished, so the screen closes with no result
			// set.
			if (fanslistFragment.getOperationFansBean().getFansFocusList()
					.size() == 0) {
				super.onBackPressed();
				return;
			}

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelable(
					"key-bean",
					fanslistFragment.getOperationFansBean()
			);
			bundle.putBoolean("key-boolean", true);

			intent.putExtras(bundle);

			// If the fragment, its bean or its list is null, this block is skipped and the screen
			// closes without a result.
			setResult(46,
					intent);
		}

		super.onBackPressed();

	}

}
