/*
 * Hosts one ImContentFragment created from this activity's extras, and forwards activity events to
 * it: new intents, activity results, every touch before normal dispatch, top banner clicks,
 * leaving by the home button, and back presses. The top banner shows a back arrow and the other
 * user's nickname, or a fixed title when there is no nickname.
 */
package com.cyvalia.im.imcontent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.model.login.UserInfo;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * 私信聊天. The other user comes in as "key-bean" (UserInfo); a photo picked in the album comes
 * back through onNewIntent under "key-url".
 */
public class ImContentActivity extends BaseActivity {
    private ImContentFragment fragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            UserInfo userInfo = getIntent().getParcelableExtra("key-bean");
            String title = userInfo != null ? userInfo.getNickname() : null;
            // An empty or missing nickname falls back to the fixed title.
            topBanner.setCentre(null, TextUtils.isEmpty(title) ? "私信" : title, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment gets the same extras as its arguments, so it reads the same keys as this
        // activity.
        fragment = (ImContentFragment) Fragment.instantiate(getApplicationContext(),
                ImContentFragment.class.getName(), getIntent().getExtras());
        replace(fragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (fragment != null) {
            // setIntent is not called, so getIntent keeps the first intent and the fragment must
            // read the one passed here.
            fragment.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (fragment != null) {
            // The fragment sees every touch before the views do; its result is ignored and normal
            // dispatch always follows.
            fragment.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onTopBannerClick() {
        if (fragment != null) {
            // A tap on the top banner is handed to the fragment's onDoubleClick.
            fragment.onDoubleClick();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (fragment != null) {
            // Called when the user leaves the screen, for example with the home button.
            fragment.onPressHome();
        }
    }

    @Override
    public void onBackPressed() {
        // The first presses close the input panel or the keyboard.
        if (fragment == null || fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
