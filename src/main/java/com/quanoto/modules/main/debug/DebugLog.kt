package com.quanoto.modules.main.debug

import android.util.Log

/**
 * Writes the text to the debug log of the home pages.
 */
fun String.log() {
    Log.d("home", this)
}
