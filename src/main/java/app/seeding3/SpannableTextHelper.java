/*
 * Builds a string from two parts in two colours, or returns null when either part is null or
 * empty.
 */
package app.seeding3;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class SpannableTextHelper {
    public static SpannableStringBuilder buildTwoColorText(String firstString, String secondString, int colorFirst, int colorSecond) {
        if (!TextUtils.isEmpty(firstString) && !TextUtils.isEmpty(secondString)) {

            // Example: "ab" and "cd" give "ab cd" with end1 2 and end2 5, so the joining space
            // takes the second colour.
            String successString = String.format("%s %s", firstString, secondString);
            int end1 = firstString.length();
            int end2 = successString.length();
            SpannableStringBuilder ssb = new SpannableStringBuilder(successString);
            ssb.setSpan(new ForegroundColorSpan(colorFirst), 0, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(colorSecond), end1, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ssb;
        }
        return null;
    }
}
