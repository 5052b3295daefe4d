/*
 * Draws drawable icons inside a TextView's text as image spans, either before or after the string,
 * with space characters inserted to hold each span. Every icon is scaled to the pixel height of
 * one sp less than the given text size, and getWidth sets its width so the aspect ratio is kept. A
 * null TextView is left untouched. When no icon is given, the plain string is set, with null shown
 * as empty.
 */
package com.cyvalia.common.utils;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import com.cyvalia.FansApplication;
import com.cyvalia.common.widget.VerticalImageSpan;

public class TextViewFlagUtils {

	/**
	 * TextView设置单个标志。
	 * @param t
	 * @param s
	 * @param isBefore
	 * @param sp	TextView的字体大小 单位：sp
	 * @param resId
	 */
	public static void setSingleFlag(TextView t, String s, boolean isBefore, int sp, Integer resId) {
        SpannableString spanStr = null;
        int imgSpanHeight = DisplayUtils.sp2px(sp - 1);
        if (t != null) {
            if (resId != null) {
                Drawable d = FansApplication.getInstance().getResources().getDrawable(resId);
                d.setBounds(0, 0, getWidth(d, imgSpanHeight), imgSpanHeight);
                VerticalImageSpan span = new VerticalImageSpan(d);
                if (isBefore) {
                    // Three spaces go in front and the icon covers the first two, leaving one
                    // space between icon and text; "ab" becomes "   ab" with the span on [0, 2).
                    s = "   " +s;
                    spanStr = new SpannableString(s);
                    spanStr.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                	// Two spaces go after the text and the icon covers only the last one, so "ab"
                	// becomes "ab  " with the span on [3, 4) and one space as a gap.
                	s = s + "  ";
                    spanStr = new SpannableString(s);
                    spanStr.setSpan(span, s.length() - 1, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (spanStr != null) {
                	t.setText(spanStr);
                } else if (s != null) {
                	t.setText(s);
                } else {
                	t.setText("");
                }
            } else {
            	t.setText(s == null ? "" : s);
            }
        }
	}
	/**
	 * TextView设置多个标志。
	 * @param t
	 * @param s
	 * @param isBefore（设置在字符串前面还是后面）
	 * @param sp	TextView的字符大小	单位：sp
	 * @param resIds
	 */
    public static void setMultipleFlag(TextView t, String s, boolean isBefore, int sp, Integer... resIds) {
        SpannableString spanStr = null;
        int imgSpanHeight = DisplayUtils.sp2px(sp - 1);
        String specStr = "";
        if (t != null) {
            if (resIds != null && resIds.length > 0) {
                int length = resIds.length;
                for (int i = 0; i < length; i++) {
                    // Each icon reserves two characters, so three icons add six spaces.
                    specStr += "  ";
                }
                if (isBefore) {
                    spanStr = new SpannableString(specStr + s);
                } else {
                    spanStr = new SpannableString(s + specStr);
                }
                try {
                    for (int i = 0; i < length; i++) {
                        Integer integer = resIds[i];
                        // A null id is skipped but its two spaces stay, so the following icons
                        // keep their positions.
                        if (integer == null) {
                            continue;
                        }
                            if (isBefore) {
                                Drawable d = FansApplication.getInstance().getResources().getDrawable(integer);
                                d.setBounds(0, 0, getWidth(d, imgSpanHeight), imgSpanHeight);
                                VerticalImageSpan span = new VerticalImageSpan(d);
                                // Icon i covers character 2i and the space after it is a gap: i =
                                // 0 uses [0, 1) and i = 1 uses [2, 3).
                                spanStr.setSpan(span, 2 * i, 2 * i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            } else {
                                Drawable d = FansApplication.getInstance().getResources().getDrawable(integer);
                                d.setBounds(0, 0, getWidth(d, imgSpanHeight), imgSpanHeight);
                                VerticalImageSpan span = new VerticalImageSpan(d);
                                // Icon i covers s.length() + 2i + 1, after a one-space gap; for
                                // "ab", icon 0 uses [3, 4) and icon 1 uses [5, 6).
                                spanStr.setSpan(span, s.length() + 1 + 2 * i, s.length() + 2 * i + 2,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                    }
                } catch (Exception e) {
                	// A failed lookup, such as a missing resource, is only printed, and the text
                	// is still set with the spans applied so far.
                	e.printStackTrace();
                }
                if (spanStr != null) {
                	t.setText(spanStr);
                    return;
                } else if (s != null) {
                	t.setText(s);
                    return;
                } else {
                	t.setText("");
                    return;
                }
            } else {
                if (s == null)
                    s = "";
                t.setText(s);
            }
        }
    }

    private static int getWidth(Drawable d, int spanHeigth) {
        if (d != null && spanHeigth > 0) {
            int dh = d.getIntrinsicHeight();
            int dw = d.getIntrinsicWidth();
            if (dh > 0) {
                // Width keeps the drawable's ratio using integer division: a 40 by 20 drawable at
                // height 30 gets 30 * 40 / 20 = 60. No drawable, a non-positive span height or no
                // intrinsic height gives 0.
                return spanHeigth * dw / dh;
            }
        }
        return 0;
    }
}
