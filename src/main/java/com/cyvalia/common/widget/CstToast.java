/*
 * Inflates one custom toast view at construction and reuses it. Each setContent call sets the
 * orientation, the image and both texts, then shows the toast at once, centred and for the short
 * duration. The convenience methods only fix the type and pass 0 or null for the parts they leave
 * out, which hides those parts.
 */
package com.cyvalia.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvalia.R;

/**
 * A toast with an optional image beside (horizontal) or above (vertical) its text, and an
 * optional second line below. An image of 0 and an empty text are left out.
 */
public class CstToast {

    /**
     * Any type other than TYPE_VERTICAL is laid out horizontally.
     */
    public static final int TYPE_HORIZONTAL = 0;
    public static final int TYPE_VERTICAL = 1;

    private Toast toast;
    private View view;
    private LinearLayout content;
    private ImageView img;
    private TextView text, below;

    public CstToast(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.views1_cst_toast, null);
        content = (LinearLayout) view.findViewById(R.id.views1_cst_toast_content);
        img = (ImageView) view.findViewById(R.id.views1_cst_toast_img);
        text = (TextView) view.findViewById(R.id.views1_cst_toast_text);
        below = (TextView) view.findViewById(R.id.views1_cst_toast_below);
        toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    public void setContent(int type, int imgRes, String toastText, String belowText) {
        content.setOrientation(type == TYPE_VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // A resource of 0 hides the image rather than clearing it.
        if (imgRes != 0) {
            img.setImageResource(imgRes);
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
        setText(text, toastText);
        setText(below, belowText);
        // Showing is part of setting, so each call shows the toast again with the new content.
        toast.show();
    }

    public void setHorizontalContent(int imgRes, String toastText, String belowText) {
        setContent(TYPE_HORIZONTAL, imgRes, toastText, belowText);
    }

    public void setHorizontalContent(int imgRes, String toastText) {
        setContent(TYPE_HORIZONTAL, imgRes, toastText, null);
    }

    public void setHorizontalContent(String toastText) {
        setContent(TYPE_HORIZONTAL, 0, toastText, null);
    }

    public void setHorizontalContent(int imgRes) {
        setContent(TYPE_HORIZONTAL, imgRes, null, null);
    }

    public void setVerticalContent(int imgRes, String toastText) {
        setContent(TYPE_VERTICAL, imgRes, toastText, null);
    }

    /**
     * Null or empty text hides the view, so an unused line takes no space.
     */
    private void setText(TextView textView, String str) {
        textView.setText(str);
        textView.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
    }
}
