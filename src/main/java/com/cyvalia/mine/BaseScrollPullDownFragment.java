/*
 * Gives subclasses a pull-to-refresh scroll view into which their own content is placed, plus a
 * not-logged-in panel with login and register buttons. getMainLayout builds the layout, asks the
 * subclass for content, wires the refresh listener and then calls onLoad at once. Each pull then
 * calls onLoad again, and the subclass must call setFinish once data arrives to stop the refresh
 * animation. show and hide switch between the login panel and the scroll content.
 */
package com.cyvalia.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.base.MainBaseFragment;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.PullToRefreshScrollView;

public abstract class BaseScrollPullDownFragment extends MainBaseFragment implements PullToRefreshScrollView.OnPullToReFreshListener {

	private LinearLayout mContentViewGroup;
	private PullToRefreshScrollView mScrollView;
	private View mContentView;
	// 未登陆
	private TextView mRegisterBtn;
	private TextView mLoginBtn;
	private TextView mTips;
	private ImageView mNoLoginImage;
	private View noLoginView;

	@Override
	protected void initView(View view) {

	}
	/**
	 * Starts a refresh as if the user had pulled; does nothing before the layout is built.
	 */
	protected void onPullDown() {
		if (mScrollView!=null) {
			mScrollView.onAutoPullDown();
		}
	}
	/**
	 * 数据加载完毕
	 */
	protected void setFinish() {
		onFinsh();
	}

	private void onFinsh() {
		if (mScrollView != null) {
			mScrollView.stopRefresh(true);
		}
	}

	protected abstract void onLoad();

	protected abstract boolean getPullDownEnable();

	/**
	 * Every pull-to-refresh gesture ends up in the subclass's onLoad.
	 */
	@Override
	public void onReFresh() {
		onLoad();
	}
	protected abstract String getTimeTag();

	@Override
	protected View getMainLayout(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.base_scroll_pulldown_fragment, null);
		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scroll_view);
		mContentViewGroup = (LinearLayout) view.findViewById(R.id.scroll_view_content);

		mRegisterBtn = (TextView) view.findViewById(R.id.register_btn);
		mLoginBtn = (TextView) view.findViewById(R.id.login_btn);

		mLoginBtn.setOnClickListener(mNoLoginListener);
		mRegisterBtn.setOnClickListener(mNoLoginListener);

		mTips = (TextView) view.findViewById(R.id.no_login_tips);
		mNoLoginImage = (ImageView) view.findViewById(R.id.no_loing_img);

		noLoginView = view.findViewById(R.id.not_login_layout);
		mContentView = getContentLayout(inflater, container, savedInstanceState);
		// Without content the listener, pull flag and time tag are never set, so pulling cannot
		// trigger onLoad; initContentView and the first onLoad still run, with a null view.
		if (mContentView != null) {
			mContentViewGroup.addView(mContentView);
			mScrollView.setOnPullToReFreshListener(this);
			mScrollView.setEnablePullRefresh(getPullDownEnable());
			mScrollView.setTimeTag(getTimeTag());
		}
		initContentView(mContentView);
		// Loading starts before the view is returned, so onLoad runs while the fragment's view is
		// still being created.
		onLoad();
		return view;
	}

	protected void setTips(String str) {
		setTextView(mTips, str);
	}

	protected void setNotLoginImg(int rid) {
		setImageResource(mNoLoginImage, rid);
	}
	protected abstract void initContentView(View contentView);

	protected abstract View getContentLayout(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState);

	/**
	 * Handles the two buttons on the not-logged-in panel; any other view id falls through with no
	 * action.
	 */
	private View.OnClickListener mNoLoginListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.register_btn:
				JumpUtils.toReigster(getActivity());
				break;
			case R.id.login_btn:
				JumpUtils.toLoginActivity(getActivity());
				break;
			}
		}
	};


	public void highlightTxt(TextView tv, String content, int start,
			int end, int rcolorId) {
		// An empty text or missing view leaves the view unchanged.
		if (TextUtils.isEmpty(content) || tv == null) {
			return;
		}

		SpannableString sp = new SpannableString(content);
		// Colours characters from start up to but not including end; for "abcdef" with start 1 and
		// end 3 only "bc" changes. Indexes beyond the text make setSpan throw.
		sp.setSpan(
				new ForegroundColorSpan(FansApplication.getInstance()
						.getResources().getColor(rcolorId)), start, end,
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(sp);
	}

	/**
	 * Shows the not-logged-in panel in place of the scroll content and always shows the top banner
	 * when present.
	 */
	public void show() {
		setVisible(noLoginView, true);
		setVisible(mScrollView, false);
		if (topBanner != null) {
			setVisible(topBanner, true);
		}
	}

	/**
	 * Restores the scroll content; the banner stays visible only when isMsgFragment is true.
	 */
	public void hide(boolean isMsgFragment) {
		setVisible(noLoginView, false);
		setVisible(mScrollView, true);
		if (topBanner != null) {
			setVisible(topBanner, isMsgFragment);
		}
	}
}
