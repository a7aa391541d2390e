/*
 * Holds the list of pop configuration items as a serializable data class whose equality depends
 * only on that list.
 */
package com.quanoto.evnelor.model

import com.taobao.codetrack.sdk.util.ReportUtil

import java.io.Serializable

/**
 * config 配置相关
 *
 */
data class EvnelorConfig(
    var evnelorList: List<PopConfigItem>? = mutableListOf()
) : Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(-892975352)
            ReportUtil.addClassCallTime(495913040)
        }
    }

    /**
     * A null list equals only another null list.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EvnelorConfig) return false
        if (this.evnelorList == other.evnelorList)
            return true
        return false
    }
}
