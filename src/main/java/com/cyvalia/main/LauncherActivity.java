/*
 * Splash screen: shows one full-screen image, then after STAY_TIME_MS opens the guide on first
 * launch or the main activity otherwise. The image is an ImageView built in code and cropped to
 * fill the screen. Screen visits are reported to the analytics SDK from onResume to onPause.
 */
package com.cyvalia.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

public class LauncherActivity extends BaseActivity {
    private Bitmap bitmap;
    /**
     * Delay in milliseconds before either jump: one second.
     */
    private final int STAY_TIME_MS = 1000;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView img = new ImageView(this);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setImageResource(R.drawable.launcher);
        setContentView(img);

        // The flag is read once here, and only one delayed jump is posted per onCreate.
        if (Constant.isFirstOpen) {
            toGuidActivity();
        } else {
            toMainActivity();
        }
    }

    private void toMainActivity() {
        // The Handler is created on the UI thread in onCreate, so the jump runs on that thread
        // after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JumpUtils.toMainActivity(LauncherActivity.this);
                bitmapRecycle();
            }
        }, STAY_TIME_MS);
    }

    private void toGuidActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JumpUtils.toGuidActivity(LauncherActivity.this);
                bitmapRecycle();
            }
        }, STAY_TIME_MS);
    }

    private void bitmapRecycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected boolean isCanBackToast() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("启动页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("启动页");
    }
}
