/*
 * Shows an EditInfoFragment under a top banner whose left arrow runs the same back handling as the
 * device back key. Results are passed on to the fragment, and leaving returns RESULT_CANCELED with
 * a "key-boolean" extra holding the fragment's isIschanged flag.
 */
package com.cyvalia.my.editinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class EditInfoActivity extends BaseActivity {

	EditInfoFragment mEditInfoFragment;

	@Override
	protected void setTopBanner(CstTopBanner topBanner) {
		if (topBanner != null) {
			topBanner.setLeft(
					R.drawable.arrowhead_white_left,
					null,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							EditInfoActivity.this.onBackPressed();
						}
					});
			topBanner.setCentre(
					null,
					getResources().getString(R.string.edit_info_activity),
					null);
		}
	}

	@Override
	protected void replace(Fragment fragment) {
		super.replace(fragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mEditInfoFragment = (EditInfoFragment) Fragment
				.instantiate(getApplicationContext(),
						EditInfoFragment.class.getName(), null);
		replace(mEditInfoFragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mEditInfoFragment != null) {
			// The fragment is reached only through this field, so results are passed to it by
			// hand.
			mEditInfoFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (mEditInfoFragment != null) {
			// With no fragment the extra is left out, and a caller reading it gets its own
			// default.
			bundle.putBoolean("key-boolean", mEditInfoFragment.isIschanged());
		}
		intent.putExtras(bundle);
		// The result must be set before super.onBackPressed finishes the activity; the code stays
		// CANCELED even after edits, so callers must read the flag.
		setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
	}
}
