/*
 * Base for main tab pages: a top banner with the page title above content supplied by the
 * subclass, plus access to a sliding side menu. getLayout inflates main_base_fragment, adds the
 * view from getMainLayout below the banner so it fills the rest of the screen, and sets the banner
 * title from getPageTitle. The SlidingMenu arrives later through onCall and is stored; open, close
 * and isOpened do nothing (or return false) until it has arrived. The tab-change listener is only
 * stored here for subclasses to use.
 */
package com.cyvalia.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvalia.R;
import com.cyvalia.common.slide.SlidingMenu;
import com.cyvalia.common.widget.CstTopBanner;

public abstract class MainBaseFragment extends BaseFragment implements BaseInterface {
    protected SlidingMenu dragLayout;

    protected CstTopBanner topBanner;

    protected OnChangeTabListener onChangeTabListener;

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) View.inflate(getActivity(), R.layout.main_base_fragment, null);
        // The layout must contain the banner, because its title is set below without a null check.
        topBanner = (CstTopBanner) view.findViewById(R.id.main_base_fragment_topbanner);

        View child = getMainLayout(inflater, container, savedInstanceState);
        if (child != null) {
            // The -1 values are MATCH_PARENT for both width and height, so the content fills the
            // area under the banner.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            lp.addRule(RelativeLayout.BELOW, R.id.main_base_fragment_topbanner);
            view.addView(child, lp);
        }
        topBanner.setCentre(null, getPageTitle() + "", null);

        return view;
    }

    protected abstract View getMainLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract String getPageTitle();

    protected void addRightImg(int resId, String word, View.OnClickListener clickListener) {
        if (topBanner != null)
            topBanner.setRight(resId, word, clickListener);
    }

    public void setOnChangeTabListener(OnChangeTabListener onChangeTabListener) {
        this.onChangeTabListener = onChangeTabListener;
    }

    public interface OnChangeTabListener {
        void onClick(int which);
    }

    public abstract void onChangeResume();

    public abstract void onChangePause();

    public abstract void onLoginOrOut(boolean isLogin);

    @Override
    protected void initTopBannerContent() {
        super.initTopBannerContent();
        // Main pages remove the base load view as soon as the banner is set up.
        reMoveCstLoadView();
    }

    @Override
    public void onCall(Object object) {
        super.onCall(object);
        // Only SlidingMenu objects are kept here; every object also goes to the base class first.
        if (object != null && object instanceof SlidingMenu) {
            dragLayout = (SlidingMenu) object;
        }
    }

    protected void open() {
        if (dragLayout != null)
            dragLayout.showMenu(true);
    }

    protected void close() {
        if (dragLayout != null)
            dragLayout.showContent(true);
    }

    protected boolean isOpened() {
        // Reports closed while no menu has arrived.
        return dragLayout != null ? dragLayout.isMenuShowing() : false;
    }
}
