/*
 * Splits one flat list into fixed-size pages for a ViewPager. Subclasses give the page size and
 * build each page's view with the prepared layout params. getCount and getPageData work out the
 * page count and each page's slice from the shared list. Because getItemPosition returns
 * POSITION_NONE, every page is built again after setList triggers notifyDataSetChanged.
 */
package com.cyvalia.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.common.utils.LoadImgUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeBasePagerAdapter<T> extends PagerAdapter {
    protected List<T> list;
    protected Context context;

    public HomeBasePagerAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /***
     * 获取每页数据
     */
    protected List<T> getPageData(int curPage) {
        if (list == null) {
            return null;
        }
        int pageNum = getPageNum();
        // A page size of zero gives null rather than an empty page, which matches getCount
        // reporting no pages.
        if (pageNum == 0) {
            return null;
        }
        List<T> pageData = new ArrayList<T>();
        int len = pageNum;
        // Page curPage covers indices curPage*pageNum through pageNum-1 more, cut off at the list
        // end. With 7 items and 3 per page, page 2 holds only index 6.
        for (int i = 0; i < len; i++) {
            int index = curPage * pageNum + i;
            if (list.size() > index)
                pageData.add(list.get(index));
        }
        return pageData;
    }

    public void setList(List<T> list) {
        // A null list is ignored, so the old data stays and no refresh happens.
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    protected abstract int getPageNum();

    protected abstract Object instantiateItem(ViewGroup container, int position, ViewPager.LayoutParams params);

    @Override
    public int getCount() {
        if (list == null || getPageNum() == 0) {
            return 0;
        }
        // Rounds up so a partial last page still counts: 7 items at 3 per page gives ceil(2.33) =
        // 3 pages.
        return (int) Math.ceil(list.size() * 1F / getPageNum());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        return instantiateItem(container, position, params);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched to views by identity, so a subclass must return the same view it adds
        // to the container; destroyItem also casts the object back to a View.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page is reported as stale, so all pages are destroyed and created again
        // on each data change.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /****
     * 设置文本
     */
    public void setText(TextView t, String string) {
        // A null view or an empty string leaves the current text as it is rather than clearing it.
        if (t != null && !TextUtils.isEmpty(string)) {
            t.setText(string);
        }
    }


    public void loadImage(ImageView imageView, String url, int defaultHeadImg) {
        LoadImgUtils.loadImage(imageView, url, defaultHeadImg);
    }
}
