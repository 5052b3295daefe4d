/*
 * Shows up to nine image URLs as tappable ImageViews inside a RelativeLayout. Construction creates
 * all nine children once, hidden, with ids 0 to 8, and works out a square cell size from the
 * screen width, the side margins, the column count and the gap. setImgs then picks one of three
 * layouts by list size, rewrites the children's layout params and visibility, and binds each
 * visible child to a URL through setImg. One image gets a full-width 16:9 slot, four images form a
 * two-by-two block, and any other count fills the grid row by row. Tapping a child plays a short
 * shrink-and-restore scale and opens the photo viewer at that image's position.
 */
package com.cyvalia.common.widget.viewgroup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvalia.R;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;

import java.util.List;

/**
 *
 * 自定义展示图片的ViewGroup
 *
 */
public class CstImgLayout extends RelativeLayout{


    //容器中最大子View数量
    private final int MAX_NUM = 9;

    //一张图片时的展示方式
    private final int SPECIFIC_NUM_1 = 1;

    //四张图片时的展示方式
    private final int SPECIFIC_NUM_4 = 4;

    //子View之间的距离
    private int childMargin;

    //容器整体的偏移量
    private int margin, topMargin, bottomMargin, leftMargin, rightMargin;

    //一行展示几个布局
    private int rowNum = 3;

    //子View边长
    private int childWidth, childHeight;

    //点击时向下的缩放
    private ScaleAnimation downAnim;

    //按下放手时向上的缩放
    private ScaleAnimation upAnim;

    //消息处理器
    private Handler handler = new Handler();

    /**
     * In this code-only constructor the margins and childMargin keep their default of 0 and rowNum
     * stays 3, so init makes each cell one third of the full screen width.
     */
    public CstImgLayout(Context context) {
        super(context);
        init();
    }

    public CstImgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取XML中的属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CstImgLayout);
        // Styleable index 4 is read first. A positive value sets all four side margins at once;
        // otherwise each side is read from indices 0 to 3 and falls back to 15dp, which is 45px at
        // density 3.
        margin = array.getDimensionPixelSize(4, 0);
        int defMargin = dip2px(15);
        if (margin > 0) {
            topMargin = bottomMargin = rightMargin = leftMargin = margin;
        } else {
            leftMargin = array.getDimensionPixelSize(1, defMargin);
            rightMargin = array.getDimensionPixelSize(2, defMargin);
            bottomMargin = array.getDimensionPixelSize(0, defMargin);
            topMargin = array.getDimensionPixelSize(3, defMargin);
        }
        // The column count and the gap must be read before init runs, because init divides by
        // rowNum and subtracts the gaps when it sizes the cells.
        rowNum = array.getInteger(6, 3);
        childMargin = array.getDimensionPixelSize(5, dip2px(5));
        array.recycle();
        init();
    }

    /**
     * Like the code-only constructor, this one reads no styleable attributes, so the margins stay
     * 0.
     */
    public CstImgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CstImgLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 初始化视图
     */
    private void init(){
        //根据屏幕宽度获取最大子View边长
        childWidth = childHeight = (getContext().getResources().getDisplayMetrics().widthPixels - leftMargin - rightMargin - (rowNum - 1) * childMargin) / rowNum;
        // Worked example of the cell size computed above: a 1080px screen with 45px side margins,
        // a 15px gap and 3 columns gives (1080-45-45-2*15)/3 = 320px square. The children are
        // added once, in index order, so getChildAt(i) has id i; the layout methods rely on this
        // when they point at the previous child's id.
        for(int i=0; i<MAX_NUM; i++){
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setVisibility(GONE);
            imageView.setId(i);
            addView(imageView);
        }

        // Both animations scale around the view's centre, from 100% down to 98% and back.
        // fillAfter keeps the 98% state after the 100ms down animation until the up animation
        // replaces it.
        downAnim = new ScaleAnimation(1f, 0.98f, 1f, 0.98f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        upAnim = new ScaleAnimation(0.98f, 1f, 0.98f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        downAnim.setFillAfter(true);
        downAnim.setDuration(100);
        downAnim.setInterpolator(new AccelerateInterpolator());
        upAnim.setFillAfter(true);
        upAnim.setDuration(100);
        upAnim.setInterpolator(new AccelerateInterpolator());
    }

    /**
     * 设置图片
     */
    public void setImgs(List<String> imgs){
        // A null or empty list hides the whole container; the individual children keep their old
        // state.
        if(imgs != null && !imgs.isEmpty()){
            setVisibility(VISIBLE);
            int num = imgs.size();
            //一张图片的显示规则
            if(num == SPECIFIC_NUM_1){
                setOne(imgs);
                //四张图片时的显示规则
            } else if(num == SPECIFIC_NUM_4){
                //四张图片时，每行显示两张
                setFour(imgs);
                //其他规则时的显示方案
            } else{
                setOther(imgs);
            }
        }else{
            setVisibility(GONE);
        }
        // The layout methods change the existing LayoutParams objects in place, and that alone
        // does not start a new layout pass, so one is requested here.
        requestLayout();
    }

    /**
     * 只有一张图片时
     */
    private void setOne(List<String> imgs){
        // Only child 0 stays visible. The others are hidden so that leftovers from an earlier,
        // larger list disappear.
        for(int i=0; i<MAX_NUM; i++){
            if(i == 0){
                getChildAt(i).setVisibility(VISIBLE);
            }else{
                getChildAt(i).setVisibility(GONE);
            }
        }
        RelativeLayout.LayoutParams lp = (LayoutParams) getChildAt(0).getLayoutParams();
        // The single image spans the full width between the side margins and gets a 16:9 height.
        // For example, 990px wide gives 990*9/16 = 556px after integer division.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels - leftMargin - rightMargin;
        lp.height = lp.width * 9 / 16;
        lp.rightMargin = 0;
        setImg(imgs, 0, (ImageView)getChildAt(0));
    }

    /**
     * 四张图片时的显示规则
     */
    private void setFour(List<String> imgs){
        for(int i=0; i<MAX_NUM; i++){
            // Children 0, 1, 3 and 4 are used so that, with the default three columns, they fall
            // in columns 0 and 1 of the first two rows. This makes a 2x2 block at the grid's cell
            // size, and child 2 stays hidden as an empty third column.
            if(i == 0|| 1 == i || 3 == i || 4 == i){
                getChildAt(i).setVisibility(VISIBLE);
                RelativeLayout.LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                //设置图片的宽高
                lp.width = childWidth;
                lp.height = childHeight;
                //设置图片的边距
                lp.rightMargin = childMargin;

                //判断如果是第一行的，就不用考虑上边的边距
                if((i - rowNum) >= 0){
                    // Rows after the first are placed by absolute margins. With 320px cells and a
                    // 15px gap, child 4 gets topMargin 335 and leftMargin 335.
                    lp.leftMargin = 0;
                    lp.topMargin = (childMargin + childHeight) * (i / rowNum);
                    //设置左边的边距
                    lp.leftMargin = (childWidth + childMargin) * (i % rowNum);
                }else if(i > 0){
                    // First-row children after child 0 align their top and bottom with the
                    // previous child by id and shift right by whole cell-plus-gap steps. Child 0
                    // keeps its params and sits at the top left.
                    int lastId = getChildAt(i-1).getId();
                    lp.leftMargin = (childWidth + childMargin) * (i % rowNum);
                    lp.addRule(RelativeLayout.ALIGN_TOP, lastId);
                    lp.addRule(RelativeLayout.ALIGN_BOTTOM, lastId);
                }

                // Maps child positions 0, 1, 3 and 4 to list indices 0, 1, 2 and 3, skipping the
                // hidden child 2.
                int index = i;
                if(i > 1){
                    index = i - 1;
                }

                setImg(imgs, index, (ImageView)getChildAt(i));
            }else{
                getChildAt(i).setVisibility(GONE);
            }
        }
    }

    /**
     * 其他张数时为九宫格显示类型
     */
    private void setOther(List<String> imgs){
        // Children below the list size show images and the rest are hidden. A list longer than
        // nine shows only its first nine entries, because the loop stops at MAX_NUM.
        int length  = imgs.size();
        for(int i=0; i<MAX_NUM; i++){
            if(i < length){
                getChildAt(i).setVisibility(VISIBLE);
                RelativeLayout.LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                //设置图片的宽高
                lp.width = childWidth;
                lp.height = childHeight;
                //设置图片的边距
                if(i % rowNum == rowNum-1){
                    // The last column drops its right gap so the row ends flush with the right
                    // side.
                    lp.rightMargin = 0;
                }else{
                    lp.rightMargin = childMargin;
                }

                //判断如果是第一行的，就不用考虑上边的边距
                if((i - rowNum) >= 0){
                    // Example with three columns, 320px cells and a 15px gap: child 5 is in row 1,
                    // column 2, so its topMargin is 335 and its leftMargin is 670.
                    lp.leftMargin = 0;
                    lp.topMargin = (childMargin + childHeight) * (i / rowNum);
                    //设置左边的边距
                    lp.leftMargin = (childWidth + childMargin) * (i % rowNum);
                }else if(i > 0){
                    int lastId = getChildAt(i-1).getId();
                    lp.leftMargin = (childWidth + childMargin) * (i % rowNum);
                    lp.addRule(RelativeLayout.ALIGN_TOP, lastId);
                    lp.addRule(RelativeLayout.ALIGN_BOTTOM, lastId);
                }

                setImg(imgs, i, (ImageView)getChildAt(i));
            }else{
                getChildAt(i).setVisibility(GONE);
            }
        }
    }

    /**
     * 设置图片
     */
    private void setImg(final List<String> imgs, final int position, final ImageView img){
        // The click listener keeps the whole list and the position, so the viewer opens with every
        // image and not just this URL. Each call replaces this child's earlier listener.
        LoadImgUtils.loadImage(img, imgs.get(position), 2);
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                img.startAnimation(downAnim);
                // The up animation is posted after 100ms, the down animation's duration, so the
                // press shrink finishes before the view grows back.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        img.startAnimation(upAnim);
                    }
                }, 100);
                // The viewer opens only when the context is an Activity; in any other context a
                // tap only plays the animation.
                if(getContext() instanceof Activity){
                    JumpUtils.toSimplePhotosActivity((Activity)getContext(), imgs, position);
                }
            }
        });
    }

    /**
     * 将dp转化为px
     */
    private int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 15dp at density
        // 2.75 is 41.25 + 0.5, which becomes 41px.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
