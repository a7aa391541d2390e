/*
 * Provides one shared CacheEngine through instance, created on first access; the class declares no
 * other members.
 */
package com.quanoto.modules.cache

import com.taobao.codetrack.sdk.util.ReportUtil

class CacheEngine {
    companion object {
        init {
            ReportUtil.addClassCallTime(-1198333344)
            ReportUtil.addClassCallTime(-483175000)
        }

        val instance by lazy { CacheEngine() }
    }

}
