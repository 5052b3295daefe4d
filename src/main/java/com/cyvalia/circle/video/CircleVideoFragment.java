/*
 * Loads the album tabs for one id and shows each album's videos on its own ViewPager page under a
 * tab indicator. The view starts as an empty vertical LinearLayout. initView reads the id and
 * sends the request. On success, titles and album ids are collected, the pager layout is inflated
 * and added, and the load-state view is turned off. The pager adapter creates one
 * CircleVideoListFragment per tab on first request and caches it in fragments.
 */
package com.cyvalia.circle.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.media.Media;
import com.cyvalia.common.model.media.MediaData;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.widget.indicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CircleVideoFragment extends BaseFragment {

    private LinearLayout layout;

    private TabPageIndicator indicator;
    private ViewPager viewPager;

    private CircleViderPagerAdapter adapter;

    private List<String> titles;
    private List<String> ids;

    private BaseFragment currentFragment;

    private int defaultPosition;

    private List<BaseFragment> fragments;

    private String id;

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This container stays empty until the request succeeds, and then the pager layout is
        // added into it.
        layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        // Without arguments no request is made, and the load-state view is left untouched.
        if (bundle != null) {
            id = bundle.getString("key-id");
            loadVideoPageMsg();
        }
    }

    private void loadVideoPageMsg() {
        HttpUtils_2.onGetJsonObject(String.format(UrlAddress.CIRCLE_VIDEO, id), MediaData.class, new HttpListener<MediaData>() {
            @Override
            public void onSuccess(MediaData o) {
                // A missing datum counts as an empty result, which sets the third load-view flag.
                // A network failure sets the second flag instead.
                if (o != null && o.getDatum() != null)
                    onSucess(o.getDatum().getList());
                else
                    setCstLoadViewVisible(false, false, true);
            }

            @Override
            public void onFailure(Exception ex) {
                setCstLoadViewVisible(false, true, false);
            }
        });
    }

    private void onSucess(List<Media> list) {
        if (list != null) {
            int size = list.size();
            if (size > 0) {
                titles = new ArrayList<>();
                ids = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    Media media = list.get(i);
                    // Null entries are skipped in both lists together, so titles and ids keep the
                    // same indices.
                    if (media != null) {
                        titles.add(media.getTitle());
                        ids.add(media.getAlbumId());
                    }
                }
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.circle_video_fragment, null);
                if (view != null) {
                    viewPager = (ViewPager) view.findViewById(R.id.circle_video_fragment_viewpager);
                    indicator = (TabPageIndicator) view.findViewById(R.id.circle_video_fragment_indicator);
                    // The adapter must be built after titles is filled, because its constructor
                    // sizes the fragment cache from titles.
                    adapter = new CircleViderPagerAdapter(getChildFragmentManager());
                    viewPager.setAdapter(adapter);
                    indicator.setViewPager(viewPager);
                    layout.addView(view);
                    // With a single album the tab strip is hidden and only the page shows.
                    if (1 == size)
                        setVisible(indicator, false);
                    else
                        setVisible(indicator, true);
                }
                setCstLoadViewVisible(false, false, false);
                return;
            }
        }
        setCstLoadViewVisible(false, false, true);
    }

    private class CircleViderPagerAdapter extends FragmentPagerAdapter {

        public CircleViderPagerAdapter(FragmentManager fm) {
            super(fm);
            // The cache is filled with nulls, one per title, so getItem can test for a page that
            // is not yet made and set() has a valid index.
            fragments = new ArrayList<>();
            if (titles != null) {
                int length = titles.size();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        fragments.add(null);
                    }
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = fragments.get(position);
            if (fragment == null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("transfter_first_load", true);
                // The album id at the same index as the tab title is passed as key-id to the page
                // fragment.
                if (ids != null && ids.size() > position)
                    bundle.putString("key-id", ids.get(position));
                fragment = (BaseFragment) Fragment.instantiate(getActivity(), CircleVideoListFragment.class.getName(), bundle);
                fragments.set(position, fragment);
                // defaultPosition keeps its default of 0, so the first page created at index 0
                // becomes currentFragment.
                if (defaultPosition == position)
                    currentFragment = fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows titles, which matches the size of the fragment cache.
            return titles != null ? titles.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles != null ? titles.get(position) : "";
        }
    }
}
