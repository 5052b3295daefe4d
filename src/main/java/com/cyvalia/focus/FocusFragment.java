/*
 * Hosts the follow page: it sets the page title, embeds a FocusListFragment into
 * focus_fragment_replace, and forwards login changes and pause and resume to it. The right-side
 * image button is swapped between a plain and a dotted icon when onCall receives a Boolean. A tap
 * on it toggles the inherited open state for logged-in users and opens the login screen otherwise.
 */
package com.cyvalia.focus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalia.R;
import com.cyvalia.common.base.MainBaseFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.JumpUtils;

public class FocusFragment extends MainBaseFragment {
    private FocusListFragment fragment;

    @Override
    protected View getMainLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.focus_fragment, null);
    }

    @Override
    protected String getPageTitle() {
        return getResources().getString(R.string.focus);
    }

    @Override
    protected void initView(View view) {
        addRightImg(R.drawable.focus_right, "动态", onClickListener);
        // The child is assigned inside the replace call, so the listener below reaches the same
        // instance; commitAllowingStateLoss lets the commit go through even after state has been
        // saved.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.focus_fragment_replace, fragment = new FocusListFragment()).commitAllowingStateLoss();
        fragment.setOnChangeTabListener(onChangeTabListener);
    }

    @Override
    public void onCall(Object o) {
        super.onCall(o);
        // instanceof already rejects null; true selects the dotted icon, false the plain one, and
        // other types change nothing.
        if (o != null && o instanceof Boolean) {
            if ((boolean) o) {
                addRightImg(R.drawable.focus_right_dot, "动态", onClickListener);
            } else {
                addRightImg(R.drawable.focus_right, "动态", onClickListener);
            }
        }
    }

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Constant.isLogin) {
                if (isOpened()) {
                    close();
                } else {
                    open();
                }
            } else {
                JumpUtils.toLoginActivity(getActivity());
            }
        }
    };

    @Override
    public void onLoginOrOut(boolean login) {
        if (fragment != null) {
            // Login and logout are handled alike: the child's call runs whatever the flag is.
            fragment.onSmootTopAutoPullDownRefresh();
        }
    }

    @Override
    public void onChangePause() {
        fragment.onChangePause();
    }

    @Override
    public void onChangeResume() {
        fragment.onChangeResume();
    }
}
