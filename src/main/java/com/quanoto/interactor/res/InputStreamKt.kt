/*
 * Reads a whole stream as UTF-8 text, because the \A delimiter makes it one token, and empty input
 * gives an empty string.
 */
package com.quanoto.interactor.res

import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.util.Scanner

fun InputStream.readText(): String = Scanner(this, StandardCharsets.UTF_8.name()).useDelimiter("\\A").let {
    return@readText if (it.hasNext()) it.next() else ""
}
