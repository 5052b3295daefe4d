package com.cyvalia.common.widget.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws the emoji in its text at the emojicon size (px) when one is set, and at
 * the text size otherwise.
 */
public class EmojiconTextView extends TextView {

    private int emojiconSize;

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (emojiconSize > 0 && text != null && text.length() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            for (int i = 0; i < text.length(); ) {
                int cp = Character.codePointAt(text, i);
                int n = Character.charCount(cp);
                if (isEmoji(cp)) {
                    builder.setSpan(new AbsoluteSizeSpan(emojiconSize), i, i + n,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                i += n;
            }
            text = builder;
        }
        super.setText(text, type);
    }

    /** The pictograph blocks the picker's table draws from. */
    private static boolean isEmoji(int cp) {
        return cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF);
    }
}
