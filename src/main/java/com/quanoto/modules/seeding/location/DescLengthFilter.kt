/*
 * Length filter that refuses an edit with a toast when the text outside the replaced range already
 * holds 20 characters, and otherwise applies the standard limit passed in.
 */
package com.quanoto.modules.seeding.location

import android.text.InputFilter
import android.text.Spanned
import app.util.ToastUtils

class DescLengthFilter(max: Int) : InputFilter.LengthFilter(max) {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        dest?.let {
            // This is the room left once the replaced range is dropped. For example, 20 characters
            // with nothing selected gives 0, so the input is refused.
            val keep: Int = 20 - (it.length - (dend - dstart))
            if (keep <= 0) {
                ToastUtils.show(R.string.m_seeding_location_desc_length_tip)
                return ""
            }
        }
        return super.filter(source, start, end, dest, dstart, dend)
    }
}
