package com.cyvalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;

/**
 * The title bar of every screen: an optional left button (image and/or text), a centred title and
 * an optional right button. A side whose image and text are both null is hidden.
 */
public class CstTopBanner extends RelativeLayout {

    private View layout;
    private View leftLayout, rightLayout;
    private ViewGroup centreLayout;
    private ImageView leftImage, rightImage;
    private TextView leftText, rightText, centreText;

    public CstTopBanner(Context context) {
        super(context);
        init(context);
    }

    public CstTopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.views1_top_banner, this, true);
        layout = findViewById(R.id.views1_top_banner_layout);
        leftLayout = findViewById(R.id.views1_top_banner_left_layout);
        leftImage = (ImageView) findViewById(R.id.views1_top_banner_left_image);
        leftText = (TextView) findViewById(R.id.views1_top_banner_left_text);
        rightLayout = findViewById(R.id.views1_top_banner_right_layout);
        rightImage = (ImageView) findViewById(R.id.app_top_banner_right_image);
        rightText = (TextView) findViewById(R.id.app_top_banner_right_text);
        centreLayout = (ViewGroup) findViewById(R.id.views1_top_banner_centre_layout);
        centreText = (TextView) findViewById(R.id.views1_top_banner_centre_text);
    }

    public void setLeft(Integer resId, String text, OnClickListener l) {
        setSide(leftLayout, leftImage, leftText, resId, text, l);
    }

    public void setRight(Integer resId, String text, OnClickListener l) {
        setSide(rightLayout, rightImage, rightText, resId, text, l);
    }

    /**
     * resId, when given, is drawn to the right of the title; l makes the centre clickable.
     */
    public void setCentre(Integer resId, String title, OnClickListener l) {
        centreText.setText(title);
        centreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId != null ? resId : 0, 0);
        centreLayout.setOnClickListener(l);
        centreLayout.setClickable(l != null);
    }

    /**
     * A null listener leaves the image and text clickable on their own (callers may set their own
     * listeners on getRightImage() and getRightText()). An icon given no text shows its word.
     */
    private void setSide(View side, ImageView image, TextView textView, Integer resId, String text,
            OnClickListener l) {
        if (resId != null && text == null) {
            text = wordFor(resId);
        }
        if (resId != null) {
            image.setImageResource(resId);
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        if (text != null) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        side.setVisibility(resId != null || text != null ? View.VISIBLE : View.INVISIBLE);
        side.setOnClickListener(l);
        side.setClickable(l != null);
    }

    /** The word read beside an icon, whose art is a plain placeholder; null for other icons. */
    private static String wordFor(int resId) {
        if (resId == R.drawable.arrow_white_left || resId == R.drawable.arrowhead_white_left) {
            return "返回";
        } else if (resId == R.drawable.more) {
            return "更多";
        } else if (resId == R.drawable.circle_post) {
            return "发帖";
        }
        return null;
    }

    public void setLayoutOnClickListener(OnClickListener l) {
        layout.setOnClickListener(l);
    }

    public View getLayout() {
        return layout;
    }

    public ViewGroup getCentreLayout() {
        return centreLayout;
    }

    public View getRightLayout() {
        return rightLayout;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public TextView getRightText() {
        return rightText;
    }
}
