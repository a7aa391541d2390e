/*
 * Describes one pop configuration: a start and end time given both as strings and as timestamps,
 * an h5Url, a pre-check request, extra JSON, the times and restTimes counters, a trigger type and
 * a white list, all serializable.
 */
package com.quanoto.evnelor.model

import com.alibaba.fastjson.JSONObject
import com.taobao.codetrack.sdk.util.ReportUtil

import java.io.Serializable

/**
 *
 * 单个Poplayer配置
 * "whiteList": 白名单列表
 * "extra": 额外参数
 *
 */
data class PopConfigItem(
    var startTime: String? = "",
    var endTime: String? = "",
    var endTimeStamp: Long? = 0L,
    var h5Url: String? = "",
    var id: Long? = 0L,
    var preCheck: PreCheckApi? = PreCheckApi(),
    var extra: JSONObject? = JSONObject(),
    var startTimeStamp: Long? = 0L,
    var times: Int? = 1,
    var restTimes: Int? = 0,
    var triggerType: String? = "",
    var whiteList: MutableList<WhiteList>? = mutableListOf()
) : Serializable {

    companion object {
        init {
            ReportUtil.addClassCallTime(1622713312)
        }
    }
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is PopConfigItem) return false
        // Items match by id alone. Two items with the same id but different URLs or times are
        // equal, and two null ids also match.
        if (id == other.id) return true
        return false
    }

    /**
     * Hashes id alone to stay consistent with equals. A null id hashes to 0.
     */
    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

}
