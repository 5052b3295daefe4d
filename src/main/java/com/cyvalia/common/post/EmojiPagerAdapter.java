/*
 * Pages the emoji list into a ViewPager, one seven-column grid per page holding 20 emojis followed
 * by a delete slot. The constructor loads the list and derives the page count and the emoji size
 * from the screen width. instantiateItem builds each page's grid from getItemList. The inner
 * MAdapter binds every cell, sizing and centring it and turning the last cell into a delete icon.
 * Taps go to the optional OnClickItemListener with the cell position, its emoji, and whether it
 * was the delete slot.
 */
package com.cyvalia.common.post;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.widget.CstGridView;
import com.cyvalia.common.widget.emoji.Emoji;
import com.cyvalia.common.widget.emoji.Emojicon;
import com.cyvalia.common.widget.emoji.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {

    /**
     * 点击事件接口
     */
    public interface OnClickItemListener {

        /**
         * position is the index within the page, not within the full emoji list; isDel is true
         * only for the page's last cell.
         */
        public void onClick(int position, Emojicon ec, boolean isDel);
    }

    private final int LINE_NUM = 7;
    /**
     * Three rows of seven; one slot per page goes to the delete button, so each page shows at most
     * 20 emojis.
     */
    private final int PAGE_ITEM_NUM = LINE_NUM * 3;// =21

    private Context context;
    private int page;// 总页数
    private int emojiSize;// 表情大小
    private int itemSize;// item大小
    private OnClickItemListener onClickItemListener;
    private List<Emojicon> emojicons;

    public EmojiPagerAdapter(Context context, OnClickItemListener onClickItemListener) {
        this.context = context;
        this.onClickItemListener = onClickItemListener;
        if (context != null) {
            emojicons = Emoji.getEmojiList();
            if (emojicons != null) {
                // Page count rounds up. For example, 45 emojis give ceil(45 / 20) = 3 pages. With
                // no context or no list, there are 0 pages.
                page = (int) Math.ceil(emojicons.size() / (float) (PAGE_ITEM_NUM - 1));// 通过数据计算出页数
            }
        }
        // Half of a seventh of the screen width. On a 1080-pixel screen this is 1080 / 14 = 77,
        // and the half-size margins set in setItem offset that square within a 154-pixel cell.
        emojiSize = Constant.SCREEN_WIDTH / (LINE_NUM * 2);// 每列宽度的一半
        itemSize = 2 * emojiSize;// 项item
    }

    @Override
    public int getCount() {
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CstGridView gridView = new CstGridView(context);
        gridView.setNumColumns(LINE_NUM);// 列数
        gridView.setCacheColorHint(context.getResources().getColor(
                R.color.app_listview_item_press));
        MAdapter adapter = new MAdapter(context, getItemList(position));
        gridView.setAdapter(adapter);
        container.addView(gridView);
        return gridView;
    }

    /**
     * 获取当前页面的数据
     */
    private List<Emojicon> getItemList(int position) {
        if (emojicons != null) {
            int len = emojicons.size();
            if (len > position) {
                List<Emojicon> list = new ArrayList<Emojicon>();
                int start = position * (PAGE_ITEM_NUM - 1);
                int end = start + PAGE_ITEM_NUM - 1;
                if (len > start) {
                    if (end >= len) {
                        end = len;
                    }
                    list.addAll(emojicons.subList(start, end));
                    // The filler's own emoji is hidden in setItem; only its position as the last
                    // slot matters.
                    list.add(emojicons.get(0));// 填充一个删除符号
                    return list;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager discard and rebuild every page on notifyDataSetChanged
        // instead of keeping existing grids.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the grid view itself as the page key, so that key is the view to
        // remove.
        container.removeView((View) object);
    }

    /**
     * 设置内容
     */
    protected void setText(TextView t, String text) {
        // Null views and null or empty text are ignored, leaving any earlier text in place.
        if (t != null && !TextUtils.isEmpty(text)) {
            t.setText(text);
        }
    }

    /**
     * 表情适配器
     */
    private class MAdapter extends BaseListAdapter<Emojicon> {

        public MAdapter(Context context, List<Emojicon> list) {
            super(context, list);
        }

        @Override
        protected BaseViewHolder getViewHolder() {
            return new ViewHolder();
        }

        @Override
        protected void setItem(BaseViewHolder holder, int position) {
            final Emojicon emojicon = (Emojicon) getItem(position);
            // Cells with no emoji, or with a holder of another type, are left unbound and get no
            // click listener.
            if (emojicon != null && holder != null && holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                EmojiconTextView emojiconTextView = viewHolder.getEmoji();
                final int position1 = position;
                setOnClickListener(viewHolder.getView(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isDel = false;// 注意添加删除符号逻辑添加到每页最后一个，即#item号==#size-1
                        // list is this page's list, whose last entry is the filler appended by
                        // getItemList.
                        if (position1 == list.size() - 1) {// 最后一个item
                            isDel = true;
                        }
                        if (onClickItemListener != null) {
                            onClickItemListener.onClick(position1, emojicon, isDel);
                        }
                    }
                });
                if (emojiconTextView != null) {
                    RelativeLayout.LayoutParams emojiParams =
                            new RelativeLayout.LayoutParams(emojiSize, emojiSize);
                    // The delete icon gets the same box and margins, so the emoji and the icon
                    // occupy the same spot.
                    emojiParams.leftMargin = emojiParams.topMargin = emojiSize / 2;// 水平垂直居中
                    emojiconTextView.setEmojiconSize(emojiSize);
                    emojiconTextView.setLayoutParams(emojiParams);
                    ImageView del = viewHolder.getDel();
                    if (del != null) {
                        RelativeLayout.LayoutParams delParams =
                                new RelativeLayout.LayoutParams(emojiSize, emojiSize);
                        delParams.leftMargin = delParams.topMargin = emojiSize / 2;
                        del.setLayoutParams(delParams);
                    }
                    EmojiPagerAdapter.this.setText(emojiconTextView, emojicon.getEmoji());
                    // Each branch sets both views, so the cell shows exactly one of them whatever
                    // state it had before.
                    if (position1 == list.size() - 1) {// 最后一个item
                        setVisible(viewHolder.getDel(), true);// 显示可删除符号
                        setVisible(viewHolder.getEmoji(), false);
                    } else {
                        setVisible(viewHolder.getDel(), false);// 隐藏删除符号
                        setVisible(viewHolder.getEmoji(), true);
                    }
                }
            }
        }

        /**
         * 表情
         */
        private class ViewHolder extends BaseViewHolder {
            private EmojiconTextView emoji;// 表情
            private ImageView del;// 删除

            @Override
            public View getView() {
                // Inflates the cell layout on the first call and then reuses it; with no context
                // the view stays null.
                if (view == null && context != null) {
                    view = LayoutInflater.from(context).inflate(R.layout.emoji_item_layout, null);
                }
                return view;
            }

            /**
             * 获取表情
             */
            public EmojiconTextView getEmoji() {
                // The lookup works only after getView has inflated the layout; until then it
                // returns null and retries on the next call.
                if (emoji == null && view != null) {
                    emoji = (EmojiconTextView) view.findViewById(R.id.emoji_item_text);
                }
                return emoji;
            }

            /**
             * 获取删除
             */
            public ImageView getDel() {
                if (del == null && view != null) {
                    del = (ImageView) view.findViewById(R.id.emoji_item_del);
                }
                return del;
            }
        }

    }

}
