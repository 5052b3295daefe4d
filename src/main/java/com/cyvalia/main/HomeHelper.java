/*
 * Drives the home screen's bottom bar: four tabs, each backed by a fragment created by class name
 * on first use. Switching hides the current fragment and shows or adds the next. The helper also
 * keeps the new-message dot in step with two server polls, and sets the sliding menu's mode from
 * the login state. The constructor binds the views and shows tab 0; the host must then call
 * setDragLayout and forward its onResume and onActivityResult here. currentFragment and
 * currentIndex are the shared state that every switch, poll handler and login check reads.
 */
package com.cyvalia.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.cyvalia.R;
import com.cyvalia.common.base.MainBaseFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.slide.SlidingMenu;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.InitUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.NetworkUtils;
import com.cyvalia.find.FindFragment;
import com.cyvalia.focus.FocusFragment;
import com.cyvalia.mine.MineFragment;
import com.cyvalia.msg.MsgFragment;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 主频道帮助类
 */
public class HomeHelper {
    /**
     * Must match the length of FRAGMENT_NAMES and the keys 0 to 3 used in tabMap. The tab-change
     * listener uses it as its upper bound.
     */
    private final int TAB_NUM = 4;

    private FragmentActivity activity;
    private SlidingMenu dragLayout;// 侧滑父容器

    private CheckedTextView focus; // 关注
    private CheckedTextView find; // 发现
    private CheckedTextView msg; // 消息
    private CheckedTextView mine; // 我的
    private View msgLayout;

    private ImageView msgDot; // 新消息红点

    /**
     * Holds one fragment per tab index, filled lazily by getFragment and reused for every later
     * switch.
     */
    private HashMap<Integer, MainBaseFragment> fragmentMap;
    private HashMap<Integer, CheckedTextView> tabMap;
    private MainBaseFragment currentFragment;
    private int currentIndex;
    /**
     * The array order fixes the tab indices: 0 focus, 1 find, 2 msg, 3 mine. This matches tabMap
     * and the click handlers.
     */
    private final String[] FRAGMENT_NAMES = {
            FocusFragment.class.getName(),
            FindFragment.class.getName(),
            MsgFragment.class.getName(),
            MineFragment.class.getName()
    };

    public HomeHelper(FragmentActivity activity, View homeView) {
        this.activity = activity;
        // With a null activity, nothing is bound and no tab is shown.
        if (activity != null) {
            initView(homeView);
        }
    }

    public void onNewMsgVisible() {
        if (msgDot != null) {
            msgDot.setVisibility(View.VISIBLE);
        }
    }

    public void onNewMsgGone() {
        if (msgDot != null) {
            msgDot.setVisibility(View.GONE);
        }
    }

    private void initView(View homeView) {
        if (homeView != null) {
            fragmentMap = new HashMap<>();
            tabMap = new HashMap<>();
            focus = (CheckedTextView) homeView.findViewById(R.id.main_tab_focus);
            find = (CheckedTextView) homeView.findViewById(R.id.main_tab_find);
            msg = (CheckedTextView) homeView.findViewById(R.id.main_tab_msg);
            msgLayout = homeView.findViewById(R.id.main_tab_msg_layout);
            msgDot = (ImageView) homeView.findViewById(R.id.main_tab_msg_dot);
            mine = (CheckedTextView) homeView.findViewById(R.id.main_tab_mine);

            focus.setOnClickListener(onClickListener);
            find.setOnClickListener(onClickListener);
            // The click is taken on the layout that wraps the message tab and its dot, so the
            // listener matches the layout id rather than the tab's own id.
            msgLayout.setOnClickListener(onClickListener);
            mine.setOnClickListener(onClickListener);

            tabMap.put(0, focus);
            tabMap.put(1, find);
            // The text view, not its layout, is stored here because onChangeBg only toggles
            // checked and enabled states.
            tabMap.put(2, msg);
            tabMap.put(3, mine);

            // Tab 0 is shown before setDragLayout can run, so this first onCall passes a null
            // layout; setDragLayout sends it again later.
            onChangeFragment(0);
            onLoadCircleNewMsg();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.main_tab_focus == id) {
                onClickFocus();
            } else if (R.id.main_tab_find == id) {
                onClickFind();
            } else if (R.id.main_tab_msg_layout == id) {
                onClickMsg();
            } else if (R.id.main_tab_mine == id) {
                onClickMine();
            }
        }
    };

    private void onClickNew() {
        if (dragLayout != null) {
            if (dragLayout.isMenuShowing()) {
                dragLayout.showContent(true);
            } else {
                dragLayout.showMenu(true);
            }
        }
    }

    private void onClickFocus() {
        onChangeFragment(0);
    }

    private void onClickFind() {
        onChangeFragment(1);
    }

    private void onClickMsg() {
        onChangeFragment(2);
    }

    private void onClickMine() {
        onChangeFragment(3);
    }

    private void onChangeFragment(int index) {
        // The fragment is created even when the switch is then skipped because the activity is
        // finishing.
        MainBaseFragment showFragment = getFragment(index);
        if (activity != null && !activity.isFinishing()) {
            // A tap on the current tab does nothing; onChangeBg also disables that tab.
            if (showFragment != currentFragment) { // 页面不同
                onChangeBg(index);
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // On the first switch the fragment is simply added, with nothing to hide. Later
                // switches hide the old fragment and show or add the new one, so every visited tab
                // keeps its instance and view.
                if (currentFragment == null) {
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity has saved its state, where commit would throw.
                    ft.add(R.id.home_fragment_replace, showFragment).commitAllowingStateLoss();
                } else {
                    if (showFragment.isAdded()) {
                        ft.hide(currentFragment).show(showFragment).commitAllowingStateLoss();
                    } else {
                        ft.hide(currentFragment).add(R.id.home_fragment_replace, showFragment).commitAllowingStateLoss();
                    }
                    // Runs before currentFragment is reassigned, so the pause goes to the outgoing
                    // fragment. For example, the first move from tab 0 to tab 1 adds FindFragment
                    // and calls its onChangeResume, then calls onChangePause on the focus
                    // fragment.
                    showFragment.onChangeResume();
                    currentFragment.onChangePause();
                }
                currentFragment = showFragment;
                // Every newly shown fragment receives the sliding layout, which is null until
                // setDragLayout has run.
                currentFragment.onCall(dragLayout);
                if (InitUtils.isNeedRefresh()) {
                    onResume();
                }
            }
        }
    }

    private MainBaseFragment getFragment(int index) {
        MainBaseFragment fragment = fragmentMap.get(index);
        if (fragment == null) {
            // Fragment.instantiate builds the class by name through its no-argument constructor.
            // The index must be 0 to 3, or the array lookup throws.
            fragment = (MainBaseFragment) Fragment.instantiate(activity, FRAGMENT_NAMES[index]);
            fragmentMap.put(index, fragment);
            // The listener is attached once, at creation, so every tab fragment can request a
            // switch.
            fragment.setOnChangeTabListener(onChangeTabListener);
        }
        return fragment;
    }

    private MainBaseFragment.OnChangeTabListener onChangeTabListener = new MainBaseFragment.OnChangeTabListener() {
        @Override
        public void onClick(int index) {
            // Out-of-range requests are ignored.
            if (index > -1 && index < TAB_NUM) {
                onChangeFragment(index);
                // True only when index is 1 and the fragment now shown is a FindFragment, which
                // then receives CHANGE_TO_FINDFRAGMENT.
                if (!(1 != index || !(currentFragment instanceof FindFragment))) {
                    currentFragment.onCall(FindFragment.CHANGE_TO_FINDFRAGMENT);
                }
            }
        }
    };

    private void onChangeBg(int index) {
        currentIndex = index;
        for (int i = 0 ; i < TAB_NUM ; i++) {
            // Checked once per call, on pass 2. Without a network the dot is hidden, whatever the
            // last poll said.
            if (i == 2 && !NetworkUtils.isNetwork(activity)) {
                onNewMsgGone();
            }
            CheckedTextView ctv = tabMap.get(i);
            if (ctv != null) {
                if (index == i) {
                    ctv.setChecked(true);
                    // The selected tab is disabled so it cannot be tapped again; all other tabs
                    // are re-enabled.
                    ctv.setEnabled(false);
                } else {
                    ctv.setChecked(false);
                    ctv.setEnabled(true);
                }
            }
        }
    }

    public void setDragLayout(SlidingMenu dragLayout) {
        this.dragLayout = dragLayout;
        // Mode 1 when logged in, 3 otherwise; onResume and onActivityResult use the same pair.
        if (Constant.isLogin) {
            changeMenuState(1);
        } else {
            changeMenuState(3);
        }
        if (currentFragment != null) {
            // Resends the layout because the first tab received a null one from the constructor.
            currentFragment.onCall(dragLayout);
        }
    }

    public SlidingMenu getDragLayout() {
        return dragLayout;
    }

    /**
     * 检查圈子新消息
     */
    private void onLoadCircleNewMsg() {
        // Skipped when logged out. A "data" value of -1 is ignored. A value of 1 passes true, and
        // any other value passes false, to the tab 0 fragment, but only if that fragment exists.
        // Failures are dropped.
        if (Constant.isLogin) {
            HttpUtils_2.onGetJsonObject(String.format(UrlAddress.FOCUS_CIRCE_NEW_MSG, Constant.userId, Constant.userTk), new HttpListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject data) {
                    if (data != null && data.get("data") != null) {
                        int state = data.get("data").getAsInt();
                        if (-1 != state) {
                            LogUtils.e("zxj", "是否有心消息 ： " + (state == 1));
                            MainBaseFragment fragment = fragmentMap.get(0);
                            if (fragment != null) {
                                fragment.onCall(state == 1);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {}
            });
        }
    }

    public void onResume() {
        // Both polls run on every resume. InitUtils, given currentIndex, then reports any login or
        // logout change, and the current fragment and menu mode are updated. This needs a tab to
        // have been shown already.
        onLoadCircleNewMsg();
        onLoadMsg();
        if (InitUtils.isLogin(currentIndex)) {
            currentFragment.onLoginOrOut(true);
            changeMenuState(1);
        } else if (InitUtils.isLogout(currentIndex)) {
            currentFragment.onLoginOrOut(false);
            changeMenuState(3);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentFragment != null) {
            // Request code 58 with result 59 is handled like a login: the current fragment is
            // told, the menu mode is set to 1 and the message count is reloaded. Every result,
            // this one included, is then forwarded to the current fragment.
            if (requestCode == 58 && resultCode == 59) {
                currentFragment.onLoginOrOut(true);
                changeMenuState(1);
                onLoadMsg();
            }
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onLoadMsg() {
        if (Constant.isLogin) {
            HttpUtils_2.onGetJsonObject(String.format(UrlAddress.NEW_MSG, Constant.userId, Constant.userTk), new HttpListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject data) {
                    if (data != null && data.get("data") != null) {
                        int msgCt = data.get("data").getAsInt();
                        // A count of 0 or less hides the dot, as does a missing "data" field. On
                        // failure the dot keeps its current state.
                        if (msgCt > 0) {
                            onNewMsgVisible();
                        } else {
                            onNewMsgGone();
                        }
                    } else {
                        onNewMsgGone();
                    }
                }

                @Override
                public void onFailure(Exception e) {}
            });
        }
    }

    /**
     * 修改侧滑权限
     * @param mode 侧滑模式
     */
    private void changeMenuState(int mode) {
        // Does nothing until setDragLayout has supplied a layout.
        if (dragLayout != null) {
            dragLayout.setMode(mode);
        }
    }
}
