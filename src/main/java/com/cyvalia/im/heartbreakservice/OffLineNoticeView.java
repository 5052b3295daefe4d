/*
 * Shows a full-screen system overlay that tells the user the account has gone offline and offers
 * two buttons. The constructor inflates the layout and fills the window params once. show() adds
 * that one mFloatLayout to the window manager and hide() removes it, so the two calls must be
 * paired on the same instance. The confirm button clears Constant.isOffLine, removes the overlay
 * and opens the login screen. The other button clears the offline and running flags and ends the
 * process. isAppOnForeground lets callers check whether the app's process is in the foreground.
 */
package com.cyvalia.im.heartbreakservice;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.my.login.LoginAndRegisterActivity;

import java.util.List;

public class OffLineNoticeView {

    private LinearLayout btnLayout;

    /**显示的布局*/
    RelativeLayout mFloatLayout;

    private TextView noticeTilte;
    private TextView noticeContent;
    private TextView sureBtn;
    private TextView cancelBtn;
    private View divider;
    private View verticalDivider;

    private Context context;

    /**相关工具*/
    WindowManager.LayoutParams wmParams;
    private WindowManager windowManager;

    /**
     * One listener serves both buttons and picks the action from the clicked view's id.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sure_btn:
                    Constant.isOffLine = false;
                    // The flag is cleared and the overlay removed before the login screen starts,
                    // so the notice does not sit on top of it.
                    hide();

                    Intent intent = new Intent(FansApplication.getInstance(), LoginAndRegisterActivity.class);
                    Bundle bundle = new Bundle();
                    // The login screen gets two extras: the login type under key-int and, under
                    // key-other, a marker that it was reached because another login took over.
                    bundle.putInt("key-int", LoginAndRegisterActivity.TYPE_LOGIN);
                    intent.putExtras(bundle);
                    // This flag is required because the activity is started from the application
                    // context, which has no task of its own.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("key-other", LoginAndRegisterActivity.TYPE_FROM_OTHER_LOGINED);
                    FansApplication.getInstance().startActivity(intent);
                    break;
                case R.id.cancel_btn:
                    // Both flags are reset before the process is terminated with status 0.
                    Constant.isOffLine = false;
                    Constant.appRunning = false;
                    System.exit(0);
                    hide();
                    break;
            }
        }
    };

    /**
     * Looks up every child of the inflated overlay, puts the message into the content text and
     * attaches the shared listener to both buttons.
     */
    private void initView(View v, String msg) {
        noticeTilte = (TextView) v.findViewById(R.id.notice_tilte);
        noticeContent = (TextView) v.findViewById(R.id.notice_content);
        divider = v.findViewById(R.id.divider);
        btnLayout = (LinearLayout) v.findViewById(R.id.btn_layout);
        sureBtn = (TextView) v.findViewById(R.id.sure_btn);
        cancelBtn = (TextView) v.findViewById(R.id.cancel_btn);
        verticalDivider = v.findViewById(R.id.vertical_divider);
        noticeContent.setText(msg);
        sureBtn.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(onClickListener);
    }

    /**
     * Uses the application context, so the overlay does not depend on any activity. The view is
     * built right away, which lets setMsg run before show.
     */
    public OffLineNoticeView(String msg) {
        this.context = FansApplication.getInstance();
        wmParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initFloatView(msg);
    }

    /**
     * Relies on noticeContent, which the constructor has already set through initFloatView.
     */
    public void setMsg(String msg) {
        noticeContent.setText(msg);
    }

    public void initFloatView(String msg) {
        // From Android O (API 26) on, overlay windows must use TYPE_APPLICATION_OVERLAY. Older
        // releases use TYPE_SYSTEM_ALERT. Either type needs the draw-over-other-apps permission.
        wmParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        //设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;

        //调整悬浮窗口至中间
        wmParams.gravity = Gravity.CENTER;

        // Matching the parent in both directions makes the overlay cover the whole screen.
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        // It is inflated with no parent because the window manager becomes its parent when show
        // adds it.
        mFloatLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.offline_notice_view, null);
        initView(mFloatLayout, msg);
    }

    public void show() {
        if (windowManager != null && mFloatLayout != null && wmParams != null) {
            windowManager.addView(mFloatLayout, wmParams);
        }
    }

    public void hide() {
        removeView(mFloatLayout);
    }

    private void removeView(View view) {
        // Does nothing when either the window manager or the view is missing.
        if (windowManager != null && view != null) {
            windowManager.removeView(view);
        }
    }

    /**
     * 判断app进程是否在前台显示
     * @return
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = Constant.PACKAGE_NAME;

        // Looks for a process named Constant.PACKAGE_NAME with IMPORTANCE_FOREGROUND. A null
        // process list counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
