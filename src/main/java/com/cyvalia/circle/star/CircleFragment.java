/*
 * Hosts a tabbed ViewPager of circle pages beneath a drag-to-reveal top layout, choosing three
 * pages for a club circle or only the discuss page otherwise. A CircleHelper built with the view
 * loads circle info and authorization and reports back through two listeners. When the circle
 * arrives late, the pager is rebuilt once. Authorization is pushed to every cached page and again
 * on each page switch. While resumed, the fragment takes touch-mode flags from the default
 * EventBus. Activity results may switch pages and are then forwarded to the page shown and to the
 * helper.
 */
package com.cyvalia.circle.star;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.model.auth.AuthorizationInfoBean;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.widget.PagerSlidingTabStrip;
import com.cyvalia.common.widget.draglayout.DragTopLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends BaseFragment {

    private CircleInfoBean circle;
    private ViewPager viewPager;
    private PagerSlidingTabStrip indicator;
    private DragTopLayout draglayout;
    private ImageView post;
    private MAdapter adapter;
    private String[] fgNames;
    private String[] titles;
    /**
     * Class names and titles are paired by index, so fgNames[position] and titles[position] must
     * describe the same page.
     */
    private String[] CLUB_FRAGMENT_NAMES = {IdolFragment.class.getName(), QuestionFragment.class.getName(), DiscussFragment.class.getName()};
    private String[] CLUB_TITLES = {"偶像来了", "提问区", "讨论区"};
    private String[] NO_CLUB_FRAGMENT_NAMES = {DiscussFragment.class.getName()};
    private String[] NO_CLUB_TITLES = {"讨论区"};
    /**
     * Position of the DiscussFragment in the active page set: 2 in the three-page club set and 0
     * in the single-page set. onActivityResult uses it to jump there.
     */
    private int disscussIndex = 0;
    private CircleHelper helper;
    private AuthorizationInfoBean infoBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without a "key-bean" argument, circle stays null, so initParams does nothing and the
            // pager shows no pages until onLoadSucess supplies the info.
            circle = getArguments().getParcelable("key-bean");
        }
    }

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.circle_fragment, null);
        // MAdapter reads the helper's top height in its constructor, so topHeight stays 0 if no
        // helper exists by then.
        helper = new CircleHelper(getActivity(), view, getArguments(), onLoadCircleInfoListener, onLoadAuthListener);
        return view;
    }

    @Override
    protected void initView(View mainView) {
        // Assumes the host is a CircleActivity. Its post view is shared with each page through
        // setNeed.
        post = ((CircleActivity) getActivity()).getPost();
        reMoveCstLoadView();
        if (mainView != null) {
            draglayout = (DragTopLayout) mainView.findViewById(R.id.circle_draglayout);
            indicator = (PagerSlidingTabStrip) mainView.findViewById(R.id.circle_indicator);
            viewPager = (ViewPager) mainView.findViewById(R.id.circle_viewpager);
            // Must run before setAdapter so getCount already sees the chosen titles.
            initParams();
            adapter = new MAdapter(getChildFragmentManager());
            viewPager.setAdapter(adapter);
            indicator.setViewPager(viewPager);
            indicator.setOnPageChangeListener(onPageChangeListener);
        }
    }

    private void initParams() {
        if (circle != null) {
            if (circle.isClub()) {
                fgNames = CLUB_FRAGMENT_NAMES;
                titles = CLUB_TITLES;
                disscussIndex = 2;
                if (indicator != null) {
                    indicator.setVisibility(View.VISIBLE);
                }
            } else {
                fgNames = NO_CLUB_FRAGMENT_NAMES;
                titles = NO_CLUB_TITLES;
                disscussIndex = 0;
                if (indicator != null) {
                    indicator.setVisibility(View.GONE);
                }
            }
            // The limit equals the page count, so every page stays alive once created and its
            // cached slot stays valid.
            viewPager.setOffscreenPageLimit(titles.length);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while resumed, which pairs each register with the unregister in
        // onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers posted Boolean events to the boxed overload by the onEvent method name. The
     * flag is handed straight to the drag layout's touch mode.
     */
    public void onEvent(boolean isUp) {
        draglayout.setTouchMode(isUp);
    }

    public void onEvent(Boolean isUp) {
        // Unboxes and delegates to the primitive overload.
        onEvent(isUp.booleanValue());
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The newly selected page takes over the drag layout's panel listener and the shared
            // views. The refresh state is reset so it does not carry over from the previous page.
            setNeed(adapter.getCurrentFragment(position));
            draglayout.onRefreshComplete();
            CircleItemBaseFragment fragment = adapter.getCurrentFragment(position);
            //切换时设置数据
            if (fragment != null) {
                fragment.setAuth(infoBean);
            }
        }
    };

    public void onClickPost() {
        if (helper != null) {
            helper.onClickPost();
        }
    }

    public void onClickQuestion() {
        if (helper != null) {
            helper.onClickQuestion();
        }
    }

    /**
     * Only the page wired last receives panel events, because the listener is replaced and not
     * added. A page that has not been created yet (null) is ignored.
     */
    private void setNeed(CircleItemBaseFragment f) {
        if (f == null) {
            return;
        }
        draglayout.setonPanelListener(f.getOnPanelListener());
        f.setPost(post);
        f.setDragTopLayout(draglayout);
    }

    private CircleHelper.OnLoadCircleInfoListener onLoadCircleInfoListener = new CircleHelper.OnLoadCircleInfoListener() {
        /**
         * 要先加载完圈子信息再设置子界面的圈子信息
         */
        @Override
        public void onLoadSucess(CircleInfoBean info) {
            // Runs only when no circle came in the arguments, so the pager is rebuilt once and
            // later loads are ignored.
            if (circle == null) {
                setCircleInfo(info);
                circle = info;
                // The pager had no pages yet: it is detached while the page limit changes, then
                // takes the adapter afresh.
                viewPager.setAdapter(null);
                initParams();
                viewPager.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    };


    private void setCircleInfo(CircleInfoBean info) {
        // The info names the activity title. Only a QuestionFragment on the current page receives
        // the info itself.
        if (info != null && getActivity() != null) {
            ((CircleActivity) getActivity()).setTopTitle(info.getCircleName());
        }
        // Before the rebuild no page exists, so the lookup returns null and only the title is set.
        CircleItemBaseFragment item = adapter.getCurrentFragment(viewPager.getCurrentItem());
        if (item == null) {
            return;
        }
        if ((item instanceof QuestionFragment)) {
            ((QuestionFragment) item).setCircleInfo(info);
        }
    }

    /**
     * Caches pages in a fixed list indexed by position, filled either by getItem or by
     * instantiateItem. getCurrentFragment reads from this cache.
     */
    public class MAdapter extends FragmentPagerAdapter {
        private List<CircleItemBaseFragment> fragments = new ArrayList<CircleItemBaseFragment>();
        private int topHeight;

        public MAdapter(FragmentManager fm) {
            super(fm);
            // Three slots cover the largest page set. A position beyond them is never cached, and
            // getItem returns null for it.
            for (int i = 0; i < 3; i++) {
                fragments.add(null);
            }
            if (helper != null) {
                topHeight = helper.getTopHeight();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // Opened by id alone, the page set is known only once the circle info has loaded.
            return titles == null ? 0 : titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            CircleItemBaseFragment fragment = null;
            if (fragments.size() > position) {
                fragment = fragments.get(position);
                if (fragment == null) {
                    // Each page gets the host's arguments, or a new bundle if there are none, with
                    // the top height added under "key-int".
                    Bundle data = getArguments();
                    if (data == null) {
                        data = new Bundle();
                    }
                    data.putInt("key-int", topHeight);
                    fragment = (CircleItemBaseFragment) Fragment.instantiate(getActivity(), fgNames[position], data);
                    fragments.set(position, fragment);
                }
                // The first page is shown without a page-selection callback, so it is wired here.
                if (position == 0) {
                    setNeed(fragment);
                }

            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The manager may hand back a fragment it restored without calling getItem. Storing
            // that instance keeps the cache pointing at the live page.
            Object item = super.instantiateItem(container, position);
            if (fragments.size() > position && item instanceof CircleItemBaseFragment) {
                fragments.set(position, (CircleItemBaseFragment) item);
                if (position == 0) {
                    setNeed((CircleItemBaseFragment) item);
                }
            }
            return item;
        }

        public CircleItemBaseFragment getCurrentFragment(int pos) {
            // Returns null for a negative position or an empty slot, for example position 3.
            return (pos > -1 && fragments.size() > pos) ? fragments.get(pos) : null;
        }
    }

    /**
     * 加载授权信息
     */
    private CircleHelper.OnLoadAuthListener onLoadAuthListener = new CircleHelper.OnLoadAuthListener() {

        @Override
        public void onSucess(AuthorizationInfoBean bean) {
            infoBean = bean;
            if (bean != null) {
                // With null titles there are no pages to update. The bean is still kept in
                // infoBean for later page switches.
                for (int i = 0; titles != null && i < titles.length; i++) {
                    CircleItemBaseFragment item = adapter.getCurrentFragment(i);
                    if (item != null) {
                        item.setAuth(bean);
                    }
                }
            }
        }
    };

    /**
     * 根据结果切换到讨论区或提问区，并转发结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        回传数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page is captured before any switch, so the result goes to the page that was showing
        // when the activity returned.
        final CircleItemBaseFragment fragment = adapter.getCurrentFragment(viewPager.getCurrentItem());
        if (fragment != null) {
            // Example: a club showing the Idol page (0) gets an OK result for 65 and moves to
            // disscussIndex 2. If the discuss page is already showing, nothing moves.
            if (requestCode == 65 && resultCode == Activity.RESULT_OK) {
                if (!(fragment instanceof DiscussFragment)) {
                    viewPager.setCurrentItem(disscussIndex);
                }
            } else if (requestCode == 56 && resultCode == Activity.RESULT_OK) {
                if (!(fragment instanceof QuestionFragment)) {
                    // Index 1 is the question page only in the club set.
                    viewPager.setCurrentItem(1);
                    final CircleItemBaseFragment question = adapter.getCurrentFragment(1);
                    // The reload of the question page runs 500 ms after the switch is requested.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The question page reloads, so the new question shows.
                            if (question != null) {
                                question.onPullDownNoHeader();
                            }
                        }
                    }, 500);
                }
            }
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        // The helper receives every result, whatever the codes and whether or not a page is
        // cached.
        if (helper != null) {
            helper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns false when no helper has been created.
     */
    public boolean isFocus() {
        return helper != null && helper.isFocus();
    }
}
