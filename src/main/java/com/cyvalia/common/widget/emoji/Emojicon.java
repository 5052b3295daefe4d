package com.cyvalia.common.widget.emoji;

import java.io.Serializable;

/**
 * One emoji of the picker: its text, built from a Unicode code point.
 */
public class Emojicon implements Serializable {

    private String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
