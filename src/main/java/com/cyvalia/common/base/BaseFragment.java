/*
 * Base fragment that wraps each subclass layout in a RelativeLayout and stacks a CstLoadView on
 * top, so loading, error and empty states can cover the content. onCreateView builds the root and
 * adds the view from getLayout, then the load view, both filling the parent. It then calls
 * initView and takes the host BaseActivity's top banner before initTopBannerContent runs. onCall
 * is a key-based entry point: "top_banner_title" pushes the subclass's right icon, title and right
 * text to the banner, and "reload_main" runs onReload. The remaining helpers are setters that do
 * nothing when given a null view.
 */
package com.cyvalia.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.widget.CstLoadView;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * Description:最外层的父类
 */
public abstract class BaseFragment extends Fragment implements BaseFragmentListener, BaseFragmentReloadListener {

    //外层根布局
    protected ViewGroup rootView;
    //加载页面
    protected CstLoadView loadView;
    //主布局
    protected View fragmentView;

    //TopBanner相关
    protected CstTopBanner topBanner;

    /**
     * These flags mirror the last values passed to setCstLoadViewVisible, and they are updated
     * only while loadView exists.
     */
    protected boolean isProgressbar, isException, isNoData;


    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        init(inflater, container, savedInstanceState);
        return rootView;
    }

    private void init(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new root is built on every onCreateView, so views from an earlier call are not reused.
        rootView = new RelativeLayout(getActivity());
        rootView.setBackgroundColor(getResources().getColor(R.color.app_bg));

        //初始化CstLoadView
        loadView = new CstLoadView(getActivity());
        //添加ContentView
        addView(fragmentView = getLayout(inflater, container, savedInstanceState));
        //添加loadView
        addView(loadView);
        //初始化View
        initView(fragmentView);
        //获取TopBanner
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            topBanner = ((BaseActivity) getActivity()).getTopBanner();
        }
        //初始化TopBanenr
        initTopBannerContent();
    }

    protected void initTopBannerContent() {

    }

    private void addView(View v) {
        if (v != null && rootView != null) {
            ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.addView(v, lp);
        }
    }

    protected abstract View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void initView(View v);

    public void setCstLoadViewVisible(boolean inProgress, boolean inException, boolean inNoData) {
        if (loadView != null) {
            isProgressbar = inProgress;
            isException = inException;
            isNoData = inNoData;
            loadView.setVisible(inProgress, inException, inNoData);
        }
    }
    public void clearCstLoadViewNoDataImg() {
        if (loadView != null) {
            loadView.clearNoDataImg();
        }
    }
    /**
     * 设置LoadView重新加载监听
     *
     * @param l
     */
    protected void setOnReloadListener(CstLoadView.OnReloadListener l) {
        if (loadView != null) {
            loadView.setOnReLoadListener(l);
        }
    }

    /**
     * 设置loadView空页面文字
     *
     * @param content
     */
    protected void setCstLoadViewNoDataMsg(String content) {
        if (loadView != null) {
            loadView.setNoDataContent(content);
        }
    }

    @Override
    public void onCall(Object key) {
        //设置TopBanner总入口
        if ("top_banner_title".equals(key)) {
            // The same listener is given to both the right icon and the right text. With the
            // defaults (-1, a null title and "") the title is left unchanged and the right text is
            // cleared.
            setRight(getRightResId(), getRightClickListener());
            setCenter(getTitle());
            setRightTitle(getRightTitle(), getRightClickListener());
        } else if ("reload_main".equals(key)) {
            onReload();
        }
    }

    //重新加载方法
    @Override
    public void onReload() {
    }

    /**
     * ********************TopBanner*******************
     **/

    /**
     * 获取Title标题
     *
     * @return
     */
    protected String getTitle() {
        return null;
    }

    /**
     * 获取右方点击事件
     *
     * @return
     */
    protected View.OnClickListener getRightClickListener() {
        return null;
    }

    /**
     * 获取右方资源ID
     *
     * @return
     */
    protected int getRightResId() {
        return -1;
    }

    /**
     * 获取右方文字
     *
     * @return
     */
    protected String getRightTitle() {
        return "";
    }

    /**
     * 设置右图
     *
     * @param resId
     */
    public void setRight(int resId, View.OnClickListener l) {
        try {
            // Looks up the banner from the activity on every call instead of using the cached
            // topBanner, so it also works before onCreateView has run.
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                CstTopBanner tb = ((BaseActivity) getActivity()).getTopBanner();
                if (tb != null) {
                    tb.setRight(resId, null, l);
                }
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置Title居中显示
     */
    public void setCenter(String title) {
        // A null title leaves the current banner title untouched, while an empty string is
        // applied.
        if (title != null) {
            if (topBanner != null) {
                topBanner.setCentre(null, title, null);
            }
        }
    }

    /**
     * 设置右方文字
     */
    public void setRightTitle(String title, View.OnClickListener l) {
        // A null title is turned into "" so the right text is cleared rather than skipped.
        if (title == null)
            title = "";

        if (topBanner != null) {
            topBanner.setRight(null, title, l);
        }

    }

    /**********Method*************/
    protected void setTextColor(TextView v, int resId) {

        // The value is passed straight to TextView.setTextColor(int), so callers must pass a
        // resolved color, not a resource id.
        if (v != null)
            v.setTextColor(resId);
    }

    protected void setTextView(TextView v, String text) {
        // A null text falls to the second branch, because TextUtils.isEmpty(null) is true, and
        // clears the view; any non-null text, including "", is set as is.
        if (v != null && text != null) {
            v.setText(text);
        } else if (v != null && TextUtils.isEmpty(text)) {
            v.setText("");
        }
    }

    protected void setImageResource(ImageView v, int resId) {
        if (v != null) {
            v.setImageResource(resId);
        }
    }

    protected void setBackground(View v, int resId) {
        if (v != null) {
            v.setBackgroundResource(resId);
        }
    }

    protected void setVisible(View v, boolean isVisible) {
        if (v != null) {
            if (isVisible) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    protected void setOnClickListener(View v, View.OnClickListener l) {
        if (v != null) {
            v.setOnClickListener(l);
        }
    }

    //移除加载页面
    protected void reMoveCstLoadView() {
        // loadView stays non-null after removal, so later setCstLoadViewVisible calls still update
        // the detached view but show nothing.
        if (rootView != null && loadView != null) {
            rootView.removeView(loadView);
        }
    }

}
