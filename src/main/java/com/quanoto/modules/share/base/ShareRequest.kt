/*
 * Keeps one shared ShareRequest instance, exposed as a static field for Java callers, and defines
 * an exception carrying a numeric code.
 */
package com.quanoto.modules.share.base

import com.taobao.codetrack.sdk.util.ReportUtil

class ShareRequest private constructor() {

    companion object {
        init {
            ReportUtil.addClassCallTime(-730384249)
        }

        @JvmField
        val instance = ShareRequest()
    }


    /**
     * Extends Throwable rather than Exception, so catch blocks for Exception will not catch it.
     */
    class ShareRequestException(val code: Int, val msg: String = "",
                                val extraBody: Any? = null) : Throwable(msg) {
        companion object {
            init {
                ReportUtil.addClassCallTime(1149369346)
            }
        }
    }

}
