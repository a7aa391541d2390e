package com.quanoto.modules.comment.page

import android.view.View
import android.widget.TextView

// Hides the rating text when it wraps onto more than one line
class LineCountVisibilityTask(private val ratingText: TextView?) : Runnable{
    override fun run() {
        // INVISIBLE rather than GONE keeps the text's space, so the row does not reflow.
        if (ratingText!!.lineCount > 1) {
            ratingText.visibility = View.INVISIBLE
        } else {
            ratingText.visibility = View.VISIBLE
        }
    }
}
