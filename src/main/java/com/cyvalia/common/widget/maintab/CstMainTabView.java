/*
 * Builds a horizontal tab bar from a list of CstTabItem views, giving each one equal width, and
 * colors the selected tab's title and icon. setItems adds one child per non-null item, tags it
 * with its list position and then selects defaultItem, so setDefaultItem must be called before
 * setItems to take effect. Tapping a tab only moves the attached ViewPager to the tagged page,
 * without animation. Highlighting changes only through onSelected, which also notifies the
 * registered listener. Dot badges are shown or hidden per position through setDotNum and
 * setGoneDotNum.
 */
package com.cyvalia.common.widget.maintab;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalia.R;

import java.util.List;

public class CstMainTabView extends LinearLayout {

    /**
     * Starts at -1 so the first onSelected call passes the change check for any position,
     * including 0.
     */
    private int mIndex = -1;
    private OnCstMainTabItemClickListener mItemClickListener;
    private List<CstTabItem> items;
    private int colorClick;
    private int colorUnclick;
    private ViewPager mViewPager;
    private int defaultItem;
    /**
     * Reads the Integer tag that CstTabItem.setTag put on the item's root view during initItem.
     * When no ViewPager has been attached, a tap does nothing.
     */
    private View.OnClickListener onClickListener = new OnClickListener() {
        @Override public void onClick(View v) {
            int position = (int) v.getTag();
            if (mViewPager != null) {
                mViewPager.setCurrentItem(position, false);
            }
        }
    };

    public CstMainTabView(Context context) {
        super(context);
        init();
    }

    public CstMainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CstMainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only usable from API 21, the level that added the four-argument LinearLayout constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP) public CstMainTabView(Context context,
            AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * A null or empty list is stored but adds no views and selects nothing. Null entries are
     * skipped by initItem but keep their index, so each view's tag still equals its list position.
     * Because mIndex starts at -1, onSelected(defaultItem) highlights even position 0 on the first
     * call.
     */
    public void setItems(List<CstTabItem> items) {
        this.items = items;
        if (items != null) {
            int size = items.size();
            if (size > 0) {
                for (int i = 0; i < size; i ++) {
                    initItem(items.get(i), i);
                }
                onSelected(defaultItem);
            }
        }
    }

    public List<CstTabItem> getItems() {
        return items;
    }

    public int getItemSize() {
        return items != null ? items.size() : 0;
    }

    /**
     * Returns the first position whose title text equals name. Returns -1 for a null or empty
     * name, a null list or no match. For example, items titled A and B with name B give 1.
     */
    public int getIndexByName(String name) {
        if (! TextUtils.isEmpty(name) && items != null) {
            int size = items.size();
            if (size > 0) {
                for (int i = 0; i < size; i ++) {
                    CstTabItem cstTabItem = items.get(i);
                    if (cstTabItem != null && name.equals(cstTabItem.getName())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Read only when setItems runs, so a later change does not move the current selection.
     */
    public void setDefaultItem(int position) {
        this.defaultItem = position;
    }

    /**
     * Shows the badge at position with num as its text and hides every other badge, so at most one
     * badge is visible after this call. A position at or past the list size hides all badges, and
     * a num of 0 still shows the text "0".
     */
    public void setDotNum(int position, int num) {
        if (position > - 1 && items != null) {
            int size = items.size();
            if (size > 0) {
                for (int i = 0; i < size; i ++) {
                    CstTabItem item = items.get(i);
                    if (item != null) {
                        if (position == i) {
                            setVisible(item.getDot(), true);
                            setText(item.getDot(), num + "");
                        } else {
                            setVisible(item.getDot(), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike setDotNum, this hides only the badge at position and leaves the others as they are. A
     * position outside 0..size-1 does nothing.
     */
    public void setGoneDotNum(int position) {
        if (items != null) {
            int size = items.size();
            if (size > position && position > - 1) {
                CstTabItem item;
                for (int i = 0; i < size; i ++) {
                    item = items.get(i);
                    if (item != null && position == i) {
                        setVisible(item.getDot(), false);
                        return;
                    }
                }
            }
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setViewPager(ViewPager mViewPager) {
        this.mViewPager = mViewPager;
    }

    /**
     * Runs from every constructor. Both colors are resolved once here and reused by initItem and
     * setStatus.
     */
    public void init() {
        setBackgroundResource(R.drawable.main_tabs_bg);
        setGravity(Gravity.CENTER_VERTICAL);
        colorClick = getResources().getColor(R.color.app_main);
        colorUnclick = getResources().getColor(R.color.gray3);
        setOrientation(HORIZONTAL);
    }

    private void initItem(CstTabItem tabItem, int position) {
        if (tabItem != null) {
            // A zero width with weight 1 splits the bar evenly; three items each get one third.
            LayoutParams p = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            p.weight = 1;
            // Every tab starts in the unselected color; setStatus later recolors the selected one.
            setTextColor(tabItem.getTitle(), colorUnclick);
            tabItem.setOnItemClickListener(onClickListener);
            // This tag is what onClickListener casts back to the page index.
            tabItem.setTag(position);
            addView(tabItem.getView(), p);
        }
    }

    private OnCstMainTabItemClickListener getOnCstMainTabItemClickListener() {
        return mItemClickListener;
    }

    public void setOnCstMainTabItemClickListener(OnCstMainTabItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Selecting the index that is already current is ignored and does not fire the listener.
     * Otherwise the listener hears the new index before the views are recolored. For example, with
     * mIndex 2, onSelected(2) does nothing, while onSelected(0) calls onClick(0) and then
     * setStatus(0).
     */
    public void onSelected(int position) {

        if (mIndex != position) {
            mIndex = position;
            if (mItemClickListener != null) {
                mItemClickListener.onClick(mIndex);
            }
            setStatus(mIndex);
        }
    }

    /**
     * Gives the selected color and focused icon to the matching position and the unselected look
     * to all others. A position outside the list leaves every tab unselected.
     */
    private void setStatus(int selectPosition) {
        if (items != null) {
            int size = items.size();
            if (size > 0) {
                CstTabItem item;
                for (int i = 0; i < size; i ++) {
                    item = items.get(i);
                    if (item != null) {
                        if (i == selectPosition) {
                            setTextColor(item.getTitle(), colorClick);
                            setImageFocus(item.getIcon(), true);
                        } else {
                            setTextColor(item.getTitle(), colorUnclick);
                            setImageFocus(item.getIcon(), false);
                        }
                    }
                }
            }
        }
    }

    private void setImageFocus(CstTabImg img, boolean focus) {
        if (img != null) {
            if (focus) {
                img.setImageFocus(true);
            } else {
                img.setImageFocus(false);
            }
        }
    }

    private void setText(TextView v, String str) {
        if (v != null && str != null) {
            v.setText(str);
        }
    }

    private void setmAlpha(CstTabImg img, int mAlpha) {
        if (img != null) {
            img.setCstAlpha(mAlpha);
        }
    }

    private void setTextColor(TextView v, int color) {
        if (v != null) {
            v.setTextColor(color);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden badge takes no layout space.
     */
    private void setVisible(View v, boolean visible) {
        if (v != null) {
            if (visible) {
                v.setVisibility(VISIBLE);
            } else {
                v.setVisibility(GONE);
            }
        }
    }
}
