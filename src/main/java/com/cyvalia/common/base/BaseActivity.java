/*
 * Base activity that inflates a shared layout holding a top banner, a fragment container and an
 * extra linear layout, then passes the banner to subclasses through setTopBanner. Fragments go
 * into the container through replace. On recreation, restored lets a subclass reuse a fragment
 * that the fragment manager brought back instead of adding a second copy. Two taps on the banner
 * within 400 ms call onTopBannerClick. Back handling depends on isCanBackToast, and on whether a
 * push opened the activity while the app was not running; in that case it jumps to the main
 * activity instead of finishing.
 */
package com.cyvalia.common.base;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.CstTopBanner;
import com.koushikdutta.ion.Ion;

public abstract class BaseActivity extends FragmentActivity {

    //TopBanner
    private CstTopBanner mTopBanner;
    //RootView
    private RelativeLayout layout;
    private LinearLayout nullLayout;

    //onSaveInstanceState
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * The fragment of that class that was restored with the activity, or null when the activity
     * starts anew.
     */
    protected <T extends Fragment> T restored(Bundle savedInstanceState, Class<T> cls) {
        // Returns null whenever the activity starts fresh, even if the manager already holds
        // fragments. Otherwise it returns the first fragment of the class; getFragments may return
        // null, hence the extra check.
        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f)) {
                    return cls.cast(f);
                }
            }
        }
        return null;
    }

    /********************
     * Replace fragment
     ***************************/
    protected void replace(Fragment fragment) {
        if (fragment != null) {
            // commitAllowingStateLoss avoids an exception when this runs after the state has been
            // saved, but the change can then be lost on restore.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.base_activity_replace, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        layout = (RelativeLayout) findViewById(R.id.base_activity_layout);
        nullLayout = (LinearLayout) findViewById(R.id.base_activity_null);
        // Defaults to false when the intent carries no push extra.
        isPush = getIntent().getBooleanExtra("key-push-boolean", false);
        init();
    }

    protected void addToNullLayout(View v, RelativeLayout.LayoutParams lp) {
        // Null views are ignored.
        if (v != null)
            nullLayout.addView(v, lp);
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        mTopBanner = (CstTopBanner) findViewById(R.id.base_activity_topbanner);
        // If the layout has no banner, setTopBanner below still runs with null, so subclasses must
        // handle a null banner.
        if (mTopBanner != null) {
            View layout = mTopBanner.getLayout();
            if (layout != null) {
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDoubleClick();
                    }
                });
            }
        }

        setTopBanner(mTopBanner);
    }

    public CstTopBanner getTopBanner() {
        return mTopBanner;
    }

    protected void onTopBannerClick() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**************
     * OnDoubleClick TopBanner
     *************************/
    long[] mHits = new long[2];

    public void onDoubleClick() {
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);//左移后在最后一位记录开机以来的时间，首尾相差不超过400毫秒即视为双击
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // Worked example: taps at 1000 and 1300 ms leave mHits as [1000, 1300], and 1000 >= 1300 -
        // 400, so the click fires. A third tap at 2000 gives [1300, 2000], and 1300 < 1600, so
        // nothing fires.
        if (mHits[0] >= (SystemClock.uptimeMillis() - 400)) {
            onTopBannerClick();
        }
    }

    private long exitTime;

    private boolean isPush;

    @Override
    public void onBackPressed() {

        if (isCanBackToast()) {


            // Presses more than 2000 ms apart only show the toast and reset the timer. For
            // example, presses at 10000 and 11500 exit the app, while a press at 12500 after the
            // one at 10000 shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.show(R.drawable.app_toast_failure, getString(R.string.app_exit));
                exitTime = System.currentTimeMillis();
            } else {
                // An activity opened from a push while the app was not running goes to the main
                // activity instead of killing the process.
                if (isPush && !Constant.appRunning) {
                    JumpUtils.toMainActivity(this);
                } else {
                    Constant.appRunning = false;
                    System.exit(0);
                }
            }

        } else {
            if (isPush && !Constant.appRunning) {
                JumpUtils.toMainActivity(this);
            } else {
                // Cancels Ion requests tied to this activity before finishing, then plays the
                // left_in/right_out transition.
                Ion.getDefault(this).cancelAll(this);
                super.onBackPressed();
                this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        }
    }

    /**
     * 点击返回键是否需要toast
     *
     * @return
     */
    protected boolean isCanBackToast() {

        // The default false means Back finishes normally, with no double-press toast.
        return false;
    }


    /**************
     * 设置TopBanner监听
     *******************************/
    protected abstract void setTopBanner(CstTopBanner mTopBanner);

    /**
     * ********************Method*******************
     **/
    protected void setViewVisible(View v, boolean isVisible) {
        if (v != null) {
            if (isVisible) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }
}
