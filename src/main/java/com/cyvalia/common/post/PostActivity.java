/*
 * Hosts a PostFragment that publishes either a comment or a topic, inside a top banner with back
 * and publish buttons. The intent extras become the fragment's arguments. Back presses go to the
 * fragment first; once it reports success, its result bean is returned to the caller under
 * "key-bean". Activity results and new intents are forwarded to the fragment.
 */
package com.cyvalia.common.post;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * @desc 内容发表
 */
public class PostActivity extends BaseActivity {

    private String title;
    /**
     * Blocks repeated publish taps: cleared on a tap, and set again when the fragment reports the
     * post finished, whether or not it succeeded.
     */
    private boolean isClickPost = true;
    private PostFragment fragment;
    private PostFragment.OnPostListener onPostListener = new PostFragment.OnPostListener() {
        @Override
        public void onPost(boolean isSucc) {
            isClickPost = true;
        }
    };

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            // Uses title, which onCreate sets before calling super.onCreate.
            topBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBack();
                }
            });
            topBanner.setCentre(null, title, null);
            topBanner.setRight(null, "发表", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClickPost) {
                        isClickPost = false;
                        onPost();
                    }
                }
            });
        }
    }

    private void onBack() {
        if (fragment != null) {
            // Only when the fragment does not consume back does the activity run its own back
            // handling.
            if (!fragment.onBack()) {
                onBackPressed();
            }
        }
    }

    private void onPost() {
        if (fragment != null) {
            fragment.onPost(onPostListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 标题栏
        if (getIntent().getParcelableExtra("key-bean") != null) {
            title = "发表评论";
        } else {
            title = "发表话题";
        }
        // Window features must be requested before any content is added, so this call precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        fragment = (PostFragment) Fragment.instantiate(getApplicationContext(),
                PostFragment.class.getName(), getIntent().getExtras());
        replace(fragment);
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            // After a successful post the caller gets the topic bean if a topic was posted,
            // otherwise the comment bean.
            if (fragment.isSuccess()) {
                Intent intent = new Intent();
                if (fragment.isPost()) {
                    intent.putExtra("key-bean", fragment.getResultPostBean());
                } else {
                    intent.putExtra("key-bean", fragment.getResultCommentBean());
                }
                setResult(RESULT_OK, intent);
            } else {
                if (fragment.onBack()) {
                    return;
                }
            }
        }
        super.onBackPressed();
        overridePendingTransition(0, R.anim.right_out);
    }

    /**
     * Finishes with the exit animation, skipping the fragment check and setting no result.
     */
    public void onSuperOnBackPress() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (fragment != null) {
            fragment.onNewIntent(intent);
        }
    }

}
