/*
 * Static Java access to Kotlin text helpers: each method passes its string straight to one
 * HtmlTextKt function and returns the result.
 */
package app.text;

import android.text.Spanned;

public final class SpannedTextUtils {
    public static final Spanned toSpanned(String str) {
        return HtmlTextKt.toSpanned(str);
    }

    public static final boolean isRichText(String source) {
        return HtmlTextKt.isEmptyText(source);
    }

    public static final String toPlainText(String spanned) {
        return HtmlTextKt.trimString(spanned);
    }
}
