package com.cyvalia.common.widget.photos;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvalia.common.base.BaseFragment;

import java.util.List;

/**
 * Full-screen pager over a list of photos, opened at a position, with a caption bar under the
 * image. Its arguments hold the list under "key-list" and the position under "key-int".
 */
public abstract class PhotosBaseFragment<T extends Photos> extends BaseFragment
        implements PhotosBasePagerAdapter.OnGestureListener {

    protected List<T> list;
    /** Number of slots in the list, loaded or not. */
    protected int size;
    protected int defaultPosition;
    protected ViewPager viewPager;
    protected PhotosBasePagerAdapter pagerAdapter;

    private TextView introView;
    private int lastPosition;

    /**
     * The photos: by default the list under "key-list".
     */
    @SuppressWarnings("unchecked")
    protected List<T> getList(Bundle bundle) {
        return (List<T>) bundle.get("key-list");
    }

    protected abstract PhotosBasePagerAdapter getAdapter();

    protected abstract String getCurrentImgUrl(int currentPosition);

    /** Whether the caption bar shows. */
    protected abstract boolean isIntro();

    protected abstract void onPageSelected(int position);

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            list = getList(bundle);
            defaultPosition = bundle.getInt("key-int", 0);
        }
        size = list != null ? list.size() : 0;
        if (defaultPosition < 0 || defaultPosition >= size) {
            defaultPosition = 0;
        }
        FrameLayout root = new FrameLayout(getActivity());
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(getActivity());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        introView = new TextView(getActivity());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        introView.setPadding(padding, padding, padding, padding);
        introView.setTextColor(Color.WHITE);
        introView.setBackgroundColor(0x99000000);
        introView.setVisibility(isIntro() ? View.VISIBLE : View.GONE);
        root.addView(introView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        pagerAdapter = getAdapter();
        if (pagerAdapter != null) {
            pagerAdapter.setOnGestureListener(this);
            viewPager.setAdapter(pagerAdapter);
        }
        viewPager.setCurrentItem(defaultPosition, false);
        lastPosition = defaultPosition;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PhotosBaseFragment.this.onPageSelected(position);
                if (position > lastPosition) {
                    onLeft();
                } else if (position < lastPosition) {
                    onRight();
                }
                lastPosition = position;
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The opening page counts as selected, so the title shows its place.
        if (viewPager != null && size > 0) {
            onPageSelected(viewPager.getCurrentItem());
        }
    }

    /**
     * Caption of the current image; empty hides the bar's text.
     */
    protected void setIntro(String intro) {
        if (introView != null) {
            introView.setText(TextUtils.isEmpty(intro) ? "" : intro);
        }
    }

    /**
     * Slides the caption bar in from the bottom, or out again.
     */
    protected void onAminBottom2Top() {
        if (introView == null || !isIntro()) {
            return;
        }
        final boolean show = introView.getVisibility() != View.VISIBLE;
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, show ? 1f : 0f, Animation.RELATIVE_TO_SELF, show ? 0f : 1f);
        animation.setDuration(200);
        introView.setVisibility(show ? View.VISIBLE : View.GONE);
        introView.startAnimation(animation);
    }

    /**
     * Redraws the pages after slots of the list were filled.
     */
    protected void notifyDataSetChanged() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
