/*
 * Lays out recommended circles three to a row. Each adapter item is one page of up to three
 * RmdCircle entries, and setItem copies each entry's avatar, name and follow count into one of
 * three fixed slots. The ViewHolder inflates the row, looks up each slot's views on first use and
 * bundles them as ItemLayout objects. It sizes every avatar from the adapter's precomputed
 * imgWidth and dp2Px30. Slots past the page's length are hidden, and tapping a filled slot opens
 * that circle's page when the context is an Activity.
 */
package com.cyvalia.circle.join;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.join.RmdCircle;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.CstCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleJoinRmdAdapter extends BaseListAdapter<List<RmdCircle>> {

    /**
     * Number of slots per row. It fixes how the avatar width is shared and which slots setItem
     * hides, and it must match the three slots built in getItemlist.
     */
    private final int PAGE_SIZE = 3;

    /**
     * Side length in pixels of each square avatar: the screen width minus 120dp, shared equally
     * among the PAGE_SIZE slots.
     */
    private int imgWidth;

    /**
     * Left margin in pixels, applied to every avatar.
     */
    private int dp2Px30;

    public CircleJoinRmdAdapter(Context context, List<List<RmdCircle>> list) {
        super(context, list);
        // For example, with a 1080 px screen where dip2px(120) returns 360, each avatar is (1080 -
        // 360) / 3 = 240 px; integer division drops any remainder.
        imgWidth = (Constant.SCREEN_WIDTH - DisplayUtils.dip2px(120)) / PAGE_SIZE;
        dp2Px30 = DisplayUtils.dip2px(30);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder, int position) {
        // Each adapter item is one page of circles, hence the unchecked cast to a list.
        final List<RmdCircle> item = (List<RmdCircle>) getItem(position);
        if (holder != null && holder instanceof ViewHolder && item != null) {
            ViewHolder viewHolder = (ViewHolder) holder;
            List<ItemLayout>  itemLayouts= viewHolder.getItemlist();
            if (item != null) {
                int size = item.size();
                if (size > 0 && itemLayouts != null) {
                    // Entries beyond the three slots fail the size check below, so a page longer
                    // than PAGE_SIZE shows only its first three circles.
                    for (int i = 0; i < size; i++) {
                        if (itemLayouts.size() > i) {
                            ItemLayout itemLayout = itemLayouts.get(i);
                            if (itemLayout != null &&
                                    item.get(i) != null) {
                                // A null entry or a null circle is skipped, which leaves that
                                // slot's views as they were from the row's last binding.
                                final Circle circle = item.get(i).getCircle();
                                if (circle != null) {
                                    loadImage(itemLayout.getImg(), circle.getAvatar(), 2);
                                    setTextView(itemLayout.getName(), circle.getCircleName());
                                    setTextView(itemLayout.getNum(), circle.getFollowCt() + "");
                                    // The slot is made visible explicitly because a recycled row
                                    // may have hidden it for a shorter page.
                                    setVisible(itemLayout.getLayout(), true);
                                    // The listener captures this slot's circle and replaces any
                                    // listener set when the row was last bound.
                                    setOnClickListener(itemLayout.getLayout(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Navigation needs an Activity, so with any other
                                            // context the tap does nothing.
                                            if (CircleJoinRmdAdapter.this.context != null &&
                                                    CircleJoinRmdAdapter.this.context instanceof Activity) {
                                                JumpUtils.toSpecificCircleActivity((Activity)
                                                        CircleJoinRmdAdapter.this.context, circle, 42);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                    // hide the slots not filled on this page
                    if (size < PAGE_SIZE) {
                        // For instance, a page of two circles hides only the third slot (index 2).
                        // An empty page never reaches this block, because size must be above zero.
                        for (int j = size; j < PAGE_SIZE; j++) {
                            if (itemLayouts.size() > j) {
                                ItemLayout itemLayout = itemLayouts.get(j);
                                if (itemLayout != null) {
                                    setVisible(itemLayout.getLayout(), false);
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Caches the inflated row and its twelve child views. getView must run before getItemlist,
     * because every lookup getter returns null while view is null.
     */
    private class ViewHolder extends BaseViewHolder {

        private List<ItemLayout> itemlist;

        private View layout1;

        private View layout2;

        private View layout3;

        private CstCircleImageView img1;

        private CstCircleImageView img2;

        private CstCircleImageView img3;

        private TextView name1;

        private TextView name2;

        private TextView name3;

        private TextView num1;

        private TextView num2;

        private TextView num3;

        public ViewHolder() {

        }

        /**
         * Built once per holder from the three slot getters. If it is called before the row is
         * inflated, the cached list keeps null views and is not rebuilt.
         */
        public List<ItemLayout> getItemlist() {
            if (itemlist == null) {
                itemlist = new ArrayList<>();
                itemlist.add(new ItemLayout(getLayout1(), getImg1(), getName1(), getNum1()));
                itemlist.add(new ItemLayout(getLayout2(), getImg2(), getName2(), getNum2()));
                itemlist.add(new ItemLayout(getLayout3(), getImg3(), getName3(), getNum3()));
            }
            return itemlist;
        }

        public void setItemlist(List<ItemLayout> itemlist) {
            this.itemlist = itemlist;
        }

        @Override
        public View getView() {
            if (view == null && context != null) {
                // Inflated with no parent, once per holder; later calls return the same view.
                view = LayoutInflater.from(context).inflate(R.layout.circle_join_rmd_item, null);
            }
            return view;
        }

        public View getLayout1() {
            if (layout1 == null && view != null) {
                layout1 = view.findViewById(R.id.fans_join_rmd1);
            }
            return layout1;
        }

        public View getLayout2() {
            if (layout2 == null && view != null) {
                layout2 = view.findViewById(R.id.fans_join_rmd2);
            }
            return layout2;
        }

        public View getLayout3() {
            if (layout3 == null && view != null) {
                layout3 = view.findViewById(R.id.fans_join_rmd3);
            }
            return layout3;
        }

        /**
         * Besides the lookup, the first call replaces the avatar's layout params with an imgWidth
         * square and the dp2Px30 left margin. Any size or RelativeLayout rules from the XML are
         * discarded.
         */
        public CstCircleImageView getImg1() {
            if (img1 == null && view != null) {
                img1 = (CstCircleImageView) view.findViewById(R.id.fans_join_rmd1_img);
                RelativeLayout.LayoutParams lp =
                        new RelativeLayout.LayoutParams(imgWidth, imgWidth);
                lp.leftMargin = dp2Px30;
                img1.setLayoutParams(lp);
            }
            return img1;
        }

        /**
         * Same lookup and square sizing as getImg1, for the second slot.
         */
        public CstCircleImageView getImg2() {
            if (img2 == null && view != null) {
                img2 = (CstCircleImageView) view.findViewById(R.id.fans_join_rmd2_img);
                RelativeLayout.LayoutParams lp =
                        new RelativeLayout.LayoutParams(imgWidth, imgWidth);
                lp.leftMargin = dp2Px30;
                img2.setLayoutParams(lp);
            }
            return img2;
        }

        /**
         * Same lookup and square sizing as getImg1, for the third slot.
         */
        public CstCircleImageView getImg3() {
            if (img3 == null && view != null) {
                img3 = (CstCircleImageView) view.findViewById(R.id.fans_join_rmd3_img);
                RelativeLayout.LayoutParams lp =
                        new RelativeLayout.LayoutParams(imgWidth, imgWidth);
                lp.leftMargin = dp2Px30;
                img3.setLayoutParams(lp);
            }
            return img3;
        }

        public TextView getName1() {
            if (name1 == null && view != null) {
                name1 = (TextView) view.findViewById(R.id.fans_join_rmd1_name);
            }
            return name1;
        }

        public TextView getName2() {
            if (name2 == null && view != null) {
                name2 = (TextView) view.findViewById(R.id.fans_join_rmd2_name);
            }
            return name2;
        }

        public TextView getName3() {
            if (name3 == null && view != null) {
                name3 = (TextView) view.findViewById(R.id.fans_join_rmd3_name);
            }
            return name3;
        }

        public TextView getNum1() {
            if (num1 == null && view != null) {
                num1 = (TextView) view.findViewById(R.id.fans_join_rmd1_num);
            }
            return num1;
        }

        public TextView getNum2() {
            if (num2 == null && view != null) {
                num2 = (TextView) view.findViewById(R.id.fans_join_rmd2_num);
            }
            return num2;
        }

        public TextView getNum3() {
            if (num3 == null && view != null) {
                num3 = (TextView) view.findViewById(R.id.fans_join_rmd3_num);
            }
            return num3;
        }
    }

    /**
     * Groups the four views of one slot so that setItem can bind slots by index instead of by
     * numbered fields.
     */
    private class ItemLayout {

        private View layout;

        private CstCircleImageView img;

        private TextView name;

        private TextView num;

        private ItemLayout(View layout, CstCircleImageView img, TextView name, TextView num) {
            this.layout = layout;
            this.img = img;
            this.name = name;
            this.num = num;
        }

        public View getLayout() {
            return layout;
        }

        public void setLayout(View layout) {
            this.layout = layout;
        }

        public CstCircleImageView getImg() {
            return img;
        }

        public void setImg(CstCircleImageView img) {
            this.img = img;
        }

        public TextView getName() {
            return name;
        }

        public void setName(TextView name) {
            this.name = name;
        }

        public TextView getNum() {
            return num;
        }

        public void setNum(TextView num) {
            this.num = num;
        }
    }
}
