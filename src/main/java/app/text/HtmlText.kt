/*
 * Null-tolerant text helpers: a whitespace trim, HTML-to-Spanned conversion through
 * HtmlTagHandler, and a blank check handled by StringHelper.
 */
package app.text

import android.text.Html
import android.text.Spanned
import app.util.StringHelper
import com.quanoto.base.ui.HtmlTagHandler

fun trimString(value: String?): String {
    if (value == null) {
        return ""
    }

    var start: Int
    var end: Int
    end = value.length - 1
    start = 0

    while (start <= end && value[start] <= ' ') {
            ++start
    }

    while (start <= end && value[end] <= ' ') {
            --end
    }

   // "␠␠ab\n" gives start 2 and end 3, which yields "ab". An all-whitespace string ends with start
   // = end + 1, which yields "".
   return value.substring(start, end + 1)
}

fun String?.toSpanned(): Spanned? {
    return this?.run {
        val handler = HtmlTagHandler()
        val style = handler.prepareHtml(this)
        Html.fromHtml(style, null, handler)
    }
}

fun String?.isEmptyText(): Boolean {
    return StringHelper.isBlank(this)
}
