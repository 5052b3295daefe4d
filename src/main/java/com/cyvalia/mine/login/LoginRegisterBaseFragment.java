/*
 * Base fragment that hides the loading views when its view is set up and registers its touch
 * listener with a hosting LoginRegisterBaseActivity, so that activity's touches reach the
 * fragment. Subclasses list their edit fields, and highlightTxt colors one range of a TextView's
 * text.
 */
package com.cyvalia.mine.login;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvalia.FansApplication;
import com.cyvalia.common.base.BaseFragment;

public abstract class LoginRegisterBaseFragment extends BaseFragment {

	private LoginRegisterBaseActivity.OnTouchListener onTouchListener = new LoginRegisterBaseActivity.OnTouchListener() {

		@Override
		public void onTouchEvent(MotionEvent event) {
		}
	};

	@Override
	protected void initView(View rootView) {
		setCstLoadViewVisible(false, false, false);
		// The instanceof check also rejects null, so touches are forwarded only when the host is a
		// LoginRegisterBaseActivity; any other host gets no listener.
		if (getActivity() != null && getActivity() instanceof com.cyvalia.mine.login.LoginRegisterBaseActivity) {
			((com.cyvalia.mine.login.LoginRegisterBaseActivity) getActivity()).registerOnTouchListener(onTouchListener);
		}
	}

	public abstract EditText[] getEditViewList();

	/**
	 * Returns true only for a focused EditText when the event's x and y fall outside the view's
	 * window location plus its width and height; points on an edge count as outside because the
	 * comparisons are strict.
	 */
	private boolean isHide(View view, MotionEvent event) {
		boolean result = false;
		if (view != null && view instanceof EditText && view.isFocused()) {
			int[] l = { 0, 0 };
			view.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + view.getHeight(), right = left + view.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Does nothing for empty text or a null view. start and end index into txt and must lie within
	 * it; for example, start 0 and end 4 color the first four characters.
	 */
	public void highlightTxt(TextView tv, String txt, int start, int end, int rcolorId) {
		if (!TextUtils.isEmpty(txt) && tv != null) {
			SpannableString sp = new SpannableString(txt);
			sp.setSpan(new ForegroundColorSpan(FansApplication.getInstance().getResources().getColor(rcolorId)), start,
					end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(sp);
		}
	}
}
