// Stand-in for the UI kit of the Qiyu/NIM IM SDK (com.qiyukf.nim.uikit): the emoji set. The SDK's
// emoji pictures and their table are not in the tree, so the set is empty: no code such as "[smile]"
// is replaced by a picture and the emoji panel has no entries.
package com.qiyukf.nim.uikit.session.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.regex.Pattern;

public final class EmojiManager {

    /** An emoji code as the SDK writes them in text: a short name in square brackets. */
    private static final Pattern PATTERN = Pattern.compile("\\[[^\\[\\]]{1,10}\\]");

    private EmojiManager() {
    }

    public static Pattern getPattern() {
        return PATTERN;
    }

    public static int getDisplayCount() {
        return 0;
    }

    public static String getDisplayText(int index) {
        return null;
    }

    public static Drawable getDisplayDrawable(Context context, int index) {
        return null;
    }

    public static Drawable getDrawable(Context context, String code) {
        return null;
    }
}
