/*
 * Turns each http or https address in a text into its own clickable span, which opens that address
 * in the app's web view screen.
 */
package com.cyvalia.common.utils;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本中的链接可点击，点击后在应用内浏览器打开
 */
public class TextViewClickUtils {

    /**
     * A match runs until the first character outside this set, such as a space or a CJK character,
     * so a trailing comma or bracket becomes part of the link.
     */
    private static final Pattern URL = Pattern.compile("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    public static void setUrlTextView(TextView textView, String text, final Activity activity) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = URL.matcher(text);
        while (matcher.find()) {
            // Captured for each match separately, so every span opens its own address.
            final String url = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JumpUtils.toWebViewActivity(activity, url, "");
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        // Without this movement method the spans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
