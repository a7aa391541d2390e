package ui.text

import android.graphics.Paint
import android.text.TextUtils
import android.widget.TextView
import com.quanoto.base.util.ext.view.setGone
import com.quanoto.base.util.ext.view.setVisible

fun TextView.setStrikeThrough(strikeThrough: Boolean) {
    paintFlags = if (strikeThrough) {
        paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
        paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }
}

/**
 * Null or empty text hides the view; this function never sets it back to visible.
 */
fun TextView.setTextOrHide(text: CharSequence?) {
    if (TextUtils.isEmpty(text)) {
        setGone()
    } else {
        setVisible()
        setText(text)
    }
}

/**
 * Bold on or off through the paint's fake-bold flag, keeping the current typeface.
 */
fun TextView.setBold(bold: Boolean) {
    paint.isFakeBoldText = bold
    invalidate()
}

/**
 * Java entry for setting text (null gives empty text).
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun TextView.setText(value: CharSequence?) {
    this.text = value ?: ""
}
