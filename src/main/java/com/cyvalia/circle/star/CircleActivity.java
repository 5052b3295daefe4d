/*
 * Hosts a CircleFragment under a top banner whose title comes from the circle name in the intent.
 * The banner's right icon toggles a full-screen overlay with post and question choices, which
 * slides in and out over 500 ms. The choices are forwarded to the fragment, and activity results
 * are passed on to it too. Back first closes the overlay; otherwise it returns RESULT_OK with the
 * fragment's isFocus under "key-boolean".
 */
package com.cyvalia.circle.star;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.widget.CstTopBanner;

/** 星圈 */
public class CircleActivity extends BaseActivity {
    private CircleFragment fragment;
    private String title;

    /**
     * The overlay is added in initPostView. It is GONE while hidden and becomes VISIBLE at the
     * start of any animation.
     */
    private View postView;

    private Animation inAnim;
    /**
     * Its end listener hides the overlay, so playing it both animates and removes the view.
     */
    private Animation outAnim;

    private String circleId;
    /**
     * The banner's right image. Its attached animation is checked before toggling the overlay.
     */
    private ImageView post;
    private CircleInfoBean info;
    private CstTopBanner topBanner;

    /**
     * A click on the circle_post_layout view closes the overlay without choosing anything.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.circle_post == id) {
                onClickPost();
            } else if (R.id.circle_question == id) {
                onClickQuestion();
            } else if (R.id.circle_post_layout == id){
                setAnim(outAnim);
            }
        }
    };

    @Override protected void setTopBanner(CstTopBanner topBanner) {
        // Kept so setTopTitle can update the banner later.
        this.topBanner = topBanner;
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Tapping the banner while the overlay is open closes it.
            topBanner.setLayoutOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (postView != null){
                        if (postView.getVisibility() == View.VISIBLE){
                            setAnim(outAnim);
                        }
                    }
                }
            });

            setTopTitle(title);

            topBanner.setRight(R.drawable.circle_post, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling happens only when the right image has no animation attached. An
                    // open overlay is closed; a hidden one is opened.
                    if (postView != null && post != null && post.getAnimation() == null) {
                        if (postView.getVisibility() == View.VISIBLE) {
                            setAnim(outAnim);
                        } else {
                            setAnim(inAnim);
                        }
                    }
                }
            });
            post = topBanner.getRightImage();
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // circleId comes from "key-id" first and is replaced by the bean's circleId when a bean is
        // present.
        circleId = getIntent().getStringExtra("key-id");
        info = getIntent().getParcelableExtra("key-bean");
        if(info != null){
            title = ((CircleInfoBean)getIntent().getParcelableExtra("key-bean")).getCircleName();
        }

        if (info != null) {
            circleId = info.getCircleId();
        }

        // The title and circleId are resolved before super.onCreate.
        super.onCreate(savedInstanceState);

        // The overlay is built before the fragment is added.
        initPostView();

        replace((fragment = (CircleFragment) Fragment.instantiate(getApplicationContext(),
                CircleFragment.class.getName(), getIntent().getExtras())));
    }

    private void initPostView() {
        postView = View.inflate(this, R.layout.circle_post, null);
        postView.setVisibility(View.GONE);
        // -1 in both dimensions is MATCH_PARENT, so the overlay covers the whole null layout.
        addToNullLayout(postView, new RelativeLayout.LayoutParams(-1, -1));
        postView.findViewById(R.id.circle_post).setOnClickListener(onClickListener);
        postView.findViewById(R.id.circle_question).setOnClickListener(onClickListener);
        postView.setOnClickListener(onClickListener);
        inAnim = AnimationUtils.loadAnimation(this, R.anim.top_in);
        outAnim = AnimationUtils.loadAnimation(this, R.anim.top_out);
        inAnim.setDuration(500);
        outAnim.setDuration(500);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}

            @Override public void onAnimationEnd(Animation animation) {
                if (postView != null) {
                    postView.setVisibility(View.GONE);
                }
            }

            @Override public void onAnimationRepeat(Animation animation) {}
        });
    }

    public void setTopTitle(String topTitle) {
        // An empty or null title gives "club". A name such as "Stars" gives "Stars club".
        String s = TextUtils.isEmpty(topTitle) ? "club" : topTitle + " club";
        if (topBanner != null) {
            topBanner.setCentre(null, s, null);
        }

    }

    /**
     * The view is made visible before either animation runs. For outAnim, the end listener hides
     * it again afterwards.
     */
    private void setAnim(Animation anim) {
        if (postView != null) {
            if (postView.getVisibility() != View.VISIBLE) {
                postView.setVisibility(View.VISIBLE);
            }
            postView.startAnimation(anim);
        }
    }

    /**
     * Results are passed on so the fragment sees the ones that are delivered to this activity.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public ImageView getPost() {
        return post;
    }

    /**
     * The overlay closes before the fragment's action starts.
     */
    private void onClickPost() {
        setAnim(outAnim);
        if (fragment != null) {
            fragment.onClickPost();
        }
    }

    private void onClickQuestion() {
        setAnim(outAnim);
        if (fragment != null) {
            fragment.onClickQuestion();
        }
    }

    /**
     * When the overlay is open, one back press only closes it. Without a fragment, no result
     * intent is set.
     */
    @Override public void onBackPressed() {
        if (postView != null && postView.getVisibility() == View.VISIBLE) {
            setAnim(outAnim);
        } else {
            if (fragment != null) {
                Intent intent = new Intent();
                intent.putExtra("key-boolean", fragment.isFocus());
                setResult(RESULT_OK, intent);
            }
            super.onBackPressed();
        }
    }
}
