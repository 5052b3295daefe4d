/*
 * Puts drawable icons before or after a TextView's text by reserving placeholder characters in a
 * SpannableString and covering them with VerticalImageSpan instances. Each icon is scaled to the
 * given height, and getWidth derives its width from the drawable's aspect ratio. The four setters
 * share one fallback. A null TextView is ignored. With no icon resource, the setter shows the
 * plain name, or empty text for a null name. When the application instance is null, the name is
 * shown without icons.
 */
package com.cyvalia.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import com.cyvalia.FansApplication;
import com.cyvalia.common.widget.VerticalImageSpan;

/**
 * 在文字前后添加图标的工具类
 */
public class FlagUtils {

    /**
     * 在文字开头添加单个图标的
     */
    public static void setStartSingleFlag(TextView tvName, String name, int height, Integer resId) {
        SpannableString spanString = null;
        Context context = FansApplication.getInstance();
        if (tvName == null) {
            return;
        }

        if (resId == null) {
            tvName.setText(name == null ? "" : name);
            return;
        }

        if (context != null) {
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, getWidth(drawable, height), height);
            // Two leading spaces: the span covers index 0, and the space at index 1 stays as a gap
            // before the name.
            spanString = new SpannableString("  " + name);
            VerticalImageSpan span = new VerticalImageSpan(drawable);
            spanString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (spanString != null) {
            tvName.setText(spanString);
        } else if (name != null) {
            tvName.setText(name);
        } else {
            tvName.setText("");
        }
    }

    /**
     * 在文字开头添加多个图标
     */
    public static void setStartMultipleFlag(TextView tvName, String name, int height, Integer... resIds) {
        SpannableString spanString = null;

        if (tvName == null) {
            return;
        }

        Context context = FansApplication.getInstance();
        int len = resIds == null ? 0 : resIds.length;
        if (len <= 0) {
            tvName.setText(name == null ? "" : name);
            return;
        }

        if (context != null) {
            String flag = "";
            for (int i = 0; i < len; i++) {
                // Each icon reserves two characters, one for the image and one spacer.
                flag = flag + "  ";
            }
            spanString = new SpannableString(flag + name);
            for (int i = 0; i < len; i++) {
                Integer resId = resIds[i];
                if (resId == null) {
                    continue;
                }
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, getWidth(drawable, height), height);
                VerticalImageSpan span = new VerticalImageSpan(drawable);
                // Icon i sits at index 2i, so three icons cover 0, 2 and 4. A null entry skips its
                // slot and leaves two blank spaces rather than shifting later icons.
                spanString.setSpan(span, i * 2, i * 2 + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        if (spanString != null) {
            tvName.setText(spanString);
        } else if (name != null) {
            tvName.setText(name);
        } else {
            tvName.setText("");
        }
    }

    /**
     * 在文字结尾添加单个图标
     */
    public static void setEndSingleFlag(TextView tvName, String name, int height, Integer resId) {
        SpannableString spanString = null;
        Context context = FansApplication.getInstance();
        if (tvName == null) {
            return;
        }

        if (resId == null) {
            tvName.setText(name == null ? "" : name);
            return;
        }

        if (context != null) {
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, getWidth(drawable, height), height);
            // The span covers only the last of the two trailing spaces, so the first one acts as
            // the gap after the name.
            spanString = new SpannableString(name + "  ");
            VerticalImageSpan span = new VerticalImageSpan(drawable);
            int length = spanString.length();
            spanString.setSpan(span, length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (spanString != null) {
            tvName.setText(spanString);
        } else if (name != null) {
            tvName.setText(name);
        } else {
            tvName.setText("");
        }
    }

    /**
     * 在文字结尾添加多个图标
     */
    public static void setEndMultipleFlag(TextView tvName, String name, int height, Integer... resIds) {
        SpannableString spanString = null;

        if (tvName == null) {
            return;
        }

        Context context = FansApplication.getInstance();
        int len = resIds == null ? 0 : resIds.length;
        if (len <= 0) {
            tvName.setText(name == null ? "" : name);
            return;
        }

        if (context != null) {
            String flag = "";
            for (int i = 0; i < len; i++) {
                flag = flag + "  ";
            }
            // Adds one extra space between the name and the icon slots; here a null name becomes
            // empty text before concatenation.
            spanString = new SpannableString((name == null ? "" : name) + " " + flag);
            int length = spanString.length();
            // For example, name "ab" with two icons gives "ab" + " " + four spaces, length 7, so
            // indexSp starts at 3 and the icons land on 3 and 5.
            int indexSp = length - flag.length();
            for (int i = 0; i < len; i++) {
                Integer resId = resIds[i];
                // The bound check keeps each span inside the string. A null entry is skipped
                // without advancing indexSp, so later icons move left into its slot and blank
                // spaces collect at the end.
                if (resId == null || (indexSp + 1) >= length) {
                    continue;
                }
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, getWidth(drawable, height), height);
                VerticalImageSpan span = new VerticalImageSpan(drawable);
                spanString.setSpan(span, indexSp, indexSp + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                indexSp = indexSp + 2;
            }
        }

        if (spanString != null) {
            tvName.setText(spanString);
        } else if (name != null) {
            tvName.setText(name);
        } else {
            tvName.setText("");
        }
    }

    /**
     * 根据高度，和长宽比得到所需的宽度
     */
    private static int getWidth(Drawable drawable, int height) {
        // Returns 0 for a null drawable, a non-positive height or an unknown intrinsic height,
        // which gives a zero-width icon.
        if (drawable == null || height <= 0) {
            return 0;
        }
        int realH = drawable.getIntrinsicHeight();
        int realW = drawable.getIntrinsicWidth();
        if (realH > 0) {
            // Integer arithmetic keeps the aspect ratio: a 40x20 drawable at height 30 becomes
            // 40*30/20 = 60 wide, and any fraction is dropped.
            return realW * height / realH;
        }
        return 0;
    }
}
