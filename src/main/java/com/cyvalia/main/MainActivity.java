/*
 * Hosts the app's main screen inside a sliding menu: HomeFragment fills the content area and
 * StarDynamicFragment fills the secondary menu. onCreate sets up both fragments and the menu,
 * starts push only for a logged-in user, and starts the update check and token refresh. Later
 * resumes, back presses and activity results are routed to the menu and the two fragments. The
 * star fragment is refreshed whenever a pending focus action has been flagged.
 */
package com.cyvalia.main;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.pushservice.PushManager;
import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.slide.SlidingActivity;
import com.cyvalia.common.slide.SlidingMenu;
import com.cyvalia.common.utils.CheckUpdateUtils;
import com.cyvalia.common.utils.InitUtils;
import com.cyvalia.common.utils.ToastUtils;

public class MainActivity extends SlidingActivity {
    private HomeFragment homeFragment;
    private StarDynamicFragment starDynamicFragment;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime;
    /**
     * Lets onResume skip the call that directly follows onCreate, when HomeFragment has only just
     * been created.
     */
    private boolean isFirst = true;
    public SlidingMenu sm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mactivity_layout);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_layout,
                        homeFragment = new HomeFragment())
                .commitAllowingStateLoss();

        initSlideMenu();

        if (Constant.isLogin) {
            PushManager.startWork(this, 0,
                    "YOUR_BAIDU_PUSH_API_KEY");
        }

        // 检查版本
        CheckUpdateUtils.onCheckUpdate(this);
        InitUtils.onRefreshToken();
    }

    private void initSlideMenu() {

        sm = getSlidingMenu();

        sm.setMode(1);
        setBehindContentView(R.layout.mactivity_layout);
        sm.setSlidingEnabled(true);
        sm.setTouchModeAbove(1);

        sm.setFadeEnabled(true);
        sm.setBehindScrollScale(0.0f);
        // The offset is two thirds of the screen width, for example 720 pixels on a 1080-wide
        // screen.
        sm.setRightMenuOffset((Constant.SCREEN_WIDTH * 2 / 3));

        sm.setSecondaryMenu(R.layout.main_right_layout);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_right,
                        starDynamicFragment = new StarDynamicFragment())
                .commitAllowingStateLoss();

        sm.setSecondaryOnOpenListner(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                // Opening the secondary menu runs the same flag check as onResume.
                onLoadStarFragment();
            }
        });

        sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (sm != null) {
            // Back first closes an open menu; only when the content is showing does a press count
            // toward exit.
            if (sm.isMenuShowing()) {
                sm.showContent(true);
            } else {
                onBack();
            }
        } else {
            onBack();
        }
    }

    private void onBack() {
        // Two presses within 2000 ms exit the process. A press at t shows the toast; a press at
        // t+1500 exits; a press at t+2500 instead shows the toast again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtils.show(R.drawable.app_toast_failure,
                    getString(R.string.app_exit));
            exitTime = System.currentTimeMillis();
        } else {
            Constant.appRunning = false;
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onLoadStarFragment();
        if (isFirst) {
            isFirst = false;
        } else {
            if (homeFragment != null) {
                // Runs on every resume after the first.
                homeFragment.onOneResume();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (homeFragment != null) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (starDynamicFragment != null) {
            starDynamicFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onLoadStarFragment() {
        // The flag is cleared before the refresh, so each flagged focus action causes one refresh,
        // whether resume or menu opening comes first.
        if (Constant.isHasFocusAction && starDynamicFragment != null) {
            Constant.isHasFocusAction = false;
            starDynamicFragment.onPullDownNoHeader();
        }
    }
}
