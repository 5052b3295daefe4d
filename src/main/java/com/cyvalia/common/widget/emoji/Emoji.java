/*
 * Holds a fixed table of emoji built from code points and exposes it as a lazily built list. It
 * then uses that list to tell whether a string ends with one of those emoji, and how many chars
 * that ending takes. isEmojiLength builds the list itself first, so callers need no set-up call,
 * and both methods share the static list once it exists.
 */
package com.cyvalia.common.widget.emoji;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Emoji {
    /**
     * Order matters here: isEmojiLength returns on the first entry, in this order, that matches
     * the end of the text.
     */
    private static final Emojicon[] DATA = new Emojicon[] {
            Emojicon.fromCodePoint(0x1F604),
            Emojicon.fromCodePoint(0x1F603),
            Emojicon.fromCodePoint(0x1F60A),
            Emojicon.fromCodePoint(0x1F609),
            Emojicon.fromCodePoint(0x1F60D),
            Emojicon.fromCodePoint(0x1F618),
            Emojicon.fromCodePoint(0x1F61A),
            Emojicon.fromCodePoint(0x1F61C),
            Emojicon.fromCodePoint(0x1F61D),

            Emojicon.fromCodePoint(0x1F633),
            Emojicon.fromCodePoint(0x1F601),
            Emojicon.fromCodePoint(0x1F614),
            Emojicon.fromCodePoint(0x1F60C),
            Emojicon.fromCodePoint(0x1F61E),
            Emojicon.fromCodePoint(0x1F623),
            Emojicon.fromCodePoint(0x1F622),
            Emojicon.fromCodePoint(0x1F602),
            Emojicon.fromCodePoint(0x1F62D),
            Emojicon.fromCodePoint(0x1F62A),

            Emojicon.fromCodePoint(0x1F625),
            Emojicon.fromCodePoint(0x1F630),
            Emojicon.fromCodePoint(0x1F613),
            Emojicon.fromCodePoint(0x1F628),
            Emojicon.fromCodePoint(0x1F631),
            Emojicon.fromCodePoint(0x1F621),
            Emojicon.fromCodePoint(0x1F616),
            Emojicon.fromCodePoint(0x1F637),
            Emojicon.fromCodePoint(0x1F60E),
            Emojicon.fromCodePoint(0x1F634),

            Emojicon.fromCodePoint(0x1F632),
            Emojicon.fromCodePoint(0x1F47F),
            Emojicon.fromCodePoint(0x1F607),
            Emojicon.fromCodePoint(0x1F60F),
            Emojicon.fromCodePoint(0x1F47C),
            Emojicon.fromCodePoint(0x1F47D),
            Emojicon.fromCodePoint(0x1F4A2),
            Emojicon.fromCodePoint(0x1F4A6),
            Emojicon.fromCodePoint(0x1F4A4),
            Emojicon.fromCodePoint(0x1F44D),

            Emojicon.fromCodePoint(0x1F44C),
            Emojicon.fromCodePoint(0x1F64F),
            Emojicon.fromCodePoint(0x1F44F),
            Emojicon.fromCodePoint(0x1F4AA),
            Emojicon.fromCodePoint(0x1F451),
            Emojicon.fromCodePoint(0x1F302),
            Emojicon.fromCodePoint(0x1F494),
            Emojicon.fromCodePoint(0x1F48B),
            Emojicon.fromCodePoint(0x1F48D),
            Emojicon.fromCodePoint(0x1F463),

            Emojicon.fromCodePoint(0x1F490),
            Emojicon.fromCodePoint(0x1F338),
            Emojicon.fromCodePoint(0x1F339),
            Emojicon.fromCodePoint(0x1F47B),
            Emojicon.fromCodePoint(0x1F381),
            Emojicon.fromCodePoint(0x1F389),
            Emojicon.fromCodePoint(0x1F388),
            Emojicon.fromCodePoint(0x1F4E2),
            Emojicon.fromCodePoint(0x1F3B5),
            Emojicon.fromCodePoint(0x1F37B),

            Emojicon.fromCodePoint(0x1F382),
            Emojicon.fromCodePoint(0x1F36D)
    };
    /**
     * Built on the first call to getEmojiList and kept for the life of the class; it stays null
     * until then.
     */
    private static List<Emojicon> emojicons;

    /**
     * Copies DATA into an ArrayList once and returns that same list on every later call, so
     * anything a caller adds or removes also changes what isEmojiLength matches against.
     */
    public static List<Emojicon> getEmojiList () {
        if (emojicons == null) {
            emojicons = new ArrayList<>();
            for (int i = 0, len = DATA.length; i < len; i++) {
                emojicons.add(DATA[i]);
            }
        }

        return emojicons;
    }

    public static int isEmojiLength (String text) {
        // Makes sure the static list exists before it is read below, since this method may run
        // before anyone has called getEmojiList.
        getEmojiList();
        if (text == null || text.length() <= 0) {
            return 0;
        }

        if (emojicons == null) {
            return 0;
        }

        int length = text.length();
        int size = emojicons.size();
        String twoChar = null;
        String three = null;
        String four = null;

        // Each suffix stays null when the text is shorter than it, and equals(null) is false, so a
        // one-char text never matches.
        if (length >= 2) {
            twoChar = text.substring(length - 2, length);
        }
        if (length >= 3) {
            three = text.substring(length - 3, length);
        }
        if (length >= 4) {
            four = text.substring(length - 4, length);
        }

        int isEmoLength = 0;

        // For each entry the 2-, 3- and 4-char tails are tried in that order. For example, for a
        // six-char text whose last two chars equal an entry's string, twoChar matches and 2 is
        // returned as the span of the trailing emoji. The result is 0 when no entry matches.
        for (int i = 0; i < size; i++) {
            Emojicon util = emojicons.get(i);
            if (util == null) {
                continue;
            }
            String emoj = util.getEmoji();

            if (TextUtils.isEmpty(emoj)) {
                continue;
            }

            if (emoj.equals(twoChar)) {
                isEmoLength = 2;
                break;
            }
            if (emoj.equals(three)) {
                isEmoLength = 3;
                break;
            }
            if (emoj.equals(four)) {
                isEmoLength = 4;
                break;
            }

        }
        return isEmoLength;
    }

}
