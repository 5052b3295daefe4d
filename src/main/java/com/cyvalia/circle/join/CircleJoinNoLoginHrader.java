/*
 * Header shown to logged-out users with register and login buttons; it forwards each tap to the
 * OnLoginClickListener its owner sets. The container's minimum height follows the same screen-size
 * formula as the no-data header, and setVisible collapses it by detaching the layout. onLoad and
 * setOnLoadListener do nothing, so it never reports load results.
 */
package com.cyvalia.circle.join;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvalia.R;
import com.cyvalia.circle.OnHeaderListener;
import com.cyvalia.circle.OnHeaderVisibleListener;
import com.cyvalia.circle.OnLoadListener;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.DisplayUtils;

/**
 * 未登录圈子的切入首页
 * 
 */
public class CircleJoinNoLoginHrader implements OnHeaderListener, OnHeaderVisibleListener {

    /**
     * Screen height minus 240dp, minus a third of the screen width less 120dp, minus 75dp;
     * computed even when no context is given.
     */
    private int                    height;
    private View                   layout;
    private RelativeLayout         view;
    private OnLoginClickListener   onLoginClickListener;
    private RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

    private View                   register;
    private View                  login;

    /**
     * One handler serves both buttons, chosen by view id; taps made before setOnLoginClickListener
     * are dropped.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

                                                  @Override
                                                  public void onClick(View v) {
                                                      final int id = v.getId();
                                                      if (R.id.circle_join_register == id) {
                                                          if (onLoginClickListener != null) {
                                                              onLoginClickListener.onClickRegister();
                                                          }
                                                      } else if (R.id.circle_join_login == id) {
                                                          if (onLoginClickListener != null) {
                                                              onLoginClickListener.onClickLogin();
                                                          }
                                                      }
                                                  }
                                              };

    public CircleJoinNoLoginHrader(Context context) {
        height = Constant.SCREEN_HEIGHT - DisplayUtils.dip2px(240) - (Constant.SCREEN_WIDTH - DisplayUtils.dip2px(120)) / 3 - DisplayUtils.dip2px(75);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Without a context, view stays null and addHeader skips this header; with a context but
        // no inflated layout, view is an empty container and no button gets a handler.
        if (context != null) {
            view = new RelativeLayout(context);
            layout = LayoutInflater.from(context).inflate(R.layout.circle_join_header_login, null);
            if (layout != null) {
                view.setMinimumHeight(height);

                register = layout.findViewById(R.id.circle_join_register);
                login = layout.findViewById(R.id.circle_join_login);

                register.setOnClickListener(onClickListener);
                login.setOnClickListener(onClickListener);
                view.addView(layout, lp);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null leaves both buttons doing nothing.
     */
    public void setOnLoginClickListener(OnLoginClickListener listener) {
        this.onLoginClickListener = listener;
    }

    @Override
    public View getHeaderView() {
        return view;
    }

    @Override
    public void onLoad() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setOnLoadListener(OnLoadListener listener) {

    }

    @Override
    public void setVisible(boolean isVisible) {
        // Showing reattaches the layout and restores the height; hiding leaves an empty container
        // with minimum height 0.
        if (view != null) {
            view.removeAllViews();
            if (isVisible) {
                if (layout != null) {
                    view.addView(layout, lp);
                }
                view.setMinimumHeight(height);
            } else {
                view.setMinimumHeight(0);
            }
        }
    }

    /**
     * Implemented by the owner to start registration or login; each method is called on the tap of
     * its matching button.
     */
    public interface OnLoginClickListener {
        public void onClickRegister();

        public void onClickLogin();
    }
}
