/*
 * Runs a one-time intro: a ViewPager of three full-page drawables with a circle indicator. Only
 * the last page shows a button, and it opens the main activity. The list of drawable ids is built
 * before the adapter is attached, and the adapter reads it on every count and page request. Page
 * views are inflated on demand and removed when destroyed. The screen is reported to the analytics
 * SDK as a page from onResume to onPause.
 */
package com.cyvalia.main;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.CstTopBanner;
import com.cyvalia.common.widget.indicator.CirclePageIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuidActivity extends BaseActivity {
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private GuidPagerAdapter adapter;
    /**
     * Drawable resource ids in page order; the list's size is the page count.
     */
    private List<Integer> list;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guid_activity);

        // Must run before initView so the adapter sees three pages when it is set on the pager.
        // With a null list, getCount would return 0.
        initList();
        initView();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.guid_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.guid_indicator);

        indicator.setStrokeColor(getResources().getColor(R.color.gray3));
        indicator.setFillColor(getResources().getColor(R.color.app_main));

        adapter = new GuidPagerAdapter();
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

    }

    private void initList() {
        list = new ArrayList<Integer>();

        list.add(R.drawable.guide1);
        list.add(R.drawable.guide2);
        list.add(R.drawable.guide3);
    }

    private class GuidPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // An out-of-range position gets no view, and null is returned without adding anything
            // to the container.
            if (list != null && !list.isEmpty() && position < list.size()) {

                // Inflated without a parent, so the view reaches the pager only through the
                // explicit addView below.
                view = getLayoutInflater().inflate(R.layout.app_guid_item_layout, null);
                ImageView img = (ImageView) view.findViewById(R.id.app_guid_item_img);
                TextView btn = (TextView) view.findViewById(R.id.app_guid_item_btn);

                img.setImageResource(list.get(position));

                // With three images, only position 2 shows the button and gets the listener; every
                // other page hides it and clears its listener.
                if (position == list.size() - 1) { // 最后一张
                    btn.setVisibility(View.VISIBLE);
                    btn.setOnClickListener(onClickListener);
                } else {
                    btn.setVisibility(View.GONE);
                    btn.setOnClickListener(null);
                }

                container.addView(view);
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself, so an identity
            // comparison is enough.
            return view == (View) object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as stale on a data change, so all pages are rebuilt rather than
            // reused.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, found through the object it
            // returned.
            container.removeView((View) object);
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toMainActivity(GuidActivity.this);
            }
        };
    }

    @Override
    protected boolean isCanBackToast() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible stretch counts as one page view under
        // the same name.
        MobclickAgent.onPageStart("引导页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("引导页");
    }
}
