/*
 * Builds each pager page as a new FrameLayout holding either a reload text or an image. The choice
 * depends on whether the subclass has a URL for that position. An image gets a scale detector and
 * a gesture detector on its touch listener. Pinches and double taps change the view's own scaleX
 * and scaleY, clamped to the range 1 to MAX_SCALE. Confirmed single taps and mostly vertical
 * flings go to the gesture listener. Both listeners are read at the moment they are used, so they
 * may be set or replaced at any time, and null simply turns their callbacks off.
 */
package com.cyvalia.common.widget.photos;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.utils.LoadImgUtils;

import java.util.List;

/**
 * Pages of a photo pager, one full-screen image each. A page whose image is not known yet offers
 * a tap to reload. Taps, flings and zooms on an image go to the gesture listener.
 */
public abstract class PhotosBasePagerAdapter<T> extends PagerAdapter {

    /**
     * Called when the reload text on a page without a URL is tapped.
     */
    public interface OnReloadListener {
        void onReload();
    }

    /**
     * What the images' gestures do, answered by the photo fragment.
     */
    public interface OnGestureListener {
        /** Swiped on to a later image. */
        void onLeft();

        /** Swiped back to an earlier image. */
        void onRight();

        /** Flung upwards on an image. */
        void onUp();

        /** Flung downwards on an image. */
        void onDown();

        /**
         * Called only after the detector has ruled out a double tap, so the first tap of a double
         * tap never reaches it.
         */
        void onSingleTap();

        /** Whether flings up and down are reported. */
        boolean isGuest();

        /** Whether a double tap zooms the image in and out. */
        boolean isDoubleZoom();

        /** Whether two fingers zoom the image. */
        boolean isScale();
    }

    /**
     * Upper bound of the zoom; setScale keeps the lower bound at 1, the unzoomed size.
     */
    private static final float MAX_SCALE = 3f;

    protected Context context;
    protected List<T> list;
    private OnReloadListener onReloadListener;
    private OnGestureListener onGestureListener;

    public PhotosBasePagerAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * URL of the image at position, or null while it is not known.
     */
    protected abstract String getCurrentImgUrl(int position);

    public void setOnReloadListener(OnReloadListener l) {
        onReloadListener = l;
    }

    public void setOnGestureListener(OnGestureListener l) {
        onGestureListener = l;
    }

    /**
     * A null list gives zero pages rather than failing.
     */
    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is enough.
        return view == object;
    }

    /**
     * Returning POSITION_NONE makes the ViewPager destroy and rebuild every live page on
     * notifyDataSetChanged. Unchanged pages are rebuilt too.
     */
    @Override
    public int getItemPosition(Object object) {
        // Slots filled later must be drawn again.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No view is recycled; each call builds a fresh page.
        FrameLayout page = new FrameLayout(context);
        String url = getCurrentImgUrl(position);
        // Null and an empty string both count as not known.
        if (TextUtils.isEmpty(url)) {
            TextView reload = new TextView(context);
            reload.setText(R.string.views2_photos_reload);
            reload.setTextColor(Color.WHITE);
            reload.setGravity(Gravity.CENTER);
            // The listener is looked up when tapped, not when the page is built.
            reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onReloadListener != null) {
                        onReloadListener.onReload();
                    }
                }
            });
            page.addView(reload, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LoadImgUtils.loadImage(image, url);
            // Only image pages get gestures; the reload page just takes clicks.
            attachGestures(image);
            page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The ViewPager expects instantiateItem to add the view itself. The same page object is
        // then matched in isViewFromObject and removed in destroyItem.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is always the FrameLayout returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    private void attachGestures(final ImageView image) {
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onGestureListener != null) {
                    onGestureListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onGestureListener != null && onGestureListener.isDoubleZoom()) {
                    // Toggles between 1 and 2. A pinch to 1.4 then a double tap goes back to 1,
                    // and a double tap at 1 goes to 2.
                    setScale(image, image.getScaleX() > 1f ? 1f : 2f);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Reports only when flings are enabled and the fling is more vertical than
                // horizontal. For example, velocityX 300 and velocityY -1200 gives onUp, a
                // negative Y being upward.
                if (onGestureListener != null && onGestureListener.isGuest()
                        && Math.abs(velocityY) > Math.abs(velocityX)) {
                    if (velocityY < 0) {
                        onGestureListener.onUp();
                    } else {
                        onGestureListener.onDown();
                    }
                    return true;
                }
                // Horizontal flings are left unhandled here.
                return false;
            }
        });
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector d) {
                        if (onGestureListener != null && onGestureListener.isScale()) {
                            // Multiplies by the step's factor, which setScale then clamps. At
                            // scale 2.5 a factor of 1.5 gives 3.75, which is stored as 3.
                            setScale(image, image.getScaleX() * d.getScaleFactor());
                        }
                        return true;
                    }
                });
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The scale detector sees every event before the gesture detector does.
                scaleDetector.onTouchEvent(event);
                // With one finger on an image at scale 1 nothing is requested, so the pager may
                // take the swipe.
                if (event.getPointerCount() > 1 || image.getScaleX() > 1f) {
                    // A zoomed image keeps the finger from the pager.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                detector.onTouchEvent(event);
                // Claiming every event keeps the rest of the gesture, moves and up included,
                // coming to this view, so both detectors see it whole.
                return true;
            }
        });
    }

    /**
     * Scales both axes equally about the view's pivot, which by default is its centre.
     */
    private static void setScale(View v, float scale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        v.setScaleX(scale);
        v.setScaleY(scale);
    }
}
