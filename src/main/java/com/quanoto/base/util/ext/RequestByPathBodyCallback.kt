/*
 * A do-nothing (Int, String) -> Unit object; invoking it has no effect.
 */
package com.quanoto.base.util.ext

object RequestByPathBodyCallback : (Int, String) -> Unit {
    override fun invoke(p1: Int, p2: String) {
    }

}
