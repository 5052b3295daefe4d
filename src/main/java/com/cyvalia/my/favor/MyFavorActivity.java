/*
 * Hosts the favourites list screen. onCreate builds a MyFavorFragment with a first-load flag in
 * its arguments, registers the empty-list callback on it and installs it through replace. The top
 * banner has a back arrow, a title and a right-hand button that switches between edit and done
 * labels and tells the fragment to toggle delete mode through onCall. Activity results go on to
 * the fragment so it can drop an entry that was removed from a detail screen.
 */
package com.cyvalia.my.favor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.utils.ColletionUtils;
import com.cyvalia.common.widget.CstTopBanner;

public class MyFavorActivity extends BaseActivity {
    private MyFavorFragment myFavorFragment;
    /**
     * Tracks whether the right button shows the done label; it starts false and flips on every
     * right-button click.
     */
    private boolean bclick = false;
    private ColletionUtils.OnRightClick onRightClick = new ColletionUtils.OnRightClick() {
        @Override
        public void onRightClickListener(boolean isEmpty) {
            // Only an empty-list report clears the right button, so the user can no longer enter
            // edit mode; a non-empty report changes nothing.
            if (isEmpty) {
                getTopBanner().setRight(null, null, null);
            }
        }
    };

    @Override
    protected void setTopBanner(final CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            topBanner.setCentre(null, "我的收藏", null);
            topBanner.setRight(null, "编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bclick = !bclick;
                    if (bclick) {
                        // Passing this keeps the same listener attached, so later clicks keep
                        // flipping bclick and the label.
                        topBanner.setRight(null, "完成", this);
                    } else {
                        topBanner.setRight(null, "编辑", this);
                    }

                    // 调用Fragment里面的方法，改变状态
                    if (myFavorFragment != null) {
                        // Each click toggles the fragment's delete mode once, which keeps it in
                        // step with the label as long as both start in the off state.
                        myFavorFragment.onCall(null);
                    }
                }
            });
        }
    }

    @Override
    protected void replace(Fragment fragment) {
        super.replace(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putBoolean("transfter_first_load", true);
        // The fragment is created here rather than inflated, so myFavorFragment is set before
        // onActivityResult can forward to it.
        myFavorFragment = (MyFavorFragment) Fragment.instantiate(getApplicationContext(), MyFavorFragment.class.getName(), bundle);
        myFavorFragment.setOnRightClickListener(onRightClick);
        replace(myFavorFragment);
    }

    @Override
    protected void onTopBannerClick() {
        super.onTopBannerClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        myFavorFragment.onActivityResult(requestCode, resultCode, data);
    }
}
