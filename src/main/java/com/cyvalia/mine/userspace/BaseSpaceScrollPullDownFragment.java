/*
 * Base fragment that places a subclass's content view inside a pull-to-refresh scroll view and
 * drives loading through abstract hooks. getLayout builds the shell and asks getContentLayout for
 * the content. It then calls initContentView and runs the first onLoad. Each later pull runs
 * onLoad again through onReFresh. Subclasses call onFinsh when a load ends, which stops the
 * refresh indicator.
 */
package com.cyvalia.mine.userspace;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.widget.PullToRefreshScrollView;

public abstract class BaseSpaceScrollPullDownFragment extends BaseFragment implements PullToRefreshScrollView.OnPullToReFreshListener {

    private PullToRefreshScrollView mScrollView;

    private LinearLayout mContentViewGroup;

    private View mContentView;

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setCstLoadViewVisible(false, false, false);

        View rootView = inflater.inflate(R.layout.base_scroll_pulldown_fragment, null);
        mScrollView = rootView.findViewById(R.id.scroll_view);
        mContentViewGroup = rootView.findViewById(R.id.scroll_view_content);
        setVisible(rootView.findViewById(R.id.not_login_layout), false);

        // The refresh listener, the pull-enable flag and the time tag are set only when content is
        // returned. With null content the scroll view stays unwired, yet initContentView still
        // runs and receives null.
        mContentView = getContentLayout(inflater, container, savedInstanceState);
        if (mContentView != null) {
            mContentViewGroup.addView(mContentView);
            mScrollView.setOnPullToReFreshListener(this);
            mScrollView.setEnablePullRefresh(getPullDownEnable());
            mScrollView.setTimeTag(getTimeTag());
        }

        // initContentView runs before onLoad so that any subclass state it builds exists for the
        // first load.
        initContentView(mContentView);

        onLoad();

        return rootView;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    public void onReFresh() {
        onLoad();
    }

    protected abstract String getTimeTag();

    protected abstract boolean getPullDownEnable();

    protected abstract View getContentLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void initContentView(View contentView);

    protected abstract void onLoad();

    protected void onFinsh() {
        // Guards against a call made before getLayout has created the scroll view.
        if (mScrollView != null) {
            mScrollView.stopRefresh(true);
        }
    }

}
